/*
 * Shows the status of one PNR, which arrives in the launching intent's "pnr" extra. onCreate binds
 * the views, opens the station database and calls loadPnrStatus. loadPnrStatus checks connectivity
 * and then starts FetchPnrStatusTask. The task fetches JSON on a background thread and copies
 * train, journey and first-passenger values into the activity's String fields. On the UI thread it
 * then renders those fields, or shows a retry dialog when its failed flag is set. After that, the
 * live status, timetable, refund and share rows get click listeners that read the same shared
 * fields, so they act on whatever the last fetch stored.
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
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.select.Elements;

import unnamed.HttpFetcher;
import unnamed.StationDatabase;

public class PnrStatusResult extends BaseActivity {

    /**
     * fetchPnrJson fills these on the worker thread, and showResult and the click listeners read
     * them on the UI thread. They all start null and stay null until a fetch stores them, which is
     * what the trainNumber null checks test.
     */
    String boardingPoint = null, boardingStationName = null, bookingStatus = null, chartPrepared = null, travelClass = null,
            coachPosition = null, currentStatus = null, dateOfJourney = null, reservationStatus = null, reservationUptoCode = null,
            reservationUptoName = null, trainName = null, trainNumber = null, lastStatus = null, passengerName = null, ticketFare = null,
            quotaName = null, berthCode = null, pnrNumber = null, bookingDate = null;

    HashMap<String, String> valueCache = new HashMap<String, String>();
    Elements htmlElements = null;
    String responseText = null;
    String pendingMessage = null;

    LinearLayout liveStatusLayout, routeLayout, shareLayout, trainDetailsLayout, refundLayout;
    LinearLayout contentLayout;
    SimpleDateFormat inputDateFormat, displayDateFormat;
    TextView trainText, boardingText, destinationText, journeyDateText, classText,
            bookingStatusText, currentStatusText, coachPositionText, chartStatusText;
    AVLoadingIndicatorView loadingIndicator;
    String shareMessage, bookingSummary, chartSummary;
    StationDatabase stationDatabase;
    SharedPreferences preferences;

    @Override
    protected void onDestroy() {
        // Releases the database that onCreate created and opened; the connection is held for the
        // activity's whole lifetime.
        stationDatabase.closeDatabase();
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

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pnr_result_1);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.pnr_status_label));
        contentLayout = findViewById(R.id.content_layout);
        trainText = findViewById(R.id.train_label);
        boardingText = findViewById(R.id.boarding_label);
        destinationText = findViewById(R.id.destination_label);
        journeyDateText = findViewById(R.id.journey_date_label);
        classText = findViewById(R.id.class_label);
        bookingStatusText = findViewById(R.id.booking_status_label);
        currentStatusText = findViewById(R.id.current_status_label);
        coachPositionText = findViewById(R.id.coach_position);
        chartStatusText = findViewById(R.id.chart_status);
        loadingIndicator = findViewById(R.id.loading_indicator);
        inputDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        displayDateFormat = new SimpleDateFormat("E dd MMM, yyyy", Locale.US);
        // A named private preferences file; the route listener writes its "traincode" key here.
        preferences = getSharedPreferences("com.greenEyeDevelopers.trainlocation", MODE_PRIVATE);

        // createDatabase runs before openDatabase, and the helper then stays open until onDestroy.
        stationDatabase = new StationDatabase(PnrStatusResult.this);
        stationDatabase.createDatabase();
        stationDatabase.openDatabase();
        // Starts the first fetch; every retry also goes through loadPnrStatus, so the connectivity
        // check is repeated each time.
        loadPnrStatus();




    }

    public void loadPnrStatus() {
        // Without a connection, a non-cancelable dialog forces a choice. Yes reruns this method,
        // which checks again and may show the dialog again; No closes the activity.
        if (isNetworkAvailable(this) == false) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Unable to reach network\n\n" + "please connect your device to internet?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            loadPnrStatus();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            // From API 11 on, the thread-pool executor lets this task run alongside other
            // AsyncTasks instead of queuing on the default serial executor. The empty-string
            // argument reaches fetchPnrJson, which does not read it.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                new FetchPnrStatusTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
            else
                new FetchPnrStatusTask().execute();
        }
    }

    // True when either the mobile or the wifi network is connected.
    public static final boolean isNetworkAvailable(Context context) {
        // A null context, a missing connectivity service or a null NetworkInfo for either type all
        // count as not connected. Only mobile and wifi are checked, so any other network type
        // yields false.
        if (context == null)
            return false;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo mobileInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            boolean mobileConnected = false, wifiConnected = false;
            if (mobileInfo != null) {
                mobileConnected = mobileInfo.isConnected();
            }
            if (wifiInfo != null) {
                wifiConnected = wifiInfo.isConnected();
            }
            return mobileConnected || wifiConnected;
        }
    }

    /**
     * loadPnrStatus creates a fresh instance for each run, so failed starts false on every retry.
     */
    public class FetchPnrStatusTask extends AsyncTask<String, Void, String> {

        /**
         * Set on the worker thread when the fetch returns null or the JSON lacks an expected key;
         * showResult reads it afterwards on the UI thread.
         */
        boolean failed = false;

        @Override
        protected String doInBackground(String... params) {
            return fetchPnrJson(params);
        }

        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingIndicator.setVisibility(View.VISIBLE);
        }

        protected String fetchPnrJson(String... params) {
            try {
                // The PNR is taken from the launching intent's "pnr" extra and appended to the
                // request path unchanged.
                String response = new HttpFetcher().fetchUrl("http://api.confirmtkt.com/api/pnr/status/" + getIntent().getStringExtra("pnr"));
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    // The passenger array is looked up before any field is assigned, so a response
                    // without it fails before earlier values are overwritten.
                    JSONArray jsonArray = jsonObject.getJSONArray("PassengerStatus");
                    trainName = jsonObject.getString("TrainName");
                    trainNumber = jsonObject.getString("TrainNo");
                    dateOfJourney = jsonObject.getString("Doj");
                    travelClass = jsonObject.getString("Class");
                    boardingStationName = jsonObject.getString("BoardingStationName");
                    boardingPoint = jsonObject.getString("BoardingPoint");
                    reservationUptoName = jsonObject.getString("ReservationUptoName");
                    reservationUptoCode = jsonObject.getString("ReservationUpto");
                    chartPrepared = jsonObject.getString("ChartPrepared");
                    // Only the first passenger is shown. An empty array makes getJSONObject(0)
                    // throw JSONException and sets failed, but the train fields above have already
                    // been assigned by then.
                    bookingStatus = jsonArray.getJSONObject(0).getString("BookingStatus");
                    currentStatus = jsonArray.getJSONObject(0).getString("CurrentStatus");
                    coachPosition = jsonArray.getJSONObject(0).getString("CoachPosition");
                } else {
                    failed = true;
                }
            } catch (JSONException e) {
                failed = true;
            }
            // The parsed data travels through the activity fields, not the return value, so
            // onPostExecute receives null and showResult relies on failed instead.
            return null;
        }

        protected void showResult(String result) {
            try {
                // Retry goes back through loadPnrStatus, so a new task with a reset flag starts
                // only after the network check passes.
                if (failed) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PnrStatusResult.this);
                    alertDialogBuilder.setTitle(getResources().getString(R.string.oops));
                    alertDialogBuilder.setMessage(getResources().getString(R.string.got_error_try_again));
                    alertDialogBuilder.setIcon(R.drawable.failed_prompt);
                    alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                            .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    loadPnrStatus();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } else {

                    // Each row pairs a code with a name: trainName "Express" and trainNumber
                    // "12345" show as "Express (12345)".
                    trainText.setText(trainName + " (" + trainNumber + ")");
                    boardingText.setText(boardingPoint + " (" + boardingStationName + ")");
                    destinationText.setText(reservationUptoCode + " (" + reservationUptoName + ")");
                    classText.setText(travelClass);
                    journeyDateText.setText(dateOfJourney);
                    currentStatusText.setText(currentStatus);
                    bookingStatusText.setText(bookingStatus);
                    coachPositionText.setText(coachPosition);
                    // This is a string comparison, so only the exact text "true" selects the
                    // prepared label; any other value shows not prepared.
                    if (chartPrepared.equals("true"))
                        chartStatusText.setText(getResources().getString(R.string.chart_prepared));
                    else
                        chartStatusText.setText(getResources().getString(R.string.chart_not_prepared));
                }
            } catch (Exception e) {
            }

            // This block runs on both the success and the failure path, so the indicator is hidden
            // and the listeners are set up even while the error dialog is showing.
            try {
                loadingIndicator.setVisibility(View.GONE);
                // The share text is captured now from the rendered labels. It reflects this result
                // and does not change until showResult runs again.
                shareMessage = "Hello,\n" +
                        "Please Find PNR Details:\n " + trainText.getText().toString()
                        + " from " + boardingText.getText().toString()
                        + " To " + destinationText.getText().toString()
                        + " on " + journeyDateText.getText().toString();
                bookingSummary = "\n \nBooking: \n" + bookingStatusText.getText().toString()
                        + "\n \nCurrent: \n" + currentStatusText.getText().toString();
                chartSummary = "\n \n" + chartStatusText.getText().toString();
                trainDetailsLayout = findViewById(R.id.train_details_1);
                // trainNumber is null only when no fetch has stored a train, and in that case the
                // train details block is hidden but keeps its space.
                if (trainNumber == null)
                    trainDetailsLayout.setVisibility(View.INVISIBLE);
                else
                    trainDetailsLayout.setVisibility(View.VISIBLE);
                liveStatusLayout = findViewById(R.id.live_status_1);
                liveStatusLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a fetched train there is nothing to open.
                        if (trainNumber == null) return;
                        Intent intent = new Intent(PnrStatusResult.this, LiveStatusResult.class);
                        try {
                            // Asterisks are stripped from the number before it is passed on; for
                            // example, "12345*" becomes "12345".
                            intent.putExtra("src", trainNumber.replace("*", "").trim());
                        } catch (Exception e) {
                            intent.putExtra("src", trainNumber.trim());
                        }
                        startActivity(intent);
                    }
                });

                routeLayout = findViewById(R.id.route_1);
                routeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("Train number:::::::::" + trainName + "-" + trainNumber);
                        if (trainNumber == null) return;
                        Intent intent = new Intent(PnrStatusResult.this, TimeTable.class);
                        try {
                            // commit writes synchronously, so the key is stored before the
                            // timetable screen starts. The value joins the name and the cleaned
                            // number, for example "Express-12345".
                            preferences.edit().putString("traincode", trainName.trim() + "-" + trainNumber.replace("*", "").trim()).commit();
                        } catch (Exception e) {
                            preferences.edit().putString("traincode", trainName.trim() + "-" + trainNumber.trim()).commit();
                        }
                        startActivity(intent);
                    }
                });

                refundLayout = findViewById(R.id.refund_1);
                refundLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This opens without any PNR data, so it works after a failed fetch too.
                        Intent intent = new Intent(PnrStatusResult.this, RefundBookTicket.class);
                        startActivity(intent);
                    }
                });

                shareLayout = findViewById(R.id.share_1);
                shareLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends plain text through the system chooser. The text adds the booking
                        // and chart summaries built in showResult.
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        String textMessage = shareMessage + "\n" + bookingSummary + "\n" + chartSummary + "\nSend from:Railway App\n" +
                                "download http://play.google.com/store/apps/details?id=com.fensabex.railways.pnr";


                        share.putExtra(Intent.EXTRA_SUBJECT, "Indain railways  App");
                        share.putExtra(Intent.EXTRA_TEXT, textMessage);
                        startActivity(Intent.createChooser(share, "Send PNR status"));
                    }

                });
            } catch (Exception e) {
            }

        }
    }

}
