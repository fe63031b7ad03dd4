/*
 * Lists stored geofence alarms and deletes one when its delete icon is tapped. A tap queues the
 * row's uuid, and connect asks the geofencing service to remove that geofence through a Google API
 * client. Only after a successful removal is the database row deleted and the list reloaded from
 * the database, after which the next queued uuid, if any, is taken. A non-null apiClient marks a
 * removal in progress, and selectedUuid holds the uuid it is working on.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationServices;
import com.fensabex.railways.pnr.R;

import customfonts.MyTextView_Bold;
import customfonts.MyTextView_Medium;

import java.util.ArrayList;
import java.util.List;

public class GeofenceAlarmAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater = null;
	private ArrayList<ArrayList<String>> alarms;
	GoogleApiClient apiClient;
	/**
	 * Uuid of the removal in progress; empty between removals.
	 */
	public String selectedUuid = "";
	/** Uuids tapped for deletion that wait for the running removal to end. */
	private ArrayList<String> pendingUuids = new ArrayList<>();

	public GeofenceAlarmAdapter(Activity activity, ArrayList<ArrayList<String>> alarms) {
		this.activity = activity;
		this.alarms = alarms;
	}

	@Override
	public int getCount() {
		// An empty list still yields one row so getView can draw the placeholder.
		return alarms.size() > 0 ? alarms.size() : 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void updateAlarms(ArrayList<ArrayList<String>> list) {
		// The list is cleared and refilled in place, keeping the same object the adapter shares
		// with its caller; passing that same list here would leave it empty.
		alarms.removeAll(alarms);
		alarms.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		AlarmViewHolder holder;

		if (convertView == null) {
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.fragment_alarm_row, null);
			holder = new AlarmViewHolder();
			holder.indexView = vi
					.findViewById(R.id.fragment_alarm_row_textView_index);
			holder.stationNameView = vi
					.findViewById(R.id.fragment_alarm_row_textView_stationName);
			holder.latitudeView = vi
					.findViewById(R.id.fragment_alarm_row_textView_latitude);
			holder.longitudeView = vi
					.findViewById(R.id.fragment_alarm_row_textView_longitude);
			holder.distanceView = vi
					.findViewById(R.id.fragment_alarm_row_textView_distance);
			holder.deleteButton = vi
					.findViewById(R.id.fragment_alarm_row_delete_button);
			vi.setTag(holder);
		} else {
			holder = (AlarmViewHolder) vi.getTag();
		}

		// Row fields come by index from the lists built in AlarmDatabaseHelper: 1 name, 3
		// latitude, 4 longitude, 2 radius shown as distance, and 0 uuid used for deletion.
		if (alarms.size() > 0) {
			holder.indexView.setText((position + 1) + ".");
			holder.stationNameView.setText(alarms.get(position).get(1));
			holder.latitudeView.setText(alarms.get(position).get(3));
			holder.longitudeView.setText(alarms.get(position).get(4));
			// A stored radius of 5 is shown as 5 Kms.
			holder.distanceView.setText(alarms.get(position).get(2) + " Kms");
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// One removal runs at a time: a delete tapped before the running one ends
					// waits in pendingUuids and is removed after it, with its own client.
					pendingUuids.add(alarms.get(position).get(0));
					// The uuid is read from the list at tap time, through the position this row
					// was bound with.
					if (apiClient == null)
						connect(activity);
				}
			});
		} else {
			holder.indexView.setText("0.");
			holder.stationNameView.setText(activity.getResources().getString(
					R.string.text_notAvailable));
			holder.latitudeView.setText(" - ");
			holder.longitudeView.setText(" - ");
			holder.distanceView.setText(" - ");
			holder.deleteButton.setVisibility(View.INVISIBLE);
		}

		return vi;
	}

	public static class AlarmViewHolder {
		public MyTextView_Bold indexView;
		public MyTextView_Bold stationNameView;
		public MyTextView_Medium latitudeView;
		public MyTextView_Medium longitudeView;
		public MyTextView_Medium distanceView;
		public ImageView deleteButton;
	}

	/**
	 * Removes the oldest waiting uuid: a new client is built, removal starts only once onConnected
	 * runs, and the client is disconnected when the removal ends.
	 */
	public void connect(Activity activity) {
		// pendingUuids must not be empty here, since remove(0) would throw; the click handler adds
		// before calling, and onResult checks isEmpty first.
		selectedUuid = pendingUuids.remove(0);
		apiClient = new GoogleApiClient.Builder(activity).addApi(LocationServices.API)
				.addConnectionCallbacks(connectionCallbacks)
				.addOnConnectionFailedListener(connectionFailedListener)
				.build();

		apiClient.connect();
	}

	private OnConnectionFailedListener connectionFailedListener = new OnConnectionFailedListener() {

		@Override
		public void onConnectionFailed(ConnectionResult result) {
			System.out.println("ADAPTER-- onConnectionFailed");
			// Clearing the uuids on failure keeps a stale id from being removed on a later
			// connection; the next delete tap builds a new client.
			selectedUuid = "";
			pendingUuids.clear();
			apiClient = null;
		}
	};

	private ConnectionCallbacks connectionCallbacks = new ConnectionCallbacks() {

		@Override
		public void onConnected(Bundle connectionHint) {
			List<String> ids = new ArrayList<>();
			// The request carries only the one uuid taken by connect.
			ids.add(selectedUuid);
			if (ids.size() > 0)
				LocationServices.GeofencingApi
						.removeGeofences(apiClient, ids)
						.setResultCallback(new ResultCallback<Status>() {

							@Override
							public void onResult(Status status) {
								// If removing geofence was successful
								if (status.isSuccess()) {
									// The row is deleted only after the geofence removal succeeds,
									// so on failure the alarm stays listed; the list is then
									// rebuilt from every remaining row.
									AlarmDatabaseHelper db = new AlarmDatabaseHelper(
											activity);
									db.deleteAlarm(selectedUuid);
									alarms.removeAll(alarms);
									alarms.addAll(db.getAllAlarms());
									notifyDataSetChanged();
									System.out
											.println("ADAPTER-- GeoFence Removed - UUID: "
													+ selectedUuid);
								} else {
									System.out
											.println("ADAPTER-- Removing geofence failed: "
													+ status.getStatusMessage());
								}
								// Reset after either outcome so the next delete starts from no
								// selection, release this client and go on with a waiting uuid.
								selectedUuid = "";
								apiClient.disconnect();
								apiClient = null;
								if (!pendingUuids.isEmpty())
									connect(activity);
							}
						});
		}

		@Override
		public void onConnectionSuspended(int cause) {
			System.out
					.println("ADAPTER-- Connecting to GoogleApiClient suspended.");
			// Only the selection is cleared here; apiClient is left set.
			selectedUuid = "";
		}
	};

}
