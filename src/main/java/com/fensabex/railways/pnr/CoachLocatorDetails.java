/*
 * Shows where each coach sits in a train's formation, along with the train's first and last
 * stations, for the train number and coach name passed in the launching intent. onCreate binds the
 * views and calls loadCoachDetails, which checks for a mobile or Wi-Fi connection and either
 * offers a retry dialog or starts CoachPositionTask. The task trims the coach name and shows the
 * shared progress dialog, then in onPostExecute queues a Volley GET for the train's schedule,
 * whose listener parses the reply on the main thread and fills the views and list. Every failure
 * path hides the progress dialog and offers Retry, which re-enters loadCoachDetails, or Cancel,
 * which finishes the screen.
 */
package com.fensabex.railways.pnr;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringListAdapter;

public class CoachLocatorDetails extends BaseActivity {
    /**
     * Both start as the text "null" and are replaced in onCreate by the intent extras; trainNumber
     * goes into the schedule query and the toolbar title, and coachName is trimmed into the task's
     * coachNameText.
     */
    String coachName = "null", trainNumber = "null";
    ListView coachListView;
    TextView coachNameView,sourceStationView,destinationStationView;
    /**
     * One dialog serves every task run, so showProgress and hideProgress check isShowing before
     * changing it.
     */
    private ProgressDialog progressDialog;
    /** The schedule request in flight, cancelled with the screen. */
    private StringRequest scheduleRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_locator);
        // The "coach_no" extra is the train number sent in the request, and "coach_name" supplies
        // the heading shown above the coach list.
        trainNumber = getIntent().getStringExtra("coach_no");
        coachName = getIntent().getStringExtra("coach_name");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(trainNumber);
        progressDialog = new ProgressDialog(this);
        coachNameView = findViewById(R.id.coach_position_nametv);
        sourceStationView = findViewById(R.id.source_station);
        destinationStationView = findViewById(R.id.destination_station);
        coachListView = findViewById(R.id.coach_position_list);
        // Loading starts only after every view is bound, because the response listener writes
        // straight into these fields.
        loadCoachDetails();
    }

    /**
     * Entry point for the first load and for every Retry button; each call that finds a connection
     * starts a fresh task and so a fresh request.
     */
    public void loadCoachDetails() {
        boolean isInternetPresent =  isNetworkAvailable(CoachLocatorDetails.this); // true or false
        // The dialog cannot be dismissed by back or outside taps; Yes calls this method again,
        // which re-checks the network, and No closes the screen.
        if (!isInternetPresent) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Unable to reach network\n\nplease connect your device to internet?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            loadCoachDetails();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // From Honeycomb on, AsyncTask runs tasks one at a time by default, so the thread pool
            // executor is named to let this task start without queuing behind others.
            new CoachPositionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
        } else {
            new CoachPositionTask().execute(new String[0]);
        }
    }

    /**
     * Raw AsyncTask, so doInBackground receives Object[] and the result arrives as Object; the
     * overrides cast them to String[] and String. The list and strings here belong to one run and
     * are filled only by the response listener.
     */
    class CoachPositionTask extends AsyncTask {
        ArrayList<String> coachPositions = new ArrayList<>();
        String coachNameText = "",sourceStation = "",destinationStation= "";

        private CoachPositionTask() {}

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Keeps the text before the last "-", e.g. "Express-12345" gives "Express". With
                // no "-", lastIndexOf returns -1, substring(0, -1) throws, and the catch falls
                // back to the whole name.
                coachNameText = coachName.substring(0, coachName.lastIndexOf("-"));
            }catch (Exception e){
                coachNameText = coachName;
            }
            progressDialog.setTitle(getResources().getString(R.string.ans_loading_dialog_title));
            progressDialog.setMessage(getResources().getString(R.string.ans_loading_dialog_body));
            progressDialog.setCancelable(false);
            // The dialog was made non-cancelable above, so it stays until a response, an error or
            // onDestroy calls hideProgress.
            showProgress();
        }

        /**
         * Runs on a worker thread; the network call is not made here but queued afterwards from
         * onPostExecute.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return fetchInBackground((String[]) params);
        }

        protected String fetchInBackground(String... params) {
            return null;
        }

        /**
         * onPostExecute runs on the main thread, so the Volley request is built and queued from
         * there.
         */
        @Override
        protected void onPostExecute(Object result) {
            requestCoachSchedule((String) result);
        }

        protected void requestCoachSchedule(String result) {
            super.onPostExecute(result);
            try {

                String tag_string_req = "cancelled_obj_req";

                // The train number is appended to the query without encoding; Volley delivers both
                // listeners on the main thread, which is why they touch views directly.
                final StringRequest request = new StringRequest(Request.Method.GET,
                        "http://railinfo.example/api/newtrainschedule?trainNum="+trainNumber, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONArray jArray = obj.getJSONArray("scheduleData");
                            // Only the first entry, the source, and the last, the destination, are
                            // read; with a single entry only index 0 matches, so
                            // destinationStation stays empty. Non-ASCII characters are stripped
                            // from both names.
                            for (int i = 0; i < jArray.length(); i++) {
                                if (i == 0){
                                    JSONObject json_data = jArray.getJSONObject(i);
                                    sourceStation = json_data.getString("stationName").replaceAll("[^\\p{ASCII}]","");
                                }else if(i == jArray.length()-1){
                                    JSONObject json_data = jArray.getJSONObject(i);
                                    destinationStation = json_data.getString("stationName").replaceAll("[^\\p{ASCII}]","");
                                }
                            }
                            // coach positions are separated by runs of three spaces
                            String coachPosition = obj.getString("coachPosition").replaceAll("[^\\p{ASCII}]"," ");
                            // Non-ASCII characters became single spaces above, then the text is
                            // split on exactly three spaces, e.g. "ENG   SLR   S1" gives ENG, SLR
                            // and S1.
                            String[] items = coachPosition.split("   ");
                            for(int i=0; i< items.length; i++){
                                // Both tests reduce to a non-empty check; empty pieces, such as
                                // the leading one split yields when the text starts with three
                                // spaces, are kept out of the list.
                                if(!items[i].isEmpty() || !(items[i].equals("")))
                                    coachPositions.add(items[i]);
                            }
                            coachNameView.setText(coachNameText.trim());
                            sourceStationView.setText(sourceStation.trim());
                            destinationStationView.setText(destinationStation.trim());
                            // An empty list, as when coachPosition held only separators, counts as
                            // no data and gets the same Cancel or Retry dialog as a parse failure.
                            if(coachPositions.size() > 0){
                                StringListAdapter adapter = new StringListAdapter(CoachLocatorDetails.this,coachPositions);
                                coachListView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                hideProgress();
                            }else{
                                hideProgress();
                                new AlertDialog.Builder(CoachLocatorDetails.this)
                                        .setTitle(getResources().getString(R.string.no_data_found_head))
                                        .setMessage(getResources().getString(R.string.no_data_found_body))
                                        .setIcon(R.drawable.placeholder)
                                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                finish();
                                            }
                                        })
                                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                loadCoachDetails();
                                            }
                                        }).create().show();
                            }
                        } catch (Exception e) {
                            // A missing "scheduleData" or "coachPosition", a non-object entry or
                            // malformed JSON ends here before any view has been updated, since all
                            // parsing precedes the setText calls.
                            hideProgress();
                            new AlertDialog.Builder(CoachLocatorDetails.this)
                                    .setTitle(getResources().getString(R.string.no_data_found_head))
                                    .setMessage(getResources().getString(R.string.no_data_found_body))
                                    .setIcon(R.drawable.placeholder)
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            finish();
                                        }
                                    })
                                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            loadCoachDetails();
                                        }
                                    }).create().show();
                        }
                    }
                }, new Response.ErrorListener() {
                    // Called by Volley on a network failure, timeout or error status; Retry starts
                    // a new task and request rather than re-sending this one.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            hideProgress();
                            new AlertDialog.Builder(CoachLocatorDetails.this)
                                    .setTitle(getResources().getString(R.string.no_data_found_head))
                                    .setMessage(getResources().getString(R.string.no_data_found_body))
                                    .setIcon(R.drawable.placeholder)
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            finish();
                                        }
                                    })
                                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            loadCoachDetails();
                                        }
                                    }).create().show();
                        }catch (Exception e){

                        }
                    }
                });
                // Adding request to request queue
                scheduleRequest = request;
                // The request is stored before queueing so onDestroy can cancel it; each Retry
                // replaces it with the newer request.
                AppController.getInstance().addToRequestQueue(request, tag_string_req);
            }catch (Exception e){
                // Reached if building or queueing the request throws.
                hideProgress();
                new AlertDialog.Builder(CoachLocatorDetails.this)
                        .setTitle(getResources().getString(R.string.no_data_found_head))
                        .setMessage(getResources().getString(R.string.no_data_found_body))
                        .setIcon(R.drawable.placeholder)
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                finish();
                            }
                        })
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                loadCoachDetails();
                            }
                        }).create().show();
            }
        }
    }

    /**
     * Returns true only when the mobile or Wi-Fi network info reports connected; a null context, a
     * null service or any other transport alone gives false.
     */
    public static final boolean isNetworkAvailable(Context context)
    {
        if (context == null) return false;

        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
        {
            return false;
        }
        else
        {
            NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE );
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) ;

            boolean isMobileNetAvailable = false ;
            if (mobNetInfo != null)
                isMobileNetAvailable = mobNetInfo.isConnected() ;

            boolean isWifiAvailable = false ;
            if (wifiNetInfo != null)
                isWifiAvailable = wifiNetInfo.isConnected() ;

            return isMobileNetAvailable || isWifiAvailable ;
        }
    }

    /**
     * Guarded so a second call while the dialog is visible does nothing.
     */
    private void showProgress(){
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress(){
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    } @Override
    protected void onDestroy() {
        // Cancelling tells Volley not to deliver the response or error, so no listener builds a
        // dialog for a destroyed screen; the progress dialog is dismissed here so it does not
        // outlive the activity.
        if (scheduleRequest != null) {
            scheduleRequest.cancel();
        }
        hideProgress();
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
}
