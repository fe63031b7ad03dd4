/*
 * Fetches a page of rescheduled trains with a POST request, parses the first table carrying the
 * bordered, condensed and striped classes, and lists one row per train. onCreate wires the views
 * and calls checkNetworkAndLoad, which either starts fetchRescheduledTrains or shows a blocking
 * dialog that loops back into itself. The response callback refills the shared trains list and the
 * title field, then binds a new RescheduledAdapter. Parse failures and network errors both end in
 * a Retry/Cancel dialog whose Retry re-enters checkNetworkAndLoad. Tapping a row writes
 * "traincode" to the same preferences file before opening TimeTable.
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

import android.support.v4.content.ContextCompat;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * Screen that downloads the list of rescheduled trains as HTML, parses its first bordered table
 * and shows one row per train; tapping a row stores that train's code and opens TimeTable.
 */
public  class TrainRescheduled extends BaseActivity {


    /**
     * Scratch fields filled while parsing a row; the row fields are cleared at the start of each
     * row, so a row that lacks a cell leaves that field null.
     */
    String title, trainNo, source, dest, startDate, reschedDate, delay;
    ListView listView;
    /**
     * Shared between the response callback, which refills it, and the adapter, which is handed
     * this same list instance.
     */
    List<HashMap<String, String>> trains;
    /**
     * Overwritten by every getView call, so it only points at the most recently bound row; each
     * click listener captures its own position instead of relying on this field.
     */
    LinearLayout rowLayout;

    AVLoadingIndicatorView loadingIndicator;
    TextView headerText;
    SharedPreferences prefs;

    int retryCount = 0;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_trainrescheduled);
        // setStatusBarColor exists only from API 21, hence the version check and the NewApi
        // suppression; older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was just installed as the
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.action_trainrescheduled));

        loadingIndicator = findViewById(R.id.avi_eta);


        headerText = findViewById(R.id.headerText);
        listView = findViewById(R.id.resched_listview);
        prefs = getSharedPreferences("com.greenEyeDevelopers.trainlocation", MODE_PRIVATE);
        // Starts empty once per activity; each parse clears it first, so a Retry after a partial
        // parse does not show rows twice.
        trains = new ArrayList<HashMap<String, String>>();

        // The first load starts as soon as the views are bound; every later attempt comes from a
        // dialog button.
        checkNetworkAndLoad();


    }


    @SuppressLint("NewApi")
    public void checkNetworkAndLoad() {
        // Only a connected mobile or Wi-Fi network starts the fetch; otherwise the non-cancelable
        // dialog forces a choice between Yes, which re-runs this check and may show the dialog
        // again, and No, which finishes the activity.
        if (isNetworkAvailable(this)) {
            fetchRescheduledTrains();
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                    TrainRescheduled.this);

            alertDialog.setMessage("Unable to reach network\n\nplease connect your device to internet?")
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    checkNetworkAndLoad();
                                }
                            })
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    TrainRescheduled.this.finish();

                                }
                            });

            AlertDialog alert = alertDialog.create();

            // show alert
            alert.show();
        }
    }

    /**
     * A null context, a missing ConnectivityManager, or neither mobile nor Wi-Fi connected all
     * give false; other transport types are not consulted.
     */
    public static final boolean isNetworkAvailable(Context pContext) {
        if (pContext == null) {
            return false;
        }

        ConnectivityManager cm = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // Check mobile data and Wi-Fi
            NetworkInfo gprs = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            final boolean gprsConnected = gprs != null ? gprs.isConnected() : false;
            final boolean wifiConnected = wifi != null ? wifi.isConnected() : false;

            return gprsConnected || wifiConnected;
        }
        return false;
    }


    public void fetchRescheduledTrains() {
        // The indicator is shown before queueing and hidden at the end of the success path, the
        // parse-failure path and the error listener.
        loadingIndicator.setVisibility(View.VISIBLE);

        // Volley delivers both listeners on the main thread, so they can update views directly;
        // the POST carries the empty parameter map from getParams.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://enquiry.indianrail.gov.in/mntes/q?opt=MainMenu&subOpt=excep&excpType=ER",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {

                            org.jsoup.nodes.Document document = Jsoup.parse(response.toString());

                            // get(0) throws when no matching table exists, which lands in the
                            // catch below and shows the Retry dialog rather than an empty list.
                            Element table = document.select("table.table-bordered.table-condensed.table-striped").get(0);

                            Iterator<Element> elements = table.select("tr").iterator();
                            org.jsoup.nodes.Element element;
                            // Row 0 supplies the header title, row 1 is skipped, and every later
                            // row becomes one train map.
                            int currentRow = 0;
                            trains.clear();

                            while (elements.hasNext()) {
                                element = elements.next();
                                // Index of the current cell within its row, restarted at 0 for
                                // each tr.
                                int count = 0;

                                Iterator<org.jsoup.nodes.Element> tds = element.select("td").iterator();

                                if (currentRow == 0) {
                                    // Takes the whole row's text, so all cells of the first row
                                    // are joined into the header.
                                    title = element.text();
                                    currentRow = currentRow + 1;

                                } else if (currentRow == 1) {
                                    currentRow = currentRow + 1;

                                } else {
                                    HashMap<String, String> train = new HashMap<String, String>();
                                    trainNo = source = dest = startDate = reschedDate = delay = null;


                                    while (tds.hasNext()) {

                                        org.jsoup.nodes.Element td = tds.next();

                                        switch (count) {

                                            // For span "12345", link "NAME" and font "ABC-XYZ"
                                            // this yields trainno "12345 (NAME)", source "ABC" and
                                            // dest "XYZ"; a missing span, link or font, or a route
                                            // without a hyphen, throws and aborts the whole parse.
                                            case 0://------------------------> train
                                                trainNo = td.select("span").get(0).text() +
                                                        " (" + td.select("a").get(0).text() + ")";

                                                String[] route = td.select("font").get(0).text().split("-");
                                                source = route[0];
                                                dest = route[1];

                                                break;

                                            // Cell 1 has no case and is skipped, as are any cells
                                            // after index 4.
                                            case 2://---------------------------> startDate

                                                startDate = td.text();

                                                break;

                                            case 3://---------------------------> reschDate
                                                reschedDate = td.text();
                                                break;

                                            case 4:
                                                delay = td.text();
                                                //----------------------------> delay
                                                break;
                                        }


                                        count = count + 1;
                                    }

                                    // These keys must match the ones getView and the click handler
                                    // read back.
                                    train.put("trainno", trainNo);
                                    train.put("source", source);
                                    train.put("dest", dest);
                                    train.put("startdate", startDate);
                                    train.put("reschdate", reschedDate);
                                    train.put("delay", delay);

                                    trains.add(train);
                                }

                            }

                            headerText.setText(title);

                            // A new adapter is built on every successful load, pointing at the
                            // same trains list.
                            RescheduledAdapter adapter = new RescheduledAdapter(TrainRescheduled.this, trains);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                            loadingIndicator.setVisibility(View.GONE);

                        } catch (Exception ex) {

                            // Any exception from parsing or binding lands here; Cancel finishes
                            // the activity and Retry re-checks the network before fetching again.
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                                    TrainRescheduled.this);
                            alertDialog.setTitle(getResources().getString(R.string.noData));
                            alertDialog.setMessage(getResources().getString(R.string.server_down_message));
                            alertDialog.setIcon(R.drawable.error);
                            alertDialog.setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    });
                            alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    checkNetworkAndLoad();
                                }
                            });
                            AlertDialog d = alertDialog.create();
                            d.show();

                            loadingIndicator.setVisibility(View.GONE);

                        }
                    }

                },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {

                            // Same dialog as the parse-failure path; any exception raised while
                            // building it or editing preferences is caught and ignored.
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                                    TrainRescheduled.this);
                            alertDialog.setTitle(getResources().getString(R.string.noData));
                            alertDialog.setMessage(getResources().getString(R.string.server_down_message));
                            alertDialog.setIcon(R.drawable.error);
                            alertDialog.setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    });
                            alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    checkNetworkAndLoad();
                                }
                            });
                            AlertDialog d = alertDialog.create();
                            d.show();

                            loadingIndicator.setVisibility(View.GONE);

                            retryCount = retryCount + 1;

                            String url = prefs.getString("url", "http://enquiry.indianrail.gov.in/mntes/enquiry?opt=MainMenu&subOpt=excep&excpType=ER");
                            if (url.equals("http://enquiry.indianrail.gov.in/mntes/q?opt=MainMenu&subOpt=excep&excpType=ER")) {
                                prefs.edit().putString("url", "http://enquiry.indianrail.gov.in/mntes/q?opt=MainMenu&subOpt=excep&excpType=ER").commit();
                            } else {
                                prefs.edit().putString("url", "http://enquiry.indianrail.gov.in/mntes/enquiry?opt=MainMenu&subOpt=excep&excpType=ER").commit();
                            }


                        } catch (Exception e) {
                        }


                    }

                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // An empty map sends the POST with no form fields.
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "resheduled_obj_req");

    }


    /**
     * Binds each train map to a res_list_row view; its prefs handle opens the same preferences
     * file as the activity, so the traincode it writes is visible through either.
     */
    public class RescheduledAdapter extends BaseAdapter {

        List<HashMap<String, String>> items;
        Context context;
        LayoutInflater inflater;
        SharedPreferences prefs;

        public RescheduledAdapter(Context context, List<HashMap<String, String>> list) {
            try {
                items = list;
                this.context = context;
                inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                prefs = this.context.getSharedPreferences("com.greenEyeDevelopers.trainlocation", MODE_PRIVATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getCount() {
            // Reads the live size of the shared list, so it follows whatever the last parse put
            // into trains.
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
        public View getView(final int position, View convertView, ViewGroup parent) {


            View view = convertView;
            try {
                // A recycled row is reused as is; only a null convertView triggers inflation.
                if (convertView == null)
                    view = inflater.inflate(R.layout.res_list_row, null);

            } catch (Exception e) {
                e.printStackTrace();
            }


            TextView trainNo = view.findViewById(R.id.train_no);
            final TextView source = view.findViewById(R.id.source);
            TextView dest = view.findViewById(R.id.dest);
            TextView delay = view.findViewById(R.id.delay);
            TextView reschDate = view.findViewById(R.id.reschDate);
            TextView startDate = view.findViewById(R.id.startDate);
            rowLayout = view.findViewById(R.id.row_layout);

            // The listener is replaced on every bind and captures the final position, so a
            // recycled row opens the train it currently shows.
            rowLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TrainRescheduled.this, TimeTable.class);


                    // For "12345 (NAME)" this takes "12345" as trainNumber and "NAME" as trainName,
                    // saving "NAME - 12345"; a trainno without a space makes indexOf return -1 and
                    // substring throw.
                    String trainNumber = items.get(position).get("trainno").substring(0, items.get(position).get("trainno").indexOf(" ")).trim();
                    String trainName = items.get(position).get("trainno").substring(items.get(position).get("trainno").indexOf(" ") + 1, items.get(position).get("trainno").length()).replace("(", "").replace(")", "");
                    // commit writes synchronously, so the value is stored before TimeTable is
                    // started.
                    prefs.edit().putString("traincode", trainName + " - " + trainNumber).commit();
                    System.out.println("tranin;;;;;;;;;;;;;;" + trainName + " - " + trainNumber);
                    context.startActivity(intent);

                }
            });

            trainNo.setText(items.get(position).get("trainno"));
            reschDate.setText(items.get(position).get("reschdate"));
            source.setText(items.get(position).get("source"));
            dest.setText(items.get(position).get("dest"));
            delay.setText(items.get(position).get("delay"));
            startDate.setText(items.get(position).get("startdate"));


            return view;
        }
    }

    @Override
    public void onBackPressed() {
        // Adds nothing to the inherited back behaviour.
        super.onBackPressed();

    }
}
