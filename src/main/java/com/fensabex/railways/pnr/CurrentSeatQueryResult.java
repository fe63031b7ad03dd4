/*
 * Shows seat availability for one train, class and quota on a chosen day, reading the train,
 * stations, class, quota and date from shared preferences. onCreate binds the views, zero-pads the
 * stored day and month, and calls checkNetworkAndLoad, which either loads or shows a retry dialog.
 * loadSeatStatus derives the train code, date string and destination label, then queues a Volley
 * GET whose listener fills the status views from the JSON reply or shows a no-data dialog.
 * chg_date lets the user pick another day, updates day, month and year and loads again, while
 * route_data rewrites the stored train code and opens TimeTable.
 */
package com.fensabex.railways.pnr;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.gc.materialdesign.views.ButtonRectangle;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class CurrentSeatQueryResult extends BaseActivity {
    TextView trainNameView, journeyDateView, fareSourceView, destinationNameView, confirmStatusView, currentStatusView,
            predictionView, travelClassView, journeyDateDetailView;
    AVLoadingIndicatorView loadingIndicator;
    ButtonRectangle actionButton;
    Set<String> seenStops = new LinkedHashSet<String>();
    Context appContext;
    String selectedValue = null;
    SharedPreferences prefs;
    /**
     * Day and month are kept as two-digit strings, e.g. "07", and serve both to build the request
     * date and to preset the date picker.
     */
    String day, month, year;

    /**
     * Consults only the mobile and Wi-Fi network infos; a null context or service returns false,
     * and so does any other transport alone.
     */
    public static final boolean isNetworkAvailable(Context context) {
        if (context == null) return false;

        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            boolean isMobileNetAvailable = false;
            if (mobNetInfo != null)
                isMobileNetAvailable = mobNetInfo.isConnected();

            boolean isWifiAvailable = false;
            if (wifiNetInfo != null)
                isWifiAvailable = wifiNetInfo.isConnected();

            return isMobileNetAvailable || isWifiAvailable;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_query_result);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.action_seat_query_result));
        appContext = this;
        trainNameView = findViewById(R.id.train_name);
        journeyDateView = findViewById(R.id.train_date);
        fareSourceView = findViewById(R.id.fare_source_input);
        destinationNameView = findViewById(R.id.destination_name);
        actionButton = findViewById(R.id.btn_action);
        confirmStatusView = findViewById(R.id.confirm_status);
        currentStatusView = findViewById(R.id.current_status);
        predictionView = findViewById(R.id.prediction);
        travelClassView = findViewById(R.id.travel_class);
        journeyDateDetailView = findViewById(R.id.journey_date);
        loadingIndicator = findViewById(R.id.avi);
        // Every request field is read from this preferences file, so traincode, trainname,
        // srccode, dstcode, classopt, quata, fare_source_name and the date keys must be written
        // before this screen opens.
        prefs = appContext.getSharedPreferences(
                "com.greenEyeDevelopers.trainlocation", Context.MODE_PRIVATE);

        // Day, month and year must be stored as numbers; a missing key gives "" and parseInt
        // throws, ending onCreate. Values below 10 get a leading zero, so "7" becomes "07" while
        // "12" is kept.
        if (Integer.parseInt(prefs.getString("day", "")) < 10) {
            day = "0" + prefs.getString("day", "");
        } else {
            day = prefs.getString("day", "");
        }
        if (Integer.parseInt(prefs.getString("month", "")) < 10) {
            month = "0" + prefs.getString("month", "");
        } else {
            month = prefs.getString("month", "");
        }
        year = prefs.getString("year", "").trim();
        checkNetworkAndLoad();
    }

    /**
     * Overwrites traincode with "name-code" before opening TimeTable. A later loadSeatStatus
     * takes the number after its last "-" as the train code, and so does a second tap here.
     */
    public void route_data(View view) {
        Intent intent = new Intent(this, TimeTable.class);
        String trainCode = prefs.getString("traincode", "").trim();
        prefs.edit().putString("traincode", prefs.getString("trainname", "").trim() + "-" + trainCode.substring(trainCode.lastIndexOf("-") + 1).trim()).commit();
        startActivity(intent);
    }

    public void chg_date(View view) {
        // The picker opens on the current day, month and year; month is held from 1 to 12 but
        // DatePickerDialog counts from 0, hence the minus one in its arguments.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int yr, int monthOfYear,
                                          int dayOfMonth) {
                        view.setMinDate(System.currentTimeMillis() - 1000);
                        // Zero-padded as in onCreate, e.g. day 5 becomes "05". DatePicker months
                        // start at 0, so one is added.
                        day = (dayOfMonth < 10 ? "0" : "") + dayOfMonth;
                        month = (monthOfYear + 1 < 10 ? "0" : "") + (monthOfYear + 1);
                        year = String.valueOf(yr);
                        // The new date lives only in the fields, not the preferences, and the
                        // query runs again at once.
                        checkNetworkAndLoad();
                    }
                }, Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
        // The minimum is now less one second, so today stays selectable while earlier days are
        // blocked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);


        datePickerDialog.show();
    }

    /**
     * Shared by onCreate, the date callback and every Retry button; Yes re-checks the network and
     * No closes the screen.
     */
    @SuppressLint("NewApi")
    public void checkNetworkAndLoad() {
        boolean isInternetPresent = isNetworkAvailable(CurrentSeatQueryResult.this); // true or false
        if (isInternetPresent) {
            loadSeatStatus();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Unable to reach network\n\nplease connect your device to internet?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            checkNetworkAndLoad();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Builds the query from preferences and the date fields, then sends it asynchronously, so
     * results and failures are handled only in the listeners below. The locals are final because
     * those anonymous listeners read them.
     */
    public void loadSeatStatus() {
        final String quota, class_option,journey_date, trainCode, destinationCode, url,destination_name,src_code;
        // The train code is the text after the last "-", e.g. "Express-12345" gives "12345"; with
        // no "-", lastIndexOf is -1, the start becomes 0 and the whole value is used. The value
        // route_data writes is read the same way.
        trainCode = prefs.getString("traincode", "").substring(prefs.getString("traincode", "").lastIndexOf("-") + 1).trim();
        String trainName = prefs.getString("trainname", "").trim().replace(" ", "%20");
        // The date is sent as day, month and year joined by hyphens, each part already two digits
        // for day and month.
        journey_date = day.trim() + "-" + month.trim() + "-" + year.trim();
        String fare_source_name;
        try {
            fare_source_name = URLEncoder.encode(prefs.getString("fare_source_name", "").trim(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        destinationCode = prefs.getString("dstcode", "").trim();
        src_code = prefs.getString("srccode", "").trim();
        try {
            String url_destination_name = null;
            // The spinner is shown before any work so that either listener can hide it once Volley
            // answers.
            loadingIndicator.setVisibility(View.VISIBLE);
            // The station list is read whole from assets: the buffer is sized by available() and
            // filled by a single read call.
            InputStream is = getAssets().open("array_station.json");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            JSONArray jArray = new JSONArray(new String(buffer, "UTF-8"));
            // Entries are compared on the text after their last "-", ignoring case, with the
            // destination code; the first match wins and the loop stops.
            for (int i = 0; i < jArray.length(); i++) {
                if (jArray.getString(i).substring(jArray.getString(i).lastIndexOf("-") + 1, jArray.getString(i).length()).trim().equalsIgnoreCase(destinationCode)) {
                    url_destination_name = URLEncoder.encode(jArray.getString(i), "utf-8");
                    break;
                }
            }
            // Encoding and then decoding gives back the matched entry's own text, which becomes
            // the destination label shown once a reply arrives.
            destination_name = URLDecoder.decode(url_destination_name,"utf-8");
            System.out.println("url_destination_name::: "+url_destination_name);
            class_option = prefs.getString("classopt", "").trim();
            quota = prefs.getString("quata", "").trim();
            // Train code, station codes, date, class and quota are joined into the query without
            // encoding.
            url = "http://api.confirmtkt.com/api/trains/"+trainCode+"/availability?source="+src_code+"&destination="+destinationCode+"&doj="+journey_date+"&travelclass="+class_option+"&quota="+quota;
            System.out.println("url::: Seat::"+url);

            // Volley delivers both listeners on the main thread, so they update views directly.
            StringRequest seatRequest = new StringRequest(Request.Method.GET,
                    url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("response seat" + response);
                    }catch (Exception e){
                        try {
                            new AlertDialog.Builder(CurrentSeatQueryResult.this)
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
                                            checkNetworkAndLoad();
                                        }
                                    }).create().show();
                            loadingIndicator.setVisibility(View.GONE);
                        } catch (Exception e1) {

                        }
                        return;
                    }
                    // Each field is read with getString, so one missing key skips the remaining
                    // setText calls and ends in the no-data dialog.
                    if(response != null) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            confirmStatusView.setText(obj.getString("ConfirmTktStatus"));
                            currentStatusView.setText(obj.getString("CurrentStatus"));
                            predictionView.setText(obj.getString("Prediction"));
                            travelClassView.setText(obj.getString("TravelClass"));
                            // The header joins code and stored name, e.g. "12345 - " followed by
                            // the train name.
                            trainNameView.setText(trainCode + " - " + prefs.getString("trainname", "").trim());
                            journeyDateView.setText(journey_date);
                            fareSourceView.setText(prefs.getString("fare_source_name", "").trim());
                            destinationNameView.setText(destination_name);
                            journeyDateDetailView.setText(journey_date);
                            loadingIndicator.setVisibility(View.GONE);
                        } catch (Exception e) {
                            // A reply that does not parse gets the no-data dialog below.
                            loadingIndicator.setVisibility(View.GONE);
                            onResponse(null);
                        }
                    }else{
                        // Reached for a null reply, including the recursive call from the parse
                        // failure above; Retry goes back through checkNetworkAndLoad.
                        try {
                            new AlertDialog.Builder(CurrentSeatQueryResult.this)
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
                                            checkNetworkAndLoad();
                                        }
                                    }).create().show();
                        }catch (Exception e){

                        }
                    }
                }
            }, new Response.ErrorListener() {
                // Any network failure, timeout or error status shows a dialog whose only button
                // dismisses it, leaving the screen open with whatever it already displayed.
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // Quota "GN" gets its own message body; every other quota shares
                        // site_data_not_found_body.
                        if(quota.equals("GN")) {
                            new AlertDialog.Builder(CurrentSeatQueryResult.this).setTitle(getResources().getString(R.string.site_data_not_found_head))
                                    .setMessage(getResources().getString(R.string.site_data_not_found_body_2))
                                    .setIcon(R.drawable.placeholder)
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                        }else{
                            new AlertDialog.Builder(CurrentSeatQueryResult.this).setTitle(getResources().getString(R.string.site_data_not_found_head))
                                    .setMessage(getResources().getString(R.string.site_data_not_found_body))
                                    .setIcon(R.drawable.placeholder)
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                        }
                        loadingIndicator.setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                }
            }) {
            };
            // The arguments are an initial timeout of 0 ms, one retry and a backoff multiplier of
            // 1.
            seatRequest.setRetryPolicy(new DefaultRetryPolicy(0,1,1f));
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(seatRequest, "setquery_obj_req");
        }catch(Exception e){

        }
    }
}
