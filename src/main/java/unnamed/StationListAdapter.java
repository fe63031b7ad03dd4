/*
 * Shows a train's station-by-station timetable, one row per map in the list, reading fixed keys
 * such as station, arrival and platform from each map. Unlike the other list adapters, it has no
 * placeholder row and no view holder.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensabex.railways.pnr.R;

import java.util.HashMap;
import java.util.List;

public class StationListAdapter extends BaseAdapter {

	List<HashMap<String, String>> stations;
	Activity activity;
	SharedPreferences preferences;
	LayoutInflater inflater;

	public StationListAdapter(Activity c,
			List<HashMap<String, String>> stationsInfo) {
		try {
			this.stations = stationsInfo;
			this.activity = c;
			inflater = (LayoutInflater) c
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			preferences = activity.getSharedPreferences(
					"com.greenEyeDevelopers.trainlocation", Context.MODE_PRIVATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		// An empty list gives zero rows.
		return stations.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId both just return the position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		try {
			if (rowView == null) {
				// A recycled row is reused as it is; only a missing one is inflated.
				rowView = inflater.inflate(R.layout.row_station_info, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Without a holder, each view is looked up again on every bind.
		final TextView arrivalView = rowView
				.findViewById(R.id.arrivalTV);
		final TextView departureView = rowView
				.findViewById(R.id.departureTV);
		final TextView haltView = rowView.findViewById(R.id.haltTV);
		final TextView distanceView = rowView.findViewById(R.id.distanceTV);
		final TextView platformView = rowView.findViewById(R.id.platformTV);
		final TextView dayView = rowView.findViewById(R.id.dayTV);
		
		TextView stationView = rowView
				.findViewById(R.id.stationNameTV);
		// Every non-ASCII character becomes a space, so Café shows as Caf followed by a space; the
		// station key must be present, since replaceAll is called on its value.
		stationView.setText(stations.get(position).get("station")
				.replaceAll("[^\\p{ASCII}]", " "));
		arrivalView.setText(stations.get(position).get("arrival"));
		departureView.setText(stations.get(position).get("departure"));
		haltView.setText(stations.get(position).get("halt"));
		distanceView.setText(stations.get(position).get("distance"));
		platformView.setText(stations.get(position).get("platform"));
		dayView.setText(stations.get(position).get("day"));
		
		return rowView;
	}
}
