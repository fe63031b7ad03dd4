/*
 * Shows a list of diverted trains scraped from an HTML page. onCreate finds the views and calls
 * checkNetworkAndLoad, which either starts fetchDiversions or shows a dialog whose Yes button
 * repeats the check. fetchDiversions queues a POST with no form fields. The success listener
 * parses the first matching table into one map per train in trains and binds them through
 * DivertedAdapter; a parse failure and a network error both offer Retry, which goes back to
 * checkNetworkAndLoad, or Cancel, which finishes the activity. Tapping a row writes the train's
 * name and number under "traincode" and opens TimeTable.
 */
package com.fensabex.railways.pnr;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import android.support.v4.content.ContextCompat;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class TrainDiverted extends BaseActivity {

	/**
	 * Gets the text of the table's first row once a parse succeeds.
	 */
	TextView headerView;
	/**
	 * Cleared at the start of each parse, so a retry after a partial parse does not repeat rows.
	 */
	List<HashMap<String, String>> trains;
	ListView listView;
	/**
	 * Goes up by one on each network error response and is never reset in this class.
	 */
	int errorCount = 0;
	/**
	 * Reassigned on every getView call, so it holds only the layout of the row bound last.
	 */
	LinearLayout itemLayout;
	/**
	 * Scratch values that onResponse fills for one table row at a time and then copies into that
	 * row's map; after a parse they hold the last row's values.
	 */
	String trainNo;
	String source;
	String destination;
	String startTime;
	String divertedFrom;
	String divertedTo;
	/**
	 * Text of the table's first row, moved into headerView once every row is parsed.
	 */
	String header;
	/**
	 * Made visible when a request starts and hidden again on success, on parse failure and on a
	 * network error.
	 */
	AVLoadingIndicatorView loadingIndicator;
	SharedPreferences prefs;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diverted);
		// The status bar colour calls need API 21, hence the version check and the NewApi
		// suppression.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ContextCompat.getColor(this, R.color.dark_eval_yellow));
		}
		Toolbar toolbar = findViewById(R.id.plain_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.divertedheader));
		loadingIndicator = findViewById(R.id.loading_indicator);
		headerView=findViewById(R.id.header);
		listView = findViewById(R.id.gridview);
		prefs = getSharedPreferences("com.greenEyeDevelopers.trainlocation", MODE_PRIVATE);
		// The list must exist before the first response arrives, because onResponse clears it and
		// fills it.
		trains = new ArrayList<HashMap<String, String>>();
		// Loading starts only after every view is found, because the response callbacks write to
		// these fields.
		checkNetworkAndLoad();
	}

	@SuppressLint("NewApi")
	public void checkNetworkAndLoad() {
		if (isNetworkAvailable(this))
			fetchDiversions();
		else {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			// The dialog can't be dismissed by tapping outside it. Yes runs the check again and
			// shows a new dialog if the device is still offline; No closes the activity.
			alertDialogBuilder.setMessage("Unable to reach network\n\n" + "please connect your device to internet?").setCancelable(false)
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							checkNetworkAndLoad();
						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							finish();
						}
					});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
	}
	/**
	 * Returns true only when the mobile or the Wi-Fi network info reports connected. A null
	 * context, a missing ConnectivityManager or any other transport counts as offline.
	 */
	public static final boolean isNetworkAvailable(Context context) {
		if (context == null)
			return false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
		NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean mobile = false;
		if (mobileInfo != null)
			mobile = mobileInfo.isConnected();
		boolean wifi = false;
		if (wifiInfo != null)
			wifi = wifiInfo.isConnected();
		return mobile || wifi;
	}
	/**
	 * Shows the spinner and queues the request; the listeners below handle the result on the main
	 * thread.
	 */
	public void fetchDiversions() {
		loadingIndicator.setVisibility(View.VISIBLE);
		// method 1 = POST
		StringRequest strReq = new StringRequest(Request.Method.POST, "https://enquiry.indianrail.gov.in/mntes/q?opt=MainMenu&subOpt=excep&excpType=ED", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					System.out.println("response:::::::::::::::::::::::::::" + response);
					// Only the first table carrying all three classes is used. If no table
					// matches, get(0) throws and the catch block shows the retry dialog.
					Elements tables = Jsoup.parse(response.toString()).select("table.table-bordered.table-condensed.table-striped");
					Element table = tables.get(0);
					Elements rows = table.select("tr");
					Iterator<Element> rowsIterator = rows.iterator();
					// Counts rows seen so far; it is used only to treat rows 0 to 2 differently.
					int counter = 0;
					trains.clear();
					// Example: a table with five tr rows gives the header from row 0 and two train
					// maps, from rows 3 and 4.
					while (rowsIterator.hasNext()) {
						Element element = rowsIterator.next();
						Elements cols = element.select("td");
						Iterator<Element> colsIterator = cols.iterator();
						// row 0 holds the header text, rows 1 and 2 are skipped
						if (counter == 0) {
							header = element.text();
							counter++;
							continue;
						}
						if (counter == 1 || counter == 2) {
							counter++;
							continue;
						}
						// The field values are instance fields, not locals; they are cleared here so
						// a row missing a cell leaves that value empty.
						HashMap<String, String> map = new HashMap<String, String>();
						trainNo = source = destination = startTime = divertedFrom = divertedTo = null;
						// Position of the cell within the current row; cells past index 3 are
						// ignored.
						int td_index = 0;
						while (colsIterator.hasNext()) {
							Element col = colsIterator.next();
							// Column 1 is skipped. Column 0 needs a span (number), an anchor (name,
							// shown as "12345 [NAME]" for the row tap to split) and two font
							// tags, with the second holding "SRC-DST". A route without '-' leaves
							// the destination null.
							switch (td_index) {
								case 0:
									trainNo = col.select("span").get(0).text() + " [" + col.select("a").get(0).text() + "]";
									// Example: "AAA-BBB" gives source "AAA" and destination "BBB";
									// any segments after a second '-' are dropped.
									String[] split_src_dest = col.select("font").get(1).text().split("-");
									source = split_src_dest[0];
									destination = split_src_dest.length > 1 ? split_src_dest[1] : null;
									break;
								case 2:
									startTime = col.text();
									break;
								case 3:
									// Column 3 needs two font tags and two spans, and each end of
									// the diversion is formatted as font text plus " [span text
									// ]". A missing tag throws and ends the whole parse.
									divertedFrom = col.select("font").get(0).text() + " [" + col.select("span").get(0).text() + " ]";
									divertedTo = col.select("font").get(1).text() + " [" + col.select("span").get(1).text() + " ]";
									break;
							}
							td_index++;
						}
						map.put("trainno", trainNo);
						map.put("source", source);
						map.put("dest", destination);
						map.put("starttime", startTime);
						map.put("divertedfrom", divertedFrom);
						map.put("divertedto", divertedTo);
						// A row with no td cells still adds a map in which every value is null.
						trains.add(map);
					}
					headerView.setText(header);
					// A new adapter is built on each successful parse, replacing the list shown
					// before.
					DivertedAdapter adapter = new DivertedAdapter(TrainDiverted.this, trains);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					loadingIndicator.setVisibility(View.GONE);
				} catch (Exception e) {
					try {
						new AlertDialog.Builder(TrainDiverted.this).
								setTitle(TrainDiverted.this.getResources().getString(R.string.app_alert_dialog_title)).
								setMessage(TrainDiverted.this.getResources().getString(R.string.app_error_in_loading_popup_content)).
								setIcon(R.drawable.warning).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								TrainDiverted.this.finish();
							}
						}).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								checkNetworkAndLoad();
							}
						}).create().show();
						loadingIndicator.setVisibility(View.GONE);

					} catch (Exception ex) {
					}
				}
			}
		}
				, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				try {
					// Hides the spinner and then shows the same Cancel/Retry dialog as a parse
					// failure.
					loadingIndicator.setVisibility(View.GONE);
					new AlertDialog.Builder(TrainDiverted.this).
							setTitle(TrainDiverted.this.getResources().getString(R.string.app_alert_dialog_title)).
							setMessage(TrainDiverted.this.getResources().getString(R.string.app_error_in_loading_popup_content)).
							setIcon(R.drawable.warning).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							TrainDiverted.this.finish();
						}
					}).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							checkNetworkAndLoad();
						}
					}).create().show();
					errorCount++;
					// If the stored "url3" already equals the "q" form, the same value is written
					// back; otherwise, including when the key is missing, the "enquiry" form is
					// stored.
					if (prefs.getString("url3", "http://enquiry.indianrail.gov.in/mntes/enquiry?opt=MainMenu&subOpt=excep&excpType=ED").equals("http://enquiry.indianrail.gov.in/mntes/q?opt=MainMenu&subOpt=excep&excpType=ED")) {
						prefs.edit().putString("url3", "http://enquiry.indianrail.gov.in/mntes/q?opt=MainMenu&subOpt=excep&excpType=ED").commit();
					} else {
						prefs.edit().putString("url3", "http://enquiry.indianrail.gov.in/mntes/enquiry?opt=MainMenu&subOpt=excep&excpType=ED").commit();
					}
				} catch (Exception e) {}
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				return params;
			}
		};
		// Queued under a tag on the app-wide request queue held by AppController.
		AppController.getInstance().addToRequestQueue(strReq, "cancelled_obj_req");
	}
	/**
	 * Binds each train map to diverted_list_item; tapping a row stores the train for TimeTable
	 * and opens it.
	 */
	public class DivertedAdapter extends BaseAdapter {
		Context context;
		/**
		 * The same list object as the activity's trains, not a copy, so the adapter shows whatever
		 * that list holds when it is bound.
		 */
		List<HashMap<String, String>> items;
		LayoutInflater inflater;
		SharedPreferences prefs;

		public DivertedAdapter(Context context, List<HashMap<String, String>> items) {
			try {
				this.items = items;
				this.context = context;
				inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Opens the same preference file as the activity, so the "traincode" written on a
				// tap goes to the file the rest of the screen uses.
				prefs = this.context.getSharedPreferences("com.greenEyeDevelopers.trainlocation", MODE_PRIVATE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the train map.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			try {
				// Reuses convertView when one is given; no view holder is kept, so findViewById
				// runs on every bind.
				if (convertView == null)
					view = inflater.inflate(R.layout.diverted_list_item, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			TextView trainNo = view.findViewById(R.id.trainno);
			TextView source = view.findViewById(R.id.source);
			TextView dest = view.findViewById(R.id.destination);
			TextView startTime = view.findViewById(R.id.start_time);
			TextView divertedFrom = view.findViewById(R.id.divertedfrom);
			TextView divertedTo = view.findViewById(R.id.divertedto);
			itemLayout = view.findViewById(R.id.item_layout);
			itemLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(TrainDiverted.this, TimeTable.class);
					// Example: "12345 [EXPRESS]" gives the number "12345", the text before the
					// first space, and the name "EXPRESS", the rest with its brackets removed,
					// stored as "EXPRESS - 12345". The split depends on the space the parser puts
					// before '['.
					String trainNumber = items.get(position).get("trainno").substring(0, items.get(position).get("trainno").indexOf(" ")).trim();
					String trainname = items.get(position).get("trainno").substring(items.get(position).get("trainno").indexOf(" ") + 1, items.get(position).get("trainno").length()).replace("[", "").replace("]", "");
					// commit writes to disk synchronously, so the value is saved before TimeTable
					// starts.
					prefs.edit().putString("traincode", trainname + " - " + trainNumber).commit();
					System.out.println("tranin;;;;;;;;;;;;;;" + trainname + " - " + trainNumber);
					startActivity(intent);
				}
			});
			// A null value, such as a missing destination, leaves the TextView empty.
			trainNo.setText(items.get(position).get("trainno"));
			source.setText(items.get(position).get("source"));
			dest.setText(items.get(position).get("dest"));
			startTime.setText(items.get(position).get("starttime"));
			divertedFrom.setText(items.get(position).get("divertedfrom"));
			divertedTo.setText(items.get(position).get("divertedto"));
			return view;
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
