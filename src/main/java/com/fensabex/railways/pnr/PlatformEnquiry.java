/*
 * Lets the user pick a train from locally stored suggestions, fetch that train's schedule over the
 * network, and read the expected platform at a chosen stop. onCreate fills the autocomplete field
 * from StationDatabase and restores the last entry from shared preferences. submit_train_no takes
 * the number after the last '-' and calls startScheduleLoad, which checks connectivity before
 * starting a ScheduleTask. That task enqueues a Volley GET whose listener fills the station
 * spinner, and picking a stop writes the train name, end stations and platform into
 * platformLayout. The fields trainNumber and query are shared between the submit handler and the
 * task's callbacks, so a load only makes sense after a submit.
 */
package com.fensabex.railways.pnr;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StationDatabase;

public class PlatformEnquiry extends BaseActivity {

    /**
     * Set by submit_train_no to the text after the last '-'. It is read when the request URL is
     * built and again when the expected-platform message is written.
     */
    String trainNumber;
    LinearLayout platformLayout;
    /**
     * Trimmed field text from the last submit that contained '-'. The spinner handler later cuts
     * the train name from it.
     */
    String query;
    /**
     * Values of the most recent spinner selection, used only to build the expected-platform
     * message.
     */
    String selectedPlatform, selectedTrainNo;
    Spinner stationSpinner;
    AutoCompleteTextView trainInput;
    /**
     * Autocomplete entries, one per row of the train cursor, filled once in onCreate.
     */
    List<String> suggestions = new ArrayList<String>();
    /**
     * One dialog shared by the schedule load and by the short pause after a station is picked.
     * showProgress and hideProgress check isShowing so it is never shown or dismissed twice.
     */
    private ProgressDialog progressDialog;
    /**
     * Opened on the same file name as in PnrStatus, so both screens use one store. The key
     * "src_platform" holds the last train text.
     */
    SharedPreferences prefs;

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_platform_enquiry);

        Toolbar toolbar = findViewById(R.id.action_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.platform_info)); //set Title of Toolbar

        progressDialog = new ProgressDialog(PlatformEnquiry.this);
        prefs = getSharedPreferences(
                "com.greenEyeDevelopers.trainlocation", Context.MODE_PRIVATE);
        stationSpinner = findViewById(R.id.station_spinner);
        // The spinner and the result panel start hidden. The spinner appears once a schedule is
        // parsed, and the panel appears once a real stop is picked.
        stationSpinner.setVisibility(View.GONE);
        platformLayout = findViewById(R.id.platform_layout);
        platformLayout.setVisibility(View.GONE);

        //load autocomplete textview with values
        trainInput = findViewById(R.id.train_input);
        // Restores the text saved by the last submit, or an empty field on first launch.
        trainInput.setText(prefs.getString("src_platform", ""));
        trainInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns left, top, right, bottom, so index 2 is the
                // right-hand drawable.
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A press whose x lies within the right drawable's width from the field's
                    // right edge counts as a tap on it. For example, with a width of 600 and a
                    // drawable 48 wide, x of 552 or more clears the text. Returning true consumes
                    // that press.
                    if (event.getX() >= (trainInput.getWidth() - trainInput.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        trainInput.getText().clear();
                        return true;
                    }
                }
                // Any other touch returns false, so normal editing of the field goes on.
                return false;
            }
        });

        // Any failure while loading trains is swallowed, leaving the field without suggestions
        // but the screen still usable.
        try {
            StationDatabase db = new StationDatabase(this);

            //---get all Trains---
            db.createDatabase();
            db.openDatabase();
            Cursor cursor = db.getTrainCursor();
            // The first row is read before moveToNext is called, so this relies on getTrainCursor
            // returning a cursor already on a valid row. An empty cursor would throw here and fall
            // into the catch.
            if (cursor != null) {
                do {
                    // Column 4 of each row becomes one suggestion. submit_train_no only starts a
                    // load for text containing '-', so picked entries need that form.
                    String train = cursor.getString(4);
                    suggestions.add(train);
                } while (cursor.moveToNext());
                cursor.close();
            }
            // The rows are already copied into suggestions, so the adapter keeps no reference to
            // the cursor after the database is closed.
            db.closeDatabase(); // close database connection

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(PlatformEnquiry.this,
                    android.R.layout.simple_dropdown_item_1line, suggestions);
            // A threshold of 1 shows matching suggestions after the first typed character.
            trainInput.setThreshold(1);
            trainInput.setAdapter(adapter);

        } catch (Exception e) {
        }
    }

    /**
     * Click handler. For example, "Night Mail - 12345" gives trainNumber "12345" and starts a
     * load. The text is saved to preferences whether or not a load starts.
     */
    public void submit_train_no(View view) {
        query = trainInput.getText().toString().trim();
        System.out.println("Coach Name::: " + query);
        // Empty or dash-less input starts no load and shows nothing; only the save below runs.
        if (query.trim().isEmpty() || !query.contains("-")) {
        } else {
            // the train number follows the last '-'
            trainNumber = query.substring(query.lastIndexOf("-") + 1, query.length()).trim();
            System.out.println("Coach Number::: " + trainNumber.trim());
            startScheduleLoad();
        }
        // commit writes synchronously. It stores the untrimmed field text, not query.
        prefs.edit().putString("src_platform", trainInput.getText().toString()).commit();
    }

    /**
     * When offline, shows a non-cancelable prompt. "Yes" calls this method again, which rechecks
     * connectivity and may show the prompt once more, and "No" finishes the activity. When online,
     * a fresh ScheduleTask is made on each call, because an AsyncTask instance can be executed
     * only once.
     */
    public void startScheduleLoad() {
        if (!isNetworkAvailable(PlatformEnquiry.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Unable to reach network\n\nplease connect your device to internet?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            startScheduleLoad();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            PlatformEnquiry.this.finish();
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
        } else {
            // From API 11, plain execute runs tasks one at a time on a serial executor, so the
            // thread pool executor is named explicitly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new ScheduleTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new ScheduleTask().execute();
            }
        }
    }

    /**
     * Returns true only when the mobile or the Wi-Fi network reports connected. Any other network
     * type counts as offline, and a null context or null ConnectivityManager gives false.
     */
    public static final boolean isNetworkAvailable(Context context) {

        if (context == null)
            return false;
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo mobNetInfo = connectivity
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivity
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            boolean isMobileNetAvailable = false;
            boolean isWifiAvailable = false;
            if (mobNetInfo != null) {
                isMobileNetAvailable = mobNetInfo.isConnected();
            }
            if (wifiNetInfo != null) {
                isWifiAvailable = wifiNetInfo.isConnected();
            }
            if (isMobileNetAvailable || isWifiAvailable)
                return true;
            else
                return false;
        }
    }

    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * doInBackground only enqueues the request and returns at once, so onPostExecute runs before
     * any response arrives. The Volley listeners, not onPostExecute, fill the spinner and hide the
     * progress dialog. Each instance starts with its own empty lists, so a retry does not append
     * to earlier results.
     */
    class ScheduleTask extends AsyncTask<Void, Void, Void> {

        /**
         * stationNames holds "Select Station" at index 0, followed by the stops in schedule order.
         * platformNames holds only the stops, so it is one entry shorter and offset by one from
         * the spinner positions.
         */
        private ArrayList<String> stationNames = new ArrayList<String>();
        private ArrayList<String> platformNames = new ArrayList<String>();
        boolean failed = false;
        /**
         * These defaults stay until a stop is picked; the selection handler overwrites trainName
         * and the from/to stations.
         */
        String trainName = "No Data Available", firstStation = "", lastStation = "", fromStation = "", toStation = "";
        TextView trainNameView, firstStationView, lastStationView, expectedView;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The placeholder is added before any response arrives, so it always sits at spinner
            // position 0.
            stationNames.add("Select Station");

            // Showing progress dialog before making http request
            progressDialog.setTitle(getResources().getString(R.string.please_wait));
            progressDialog.setMessage(getResources().getString(R.string.loading_train_schedule));
            progressDialog.setCancelable(false);
            // The dialog is non-cancelable, so it stays until a listener or error path calls
            // hideProgress.
            showProgress();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // The URL is built from trainNumber as it stands when the task runs. The request
                // is added to the application's queue under the tag "obj_req".
                AppController.getInstance().addToRequestQueue(
                        new StringRequest(Request.Method.GET,
                                "http://railinfo.example/api/newtrainschedule?trainNum=" + trainNumber,
                                new Response.Listener<String>() {

                                    @Override
                                    public void onResponse(String response) {
                                        //process the response
                                        try {
                                            //parsing JSON
                                            JSONObject parentObject = new JSONObject(response);
                                            // The response must be an object with a "scheduleData"
                                            // array whose elements each carry "stationName" and
                                            // "platform" strings. Otherwise a JSON exception sends
                                            // control to the catch below.
                                            JSONArray parentArray = parentObject.getJSONArray("scheduleData");

                                            //getting inner object from the array
                                            for (int i = 0; i < parentArray.length(); ++i) {
                                                JSONObject finalObject = parentArray.getJSONObject(i);
                                                // Non-ASCII characters are stripped, so "Café"
                                                // becomes "Caf". firstStation and lastStation below
                                                // are stripped the same way.
                                                stationNames.add(finalObject.getString("stationName").replaceAll("[^\\p{ASCII}]", ""));
                                                platformNames.add(finalObject.getString("platform"));
                                                // firstStation records the first stop and lastStation the last. With a
                                                // single stop, lastStation stays empty because the first
                                                // branch wins.
                                                if (i == 0) {
                                                    JSONObject jsonObject = parentArray.getJSONObject(i);
                                                    firstStation = jsonObject.getString("stationName").replaceAll("[^\\p{ASCII}]", "");
                                                } else if (i == parentArray.length() - 1) {
                                                    JSONObject jsonObject = parentArray.getJSONObject(i);
                                                    lastStation = jsonObject.getString("stationName").replaceAll("[^\\p{ASCII}]", "");
                                                }
                                            }

                                            // For stops A, B and C, the spinner shows "Select
                                            // Station", A, B, C, while platformNames has three
                                            // entries.
                                            stationSpinner.setVisibility(View.VISIBLE);
                                            ArrayAdapter<String> adp = new ArrayAdapter<String>(PlatformEnquiry.this, R.layout.spinner_item, stationNames);
                                            adp.setDropDownViewResource(R.layout.spinner_item);
                                            stationSpinner.setAdapter(adp);
                                            hideProgress();

                                            // The listener is attached after the adapter. Choosing
                                            // the placeholder hides the result panel again.
                                            stationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                                                    try {
                                                        String selectedItem = stationNames.get(position);
                                                        // The placeholder is recognised by its text, not by
                                                        // its position.
                                                        if (selectedItem.equalsIgnoreCase("Select Station")) {
                                                            platformLayout.setVisibility(View.GONE);
                                                        } else {
                                                            showProgress();
                                                            // The progress dialog is only shown as a brief
                                                            // one-second pause; no work is tied to it. The timer
                                                            // callback calls dismiss off the main thread and
                                                            // then ends the timer's thread.
                                                            final Timer timer = new Timer();
                                                            timer.schedule(new TimerTask() {
                                                                @Override
                                                                public void run() {
                                                                    hideProgress();
                                                                    timer.cancel();
                                                                }
                                                            }, 1000);
                                                            selectedTrainNo = trainNumber;
                                                            // position 0 is the "Select Station" placeholder
                                                            selectedPlatform = platformNames.get(position - 1);
                                                            platformLayout.setVisibility(View.VISIBLE);
                                                            // The train name is everything before the last '-'
                                                            // of query. For example, "Night Mail - 12345" gives
                                                            // "Night Mail " with its trailing space kept.
                                                            trainName = query.substring(0, query.lastIndexOf("-"));
                                                            fromStation = firstStation;
                                                            toStation = lastStation;
                                                            // The result views are looked up again on every
                                                            // selection, not cached.
                                                            trainNameView = findViewById(R.id.train_name);
                                                            firstStationView = findViewById(R.id.first_station);
                                                            lastStationView = findViewById(R.id.last_station);
                                                            expectedView = findViewById(R.id.expected_platform);

                                                            trainNameView.setText(trainName);
                                                            firstStationView.setText(fromStation);
                                                            lastStationView.setText(toStation);
                                                            // For example, this reads "Train No. 12345 is
                                                            // expected on Platform No. 4 at B".
                                                            expectedView.setText("Train No. " + selectedTrainNo + " is expected on Platform No. " +
                                                                    selectedPlatform + " at " + stationNames.get(position));
                                                        }
                                                    } catch (Exception e) {
                                                    }
                                                }
                                                @Override
                                                public void onNothingSelected(AdapterView<?> parent) {
                                                }
                                            });
                                        } catch (Exception e) {

                                            // Parsing failed. The spinner stays as it was.
                                            // "Cancel" finishes the activity, and "Retry" calls
                                            // startScheduleLoad, which rechecks the network and
                                            // starts a new task with the same trainNumber.
                                            hideProgress();
                                            //show dialog
                                            new AlertDialog.Builder(PlatformEnquiry.this)
                                                    .setTitle(getResources().getString(R.string.opps))
                                                    .setMessage(getResources().getString(R.string.something_wrong))
                                                    .setIcon(R.drawable.ic_launcher)
                                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                            //finish activity
                                                            PlatformEnquiry.this.finish();
                                                        }
                                                    })
                                                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                            startScheduleLoad();
                                                        }
                                                    }).create().show();

                                        }
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        //process the error
                                        hideProgress();
                                        // A Volley error, such as a timeout or a non-success
                                        // status, hides the progress and offers the same
                                        // Cancel/Retry choice as a parse failure.
                                        try {
                                            //show dialog
                                            new AlertDialog.Builder(PlatformEnquiry.this)
                                                    .setTitle(getResources().getString(R.string.opps))
                                                    .setMessage(getResources().getString(R.string.something_wrong))
                                                    .setIcon(R.drawable.ic_launcher)
                                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                            //finish activity
                                                            PlatformEnquiry.this.finish();
                                                        }
                                                    })
                                                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                            startScheduleLoad();
                                                        }
                                                    }).create().show();
                                        } catch (Exception e) {
                                        }
                                    }
                                }),
                        "obj_req");

            } catch (Exception e) {
                // Reached only if building or enqueuing the request throws; it offers the same
                // Cancel/Retry dialog.
                hideProgress();
                //show dialog
                new AlertDialog.Builder(PlatformEnquiry.this)
                        .setTitle(getResources().getString(R.string.opps))
                        .setMessage(getResources().getString(R.string.something_wrong))
                        .setIcon(R.drawable.ic_launcher)
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                //finish activity
                                PlatformEnquiry.this.finish();
                            }
                        })
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                startScheduleLoad();
                            }
                        }).create().show();
            }
            // Returning here ends the background step while the request may still be pending.
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                // Shows the Cancel/Retry dialog only when failed is true; otherwise onPostExecute
                // does nothing beyond super.
                if (failed) {
                    //show dialog
                    new AlertDialog.Builder(PlatformEnquiry.this)
                            .setTitle(getResources().getString(R.string.opps))
                            .setMessage(getResources().getString(R.string.something_wrong))
                            .setIcon(R.drawable.ic_launcher)
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    //finish activity
                                    PlatformEnquiry.this.finish();
                                }
                            })
                            .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    startScheduleLoad();
                                }
                            }).create().show();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * These lifecycle overrides only call super and add no behaviour.
     */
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
}
