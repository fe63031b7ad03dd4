/*
 * Shows a train's stop-by-stop schedule. onCreate wires the views and calls loadSchedule, which
 * checks connectivity and then either asks the user to retry or starts a ScheduleFetchTask. The
 * task posts the train name from the launching intent's "trainname" extra as a form to a railway
 * schedule page. On a background thread it parses the first bordered table with Jsoup into
 * scheduleRows. Back on the UI thread it either binds those rows to the list through
 * RouteScheduleAdapter or shows an error dialog whose Retry goes back through loadSchedule.
 * hasError and scheduleRows carry the outcome from the background step to the UI step.
 */
package com.fensabex.railways.pnr;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import unnamed.RouteScheduleAdapter;

public class RouteScheduleResult extends BaseActivity{
	LinearLayout routeLayout;
	ListView routeListView;
	/**
	 * One map per schedule row, with keys "stationname", "from" and "to"; it is filled on the
	 * background thread and handed to the adapter in showResult.
	 */
	List<HashMap<String, String>> scheduleRows;
	Element scheduleTable;
	SharedPreferences prefs;
	AVLoadingIndicatorView loadingIndicator;
	@Override
	protected void onDestroy() {
		super.onDestroy();
	
	}
	@Override
	public void onResume() {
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
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allwithlistview);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);	
		getSupportActionBar().setTitle(getResources().getString(R.string.route));
		routeLayout=findViewById(R.id.layoutRoute);
        routeListView=findViewById(R.id.listViewRoute);
        loadingIndicator = findViewById(R.id.loadingindicator);
        prefs = getSharedPreferences("com.greenEyeDevelopers.trainlocation", Context.MODE_PRIVATE);
		scheduleRows=new ArrayList<HashMap<String,String>>();
		 // Starts the first fetch right away; every later fetch comes from a dialog button in
		 // loadSchedule or showResult.
		 loadSchedule();			
	}
	//fetch the route schedule of the train
	public class ScheduleFetchTask extends AsyncTask<String, Void, String>{
		/**
		 * Set by fetchSchedule when the request or the parsing throws, and read in showResult to
		 * choose between the error dialog and the list; each retry builds a new task, so the flag
		 * starts out false.
		 */
		boolean hasError = false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingIndicator.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			return fetchSchedule(params);
		}

		@Override
		protected void onPostExecute(String result) {
			showResult(result);
		}

		/**
		 * Returns null in every case: the outcome travels through hasError and the rows appended
		 * to scheduleRows, not through the return value, and params is never read.
		 */
		protected String fetchSchedule(String... params){
			String lccp_trnname=getIntent().getStringExtra("trainname");
			Document iSchedule;
			try {
				iSchedule = Jsoup.connect("http://www.indianrail.gov.in/cgi_bin/inet_trnnum_cgi.cgi")
					    .header("Host", "www.indianrail.gov.in")
					    .header("User-Agent","Mozilla/5.0 (Windows; U; Windows NT 5.2) Gecko/2008070208 Firefox/13.0.1")
					    .header("Accept","text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8")
					    .header("Accept-Language","en-us,en;q=0.5")
					    .header("Accept-Encoding","gzip, deflate")
					    .header("Connection","keep-alive")
					    .header("Content-Type","application/x-www-form-urlencoded")
					    .referrer("http://www.indianrail.gov.in/train_Schedule.html")
					    .timeout(15000)
					    .data("lccp_trnname", lccp_trnname)
					    .data("getIt","Get Schedule")
					    .post();
			} catch (Exception e) {/*handled below*/iSchedule=null;}
			// A failed post leaves iSchedule null, so the select below throws and the outer catch
			// marks the task as failed; a page without the table makes get(0) throw the same way.
			try {
				//finding table that holds the schedule
				scheduleTable=iSchedule.select("table.table_border_both").get(0);
				if(scheduleTable==null){hasError=true;return null;}
				//getting all rows from the table
				Elements schedules=scheduleTable.select("tr");
				int tick=0;
				for(Element schedule:schedules){
					
					Elements cols=schedule.select("td");
					// tick++<2 is true for tick 0 and 1, so the first two rows are skipped and
					// data starts with the third row.
					if(tick++<2){continue;}
					//possibly 1st and second header rows
					int i=0;
					HashMap<String, String> scheduleMap=new HashMap<String, String>();
					String day="",code="",station="";
					for(Element col:cols){
						// Maps cells by position: for cells A, B, C, D, E, F the row becomes
						// stationname "A B", from "D C" and to "F E", because day holds cell 2
						// until cell 4 overwrites it; cells past index 5 are ignored, and a
						// shorter row yields a map without the later keys.
						switch(i++){
						case 0:code=col.text();break;
						case 1:station=col.text().toString();
							   scheduleMap.put("stationname", code+" "+station);
							   break;
						case 2:day=col.text();break;
						case 3:scheduleMap.put("from", col.text()+" "+day);break;
						case 4:day=col.text();break;
						case 5:scheduleMap.put("to", col.text()+" "+day);break;
						}
					}
					scheduleRows.add(scheduleMap);					
				}
				
			} catch (Exception e) {
				hasError=true;
			}
			
			
			return null;
		}
		
		protected void showResult(String status){
			super.onPostExecute(status);
			
			try{
				// Retry starts a fresh task through loadSchedule, which rechecks the network
				// first; Cancel closes the screen.
				if(hasError){
					//fetching or parsing the schedule failed
					new AlertDialog.Builder(RouteScheduleResult.this).setTitle(getResources().getString(R.string.opps))
					.setMessage(getResources().getString(R.string.erorroccure))
					.setIcon(R.drawable.mylogo2)
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							RouteScheduleResult.this.finish();
						}
					}).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							loadSchedule();
						}
					}) 
					.create().show();
				}
				else{
					RouteScheduleAdapter rAdapter=new RouteScheduleAdapter(RouteScheduleResult.this, scheduleRows);
					
					Log.i("BEFORE", "<<------------- Before SetAdapter-------------->>");
					routeListView.setAdapter(rAdapter);
					Log.i("AFTER", "<<------------- After SetAdapter-------------->>");
					
				}
				// Hidden on both the error and the success path, undoing onPreExecute.
				loadingIndicator.setVisibility(View.GONE);
				
			}catch(Exception e){
				
			}
			
			
						
		}
	}
	
	/**
	 * Either starts a fetch or, when neither Wi-Fi nor mobile data is connected, shows a
	 * non-cancelable dialog. Its Yes button calls this method again to recheck, and its No button
	 * finishes the activity.
	 */
	@SuppressLint("NewApi")
	public void loadSchedule(){
		if(!isNetworkAvailable(this)){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Unable to reach network\n\nplease connect your device to internet?")
			       .setCancelable(false)
			       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   loadSchedule();
			           }
			       })
			       .setNegativeButton("No", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                RouteScheduleResult.this.finish();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}
		else{
			// From Honeycomb on, execute() runs tasks one at a time on a shared serial executor,
			// so the thread pool lets this fetch run without waiting behind other AsyncTasks; the
			// empty string argument is ignored by fetchSchedule.
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			    new ScheduleFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
			} else {
			    new ScheduleFetchTask().execute();
			}
			
		}
	}
	
	/**
	 * Returns true when the Wi-Fi or the mobile network reports connected. A null context, a
	 * missing ConnectivityManager or a null NetworkInfo for a type counts as not connected, and no
	 * other network types are checked.
	 */
	public static final boolean isNetworkAvailable(Context context) {
		if (context == null)
			return false;

		final ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (conn == null)
			return false;

		NetworkInfo wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = conn
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		boolean connected = false;
		connected = (wifi != null ? wifi.isConnected() : connected)
				|| (mobileInfo != null ? mobileInfo.isConnected() : connected);
		return connected;
	}
	
	
	
	
}
