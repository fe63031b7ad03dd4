/*
 * Shows a train's timetable: the train entry saved under "traincode" in shared preferences is
 * split into a name and a number, the number is sent as a GET query to a schedule service through
 * the Volley queue, and the JSON reply fills a RecyclerView of stop rows and highlights the
 * weekday labels the train runs on. onCreate binds the views and calls loadSchedule, which checks
 * connectivity and starts ScheduleFetchTask. That task does no background work and builds the
 * request in onPostExecute on the UI thread. A network or parse failure shows a dialog whose Retry
 * re-enters loadSchedule and whose Cancel finishes the activity.
 */
package com.fensabex.railways.pnr;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.nodes.Element;

import unnamed.ScheduleAdapter;

public class TimeTable extends BaseActivity{

    /*
     * the variable declaraction part goes here
     * */
    private RecyclerView scheduleList;
    /**
     * One map per stop with the keys station, arrival, departure, distance, halt, platform and
     * day, where halt holds the reply's avgDelay value; the same list object is handed to
     * ScheduleAdapter, so it must exist before the first response arrives.
     */
    List<HashMap<String, String>> scheduleRows;
    TextView trainNameView, mondayView, tuesdayView, wednesdayView, thursdayView, fridayView,saturdayView,sundayView,liveStatusButton;
    /**
     * Day tokens parsed from daysRunning, such as MON or SAT; this class only appends to the list
     * and never removes from it.
     */
    ArrayList<String> runningDays = new ArrayList<>();
    SharedPreferences prefs;
    String trainName = "";
    Element element = null;
    /**
     * Briefly holds the whole saved entry, then only the part after its last '-'; the live status
     * click reads it, so it is empty until fetchSchedule has run.
     */
    String trainNumber = "";
    String placeholder = null;
    AVLoadingIndicatorView loadingIndicator;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_table_layout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.station_timetable_label));


        // This is the same preferences file that TimeTable_Activity writes, and it is where
        // fetchSchedule gets the "traincode" entry.
        prefs = getSharedPreferences("com.greenEyeDevelopers.trainlocation", MODE_PRIVATE);
        trainNameView =   findViewById(R.id.trainname);
        mondayView =  findViewById(R.id.monview);
        tuesdayView = findViewById(R.id.tueview);
        wednesdayView = findViewById(R.id.wedview);
        thursdayView = findViewById(R.id.thuview);
        fridayView = findViewById(R.id.friview);
        saturdayView =  findViewById(R.id.satview);
        sundayView = findViewById(R.id.sunview);
        liveStatusButton = findViewById(R.id.liveStatusButton);
        // Opens LiveStatusResult with the parsed train number under "src"; the button is made
        // visible only after a schedule reply has parsed.
        liveStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent liveInten = new Intent(TimeTable.this,LiveStatusResult.class);
                liveInten.putExtra("src", trainNumber);
                startActivity(liveInten);
            }
        });
        scheduleList = findViewById(R.id.schedule_table);
        scheduleList.setLayoutManager(createLayoutManager());

        loadingIndicator = findViewById(R.id.loadingIndicator);
        // Created before loadSchedule runs so that the response handler can clear and fill it.
        scheduleRows = new ArrayList<HashMap<String, String>>();
        loadSchedule();
    }

    private LinearLayoutManager createLayoutManager() {
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        return llm;
    }

    /*
    * checks the network and starts the schedule task, otherwise offers to retry
    * */
    public void loadSchedule(){
        // With no mobile or Wi-Fi connection, a dialog that cannot be dismissed makes the user
        // choose: Yes calls loadSchedule again, which rechecks the network and may show the dialog
        // again, and No finishes the activity. The return keeps the task from starting while
        // offline.
        if(!isNetworkAvailable(TimeTable.this)){
            AlertDialog.Builder builder = new AlertDialog.Builder(TimeTable.this);

            builder.setMessage("Unable to reach network\n\nplease connect your device to internet?")
                    .setCancelable(false)
                    .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            loadSchedule();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            TimeTable.this.finish();
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
            return;
        }

        // From Honeycomb on, execute() runs tasks one at a time on a serial executor, so the
        // thread pool is chosen explicitly; the string argument is ignored because runInBackground
        // does nothing with it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new ScheduleFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { "" });
            return;
        }
        new ScheduleFetchTask().execute(new String[0]);

    }

    /**
     * Wraps the request in an AsyncTask only for its callbacks: onPreExecute shows the spinner,
     * and onPostExecute, on the UI thread, builds and queues the Volley request, whose listeners
     * run later.
     */
    public class ScheduleFetchTask extends AsyncTask<String, Void, String> {
        /**
         * Chooses between the two schedule hosts in fetchSchedule; true selects the first one.
         */
        boolean useDevServer = true;

        @Override
        protected String doInBackground(String... params) {
            return runInBackground(params);
        }

        /*
        * the url creation from the trainnumber value from the other activity is done in post execute
        * */
        @Override
        protected void onPostExecute(String result) {
            fetchSchedule(result);
        }

        // Show the progress here we started from beginning
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            loadingIndicator.setVisibility(View.VISIBLE);
        }

        /*
        * nothing is done in the background, the request is sent after execution
        * */
        protected String runInBackground(String... params) {
            // Returns null, so fetchSchedule always receives null as its argument, and it does not
            // use it.
            return null;
        }

        protected void fetchSchedule(final String resultscheddata) {


            try {
                // Example: a saved entry "Some Express - 12951" splits at its last '-' into the
                // name "Some Express" and the number "12951". An entry with no '-', such as the
                // default, makes substring(0, -1) throw; the outer catch then only hides the
                // spinner, so no request is sent and no dialog appears.
                trainNumber = prefs.getString("traincode", "12963");
                trainName = trainNumber.substring(0, trainNumber.lastIndexOf("-")).trim();
                System.out.println("ABC:: :: nameTrain:: " + trainName);
                trainNumber = trainNumber.substring(trainNumber.lastIndexOf("-") + 1, trainNumber.length()).trim();
                // Only the number goes into the query; the name is kept for the title view.
                String url = useDevServer ? "http://primary-api.example/api/newtrainschedule?trainNum=" + trainNumber : "http://api.indianrails.in/newtrainschedule?trainNum=" + trainNumber;

                // A GET, with the train number as a query parameter.
                StringRequest strReq = new StringRequest(Request.Method.GET,url,
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject trainschedule = new JSONObject(response);
                                    String days = trainschedule.getString("daysRunning");
                                    // daysRunning must hold a label, then ": ", then
                                    // space-separated day codes, so "X: MON WED FRI" yields MON,
                                    // WED and FRI. Without ": " the index [1] throws, and the
                                    // catch below shows the retry dialog.
                                    String[] dayTokens = days.split(": ")[1].split(" ");
                                    for (int j = 0; j < dayTokens.length; j++){
                                        runningDays.add(dayTokens[j].trim());
                                        System.out.println("ABC:: :: data:::"+runningDays.get(j));
                                    }
                                    System.out.println("ABC:: :: data.size(background)::: "+runningDays.size());
                                    JSONArray arr = trainschedule.getJSONArray("scheduleData");
                                    // Every row must carry all seven keys; getString throws on a
                                    // missing one, and the whole response is then treated as a
                                    // failure. Rows added before the throw are dropped by the next
                                    // attempt, which clears scheduleRows first.
                                    scheduleRows.clear();
                                    for (int i = 0; i < arr.length(); i++) {
                                        JSONObject stop = arr.getJSONObject(i);
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put("station", stop.getString("stationName"));
                                        map.put("arrival", stop.getString("arrivalTime"));
                                        map.put("departure", stop.getString("departureTime"));
                                        map.put("distance", stop.getString("distance"));
                                        map.put("halt", stop.getString("avgDelay"));
                                        map.put("platform", stop.getString("platform"));
                                        map.put("day", stop.getString("day"));
                                        scheduleRows.add(map);
                                    }
                                    // An empty name leaves the layout's own text in place.
                                    if (!trainName.equals("")) {
                                        trainNameView.setText(trainName);
                                    }
                                    liveStatusButton.setVisibility(View.VISIBLE);
                                    /*
                                    * highlight the days on which the train runs
                                    * */
                                    System.out.println("ABC:: :: data.size(post)::: "+runningDays.size());
                                    // Matching ignores case and skips unknown tokens without
                                    // notice; the backgrounds are only ever set here and never
                                    // reset, so a day stays highlighted for the rest of the
                                    // activity's life once it has been highlighted.
                                    for (int k = 0; k < runningDays.size(); k++) {
                                        if (runningDays.get(k).equalsIgnoreCase("MON")) {
                                            mondayView.setBackgroundResource(R.drawable.scheduledbackground);
                                        } else if (runningDays.get(k).equalsIgnoreCase("TUE")) {
                                            tuesdayView.setBackgroundResource(R.drawable.scheduledbackground);
                                        } else if (runningDays.get(k).equalsIgnoreCase("WED")) {
                                            wednesdayView.setBackgroundResource(R.drawable.scheduledbackground);
                                        } else if (runningDays.get(k).equalsIgnoreCase("THU")) {
                                            thursdayView.setBackgroundResource(R.drawable.scheduledbackground);
                                        } else if (runningDays.get(k).equalsIgnoreCase("FRI")) {
                                            fridayView.setBackgroundResource(R.drawable.scheduledbackground);
                                        } else if (runningDays.get(k).equalsIgnoreCase("SAT")) {
                                            saturdayView.setBackgroundResource(R.drawable.scheduledbackground);
                                        } else if (runningDays.get(k).equalsIgnoreCase("SUN")) {
                                            sundayView.setBackgroundResource(R.drawable.scheduledbackground);
                                        }
                                    }
                                    // Each success creates a new adapter over the same list,
                                    // replacing any earlier adapter.
                                    ScheduleAdapter adapter = new ScheduleAdapter(TimeTable.this, scheduleRows);
                                    Log.i("BEFORE", "<<------------- Before SetAdapter-------------->>");
                                    scheduleList.setAdapter(adapter);
                                    Log.i("AFTER", "<<------------- After SetAdapter-------------->>");
                                    // The spinner is hidden last, so it stays up until every step
                                    // above has succeeded.
                                    loadingIndicator.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    // The dialog is built inside its own try, and any exception
                                    // raised while showing it is swallowed, leaving only the
                                    // hidden spinner.
                                    try{
                                        loadingIndicator.setVisibility(View.GONE);
                                        new AlertDialog.Builder(TimeTable.this)
                                                .setTitle(getResources().getString(R.string.historyfetchproblemtitle))
                                                .setMessage(getResources().getString(R.string.historyfetchproblemmessage))
                                                .setIcon(R.drawable.logo_pnr)
                                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        TimeTable.this.finish();
                                                    }

                                                })
                                                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        loadSchedule();
                                                    }
                                                }).create().show();
                                    }catch (Exception ee){

                                    }

                                }
                            }
                        }, new Response.ErrorListener() {
                    // Volley calls this for transport or HTTP errors; it shows the same
                    // Cancel/Retry dialog as a parse failure.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try{
                            loadingIndicator.setVisibility(View.GONE);
                            new AlertDialog.Builder(TimeTable.this)
                                    .setTitle(getResources().getString(R.string.historyfetchproblemtitle))
                                    .setMessage(getResources().getString(R.string.historyfetchproblemmessage))
                                    .setIcon(R.drawable.logo_pnr)
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            TimeTable.this.finish();
                                        }

                                    })
                                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            loadSchedule();
                                        }
                                    }).create().show();
                        }catch (Exception e){

                        }

                    }
                });

                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(strReq, "cancelled_obj_req");

            } catch (Exception e) {
                // Reached when building the request throws, for example from the entry split
                // above; only the spinner is hidden, and there is no dialog and no retry.
                loadingIndicator.setVisibility(View.GONE);
            }
        }

    }

    /*
    * to check on the device if he is connected to any network
    * */
    public static final boolean isNetworkAvailable(Context context){
        // Counts only mobile and Wi-Fi, so any other connection type reports false, as do a null
        // context and a missing connectivity service.
        boolean isAvailable = false;
        if (context == null) {
            return false;
        }
        final ConnectivityManager connectivityManager = (ConnectivityManager)context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        boolean mobileConnected;
        final NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        mobileConnected = (mobileInfo != null) && mobileInfo.isConnected();
        boolean wifiConnected;
        final NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        wifiConnected = (wifiInfo != null) && wifiInfo.isConnected();
        if(mobileConnected||wifiConnected){
            isAvailable=true;
        }
        return isAvailable;
    }
}
