/*
 * Backs a list of trains with a BaseAdapter whose rows are string maps, one per train, read by
 * fixed keys such as stationname, traincode, class, fares, the weekday flags and the per-class
 * colour flags. The constructor copies the given rows into data. filter narrows data in place
 * against a snapshot kept in allData, and replaceData swaps the rows and drops that snapshot.
 * getView inflates a new row view or reuses a recycled one, keeps its expandable header parts in a
 * ViewHolder stored as the view's tag, and binds the row's fields. The row's buttons start
 * LiveStatusResult or TimeTable, or write the row's route, date and classes into SharedPreferences
 * and then show a DialogFragmentSeatQuery.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensabex.railways.pnr.DialogFragmentSeatQuery;
import com.fensabex.railways.pnr.LiveStatusResult;
import com.fensabex.railways.pnr.R;
import com.fensabex.railways.pnr.TimeTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Rows are positional. getItem and getItemId return the index itself, and each click handler looks
 * its row up in data by that index at the moment of the click.
 */
public class TrainListAdapter extends BaseAdapter {
	/**
	 * Each adapter keeps the inflater of its own screen.
	 */
	private LayoutInflater inflater = null;
	/**
	 * Needed only to show the seat query dialog from the fare and availability buttons.
	 */
	public FragmentManager fragmentManager;
	/**
	 * True until the first filter call, which takes the snapshot held in allData. replaceData sets
	 * it again.
	 */
	Boolean firstFilter = true;
	/**
	 * Rows currently on screen, so getCount is its size. filter and replaceData change this same
	 * list object instead of assigning a new one.
	 */
	public List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
	/**
	 * Scratch list that filter clears and refills on each call before its contents are copied into
	 * data.
	 */
	List<HashMap<String, String>> filtered = new ArrayList<HashMap<String, String>>();
	/**
	 * Full, unfiltered row set. It is captured on the first filter call after the adapter is made
	 * or its rows are replaced.
	 */
	List<HashMap<String, String>> allData = new ArrayList<HashMap<String, String>>();
	/**
	 * Source of the inflater and the preferences. It is also the context that starts the next
	 * activities from the click handlers.
	 */
	public Activity activity;
	private int position;
	/**
	 * Store that the click handlers write the clicked row's details into, under fixed keys, before
	 * they open the next screen or dialog.
	 */
	public SharedPreferences prefs;
	/**
	 * Holder of the row most recently built or fetched by getView. It is shared across calls and
	 * overwritten each time, so listeners capture their own copy of it.
	 */
	public ViewHolder holder;

	/**
	 * Copies only the row references, so later changes to the caller's list do not reach the
	 * adapter, but the maps themselves are shared. Any exception, such as a null activity or list,
	 * is printed and swallowed. The fields after the failing step are then left unset.
	 */
	public TrainListAdapter(Activity a, List<HashMap<String, String>> data,
			FragmentManager fragmentManager) {
		try {
			activity = a;
			this.data.addAll(data);
			this.fragmentManager = fragmentManager;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Opens a private preferences file under a fixed name. The click handlers below read
			// and write it by key.
			prefs = this.activity.getSharedPreferences(
					"com.greenEyeDevelopers.trainlocation", Context.MODE_PRIVATE);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		// After a filter this is the number of matching rows, not the full count.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed index, not the row map. Callers that need the row must read data
		// directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Swaps in a new row set and redraws. The filter snapshot is dropped, so a later filter works
	 * from the new rows.
	 */
	public void replaceData(List<HashMap<String, String>> data){
		// removeAll with the list itself empties it, because every element is contained in its own
		// list. If the caller passes this adapter's own data list, that list is now empty, so the
		// addAll below adds nothing and the adapter ends with no rows.
		this.data.removeAll(this.data);
		// Shallow copy: the new maps are shared with the caller.
		this.data.addAll(data);
		allData.removeAll(allData);
		firstFilter = true;
		// Prints both sizes to standard output. After the copy they are equal unless the list
		// passed in was data itself.
		System.out.println("DATA:=- :: " + this.data.size() + " = " + data.size());
		notifyDataSetChanged();
	}
	/**
	 * Method filter data
	 * 
	 * @param charText text to look for in the train name and number
	 */
	public void filter(String charText) {
		// firstFilter is a Boolean object, and comparing it with true unboxes it. The snapshot is
		// whatever data holds at this first call, so data should still be unfiltered then.
		if (firstFilter == true){
			allData.addAll(data);
			firstFilter = false;
		} else {
			// On later calls the snapshot is appended to data, and data is then emptied again
			// further down before anything reads it. As a result, data ends holding only the
			// matches.
			data.addAll(allData);
		}

		// A null query throws NullPointerException here, before any list is touched.
		int strlen = charText.length();
		// Clears the matches of the previous call.
		filtered.removeAll(filtered);

		// Scans the snapshot, not data, so each call starts from the full set. For example, typing
		// "raj" and then deleting back to "r" widens the matches again.
		for (int i = 0; i <= allData.size() - 1; i++) {
			// Builds the same text that getView shows as the row title. A missing stationname or
			// traincode becomes the word "null" through string concatenation.
			String txt = allData.get(i).get("stationname") + " - "
					+ allData.get(i).get("traincode");
			txt = txt.trim();
			// Only the row text is lowered, not the query. For a row with stationname "Rajdhani
			// Exp" and traincode "12301", the text is "rajdhani exp - 12301". The queries "dhani",
			// "12301" and "exp - 123" match it, while "Raj" does not, so callers should pass
			// lower-case text.
			txt = txt.toLowerCase();

			// A query longer than the row text cannot match and is skipped. An empty query has
			// length 0 and is contained in every string, so it keeps every row.
			if (strlen <= txt.length()) {

				if (txt.contains(charText)) {
					filtered.add(allData.get(i));
				}
			}
		}
		// Replaces the shown rows with the matches in snapshot order, then tells the list to
		// redraw.
		data.removeAll(data);
		data.addAll(filtered);
		notifyDataSetChanged();
	}

	/**
	 * Builds or rebinds the view for the row at position in three ways. A new view is inflated,
	 * given a ViewHolder tag and bound inside nested try blocks. If that binding throws, the inner
	 * catch binds the view again, and if inflation throws, the outer catch does. A recycled
	 * convertView reuses its tagged holder and is bound with no try around it. Every path calls
	 * equals, trim or split on values read by key, so a row missing any of those keys throws
	 * NullPointerException.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		if (convertView == null) {
			try {
				// With a null parent, the inflater ignores the layout's root layout parameters and
				// the view is not attached to the list here.
				vi = inflater.inflate(R.layout.view_train_list, null);

				// Replaces the shared holder field with a fresh holder for this new view.
				holder = new ViewHolder();
				try {
					holder.arrowIcon = vi.findViewById(R.id.headerArrowIcon);
					holder.headerLayout = vi.findViewById(R.id.headerLayout);
					holder.detailsLayout =  vi.findViewById(R.id.detailsLayout);
					holder.pantryIcon = vi.findViewById(R.id.pantryImageView);

					// The tag is how the recycled path finds this holder again when the view comes
					// back as convertView.
					vi.setTag(holder);
				} catch (Exception e) {
					e.printStackTrace();

					// Fallback binding when the holder could not be set up
					holder.detailsLayout.setVisibility(View.GONE);
					holder.arrowIcon.setImageResource(R.drawable.ic_createway24);
					// A final local copy is needed because the shared holder field will point at
					// another row's holder by the time the header is clicked.
					final ViewHolder rowHolder = holder;
					holder.headerLayout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (rowHolder.detailsLayout.getVisibility() == View.GONE) {
								rowHolder.detailsLayout.setVisibility(View.VISIBLE);
								rowHolder.arrowIcon.setImageResource(R.drawable.ic_createway25);
							} else if (rowHolder.detailsLayout.getVisibility() == View.VISIBLE) {
								rowHolder.detailsLayout.setVisibility(View.GONE);
								rowHolder.arrowIcon.setImageResource(R.drawable.ic_createway24);
							}
						}
					});

					LinearLayout tracktraindetailsLayout = vi
							.findViewById(R.id.tracktraindetailsLayout);
					LinearLayout farevalueLayout = vi
							.findViewById(R.id.farevalueLayout);
					TextView mTrainName = vi.findViewById(R.id.trainname);
					TextView mMonTrack = vi.findViewById(R.id.MonTrack);
					TextView mTueTrack = vi.findViewById(R.id.TueTrack);
					TextView mWedTrack = vi.findViewById(R.id.WedTrack);
					TextView mThuTrack = vi.findViewById(R.id.ThuTrack);
					TextView mFriTrack = vi.findViewById(R.id.FriTrack);
					TextView mSatTrack = vi.findViewById(R.id.SatTrack);
					TextView mSunTrack = vi.findViewById(R.id.SunTrack);

					TextView mDepatureTime = vi.findViewById(R.id.depature);
					TextView mArivalTime = vi.findViewById(R.id.arived);
					TextView mArivalPlace = vi.findViewById(R.id.ArivalPlace);
					TextView mDepaturePlace = vi.findViewById(R.id.DpaturePlace);
					TextView mfareTrack_1a = vi
							.findViewById(R.id.fareTrack_1a);
					TextView mfareTrack_2a = vi
							.findViewById(R.id.fareTrack_2a);
					TextView mfareTrack_3a = vi
							.findViewById(R.id.fareTrack_3a);
					TextView mfareTrack_3e = vi
							.findViewById(R.id.fareTrack_3e);
					TextView mfareTrack_cc = vi
							.findViewById(R.id.fareTrack_cc);
					TextView mfareTrack_fc = vi
							.findViewById(R.id.fareTrack_fc);
					TextView mfareTrack_SL = vi
							.findViewById(R.id.fareTrack_sl);
					TextView mfareTrack_2S = vi
							.findViewById(R.id.fareTrack_2s);
					TextView mTrackTrainNumber = vi
							.findViewById(R.id.btn_liveTrack);
					LinearLayout mtrackTrainlayout1A = vi
							.findViewById(R.id.trackTrainlayout1A);
					LinearLayout mtrackTrainlayout2A = vi
							.findViewById(R.id.trackTrainlayout2A);
					LinearLayout mtrackTrainlayout3A = vi
							.findViewById(R.id.trackTrainlayout3A);
					LinearLayout mtrackTrainlayout3E = vi
							.findViewById(R.id.trackTrainlayout3E);
					LinearLayout mtrackTrainlayoutCC = vi
							.findViewById(R.id.trackTrainlayoutCC);
					LinearLayout mtrackTrainlayoutFC = vi
							.findViewById(R.id.trackTrainlayoutFC);
					LinearLayout mtrackTrainlayoutSL = vi
							.findViewById(R.id.trackTrainlayoutSL);
					LinearLayout mtrackTrainlayout2S = vi
							.findViewById(R.id.trackTrainlayout2S);
					// All eight class sections start hidden, and only the classes chosen by the
					// colour flags below are shown.
					mtrackTrainlayout1A.setVisibility(View.GONE);
					mtrackTrainlayout2A.setVisibility(View.GONE);
					mtrackTrainlayout3A.setVisibility(View.GONE);
					mtrackTrainlayout3E.setVisibility(View.GONE);
					mtrackTrainlayoutCC.setVisibility(View.GONE);
					mtrackTrainlayoutFC.setVisibility(View.GONE);
					mtrackTrainlayoutSL.setVisibility(View.GONE);
					mtrackTrainlayout2S.setVisibility(View.GONE);

					TextView mFareTrack = vi.findViewById(R.id.btn_fare);
					TextView mAvlbltyTracker = vi
							.findViewById(R.id.btn_avalbilty);
					TextView mLiveStatusTracker = vi.findViewById(R.id.btn_liveStatus);
					TextView val1A = vi.findViewById(R.id.value1a);
					TextView val2A = vi.findViewById(R.id.value2a);
					TextView val3A = vi.findViewById(R.id.value3a);
					TextView val3E = vi.findViewById(R.id.value3e);
					TextView valFC = vi.findViewById(R.id.Valuefc);
					TextView valCC = vi.findViewById(R.id.ValueCC);
					TextView valSL = vi.findViewById(R.id.ValueSL);
					TextView val2S = vi.findViewById(R.id.Value2s);

					TextView speed = vi.findViewById(R.id.speed_text_value);
					TextView distance = vi
							.findViewById(R.id.distance_text_value);
					TextView time = vi.findViewById(R.id.time_text_value);

					this.position = position;
					// The listener keeps the index, not the row. After a filter or replaceData,
					// the same index can read a different row when clicked.
					mLiveStatusTracker.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent goToNextActivity = new Intent(activity,
									LiveStatusResult.class);

							// The live status screen receives the train code under the extra key
							// "src".
							goToNextActivity.putExtra("src",
									data.get(position).get("traincode"));

							activity.startActivity(goToNextActivity);
						}
					});
					this.position = position;
					// Opens the timetable screen after storing the clicked row under the
					// "traincode" preference key.
					mTrackTrainNumber.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent trainDetails = new Intent(activity,
									TimeTable.class);
							// Stores the route key as name and code joined by "-" with no spaces,
							// unlike the " - " used in the title. TimeTable gets no extras here,
							// only this stored value.
							prefs.edit().putString("traincode",data.get(position).get("stationname")+"-"+data.get(position).get("traincode")).commit();
							System.out.println("tranin;;;;;;;;;;;;;;"+data.get(position).get("traincode"));
							activity.startActivity(trainDetails);
						}
					});

					// A class value made only of spaces counts as empty after trim and hides both
					// query buttons.
					if (data.get(position).get("class").trim().length() == 0) {
						mFareTrack.setVisibility(View.GONE);
						mAvlbltyTracker.setVisibility(View.GONE);
					}
					this.position = position;
					mFareTrack.setOnClickListener(new OnClickListener() {
						@Override
						@SuppressLint("NewApi")
						public void onClick(View v) {
							// Any exception inside the handler, such as a missing class value
							// reaching split, is swallowed. In that case no dialog is shown, but
							// the preference writes made before the failure remain.
							try {
								// Each key is written by its own editor and commit, and commit
								// writes synchronously, so every put is stored before the dialog
								// opens.
								prefs.edit()
										.putString("srccode",
												data.get(position).get("srccode"))
										.commit();
								prefs.edit()
										.putString("dstcode",
												data.get(position).get("dstcode"))
										.commit();

								// This writes the plain train code under "traincode", the same key
								// the timetable button fills with name and code. Whichever button
								// was clicked last decides its value.
								prefs.edit()
										.putString("traincode",
												data.get(position).get("traincode"))
										.commit();

								prefs.edit()
										.putString("trainname",
												data.get(position).get("stationname"))
										.commit();

								prefs.edit()
										.putString("day",
												data.get(position).get("date"))
										.commit();
								prefs.edit()
										.putString("month",
												data.get(position).get("month"))
										.commit();

								prefs.edit().putString("withclass", "yes").commit();

								prefs.edit()
										.putString("cl",
												data.get(position).get("class"))
										.commit();
								// The two query buttons store the same keys and differ only in
								// this tag value, "seat" here and "current" for the availability
								// button.
								prefs.edit().putString("tag", "seat").commit();

								// The class list is split on commas with any surrounding
								// whitespace. For example, "1A, 2A ,SL" becomes 1A, 2A and SL, and
								// split drops trailing empty parts, so "1A," gives just 1A.
								DialogFragmentSeatQuery dialog=DialogFragmentSeatQuery.newInstance(activity, new ArrayList<String>( Arrays.asList(data
										.get(position).get("class").split("\\s*,\\s*"))));
								dialog.show(fragmentManager, "Sample Fragment");
							} catch (Exception e) {
							}
						}
					});
					// The availability button mirrors the fare button above, except that it stores
					// the tag "current".
					this.position = position;
					mAvlbltyTracker.setOnClickListener(new OnClickListener() {
						@Override
						@SuppressLint("NewApi")
						public void onClick(View v) {

							try {
								prefs.edit()
										.putString("srccode",
												data.get(position).get("srccode"))
										.commit();
								prefs.edit()
										.putString("dstcode",
												data.get(position).get("dstcode"))
										.commit();

								prefs.edit()
										.putString("traincode",
												data.get(position).get("traincode"))
										.commit();

								prefs.edit()
										.putString("trainname",
												data.get(position).get("stationname"))
										.commit();

								prefs.edit()
										.putString("day",
												data.get(position).get("date"))
										.commit();
								prefs.edit()
										.putString("month",
												data.get(position).get("month"))
										.commit();

								prefs.edit().putString("withclass", "yes").commit();

								prefs.edit()
										.putString("cl",
												data.get(position).get("class"))
										.commit();
								prefs.edit().putString("tag", "current").commit();

								DialogFragmentSeatQuery dialog=DialogFragmentSeatQuery.newInstance(activity, new ArrayList<String>( Arrays.asList(data
										.get(position).get("class").split("\\s*,\\s*"))));
								dialog.show(fragmentManager, "Sample Fragment");
							} catch (Exception e) {
							}
						}

					});

					// The title joins name and code with " - ", the same text that filter
					// searches.
					mTrainName.setText(data.get(position).get("stationname") + " - "
							+ data.get(position).get("traincode"));

					// In this binding a weekday flag of "green" picks the fasetext background, and
					// any other value picks truetext.
					if (data.get(position).get("Mon").equals("green")) {
						mMonTrack.setBackgroundResource(R.drawable.fasetext);
					} else {
						mMonTrack.setBackgroundResource(R.drawable.truetext);
					}

					if (data.get(position).get("Tue").equals("green")) {
						mTueTrack.setBackgroundResource(R.drawable.fasetext);
					} else {
						mTueTrack.setBackgroundResource(R.drawable.truetext);
					}

					if (data.get(position).get("Wed").equals("green")) {
						mWedTrack.setBackgroundResource(R.drawable.fasetext);
					} else {
						mWedTrack.setBackgroundResource(R.drawable.truetext);
					}
					if (data.get(position).get("Thu").equals("green")) {
						mThuTrack.setBackgroundResource(R.drawable.fasetext);
					} else {
						mThuTrack.setBackgroundResource(R.drawable.truetext);
					}
					if (data.get(position).get("Fri").equals("green")) {
						mFriTrack.setBackgroundResource(R.drawable.fasetext);
					} else {
						mFriTrack.setBackgroundResource(R.drawable.truetext);
					}
					if (data.get(position).get("Sat").equals("green")) {
						mSatTrack.setBackgroundResource(R.drawable.fasetext);
					} else {
						mSatTrack.setBackgroundResource(R.drawable.truetext);
					}
					if (data.get(position).get("Sun").equals("green")) {
						mSunTrack.setBackgroundResource(R.drawable.fasetext);
					} else {
						mSunTrack.setBackgroundResource(R.drawable.truetext);
					}

					// Times and station codes are shown exactly as stored, with no formatting.
					mDepatureTime.setText(data.get(position).get("departure"));
					mArivalTime.setText(data.get(position).get("arrivel"));
					mArivalPlace.setText(data.get(position).get("dstcode"));
					mDepaturePlace.setText(data.get(position).get("srccode"));

					// In this binding a class colour other than "green" picks truetext and shows
					// that class section.
					if (data.get(position).get("color_1a").equals("green")) {
						mfareTrack_1a.setBackgroundResource(R.drawable.fasetext);
					} else {
						mfareTrack_1a.setBackgroundResource(R.drawable.truetext);
						mtrackTrainlayout1A.setVisibility(View.VISIBLE);
					}
					if (data.get(position).get("color_2a").equals("green")) {
						mfareTrack_2a.setBackgroundResource(R.drawable.fasetext);
					} else {
						mfareTrack_2a.setBackgroundResource(R.drawable.truetext);
						mtrackTrainlayout2A.setVisibility(View.VISIBLE);
					}
					if (data.get(position).get("color_3a").equals("green")) {
						mfareTrack_3a.setBackgroundResource(R.drawable.fasetext);
					} else {
						mfareTrack_3a.setBackgroundResource(R.drawable.truetext);
						mtrackTrainlayout3A.setVisibility(View.VISIBLE);
					}
					if (data.get(position).get("color_3e").equals("green")) {
						mfareTrack_3e.setBackgroundResource(R.drawable.fasetext);
					} else {
						mfareTrack_3e.setBackgroundResource(R.drawable.truetext);
						mtrackTrainlayout3E.setVisibility(View.VISIBLE);
					}
					if (data.get(position).get("color_cc").equals("green")) {
						mfareTrack_cc.setBackgroundResource(R.drawable.fasetext);
					} else {
						mfareTrack_cc.setBackgroundResource(R.drawable.truetext);
						mtrackTrainlayoutCC.setVisibility(View.VISIBLE);
					}
					if (data.get(position).get("color_fc").equals("green")) {
						mfareTrack_fc.setBackgroundResource(R.drawable.fasetext);
					} else {
						mfareTrack_fc.setBackgroundResource(R.drawable.truetext);
						mtrackTrainlayoutFC.setVisibility(View.VISIBLE);
					}
					if (data.get(position).get("color_sl").equals("green")) {
						mfareTrack_SL.setBackgroundResource(R.drawable.fasetext);
					} else {
						mfareTrack_SL.setBackgroundResource(R.drawable.truetext);
						mtrackTrainlayoutSL.setVisibility(View.VISIBLE);
					}
					if (data.get(position).get("color_2s").equals("green")) {
						mfareTrack_2S.setBackgroundResource(R.drawable.fasetext);
					} else {
						mfareTrack_2S.setBackgroundResource(R.drawable.truetext);
						mtrackTrainlayout2S.setVisibility(View.VISIBLE);
					}

					// This list is not padded to eight entries. If there are fewer than eight
					// comma-separated fares, a get below throws IndexOutOfBoundsException and
					// control moves to the catch that follows.
					holder.fares = new ArrayList<String>( Arrays.asList(data
							.get(position).get("fares").split("\\s*,\\s*")));

					// Both the fare values and the speed, distance and time details start hidden
					// in a new row.
					farevalueLayout.setVisibility(View.GONE);
					tracktraindetailsLayout.setVisibility(View.GONE);

					// The index order does not follow the order of the labels. 0, 1 and 2 go to
					// 1A, 2A and 3A; 3 to CC; 4 to SL; 5 to 3E; 6 to 2S; and 7 to FC.
					String fareFC = holder.fares.get(7);
					String fareCC = holder.fares.get(3);
					String fareSL = holder.fares.get(4);
					String fare3E = holder.fares.get(5);
					String fare2S = holder.fares.get(6);

					val1A.setText(holder.fares.get(0));
					val2A.setText(holder.fares.get(1));
					val3A.setText(holder.fares.get(2));
					valFC.setText(fareFC);
					valCC.setText(fareCC);
					valSL.setText(fareSL);
					val3E.setText(fare3E);
					val2S.setText(fare2S);

					// concat adds the unit and trim removes outer spaces. A speed of "110" shows
					// "110 Km/hr", and an empty speed shows just "Km/hr".
					speed.setText(data.get(position).get("speed").concat(" Km/hr")
							.trim());
					distance.setText(data.get(position).get("distance").concat(" Km")
							.trim());
					// String.replace swaps every dot for a colon, so "5.30" shows as "5:30 Hrs".
					time.setText(data.get(position).get("time").replace(".", ":")
							.concat(" Hrs").trim());

					// Only the exact string "1" selects the first icon, and any other value
					// selects the other.
					if(data.get(position).get("pantry").equals("1")){
						holder.pantryIcon.setImageResource(R.drawable.pantree_0);
					} else {
						holder.pantryIcon.setImageResource(R.drawable.pantree_1);
					}

					// Returning here skips the recycled path below, which would otherwise read a
					// tag the view may not have.
					return vi;
				}
			} catch (Exception e) {
				// Reached when inflation or holder creation throws before the inner try. The steps
				// below bind vi through the shared holder field in the same order as above.
				e.printStackTrace();

				// Fallback binding when creating the row failed
				holder.detailsLayout.setVisibility(View.GONE);
				holder.arrowIcon.setImageResource(R.drawable.ic_createway24);
				// Same per-row capture as in the recycled path, so the toggle acts on this row's
				// layouts.
				final ViewHolder rowHolder = holder;
				holder.headerLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (rowHolder.detailsLayout.getVisibility() == View.GONE) {
							rowHolder.detailsLayout.setVisibility(View.VISIBLE);
							rowHolder.arrowIcon.setImageResource(R.drawable.ic_createway25);
						} else if (rowHolder.detailsLayout.getVisibility() == View.VISIBLE) {
							rowHolder.detailsLayout.setVisibility(View.GONE);
							rowHolder.arrowIcon.setImageResource(R.drawable.ic_createway24);
						}
					}
				});

				LinearLayout tracktraindetailsLayout = vi
						.findViewById(R.id.tracktraindetailsLayout);
				LinearLayout farevalueLayout = vi
						.findViewById(R.id.farevalueLayout);
				TextView mTrainName = vi.findViewById(R.id.trainname);
				TextView mMonTrack = vi.findViewById(R.id.MonTrack);
				TextView mTueTrack = vi.findViewById(R.id.TueTrack);
				TextView mWedTrack = vi.findViewById(R.id.WedTrack);
				TextView mThuTrack = vi.findViewById(R.id.ThuTrack);
				TextView mFriTrack = vi.findViewById(R.id.FriTrack);
				TextView mSatTrack = vi.findViewById(R.id.SatTrack);
				TextView mSunTrack = vi.findViewById(R.id.SunTrack);

				TextView mDepatureTime = vi.findViewById(R.id.depature);
				TextView mArivalTime = vi.findViewById(R.id.arived);
				TextView mArivalPlace = vi.findViewById(R.id.ArivalPlace);
				TextView mDepaturePlace = vi.findViewById(R.id.DpaturePlace);
				TextView mfareTrack_1a = vi
						.findViewById(R.id.fareTrack_1a);
				TextView mfareTrack_2a = vi
						.findViewById(R.id.fareTrack_2a);
				TextView mfareTrack_3a = vi
						.findViewById(R.id.fareTrack_3a);
				TextView mfareTrack_3e = vi
						.findViewById(R.id.fareTrack_3e);
				TextView mfareTrack_cc = vi
						.findViewById(R.id.fareTrack_cc);
				TextView mfareTrack_fc = vi
						.findViewById(R.id.fareTrack_fc);
				TextView mfareTrack_SL = vi
						.findViewById(R.id.fareTrack_sl);
				TextView mfareTrack_2S = vi
						.findViewById(R.id.fareTrack_2s);
				TextView mTrackTrainNumber = vi
						.findViewById(R.id.btn_liveTrack);
				LinearLayout mtrackTrainlayout1A = vi
						.findViewById(R.id.trackTrainlayout1A);
				LinearLayout mtrackTrainlayout2A = vi
						.findViewById(R.id.trackTrainlayout2A);
				LinearLayout mtrackTrainlayout3A = vi
						.findViewById(R.id.trackTrainlayout3A);
				LinearLayout mtrackTrainlayout3E = vi
						.findViewById(R.id.trackTrainlayout3E);
				LinearLayout mtrackTrainlayoutCC = vi
						.findViewById(R.id.trackTrainlayoutCC);
				LinearLayout mtrackTrainlayoutFC = vi
						.findViewById(R.id.trackTrainlayoutFC);
				LinearLayout mtrackTrainlayoutSL = vi
						.findViewById(R.id.trackTrainlayoutSL);
				LinearLayout mtrackTrainlayout2S = vi
						.findViewById(R.id.trackTrainlayout2S);
				mtrackTrainlayout1A.setVisibility(View.GONE);
				mtrackTrainlayout2A.setVisibility(View.GONE);
				mtrackTrainlayout3A.setVisibility(View.GONE);
				mtrackTrainlayout3E.setVisibility(View.GONE);
				mtrackTrainlayoutCC.setVisibility(View.GONE);
				mtrackTrainlayoutFC.setVisibility(View.GONE);
				mtrackTrainlayoutSL.setVisibility(View.GONE);
				mtrackTrainlayout2S.setVisibility(View.GONE);

				TextView mFareTrack = vi.findViewById(R.id.btn_fare);
				TextView mAvlbltyTracker = vi
						.findViewById(R.id.btn_avalbilty);
				TextView mLiveStatusTracker = vi.findViewById(R.id.btn_liveStatus);
				TextView val1A = vi.findViewById(R.id.value1a);
				TextView val2A = vi.findViewById(R.id.value2a);
				TextView val3A = vi.findViewById(R.id.value3a);
				TextView val3E = vi.findViewById(R.id.value3e);
				TextView valFC = vi.findViewById(R.id.Valuefc);
				TextView valCC = vi.findViewById(R.id.ValueCC);
				TextView valSL = vi.findViewById(R.id.ValueSL);
				TextView val2S = vi.findViewById(R.id.Value2s);

				TextView speed = vi.findViewById(R.id.speed_text_value);
				TextView distance = vi
						.findViewById(R.id.distance_text_value);
				TextView time = vi.findViewById(R.id.time_text_value);

				// As above, click handlers resolve their row by index at click time.
				this.position = position;
				mLiveStatusTracker.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent goToNextActivity = new Intent(activity,
								LiveStatusResult.class);

						goToNextActivity.putExtra("src",
								data.get(position).get("traincode"));

						activity.startActivity(goToNextActivity);
					}
				});
				this.position = position;
				mTrackTrainNumber.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent trainDetails = new Intent(activity,
								TimeTable.class);
						prefs.edit().putString("traincode",data.get(position).get("stationname")+"-"+data.get(position).get("traincode")).commit();
						System.out.println("tranin;;;;;;;;;;;;;;"+data.get(position).get("traincode"));
						activity.startActivity(trainDetails);
					}
				});

				// Hides both query buttons for rows with a blank class value.
				if (data.get(position).get("class").trim().length() == 0) {
					mFareTrack.setVisibility(View.GONE);
					mAvlbltyTracker.setVisibility(View.GONE);
				}
				this.position = position;
				// Same preference writes and dialog as the fare button in the new-row binding.
				mFareTrack.setOnClickListener(new OnClickListener() {
					@Override
					@SuppressLint("NewApi")
					public void onClick(View v) {
						try {
							prefs.edit()
									.putString("srccode",
											data.get(position).get("srccode"))
									.commit();
							prefs.edit()
									.putString("dstcode",
											data.get(position).get("dstcode"))
									.commit();

							prefs.edit()
									.putString("traincode",
											data.get(position).get("traincode"))
									.commit();

							prefs.edit()
									.putString("trainname",
											data.get(position).get("stationname"))
									.commit();

							prefs.edit()
									.putString("day",
											data.get(position).get("date"))
									.commit();
							prefs.edit()
									.putString("month",
											data.get(position).get("month"))
									.commit();

							prefs.edit().putString("withclass", "yes").commit();

							prefs.edit()
									.putString("cl",
											data.get(position).get("class"))
									.commit();
							prefs.edit().putString("tag", "seat").commit();

							DialogFragmentSeatQuery dialog=DialogFragmentSeatQuery.newInstance(activity, new ArrayList<String>( Arrays.asList(data
									.get(position).get("class").split("\\s*,\\s*"))));
							dialog.show(fragmentManager, "Sample Fragment");
						} catch (Exception e) {
						}
					}
				});
				this.position = position;
				mAvlbltyTracker.setOnClickListener(new OnClickListener() {
					@Override
					@SuppressLint("NewApi")
					public void onClick(View v) {

						try {
							prefs.edit()
									.putString("srccode",
											data.get(position).get("srccode"))
									.commit();
							prefs.edit()
									.putString("dstcode",
											data.get(position).get("dstcode"))
									.commit();

							prefs.edit()
									.putString("traincode",
											data.get(position).get("traincode"))
									.commit();

							prefs.edit()
									.putString("trainname",
											data.get(position).get("stationname"))
									.commit();

							prefs.edit()
									.putString("day",
											data.get(position).get("date"))
									.commit();
							prefs.edit()
									.putString("month",
											data.get(position).get("month"))
									.commit();

							prefs.edit().putString("withclass", "yes").commit();

							prefs.edit()
									.putString("cl",
											data.get(position).get("class"))
									.commit();
							prefs.edit().putString("tag", "current").commit();

							DialogFragmentSeatQuery dialog=DialogFragmentSeatQuery.newInstance(activity, new ArrayList<String>( Arrays.asList(data
									.get(position).get("class").split("\\s*,\\s*"))));
							dialog.show(fragmentManager, "Sample Fragment");
						} catch (Exception e) {
						}
					}

				});

				mTrainName.setText(data.get(position).get("stationname") + " - "
						+ data.get(position).get("traincode"));

				// In this binding a weekday flag of "green" picks truetext, and any other value
				// picks fasetext.
				if (data.get(position).get("Mon").equals("green")) {
					mMonTrack.setBackgroundResource(R.drawable.truetext);
				} else {
					mMonTrack.setBackgroundResource(R.drawable.fasetext);
				}

				if (data.get(position).get("Tue").equals("green")) {
					mTueTrack.setBackgroundResource(R.drawable.truetext);
				} else {
					mTueTrack.setBackgroundResource(R.drawable.fasetext);
				}

				if (data.get(position).get("Wed").equals("green")) {
					mWedTrack.setBackgroundResource(R.drawable.truetext);
				} else {
					mWedTrack.setBackgroundResource(R.drawable.fasetext);
				}
				if (data.get(position).get("Thu").equals("green")) {
					mThuTrack.setBackgroundResource(R.drawable.truetext);
				} else {
					mThuTrack.setBackgroundResource(R.drawable.fasetext);
				}
				if (data.get(position).get("Fri").equals("green")) {
					mFriTrack.setBackgroundResource(R.drawable.truetext);
				} else {
					mFriTrack.setBackgroundResource(R.drawable.fasetext);
				}
				if (data.get(position).get("Sat").equals("green")) {
					mSatTrack.setBackgroundResource(R.drawable.truetext);
				} else {
					mSatTrack.setBackgroundResource(R.drawable.fasetext);
				}
				if (data.get(position).get("Sun").equals("green")) {
					mSunTrack.setBackgroundResource(R.drawable.truetext);
				} else {
					mSunTrack.setBackgroundResource(R.drawable.fasetext);
				}

				mDepatureTime.setText(data.get(position).get("departure"));
				mArivalTime.setText(data.get(position).get("arrivel"));
				mArivalPlace.setText(data.get(position).get("dstcode"));
				mDepaturePlace.setText(data.get(position).get("srccode"));

				// Here a "green" class colour picks truetext and shows that class section. Other
				// classes stay hidden from the reset above.
				if (data.get(position).get("color_1a").equals("green")) {
					mfareTrack_1a.setBackgroundResource(R.drawable.truetext);
					mtrackTrainlayout1A.setVisibility(View.VISIBLE);
				} else {
					mfareTrack_1a.setBackgroundResource(R.drawable.fasetext);
				}
				if (data.get(position).get("color_2a").equals("green")) {
					mfareTrack_2a.setBackgroundResource(R.drawable.truetext);
					mtrackTrainlayout2A.setVisibility(View.VISIBLE);
				} else {
					mfareTrack_2a.setBackgroundResource(R.drawable.fasetext);
				}
				if (data.get(position).get("color_3a").equals("green")) {
					mfareTrack_3a.setBackgroundResource(R.drawable.truetext);
					mtrackTrainlayout3A.setVisibility(View.VISIBLE);
				} else {
					mfareTrack_3a.setBackgroundResource(R.drawable.fasetext);
				}
				if (data.get(position).get("color_3e").equals("green")) {
					mfareTrack_3e.setBackgroundResource(R.drawable.truetext);
					mtrackTrainlayout3E.setVisibility(View.VISIBLE);
				} else {
					mfareTrack_3e.setBackgroundResource(R.drawable.fasetext);
				}
				if (data.get(position).get("color_cc").equals("green")) {
					mfareTrack_cc.setBackgroundResource(R.drawable.truetext);
					mtrackTrainlayoutCC.setVisibility(View.VISIBLE);
				} else {
					mfareTrack_cc.setBackgroundResource(R.drawable.fasetext);
				}
				if (data.get(position).get("color_fc").equals("green")) {
					mfareTrack_fc.setBackgroundResource(R.drawable.truetext);
					mtrackTrainlayoutFC.setVisibility(View.VISIBLE);
				} else {
					mfareTrack_fc.setBackgroundResource(R.drawable.fasetext);
				}
				if (data.get(position).get("color_sl").equals("green")) {
					mfareTrack_SL.setBackgroundResource(R.drawable.truetext);
					mtrackTrainlayoutSL.setVisibility(View.VISIBLE);
				} else {
					mfareTrack_SL.setBackgroundResource(R.drawable.fasetext);
				}
				if (data.get(position).get("color_2s").equals("green")) {
					mfareTrack_2S.setBackgroundResource(R.drawable.truetext);
					mtrackTrainlayout2S.setVisibility(View.VISIBLE);
				} else {
					mfareTrack_2S.setBackgroundResource(R.drawable.fasetext);
				}

				// The fares are split the same way with no padding, so fewer than eight entries
				// throws at get(7) below.
				holder.fares = new ArrayList<String>( Arrays.asList(data
						.get(position).get("fares").split("\\s*,\\s*")));

				farevalueLayout.setVisibility(View.GONE);
				tracktraindetailsLayout.setVisibility(View.GONE);

				String fareFC = holder.fares.get(7);
				String fareCC = holder.fares.get(3);
				String fareSL = holder.fares.get(4);
				String fare3E = holder.fares.get(5);
				String fare2S = holder.fares.get(6);

				val1A.setText(holder.fares.get(0));
				val2A.setText(holder.fares.get(1));
				val3A.setText(holder.fares.get(2));
				valFC.setText(fareFC);
				valCC.setText(fareCC);
				valSL.setText(fareSL);
				val3E.setText(fare3E);
				val2S.setText(fare2S);

				speed.setText(data.get(position).get("speed").concat(" Km/hr")
						.trim());
				distance.setText(data.get(position).get("distance").concat(" Km")
						.trim());
				time.setText(data.get(position).get("time").replace(".", ":")
						.concat(" Hrs").trim());

				// Here "1" selects pantree_1, and any other value selects pantree_0.
				if(data.get(position).get("pantry").equals("1")){
					holder.pantryIcon.setImageResource(R.drawable.pantree_1);
				} else {
					holder.pantryIcon.setImageResource(R.drawable.pantree_0);
				}

				return vi;
			}
		}

		// The recycled path needs a tag set by the new-row binding. A convertView without one
		// gives a null holder and throws on the next line.
		holder = (ViewHolder) vi.getTag();
		// Collapses the row and resets its arrow, because the recycled view may have been expanded
		// while it showed another row.
		holder.detailsLayout.setVisibility(View.GONE);
		holder.arrowIcon.setImageResource(R.drawable.ic_createway24);
		// A final local copy is needed because the shared holder field is reassigned by the next
		// getView call. Without it, clicking one header would toggle whichever row was bound last.
		final ViewHolder rowHolder = holder;
		holder.headerLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles between GONE with ic_createway24 and VISIBLE with ic_createway25. A
				// layout left INVISIBLE matches neither branch and does not change.
				if (rowHolder.detailsLayout.getVisibility() == View.GONE) {
					rowHolder.detailsLayout.setVisibility(View.VISIBLE);
					rowHolder.arrowIcon.setImageResource(R.drawable.ic_createway25);
				} else if (rowHolder.detailsLayout.getVisibility() == View.VISIBLE) {
					rowHolder.detailsLayout.setVisibility(View.GONE);
					rowHolder.arrowIcon.setImageResource(R.drawable.ic_createway24);
				}
			}
		});

		// Only four views are cached in the holder. Every other view is looked up again on each
		// bind.
		LinearLayout tracktraindetailsLayout = vi
				.findViewById(R.id.tracktraindetailsLayout);
		LinearLayout farevalueLayout = vi
				.findViewById(R.id.farevalueLayout);
		TextView mTrainName = vi.findViewById(R.id.trainname);
		TextView mMonTrack = vi.findViewById(R.id.MonTrack);
		TextView mTueTrack = vi.findViewById(R.id.TueTrack);
		TextView mWedTrack = vi.findViewById(R.id.WedTrack);
		TextView mThuTrack = vi.findViewById(R.id.ThuTrack);
		TextView mFriTrack = vi.findViewById(R.id.FriTrack);
		TextView mSatTrack = vi.findViewById(R.id.SatTrack);
		TextView mSunTrack = vi.findViewById(R.id.SunTrack);

		TextView mDepatureTime = vi.findViewById(R.id.depature);
		TextView mArivalTime = vi.findViewById(R.id.arived);
		TextView mArivalPlace = vi.findViewById(R.id.ArivalPlace);
		TextView mDepaturePlace = vi.findViewById(R.id.DpaturePlace);
		TextView mfareTrack_1a = vi.findViewById(R.id.fareTrack_1a);
		TextView mfareTrack_2a = vi.findViewById(R.id.fareTrack_2a);
		TextView mfareTrack_3a = vi.findViewById(R.id.fareTrack_3a);
		TextView mfareTrack_3e = vi.findViewById(R.id.fareTrack_3e);
		TextView mfareTrack_cc = vi.findViewById(R.id.fareTrack_cc);
		TextView mfareTrack_fc = vi.findViewById(R.id.fareTrack_fc);
		TextView mfareTrack_SL = vi.findViewById(R.id.fareTrack_sl);
		TextView mfareTrack_2S = vi.findViewById(R.id.fareTrack_2s);
		TextView mTrackTrainNumber = vi
				.findViewById(R.id.btn_liveTrack);
		LinearLayout mtrackTrainlayout1A = vi
				.findViewById(R.id.trackTrainlayout1A);
		LinearLayout mtrackTrainlayout2A = vi
				.findViewById(R.id.trackTrainlayout2A);
		LinearLayout mtrackTrainlayout3A = vi
				.findViewById(R.id.trackTrainlayout3A);
		LinearLayout mtrackTrainlayout3E = vi
				.findViewById(R.id.trackTrainlayout3E);
		LinearLayout mtrackTrainlayoutCC = vi
				.findViewById(R.id.trackTrainlayoutCC);
		LinearLayout mtrackTrainlayoutFC = vi
				.findViewById(R.id.trackTrainlayoutFC);
		LinearLayout mtrackTrainlayoutSL = vi
				.findViewById(R.id.trackTrainlayoutSL);
		LinearLayout mtrackTrainlayout2S = vi
				.findViewById(R.id.trackTrainlayout2S);
		// A recycled view keeps the class sections shown for its previous row, so all eight are
		// hidden first and then reopened from this row's flags.
		mtrackTrainlayout1A.setVisibility(View.GONE);
		mtrackTrainlayout2A.setVisibility(View.GONE);
		mtrackTrainlayout3A.setVisibility(View.GONE);
		mtrackTrainlayout3E.setVisibility(View.GONE);
		mtrackTrainlayoutCC.setVisibility(View.GONE);
		mtrackTrainlayoutFC.setVisibility(View.GONE);
		mtrackTrainlayoutSL.setVisibility(View.GONE);
		mtrackTrainlayout2S.setVisibility(View.GONE);

		TextView mFareTrack = vi.findViewById(R.id.btn_fare);
		TextView mAvlbltyTracker = vi
				.findViewById(R.id.btn_avalbilty);
		TextView mLiveStatusTracker = vi.findViewById(R.id.btn_liveStatus);
		TextView val1A = vi.findViewById(R.id.value1a);
		TextView val2A = vi.findViewById(R.id.value2a);
		TextView val3A = vi.findViewById(R.id.value3a);
		TextView val3E = vi.findViewById(R.id.value3e);
		TextView valFC = vi.findViewById(R.id.Valuefc);
		TextView valCC = vi.findViewById(R.id.ValueCC);
		TextView valSL = vi.findViewById(R.id.ValueSL);
		TextView val2S = vi.findViewById(R.id.Value2s);

		TextView speed = vi.findViewById(R.id.speed_text_value);
		TextView distance = vi
				.findViewById(R.id.distance_text_value);
		TextView time = vi.findViewById(R.id.time_text_value);

		this.position = position;
		// Sends the clicked row's train code to LiveStatusResult under "src", read from data when
		// the click happens.
		mLiveStatusTracker.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent goToNextActivity = new Intent(activity,
						LiveStatusResult.class);

				goToNextActivity.putExtra("src",
						data.get(position).get("traincode"));

				activity.startActivity(goToNextActivity);
			}
		});
		this.position = position;
		// Stores name and code joined by "-" under "traincode" and then starts TimeTable with no
		// extras.
		mTrackTrainNumber.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent trainDetails = new Intent(activity,
						TimeTable.class);
				prefs.edit().putString("traincode",data.get(position).get("stationname")+"-"+data.get(position).get("traincode")).commit();
				System.out.println("tranin;;;;;;;;;;;;;;"+data.get(position).get("traincode"));
				activity.startActivity(trainDetails);
			}
		});

		// Rows with no classes lose both query buttons. A recycled view is shown again first, so
		// a button hidden once comes back when the view is reused for a row that has classes.
		mFareTrack.setVisibility(View.VISIBLE);
		mAvlbltyTracker.setVisibility(View.VISIBLE);
		if (data.get(position).get("class").trim().length() == 0) {
			mFareTrack.setVisibility(View.GONE);
			mAvlbltyTracker.setVisibility(View.GONE);
		}
		this.position = position;
		// Stores the row's route, train, date and classes and opens the seat query dialog with the
		// tag "seat". Any exception is swallowed.
		mFareTrack.setOnClickListener(new OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				try {
					// Each key is committed separately and synchronously. A null value read from
					// the row is passed to putString as is.
					prefs.edit()
							.putString("srccode",
									data.get(position).get("srccode"))
							.commit();
					prefs.edit()
							.putString("dstcode",
									data.get(position).get("dstcode"))
							.commit();

					prefs.edit()
							.putString("traincode",
									data.get(position).get("traincode"))
							.commit();

					prefs.edit()
							.putString("trainname",
									data.get(position).get("stationname"))
							.commit();

					prefs.edit()
							.putString("day",
									data.get(position).get("date"))
							.commit();
					prefs.edit()
							.putString("month",
									data.get(position).get("month"))
							.commit();

					// "withclass" is always "yes" from both query buttons.
					prefs.edit().putString("withclass", "yes").commit();

					prefs.edit()
							.putString("cl",
									data.get(position).get("class"))
							.commit();
					prefs.edit().putString("tag", "seat").commit();

					// The dialog gets the class list split on commas. Leading spaces before the
					// first class and trailing spaces after the last one are kept, because the
					// pattern only trims around commas.
					DialogFragmentSeatQuery dialog=DialogFragmentSeatQuery.newInstance(activity, new ArrayList<String>( Arrays.asList(data
							.get(position).get("class").split("\\s*,\\s*"))));
					dialog.show(fragmentManager, "Sample Fragment");
				} catch (Exception e) {
				}
			}
		});
		this.position = position;
		// Identical to the fare handler except that it stores "current" under "tag".
		mAvlbltyTracker.setOnClickListener(new OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {

				try {
					prefs.edit()
							.putString("srccode",
									data.get(position).get("srccode"))
							.commit();
					prefs.edit()
							.putString("dstcode",
									data.get(position).get("dstcode"))
							.commit();

					prefs.edit()
							.putString("traincode",
									data.get(position).get("traincode"))
							.commit();

					prefs.edit()
							.putString("trainname",
									data.get(position).get("stationname"))
							.commit();

					prefs.edit()
							.putString("day",
									data.get(position).get("date"))
							.commit();
					prefs.edit()
							.putString("month",
									data.get(position).get("month"))
							.commit();

					prefs.edit().putString("withclass", "yes").commit();

					prefs.edit()
							.putString("cl",
									data.get(position).get("class"))
							.commit();
					// Only this value tells the availability click apart from the fare click in
					// the stored preferences.
					prefs.edit().putString("tag", "current").commit();

					DialogFragmentSeatQuery dialog=DialogFragmentSeatQuery.newInstance(activity, new ArrayList<String>( Arrays.asList(data
							.get(position).get("class").split("\\s*,\\s*"))));
					dialog.show(fragmentManager, "Sample Fragment");
				} catch (Exception e) {
				}
			}

		});

		// Same title text that filter matches against.
		mTrainName.setText(data.get(position).get("stationname") + " - "
				+ data.get(position).get("traincode"));

		// A "green" weekday flag picks truetext, and anything else picks fasetext. Each day is
		// checked on its own.
		if (data.get(position).get("Mon").equals("green")) {
			mMonTrack.setBackgroundResource(R.drawable.truetext);
		} else {
			mMonTrack.setBackgroundResource(R.drawable.fasetext);
		}

		if (data.get(position).get("Tue").equals("green")) {
			mTueTrack.setBackgroundResource(R.drawable.truetext);
		} else {
			mTueTrack.setBackgroundResource(R.drawable.fasetext);
		}

		if (data.get(position).get("Wed").equals("green")) {
			mWedTrack.setBackgroundResource(R.drawable.truetext);
		} else {
			mWedTrack.setBackgroundResource(R.drawable.fasetext);
		}
		if (data.get(position).get("Thu").equals("green")) {
			mThuTrack.setBackgroundResource(R.drawable.truetext);
		} else {
			mThuTrack.setBackgroundResource(R.drawable.fasetext);
		}
		if (data.get(position).get("Fri").equals("green")) {
			mFriTrack.setBackgroundResource(R.drawable.truetext);
		} else {
			mFriTrack.setBackgroundResource(R.drawable.fasetext);
		}
		if (data.get(position).get("Sat").equals("green")) {
			mSatTrack.setBackgroundResource(R.drawable.truetext);
		} else {
			mSatTrack.setBackgroundResource(R.drawable.fasetext);
		}
		if (data.get(position).get("Sun").equals("green")) {
			mSunTrack.setBackgroundResource(R.drawable.truetext);
		} else {
			mSunTrack.setBackgroundResource(R.drawable.fasetext);
		}

		// The arrival and departure places show the destination and source codes directly.
		mDepatureTime.setText(data.get(position).get("departure"));
		mArivalTime.setText(data.get(position).get("arrivel"));
		mArivalPlace.setText(data.get(position).get("dstcode"));
		mDepaturePlace.setText(data.get(position).get("srccode"));

		// A "green" class colour picks truetext and reopens that section. A non-green class keeps
		// the hidden state set by the reset above.
		if (data.get(position).get("color_1a").equals("green")) {
			mfareTrack_1a.setBackgroundResource(R.drawable.truetext);
			mtrackTrainlayout1A.setVisibility(View.VISIBLE);
		} else {
			mfareTrack_1a.setBackgroundResource(R.drawable.fasetext);

		}
		if (data.get(position).get("color_2a").equals("green")) {
			mfareTrack_2a.setBackgroundResource(R.drawable.truetext);
			mtrackTrainlayout2A.setVisibility(View.VISIBLE);
		} else {
			mfareTrack_2a.setBackgroundResource(R.drawable.fasetext);

		}
		if (data.get(position).get("color_3a").equals("green")) {
			mfareTrack_3a.setBackgroundResource(R.drawable.truetext);
			mtrackTrainlayout3A.setVisibility(View.VISIBLE);
		} else {
			mfareTrack_3a.setBackgroundResource(R.drawable.fasetext);

		}
		if (data.get(position).get("color_3e").equals("green")) {
			mfareTrack_3e.setBackgroundResource(R.drawable.truetext);
			mtrackTrainlayout3E.setVisibility(View.VISIBLE);
		} else {
			mfareTrack_3e.setBackgroundResource(R.drawable.fasetext);

		}
		if (data.get(position).get("color_cc").equals("green")) {
			mfareTrack_cc.setBackgroundResource(R.drawable.truetext);
			mtrackTrainlayoutCC.setVisibility(View.VISIBLE);
		} else {
			mfareTrack_cc.setBackgroundResource(R.drawable.fasetext);

		}
		if (data.get(position).get("color_fc").equals("green")) {
			mfareTrack_fc.setBackgroundResource(R.drawable.truetext);
			mtrackTrainlayoutFC.setVisibility(View.VISIBLE);
		} else {
			mfareTrack_fc.setBackgroundResource(R.drawable.fasetext);

		}
		if (data.get(position).get("color_sl").equals("green")) {
			mfareTrack_SL.setBackgroundResource(R.drawable.truetext);
			mtrackTrainlayoutSL.setVisibility(View.VISIBLE);
		} else {
			mfareTrack_SL.setBackgroundResource(R.drawable.fasetext);

		}
		if (data.get(position).get("color_2s").equals("green")) {
			mfareTrack_2S.setBackgroundResource(R.drawable.truetext);
			mtrackTrainlayout2S.setVisibility(View.VISIBLE);	
		} else {
			mfareTrack_2S.setBackgroundResource(R.drawable.fasetext);
		
		}

		// String.split always returns at least one element, so this list is never empty. For
		// example, an empty fare string gives [""]. A list shorter than the eight fares read
		// below is filled up with empty ones.
		holder.fares = new ArrayList<String>( Arrays.asList(data
				.get(position).get("fares").split("\\s*,\\s*")));
		// Split drops trailing empty parts and keeps leading ones. For example, "100,200,,,,,,"
		// gives two entries and is padded with six empty strings, while ",200" gives an empty
		// string and 200 at indexes 0 and 1.
		while (holder.fares.size() < 8) {
			holder.fares.add("");
		}

		if (holder.fares.size()==0||(holder.fares == null)||(holder.fares.isEmpty() && data.get(position).get("speed").equals("")
				&& data.get(position).get("distance").equals("")
				&& data.get(position).get("time").equals("") && data.get(position).get("pantry").equals(""))) {
			farevalueLayout.setVisibility(View.GONE);
			tracktraindetailsLayout.setVisibility(View.GONE);
		}

		// The same index-to-class mapping as in the new-row path.
		String fareFC = holder.fares.get(7);
		String fareCC = holder.fares.get(3);
		String fareSL = holder.fares.get(4);
		String fare3E = holder.fares.get(5);
		String fare2S = holder.fares.get(6);
		
		// For the fares "4000, 2500, 1800, 700, 450, 1200, 200, 5000", the row shows 1A 4000, 2A
		// 2500, 3A 1800, CC 700, SL 450, 3E 1200, 2S 200 and FC 5000.
		val1A.setText(holder.fares.get(0));
		val2A.setText(holder.fares.get(1));
		val3A.setText(holder.fares.get(2));
		valFC.setText(fareFC);
		valCC.setText(fareCC);
		valSL.setText(fareSL);
		val3E.setText(fare3E);
		val2S.setText(fare2S);
		
	
		// Units are appended and the result trimmed, so an empty value leaves just the unit, such
		// as "Km" or "Hrs".
		speed.setText(data.get(position).get("speed").concat(" Km/hr")
				.trim());
		distance.setText(data.get(position).get("distance").concat(" Km")
				.trim());
		// Every dot becomes a colon before " Hrs" is added, so "12.05" shows as "12:05 Hrs".
		time.setText(data.get(position).get("time").replace(".", ":")
				.concat(" Hrs").trim());

		// An exact "1" selects pantree_1, and any other string selects pantree_0.
		if(data.get(position).get("pantry").equals("1")){
			holder.pantryIcon.setImageResource(R.drawable.pantree_1);
		} else {
			holder.pantryIcon.setImageResource(R.drawable.pantree_0);
		}

		return vi;
	}

	/**
	 * Holds the views of one row that the header toggle and the pantry binding need. It is
	 * attached to the row view as its tag so a recycled view can find them.
	 */
	public static class ViewHolder {
		/**
		 * Replaced with the row's split fare list on each bind, so it reflects only the last row
		 * bound to this view.
		 */
		public ArrayList<String> fares = new ArrayList<>();
		/**
		 * Shows whether the details are expanded, through the ic_createway24 and ic_createway25
		 * images.
		 */
		public ImageView arrowIcon;
		/**
		 * Click target that toggles detailsLayout.
		 */
		public LinearLayout headerLayout;
		/**
		 * Section hidden on every bind and shown or hidden again by a header click.
		 */
		public LinearLayout detailsLayout;
		public ImageView pantryIcon;
	}
}
