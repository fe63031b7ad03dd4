/*
 * Lists the trains the enquiry server reports for exception type EC on today's date, scraped from
 * the HTML it returns. onCreateView formats the date, looks up the views and the preferences file,
 * and then calls fetchIfOnline. fetchIfOnline either sends the POST request or shows a dialog
 * whose Yes button checks again. On success the listener turns each data row of the first striped
 * table into a map in the shared trains list and hands that list to FullyCancelledTrainAdapter. A
 * parse exception or a Volley error shows a Retry/Cancel dialog instead. Tapping a row stores the
 * train's name and number under "traincode" and opens TimeTable.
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
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class TrainCancelled_Fully extends Fragment {
    ListView trainList;
    /**
     * Holds one map per data row, keyed trainno, source, dest and starttime. The same list object
     * is cleared and refilled on every response, and the adapter holds a reference to it.
     */
    List<HashMap<String, String>> trains;
    /**
     * Per-row scratch values written while a response is parsed; they stay on the fragment after
     * parsing ends.
     */
    String trainNo, source, destination, startTime;
    /**
     * Assigned by the adapter's getView on each bind, so it ends up holding the layout of the most
     * recently bound row.
     */
    LinearLayout routeLayout;
    TextView headerText;
    /**
     * title is the text of the table's first row; currentDate is sent as both excpDate and
     * excpDateType.
     */
    String title, currentDate;
    SharedPreferences preferences;
    AVLoadingIndicatorView loadingIndicator;
    /**
     * Incremented on each Volley error response.
     */
    int retryCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same screen layout is inflated by the partially cancelled list.
        View vv = inflater.inflate(R.layout.runningtrainslist_screen, container, false);

        // English month abbreviation for excpDate whatever the device language.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        // The pattern gives a two-digit day, a three-letter month and a four-digit year, joined by
        // hyphens.
        currentDate = simpleDateFormat.format(new Date());
        loadingIndicator = vv.findViewById(R.id.loadingIndicator);
        headerText = vv.findViewById(R.id.headerText);
        trainList = vv.findViewById(R.id.trainListView);
        // The adapter opens the same preferences file to write "traincode".
        preferences = getActivity().getSharedPreferences("com.greenEyeDevelopers.trainlocation", Context.MODE_PRIVATE);
        trains = new ArrayList<HashMap<String, String>>();
        // The request callbacks use loadingIndicator, headerText, trainList, preferences and
        // currentDate, so every lookup above must finish before the fetch starts.
        fetchIfOnline();

        return vv;
    }

    @SuppressLint("NewApi")
    public void fetchIfOnline() {
        // If the fragment is not attached, getActivity() returns null, isNetworkAvailable reports
        // false, and the dialog branch runs.
        if (isNetworkAvailable(getActivity())) {
            fetchCancelledTrains();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Because the dialog cannot be cancelled, it closes only through Yes or No. Yes runs
            // this check again and may show a fresh dialog. No finishes the host activity.
            builder.setMessage("Unable to reach network\n\n" + "please connect your device to internet?")
                    .setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    fetchIfOnline();
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    getActivity().finish();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Only the mobile and Wi-Fi network types are queried. The result is true when either of them
     * reports connected, and false in every other case.
     */
    public static final boolean isNetworkAvailable(Context context) {
        boolean connected = false;
        // A null context reports no connection instead of throwing.
        if (context == null)
            return connected;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return connected;
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean isMobileCon = false;
        // getNetworkInfo returns null for a network type the device lacks, which counts as not
        // connected.
        if (mobileInfo != null)
            isMobileCon = mobileInfo.isConnected();

        boolean isWifiCon = false;
        if (wifiInfo != null) {
            isWifiCon = wifiInfo.isConnected();
        }

        // For example, Wi-Fi off and mobile connected gives false && true, so connected becomes
        // true.
        if ((!isWifiCon) && (!isMobileCon))
            connected = false;
        else
            connected = true;
        return connected;
    }

    public void fetchCancelledTrains() {
        // The indicator stays visible until the success path or one of the error dialogs hides it.
        loadingIndicator.setVisibility(View.VISIBLE);
        // This is a POST whose form body is built by getParams at the end of this request.
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://enquiry.indianrail.gov.in/mntes/q?opt=MainMenu&subOpt=excep&excpType=EC", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Document document = Jsoup.parse(response.toString());
                    // Only the first matching table is read. If no table matches, get(0) throws
                    // and the catch below shows the error dialog.
                    Elements table = document.select("table.table-bordered.table-condensed.table-striped");
                    int rowCount = 0;
                    // The list is cleared before refilling, so a response that arrives after Retry
                    // replaces the rows instead of appending duplicates.
                    trains.clear();
                    // rowCount only counts the two header rows. Once it reaches 2 it stops
                    // changing, and every later row is treated as a train.
                    for (Element ele : table.get(0).select("tr")) {

                        // A row with no td cells yields an empty cells list. Past the header, such
                        // a row still adds a map whose four values are null.
                        Elements cells = ele.select("td");
                        // The first row holds the title, the second one is skipped
                        if (rowCount == 0) {
                            title = ele.text();
                            rowCount++;
                        } else if (rowCount == 1) {
                            rowCount++;
                        } else {
                            // A new map is built per row, and its values come from the fragment
                            // fields, cleared here, so a row with no cell 0 or cell 2 leaves those
                            // values null.
                            HashMap<String, String> train = new HashMap<String, String>();
                            trainNo = source = destination = startTime = null;
                            // Only cells 0 and 2 are read; cell 1 and any cells after 2 are
                            // ignored.
                            int cellIndex = 0;
                            Iterator<Element> it = cells.iterator();
                            while (it.hasNext()) {
                                Element d = it.next();
                                // The post-increment means the switch sees the current cell's
                                // position, starting at 0.
                                switch (cellIndex++) {
                                    case 0:
                                        // Column 0 must hold at least one span, one anchor and
                                        // three font elements, and the third font's text must
                                        // contain a hyphen. Otherwise get() or route[1] throws and
                                        // the whole response falls into the catch below. For
                                        // "NDLS-HWH", the source is "NDLS" and the destination is
                                        // "HWH".
                                        trainNo = d.select("span").get(0).text() + " (" + d.select("a").get(0).text() + ")";
                                        // With more than one hyphen, only the first two parts are
                                        // used: "A-B-C" gives source "A" and destination "B".
                                        String route[] = d.select("font").get(2).text().split("-");
                                        source = route[0];
                                        destination = route[1];
                                        break;
                                    case 2:
                                        // The start time is the full text of cell 2, taken as it
                                        // stands.
                                        startTime = d.text();
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // getView and the row click handler read these keys. "trainno" has the
                            // form "span text (anchor text)".
                            train.put("trainno", trainNo);
                            train.put("source", source);
                            train.put("dest", destination);
                            train.put("starttime", startTime);
                            trains.add(train);
                        }
                    }
                    // The header shows the text of row 0. If the response has no rows, it shows
                    // the title left from the previous response, or nothing.
                    headerText.setText(title);
                    // If the fragment is detached when the response arrives, getActivity() returns
                    // null. The exception then lands in the catch below.
                    FullyCancelledTrainAdapter trainAdapter = new FullyCancelledTrainAdapter(getActivity().getApplicationContext(), trains);
                    trainList.setAdapter(trainAdapter);
                    // A fresh adapter is set on every successful response, over the trains list
                    // that each parse clears first.
                    trainAdapter.notifyDataSetChanged();
                    // The indicator is hidden only after the new adapter is in place.
                    loadingIndicator.setVisibility(View.GONE);
                } catch (Exception e) {
                    // The exception message is printed to standard output.
                    System.out.println("HAHAHA--: catch1:::::::::::::::::::::::::::" + e.getMessage());
                    // If building or showing the dialog throws, for example with no attached
                    // activity, the exception is swallowed and the indicator stays visible.
                    try {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                        dialog.setTitle("Server Error Catched").setMessage("Server is not responding. Please try again later.").setIcon(R.drawable.error)
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancel finishes the host activity, not only this
                                        // fragment.
                                        getActivity().finish();
                                    }
                                })
                                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Retry goes back through the network check instead of
                                        // sending the request directly.
                                        fetchIfOnline();
                                    }
                                });
                        AlertDialog alert = dialog.create();
                        alert.show();
                        loadingIndicator.setVisibility(View.GONE);
                    } catch (Exception e1) {
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // This is the same Retry/Cancel dialog as for a parse failure; only its title
                    // differs.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setTitle("Server Error Response").setMessage("Server is not responding. Please try again later.").setIcon(R.drawable.error)
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getActivity().finish();
                                }
                            })
                            .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    fetchIfOnline();
                                }
                            });
                    AlertDialog alert = dialog.create();
                    alert.show();
                    loadingIndicator.setVisibility(View.GONE);

                    // The count is kept on the fragment, so it resets when a new fragment instance
                    // is created.
                    retryCount++;
                    // Store the enquiry URL variant under "url1"
                    if (preferences.getString("url1", "http://enquiry.indianrail.gov.in/mntes/enquiry?opt=MainMenu&subOpt=excep&excpType=EC").equals("http://enquiry.indianrail.gov.in/mntes/q?opt=MainMenu&subOpt=excep&excpType=EC")) {
                        // A stored value equal to the "q" variant is written back unchanged. Any
                        // other value, or no value, is replaced by the "enquiry" variant in the
                        // else branch. commit() writes synchronously.
                        preferences.edit().putString("url1", "http://enquiry.indianrail.gov.in/mntes/q?opt=MainMenu&subOpt=excep&excpType=EC").commit();
                    } else {
                        preferences.edit().putString("url1", "http://enquiry.indianrail.gov.in/mntes/enquiry?opt=MainMenu&subOpt=excep&excpType=EC").commit();
                    }
                } catch (Exception e) {

                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Both type fields carry "EC", and both date fields carry the same date string
                // formatted in onCreateView.
                Map<String, String> params = new HashMap<String, String>();
                params.put("cancelType", "EC");
                params.put("excpDate", currentDate);
                params.put("excpDateType", currentDate);
                params.put("excpType", "EC");
                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "cancelled_obj_req");
    }


    /**
     * An inner, non-static class, so its click handler can call the fragment's getActivity() and
     * startActivity().
     */
    public class FullyCancelledTrainAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        /**
         * This is the fragment's own list, not a copy, so a later parse that clears and refills it
         * changes what this adapter shows.
         */
        List<HashMap<String, String>> trains;
        SharedPreferences preferences;

        /**
         * If any step throws, the stack trace is printed and the fields after that step stay null,
         * so later calls that use them fail.
         */
        public FullyCancelledTrainAdapter(Context context, List<HashMap<String, String>> trains) {
            super();
            try {
                this.trains = trains;
                this.context = context;
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                preferences = this.context.getSharedPreferences("com.greenEyeDevelopers.trainlocation", Context.MODE_PRIVATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getCount() {
            return trains.size();
        }

        @Override
        public Object getItem(int position) {
            // The item is the position itself, the same value getItemId returns.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;

            // A recycled row view is reused as it is; a new one is inflated without a parent only
            // when none is offered.
            if (convertView == null) {
                try {
                    vi = inflater.inflate(R.layout.runningtrains_listitem, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            TextView trainNo = vi.findViewById(R.id.tvtrainCode);
            TextView source = vi.findViewById(R.id.tvSource);
            TextView dest = vi.findViewById(R.id.tvDestination);
            TextView startTime = vi.findViewById(R.id.tvStartTime);

            // This writes the fragment's routeLayout field instead of a local variable.
            routeLayout = vi.findViewById(R.id.layout_routelayout);
            // A new listener is set on every bind and captures this position, so a recycled view
            // always opens the row it currently shows.
            routeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), TimeTable.class);
                    // The text before the first space (the span text) is stored as trainNumber, and
                    // the text inside the parentheses is stored as trainName. For "12345 (Some
                    // Exp)", the stored value is "Some Exp - 12345". A value with no space makes
                    // indexOf return -1, and substring throws.
                    String trainNumber = trains.get(position).get("trainno").substring(0, trains.get(position).get("trainno").indexOf(" ")).trim();
                    // Every parenthesis in the remainder is removed, not just the outer pair.
                    String trainName = trains.get(position).get("trainno").substring(trains.get(position).get("trainno").indexOf(" ") + 1, trains.get(position).get("trainno").length()).replace("(", "").replace(")", "");
                    // commit() completes the write before startActivity runs, so the value is
                    // already stored when TimeTable is launched.
                    preferences.edit().putString("traincode", trainName + " - " + trainNumber).commit();
                    System.out.println("tranin;;;;;;;;;;;;;;" + trainName + " - " + trainNumber);
                    startActivity(intent);

                }
            });

            // A null value, as left by a row with missing cells, shows as empty text.
            trainNo.setText(trains.get(position).get("trainno"));
            source.setText(trains.get(position).get("source"));
            dest.setText(trains.get(position).get("dest"));
            startTime.setText(trains.get(position).get("starttime"));
            return vi;
        }
    }
}
