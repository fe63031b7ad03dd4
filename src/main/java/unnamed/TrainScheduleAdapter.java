/*
 * Shows a train's running status station by station, each row a header that expands into a details
 * section when tapped. Rows read fixed keys from one map per station, and an empty list yields a
 * single placeholder row. Each bind resets the row to collapsed and attaches a new click listener
 * bound to that row's holder, so a recycled view shows no expansion left from its earlier row.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fensabex.railways.pnr.R;

import customfonts.MyTextView_Bold;

import java.util.HashMap;
import java.util.List;

public class TrainScheduleAdapter extends BaseAdapter {

	Activity activity;
	private LayoutInflater inflater = null;
	List<HashMap<String, String>> schedules;

	public TrainScheduleAdapter(Activity c,
			List<HashMap<String, String>> schedules) {
		this.activity = c;
		this.schedules = schedules;
	}

	@Override
	public int getCount() {
		// Returns 1 for an empty list, so the placeholder branch in getView has a row to fill.
		return schedules.size() > 0 ? schedules.size() : 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		final ScheduleViewHolder holder;

		// Views are looked up once per inflated row and kept in the tag; a recycled row reuses
		// them.
		if (convertView == null) {
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.ticket_train_schedule_row, null);

			holder = new ScheduleViewHolder();

			holder.headerLayout = vi.findViewById(R.id.headerLayout);
			holder.detailsLayout = vi
					.findViewById(R.id.detailsLayout);
			holder.stationView = vi
					.findViewById(R.id.ticket_train_schedule_row_textView_station);
			holder.scheduledArrival = vi
					.findViewById(R.id.ticket_train_schedule_row_textView_scheduledArrival);
			holder.scheduledDeparture = vi
					.findViewById(R.id.ticket_train_schedule_row_textView_scheduledDeparture);
			holder.actualArrival = vi
					.findViewById(R.id.ticket_train_schedule_row_textView_actualArrival);
			holder.actualDeparture = vi
					.findViewById(R.id.ticket_train_schedule_row_textView_actualDeparture);
			holder.trainStatus = vi
					.findViewById(R.id.ticket_train_schedule_row_textView_trainStatus);
			holder.averageSpeed = vi
					.findViewById(R.id.ticket_train_schedule_row_textView_avgSpeed);
			holder.platformView = vi
					.findViewById(R.id.ticket_train_schedule_row_textView_platform);
			holder.expandIcon = vi
					.findViewById(R.id.ticket_train_schedule_row_expand_icon);
			vi.setTag(holder);
		} else {
			holder = (ScheduleViewHolder) vi.getTag();
		}

		if (schedules.size() > 0) {

			// Collapsing here on every bind undoes any expansion the recycled view kept from
			// another row.
			holder.headerLayout.setVisibility(View.VISIBLE);
			holder.detailsLayout.setVisibility(View.GONE);
			holder.expandIcon.setImageResource(R.drawable.ic_plus);
			holder.expandIcon.setVisibility(View.VISIBLE);

			// A value such as Central shows as Central Station; a missing value shows as null
			// Station.
			holder.stationView.setText(schedules.get(position).get("station")
					+ " Station");
			holder.scheduledArrival.setText(schedules.get(position).get(
					"sch_arr"));
			holder.scheduledDeparture.setText(schedules.get(position).get(
					"sch_dep"));
			holder.actualArrival.setText(schedules.get(position).get("act_arr"));
			holder.actualDeparture.setText(schedules.get(position)
					.get("act_dep"));

			// A missing or blank status shows -: three spaces trim to an empty string and show -,
			// while On Time shows as given.
			if (schedules.get(position).get("train_status") == null)
				holder.trainStatus.setText("-");
			else
				if (schedules.get(position).get("train_status").trim()
					.equalsIgnoreCase(""))
				holder.trainStatus.setText("-");
			else
				holder.trainStatus.setText(schedules.get(position).get(
						"train_status"));

			// Average speed follows the same rule under the key avg_spped, which the map must use
			// exactly.
			if (schedules.get(position).get("avg_spped") == null)
				holder.averageSpeed.setText("-");
			else if (schedules.get(position).get("avg_spped").trim()
					.equalsIgnoreCase(""))
				holder.averageSpeed.setText("-");
			else
				holder.averageSpeed.setText(schedules.get(position).get(
						"avg_spped"));
			holder.platformView.setText(schedules.get(position).get("platform"));

			// The listener closes over this bind's holder, which belongs to the view, so a tap
			// toggles the row as it is now displayed.
			holder.headerLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// GONE opens the details with the minus icon; VISIBLE closes them with the
					// plus icon.
					if (holder.detailsLayout.getVisibility() == View.GONE) {
						holder.expandIcon
								.setImageResource(R.drawable.ic_minus);
						holder.detailsLayout.setVisibility(View.VISIBLE);
					} else if (holder.detailsLayout.getVisibility() == View.VISIBLE) {
						holder.expandIcon
								.setImageResource(R.drawable.ic_plus);
						holder.detailsLayout.setVisibility(View.GONE);
					}
				}
			});
		} else {
			// The placeholder fills every field with - and the station field with the
			// not-available text.
			holder.detailsLayout.setVisibility(View.GONE);
			// Only the placeholder hides the expand icon; the populated branch shows it again.
			holder.expandIcon.setVisibility(View.INVISIBLE);
			holder.stationView.setText(activity.getResources().getString(
					R.string.text_notAvailable));
			holder.scheduledArrival.setText("-");
			holder.scheduledDeparture.setText("-");
			holder.actualArrival.setText("-");
			holder.actualDeparture.setText("-");
			holder.trainStatus.setText("-");
			holder.averageSpeed.setText("-");
			holder.platformView.setText("-");
		}

		return vi;
	}

	/**
	 * Holds the row's views so getView skips repeated lookups; the two layouts are the clickable
	 * header and the collapsible details.
	 */
	public static class ScheduleViewHolder {
		public LinearLayout headerLayout;
		public LinearLayout detailsLayout;
		public MyTextView_Bold stationView;
		public MyTextView_Bold scheduledArrival;
		public MyTextView_Bold scheduledDeparture;
		public MyTextView_Bold actualArrival;
		public MyTextView_Bold actualDeparture;
		public MyTextView_Bold trainStatus;
		public MyTextView_Bold averageSpeed;
		public MyTextView_Bold platformView;
		public ImageView expandIcon;
	}
}
