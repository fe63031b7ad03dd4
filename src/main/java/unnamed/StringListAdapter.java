/*
 * Shows a list of strings as numbered rows, using a view holder so recycled rows skip their
 * lookups.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensabex.railways.pnr.R;

import java.util.ArrayList;

public class StringListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater = null;
	ArrayList<String> items = new ArrayList<String>();

	public StringListAdapter(Context c, ArrayList<String> items) {
		this.context = c;
		this.items = items;
	}

	@Override
	public int getCount() {
		// Returns 1 for an empty list so a single placeholder row is drawn.
		return items.size() > 0 ? items.size() : 1;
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
		StringViewHolder holder;
		// A new row is inflated and its two views stored in the tag; recycled rows read them back
		// from the tag.
		if (convertView == null) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.screen_items_row, null);
			holder = new StringViewHolder();

			holder.indexView = vi.findViewById(R.id.screenRow_index);
			holder.valueView = vi.findViewById(R.id.screenRow_label);

			vi.setTag(holder);
		} else {
			holder = (StringViewHolder) vi.getTag();
		}

		if (items.size() > 0) {
			// The index is the zero-based position, so items a and b show as 0 and 1.
			holder.indexView.setText(String.valueOf(position));
			// String.valueOf turns a null item into the text null.
			holder.valueView.setText(String.valueOf(items.get(position)));
		} else {
			holder.indexView.setText("0");
			holder.valueView.setText(context.getResources().getString(
					R.string.text_notAvailable));
		}

		return vi;
	}

	public static class StringViewHolder {
		public TextView indexView;
		public TextView valueView;
	}
}
