/*
 * Supplies the two alarm tabs to a view pager, building a fresh fragment on each getItem call.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fensabex.railways.pnr.AlarmHistory_Tab2;
import com.fensabex.railways.pnr.AlarmSet_Tab1;

public class AlarmPagerAdapter extends FragmentPagerAdapter {

	int pageCount = 0;

	public AlarmPagerAdapter(FragmentManager fm, int pageCount) {
		super(fm);
		this.pageCount = pageCount;
	}

	// Returns the fragment shown at the given tab position
	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = new AlarmSet_Tab1();
			break;

		case 1:
			fragment = new AlarmHistory_Tab2();
			break;

		// Positions other than 0 and 1 return null, so a pageCount above 2 would give the pager a
		// null page.
		default:
			break;
		}
		return fragment;
	}

	// Returns the number of tabs
	@Override
	public int getCount() {
		return pageCount;
	}

}
