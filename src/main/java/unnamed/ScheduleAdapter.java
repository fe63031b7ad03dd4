/*
 * Lets a RecyclerView show the same rows as StationListAdapter. onBindViewHolder passes the
 * holder's own view to that adapter's getView as the convert view and ignores the view returned,
 * so a row shows only what is written into the holder's view. The item count comes from the
 * wrapped adapter.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fensabex.railways.pnr.R;

import java.util.HashMap;
import java.util.List;

/**
 * RecyclerView adapter for a train's stops: the rows and their binding are StationListAdapter's.
 */
public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.RowHolder> {
	private final StationListAdapter rows;

	public ScheduleAdapter(Activity activity, List<HashMap<String, String>> stations) {
		rows = new StationListAdapter(activity, stations);
	}

	@Override
	public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_station_info, parent, false));
	}

	@Override
	public void onBindViewHolder(RowHolder holder, int position) {
		rows.getView(position, holder.itemView, null);
	}

	@Override
	public int getItemCount() {
		return rows.getCount();
	}

	static class RowHolder extends RecyclerView.ViewHolder {
		RowHolder(View itemView) {
			super(itemView);
		}
	}
}
