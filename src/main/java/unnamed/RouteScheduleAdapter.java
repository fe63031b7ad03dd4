package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensabex.railways.pnr.R;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter for the stops of a train's route, each a map with the keys "stationname" (code and
 * name), "from" (arrival time and day) and "to" (departure time and day).
 */
public class RouteScheduleAdapter extends BaseAdapter {

	List<HashMap<String, String>> stations;
	LayoutInflater inflater;

	public RouteScheduleAdapter(Activity c, List<HashMap<String, String>> stationsInfo) {
		this.stations = stationsInfo;
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return stations.size();
	}

	@Override
	public Object getItem(int position) {
		return stations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.route_schedule_row, parent, false);
		}
		((TextView) rowView.findViewById(R.id.stationNameTV)).setText(stations.get(position).get("stationname"));
		((TextView) rowView.findViewById(R.id.arrivalTV)).setText(stations.get(position).get("from"));
		((TextView) rowView.findViewById(R.id.departureTV)).setText(stations.get(position).get("to"));
		return rowView;
	}
}
