/*
 * Fetches a train's live status and shows it as a header plus one row per stop. onCreate takes the
 * train number from the extra and calls loadStatus. loadStatus sends one GET through
 * AppController's shared Volley queue, and Volley delivers both callbacks on the main thread, so
 * they may touch views directly. A good response is turned into a list of string maps for
 * TrainScheduleAdapter. A network error, and any failure while parsing, both end in showError,
 * whose Retry button runs loadStatus again and whose Cancel button closes the screen.
 */
package com.fensabex.railways.pnr;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.wang.avi.AVLoadingIndicatorView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.TrainScheduleAdapter;

/**
 * Today's running status of a train: its position and each stop with scheduled and actual times.
 * The extra "src" is a train number or "TRAIN NAME - NUMBER".
 */
public class LiveStatusResult extends BaseActivity {
    ListView stopList;
    TextView positionView;
    AVLoadingIndicatorView loadingIndicator;
    String trainNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_status_result);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String src = getIntent().getStringExtra("src");
        // Keeps what follows the last '-': "BHOPAL SHATABDI - 12002" gives "12002", while a bare
        // "12002" has no '-', so lastIndexOf is -1, substring(0) keeps the whole text, and trim
        // leaves "12002".
        trainNumber = src.substring(src.lastIndexOf("-") + 1).trim();
        getSupportActionBar().setTitle(getResources().getString(R.string.title_liveStatus) + " " + trainNumber);
        stopList = findViewById(R.id.listViewLive);
        positionView = findViewById(R.id.trainPosition);
        loadingIndicator = findViewById(R.id.loadingIndicator);
        loadStatus();
    }

    void loadStatus() {
        // Shown again on every attempt, including each retry from the error dialog.
        loadingIndicator.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.GET, "http://api.indianrails.in/livestatus?trainNo=" + trainNumber,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Any missing or mistyped key throws here or in the loop, and the
                            // catch below turns it into the error dialog, so a partly filled list
                            // is never shown.
                            JSONObject status = new JSONObject(response);
                            JSONArray route = status.getJSONArray("route");
                            ArrayList<HashMap<String, String>> stops = new ArrayList<HashMap<String, String>>();
                            for (int i = 0; i < route.length(); i++) {
                                JSONObject stop = route.getJSONObject(i);
                                // The map keys are the ones TrainScheduleAdapter is handed,
                                // spelling included; renaming one here changes what reaches the
                                // rows.
                                HashMap<String, String> row = new HashMap<String, String>();
                                row.put("station", stop.getString("station"));
                                row.put("sch_arr", stop.getString("schArr"));
                                row.put("sch_dep", stop.getString("schDep"));
                                row.put("act_arr", stop.getString("actArr"));
                                row.put("act_dep", stop.getString("actDep"));
                                row.put("train_status", stop.getString("status"));
                                row.put("avg_spped", stop.getString("avgSpeed"));
                                row.put("platform", stop.getString("platform"));
                                stops.add(row);
                            }
                            positionView.setText(status.getString("trainName") + "\n" + status.getString("position"));
                            stopList.setAdapter(new TrainScheduleAdapter(LiveStatusResult.this, stops));
                            // The indicator is hidden here only on success; on failure showError
                            // hides it.
                            loadingIndicator.setVisibility(View.GONE);
                        } catch (Exception e) {
                            showError();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showError();
                    }
                });
        // The tag lets requests of this screen be found in the shared queue as "live_status_req".
        AppController.getInstance().addToRequestQueue(request, "live_status_req");
    }

    /**
     * Each failure builds a new dialog; both buttons also dismiss it, since AlertDialog buttons
     * close their dialog.
     */
    void showError() {
        loadingIndicator.setVisibility(View.GONE);
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.historyfetchproblemtitle))
                .setMessage(getResources().getString(R.string.historyfetchproblemmessage))
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadStatus();
                    }
                }).create().show();
    }
}
