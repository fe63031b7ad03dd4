/*
 * Shows a live arrivals board for the station passed in the "src" extra. It takes the code after
 * the last "-", makes a Volley GET request and turns each "scheduleData" entry into a map of five
 * string fields for a list. Before each attempt, loadSchedule checks for a mobile or Wi-Fi
 * connection. Without one, or after any request or parse failure, a dialog offers to retry
 * (calling loadSchedule again) or to finish. Tapping a row stores the train name and number under
 * the "traincode" preference and opens TimeTable.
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

import com.android.volley.VolleyError;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import android.support.v4.content.ContextCompat;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class StationStatusResult extends BaseActivity {

	/**
	 * Kept so onDestroy can cancel a request still in flight, which stops its callbacks from
	 * touching this screen after it is gone.
	 */
	private StringRequest request;
	LinearLayout rowLayout;
	TextView titleView;
	String titleString;
	
	/**
	 * A single list owned by the activity. Each adapter receives this same reference rather than a
	 * copy.
	 */
	List<HashMap<String, String>> schedule;
	SharedPreferences prefs;
	ListView listView;
	AVLoadingIndicatorView loadingIndicator;
	String source; 
	

	@Override
	protected void onDestroy() {
		if (request != null) request.cancel();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
	

		super.onResume();
	}

	@Override
	protected void onStart() {
		

		super.onStart();
	}

	@Override
	protected void onStop() {
		

		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_station_status_result);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	        Window window = getWindow();
	        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	        window.setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
	    }
		
		final Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.live_station_board));

		 loadingIndicator = findViewById(R.id.loadingIndicator);
		 titleView = findViewById(R.id.titleView);
		 
		listView = findViewById(R.id.list_view);
		
		try {
			// Carries the "name - code" text chosen on the search screen.
			source = getIntent().getStringExtra("src");
			System.out.println("src_name::: "+ source);
			prefs = getSharedPreferences(
					"com.greenEyeDevelopers.trainlocation",
					Context.MODE_PRIVATE);
			 // schedule is created once here and refilled by each load.
			 schedule = new ArrayList<>();
				loadSchedule();
		} catch (Exception e) {
		}

	}

	
	
	@SuppressLint("NewApi")
	public void loadSchedule(){
		
		  // The dialog cannot be dismissed by touching outside it. "Yes" re-enters this method,
		  // which checks the network again and may show another dialog, and "No" closes the
		  // screen.
		  if (isNetworkAvailable(StationStatusResult.this)) {
			  
			  requestSchedule();
			  
		  } else {
		  
		  AlertDialog.Builder builder = new AlertDialog.Builder(StationStatusResult.this);
		    builder.setMessage("Unable to reach network\n\n" + "please connect your device to internet?")
		            .setCancelable(false)
		            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		                public void onClick(final DialogInterface dialog, final int id) {
		                	
		                	loadSchedule();
		                }
		            })
		            .setNegativeButton("No", new DialogInterface.OnClickListener() {
		                public void onClick(final DialogInterface dialog, final int id) {
		                	
		                	finish();
		                }
		            });
		    final AlertDialog alert = builder.create();
		    
		    alert.show();
		    
		  }
		  
		 
		  }
	
	private void requestSchedule(){
		
		// Takes the text after the last "-", as the other screens do: "New Delhi - NDLS" and
		// "Vasco-da-Gama - VSG" give "NDLS" and "VSG".
		String url = "http://api.indianrails.in/livestation?station="+source.substring(source.lastIndexOf("-")+1, source.length()).trim();
		System.out.println("HAHAHA: url:::::::::::::::::::::::::::"+url);
		
		// Stays visible until one of the two callbacks hides it.
		loadingIndicator.setVisibility(View.VISIBLE);
	
		// Volley delivers both callbacks on the main thread, so they update views directly.
		request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response){
						try {
							
							System.out.println("HAHAHA: response:::::::::::::::::::::::::::"+response);
							JSONObject jsonObject = new JSONObject(response);
							
							 // The response must contain "titleString" and "scheduleData", and
							 // every entry must have all five keys. Any missing key throws a
							 // JSONException, which goes to the catch below and shows the retry
							 // dialog.
							 titleString= jsonObject.getString("titleString");
							titleView.setText(titleString);
							JSONArray scheduleData = jsonObject.getJSONArray("scheduleData");
							// Cleared before refilling, so a retry after a partial parse does not
							// duplicate rows.
							schedule.clear();
								 for(int in=0; in<scheduleData.length(); in++){
							 HashMap<String, String> map = new HashMap<>();
							 JSONObject jo = scheduleData.getJSONObject(in);
							 map.put("trainNumber", jo.getString("trainNumber"));
							 map.put("scheduledTime",jo.getString("scheduledTime") );
							 map.put("delay", jo.getString("delay"));
							 map.put("estimatedTime", jo.getString("estimatedTime"));
							 map.put("platformNo", jo.getString("platformNo"));
							 
							 schedule.add(map);
								 }
								
							TrainScheduleAdapter adapter = new TrainScheduleAdapter(StationStatusResult.this,schedule);
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();

							loadingIndicator.setVisibility(View.GONE);
						} catch (Exception e) {
							
							// Any exception while building or showing the dialog is swallowed. In
							// that case the indicator line after show() is skipped and the spinner
							// stays visible.
							try {
								System.out.println("HAHAHA--: catch1:::::::::::::::::::::::::::"+e.getMessage());
								 new AlertDialog.Builder(StationStatusResult.this)
								    .setTitle(getResources().getString(R.string.oops))
								    .setMessage(getResources().getString(R.string.server_problem_info))
								    .setIcon(R.drawable.ic_error_outline_black_24dp)
								    .setNegativeButton("Cancel",
								            new DialogInterface.OnClickListener() {
								        public void onClick(DialogInterface dialog, int whichButton) {
								            finish();
								        }
								    })
								    .setPositiveButton("Retry",
								            new DialogInterface.OnClickListener() {
								        public void onClick(DialogInterface dialog, int whichButton) {
								        	// Goes back through loadSchedule, so the connection is
								        	// checked again before the next request.
								        	loadSchedule();
									           }
									    })
									    .create().show();
						
								loadingIndicator.setVisibility(View.GONE);
							} catch (Exception ej) {
							}
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						try {
							
							 new AlertDialog.Builder(StationStatusResult.this)
							    .setTitle(getResources().getString(R.string.oops))
							    .setMessage(getResources().getString(R.string.server_problem_info))
							    .setIcon(R.drawable.ic_error_outline_black_24dp)
							    .setNegativeButton("Cancel",
							            new DialogInterface.OnClickListener() {
							        public void onClick(DialogInterface dialog, int whichButton) {
							            finish();
							        }
							    })
							    .setPositiveButton("Retry",
							            new DialogInterface.OnClickListener() {
							        public void onClick(DialogInterface dialog, int whichButton) {
							        	loadSchedule();
								           }
								    })
								    .create().show();
					
							loadingIndicator.setVisibility(View.GONE);
						} catch (Exception e) {
						}
					}
					
				});
		

		// The shared queue receives the request under the tag "cancelled_obj_req".
		AppController.getInstance().addToRequestQueue(request,
				"cancelled_obj_req");

	
		}
	
	
	/**
	 * Returns true if either the mobile or the Wi-Fi network info reports connected. A null
	 * context, a missing service or null info for both types gives false. Only these two network
	 * types are checked.
	 */
	public static final boolean isNetworkAvailable(Context context) {
	        if(context == null) 
	            return false;
	        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        if (cm == null)
	            return false;
	        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);       
	        NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	        boolean mobileConnected  = false;
	        if(mobileInfo != null)
	            mobileConnected = mobileInfo.isConnected();        
	        boolean isWIFIConnected  = false;
	        if(wifiNetworkInfo != null)
	            isWIFIConnected = wifiNetworkInfo.isConnected();        
	        if(mobileConnected || isWIFIConnected)
	            return true;
	        else
	            return false;
	    }

	/**
	 * Reads straight from the list it was given, so clearing or refilling that list changes what
	 * it shows after notifyDataSetChanged.
	 */
	public class TrainScheduleAdapter extends BaseAdapter {

		LayoutInflater inflater;
		Context context;
		SharedPreferences prefs;
		List<HashMap<String, String>> items;

		public TrainScheduleAdapter(Context context,
				List<HashMap<String, String>> objects) {
			try {
				this.items = objects;
				this.context = context;
				inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				prefs = this.context.getSharedPreferences(
						"com.greenEyeDevelopers.trainlocation",
						Context.MODE_PRIVATE);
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
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				try {
					convertView = inflater.inflate(
							R.layout.train_status_list_row, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			TextView txtViewTrainNo = convertView
					.findViewById(R.id.text_view_trainno);
			TextView txtViewSchedule = convertView
					.findViewById(R.id.text_view_shedule);
			TextView txtViewDelay = convertView
					.findViewById(R.id.text_view_delay);
			TextView txtViewES = convertView
					.findViewById(R.id.text_view_esttime);
			TextView txtViewPlatform = convertView
					.findViewById(R.id.text_view_platform);
			
			// Stored in the outer activity's field, which is overwritten on every bind. Each click
			// listener uses the final position captured for its row, not this field.
			rowLayout = convertView.findViewById(R.id.row_layout);

			rowLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(context, TimeTable.class);
					// "trainNumber" holds the number, a space, then the train name
					String code = items.get(position).get("trainNumber").substring(0,items.get(position).get("trainNumber").indexOf(" "));
					String trainName = items.get(position).get("trainNumber").substring(items.get(position).get("trainNumber").indexOf(" "), items.get(position).get("trainNumber").length()).trim();
					code = code.trim();
					// Written with commit, so the value is stored before TimeTable starts. The
					// intent itself carries no extras.
					prefs.edit().putString("traincode", trainName+"-"+code).commit();
					System.out.println("train;;;;;;;;;;;;;;"+trainName+"-"+code);
					context.startActivity(i);
				}
			});
			
			// Each field's value is shown unchanged, exactly as the server sent it.
			txtViewTrainNo.setText(items.get(position).get("trainNumber"));
			txtViewSchedule.setText(items.get(position).get("scheduledTime"));
			txtViewDelay.setText(items.get(position).get("delay"));
			txtViewES.setText(items.get(position).get("estimatedTime"));
			txtViewPlatform.setText(items.get(position).get("platformNo"));
			return convertView;
		}
	}

}
