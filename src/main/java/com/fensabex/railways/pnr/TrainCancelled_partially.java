/*
 * Lists the trains the enquiry server reports for exception type EPC on today's date, scraped from
 * its HTML and shown with the dates taken from each row. The flow matches the fully cancelled
 * list. onCreateView prepares the date and views, then calls fetchIfOnline, which gates
 * fetchCancelledTrains on connectivity. The response parser fills the shared trains list and
 * PartiallyCancelledTrainAdapter renders it. Unlike the full list, it skips three header rows,
 * reads the route from the first font element, reads from/to dates from cell 3, and appends a
 * closing bracket to each date when displayed. Parse failures and Volley errors both end in a
 * Retry/Cancel dialog. A row tap stores "traincode" and opens TimeTable.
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

public class TrainCancelled_partially extends Fragment {
    ListView trainList;
    /**
     * One map per data row, keyed trainno, source, dest, starttime, from and to. It is cleared and
     * refilled on each response and shared with the adapter.
     */
    List<HashMap<String, String>> trains;
    /**
     * Scratch values for the row being parsed. Only fromDate and toDate are reset per row.
     */
    String trainNo, source, destination, startTime, fromDate, toDate;
    TextView headerText;
    String title, currentDate;
    SharedPreferences preferences;
    AVLoadingIndicatorView loadingIndicator;
    /**
     * Incremented on each Volley error response.
     */
    int retryCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same screen layout as the fully cancelled list.
        View vv = inflater.inflate(R.layout.runningtrainslist_screen, container, false);
        // English month abbreviation for the server whatever the device language.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        currentDate = simpleDateFormat.format(new Date());
        // The formatted date is printed to standard output.
        System.out.println("Date: " + currentDate);
        loadingIndicator = vv.findViewById(R.id.loadingIndicator);
        headerText = vv.findViewById(R.id.headerText);
        trainList = vv.findViewById(R.id.trainListView);
        // The adapter writes "traincode" into this same preferences file.
        preferences = getActivity().getSharedPreferences("com.greenEyeDevelopers.trainlocation", Context.MODE_PRIVATE);
        trains = new ArrayList<HashMap<String, String>>();
        // The callbacks read the views, preferences and date set above, so the fetch has to come
        // last.
        fetchIfOnline();

        return vv;
    }

    @SuppressLint("NewApi")
    public void fetchIfOnline() {
        // A detached fragment gives a null activity, which isNetworkAvailable reports as offline.
        if (isNetworkAvailable(getActivity())) {
            fetchCancelledTrains();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Yes re-checks and may show another dialog; No finishes the host activity. The dialog
            // cannot be dismissed any other way.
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
     * Returns true only when the mobile or Wi-Fi network type reports connected. A null context or
     * a null manager gives false.
     */
    public static final boolean isNetworkAvailable(Context context) {
        boolean connected = false;
        if (context == null)
            return connected;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return connected;
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean isMobileCon = false;
        // A null NetworkInfo means the device lacks that network type, which counts as not
        // connected.
        if (mobileInfo != null)
            isMobileCon = mobileInfo.isConnected();

        boolean isWifiCon = false;
        if (wifiInfo != null) {
            isWifiCon = wifiInfo.isConnected();
        }

        if ((!isWifiCon) && (!isMobileCon))
            connected = false;
        else
            connected = true;
        return connected;
    }

    public void fetchCancelledTrains() {
        // The indicator stays visible until success or an error dialog hides it.
        loadingIndicator.setVisibility(View.VISIBLE);
        // This is a POST to a different path than the full list; its form fields come from
        // getParams below.
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://enquiry.indianrail.gov.in/mntes/q?opt=ExcpTrains&subOpt=show", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Document document = Jsoup.parse(response.toString());
                    // Only the first matching table is read. If none matches, get(0) throws and
                    // the catch shows the error dialog.
                    Elements table = document.select("table.table-bordered.table-condensed.table-striped");
                    int rowCount = 0;
                    // The list is cleared first, so a response after Retry replaces the rows
                    // rather than appending to them.
                    trains.clear();
                    for (Element ele : table.get(0).select("tr")) {
                        Elements cells = ele.select("td");
                        // The first row holds the title, the next two are skipped
                        if (rowCount == 0) {
                            title = ele.text();
                            rowCount++;
                        } else if (rowCount <= 2) {
                            rowCount++;
                        } else {
                            // Values come from fields that carry over between rows, so a short row
                            // reuses the previous train's times; a row without its dates shows none.
                            fromDate = "";
                            toDate = "";
                            HashMap<String, String> train = new HashMap<String, String>();
                            // Cells 0, 2 and 3 are read; every other position is ignored.
                            int cellIndex = 0;
                            Iterator<Element> it = cells.iterator();
                            while (it.hasNext()) {
                                Element d = it.next();
                                switch (cellIndex++) {
                                    case 0:
                                        // Cell 0 needs at least one span and one anchor, or get(0)
                                        // throws and the whole response goes to the catch.
                                        trainNo = d.select("span").get(0).text() + " (" + d.select("a").get(0).text() + ")";
                                        // Here the route comes from the first font element, not
                                        // the third. The text must contain a hyphen, or route[1]
                                        // throws and the row set is abandoned.
                                        String route[] = d.select("font").get(0).text().split("-");
                                        source = route[0];
                                        destination = route[1];
                                        break;
                                    case 2:
                                        // The start time is the full text of cell 2.
                                        startTime = d.text();
                                        break;
                                    case 3:
                                        // Cell 3 must contain at least two spans, or get(1) throws
                                        // and the whole response goes to the catch.
                                        fromDate = d.select("span").get(0).text();
                                        toDate = d.select("span").get(1).text();
                                        break;
                                    default:
                                        break;
                                }
                            }
                            train.put("trainno", trainNo);
                            train.put("source", source);
                            train.put("dest", destination);
                            train.put("starttime", startTime);
                            // from and to are never null, since they are reset to "" per row. The
                            // adapter relies on this because it calls concat on them.
                            train.put("from", fromDate);
                            train.put("to", toDate);
                            trains.add(train);
                        }
                    }
                    // The header shows the text of row 0.
                    headerText.setText(title);
                    // The list is rebuilt on an application context over the trains list, which
                    // each parse clears first.
                    PartiallyCancelledTrainAdapter trainAdapter = new PartiallyCancelledTrainAdapter(getActivity().getApplicationContext(), trains);
                    // If the fragment was detached before the response arrived, getActivity()
                    // above returns null and the exception reaches the catch.
                    trainList.setAdapter(trainAdapter);
                    trainAdapter.notifyDataSetChanged();
                    // The indicator is hidden only after the adapter is set.
                    loadingIndicator.setVisibility(View.GONE);
                } catch (Exception e) {
                    // If building or showing the dialog throws, the exception is swallowed and the
                    // indicator remains visible.
                    try {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                        dialog.setTitle("Server Error").setMessage("Server is not responding. Please try again later.").setIcon(R.drawable.error)
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancel finishes the whole host activity.
                                        getActivity().finish();
                                    }
                                })
                                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Retry re-runs the connectivity check before requesting
                                        // again.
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
                    // Here the indicator is hidden before the dialog is built, so it is hidden
                    // even if building the dialog throws.
                    loadingIndicator.setVisibility(View.GONE);
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setTitle("Server Error").setMessage("Server is not responding. Please try again later.").setIcon(R.drawable.error)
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

                    // The count lives on the fragment instance.
                    retryCount++;
                    // Store the enquiry URL variant under "url2"
                    if (preferences.getString("url2", "http://enquiry.indianrail.gov.in/mntes/enquiry?opt=ExcpTrains&subOpt=show").equals("http://enquiry.indianrail.gov.in/mntes/q?opt=ExcpTrains&subOpt=show")) {
                        // A stored value equal to the "q" variant is written back unchanged. Any
                        // other value, including none, becomes the "enquiry" variant in the else
                        // branch. commit() writes synchronously.
                        preferences.edit().putString("url2", "http://enquiry.indianrail.gov.in/mntes/q?opt=ExcpTrains&subOpt=show").commit();
                    } else {
                        preferences.edit().putString("url2", "http://enquiry.indianrail.gov.in/mntes/enquiry?opt=ExcpTrains&subOpt=show").commit();
                    }

                } catch (Exception e) {
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Both type fields carry "EPC", and both date fields carry the date from
                // onCreateView.
                params.put("cancelType", "EPC");
                params.put("excpDate", currentDate);
                params.put("excpDateType", currentDate);
                params.put("excpType", "EPC");
                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "cancelled_obj_req");
    }

    /**
     * An inner class, so its click handler can use the fragment's getActivity() and
     * startActivity().
     */
    public class PartiallyCancelledTrainAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        /**
         * The fragment's own list is passed in, so clearing it during a later parse changes what
         * this adapter shows.
         */
        List<HashMap<String, String>> trains;
        SharedPreferences preferences;

        /**
         * If a step throws, the trace is printed and later fields stay null, so getView would then
         * fail.
         */
        public PartiallyCancelledTrainAdapter(Context context, List<HashMap<String, String>> trains) {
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
            // The position itself is returned as the item, the same value as getItemId.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;

            // A recycled view is reused; otherwise the item layout is inflated without a parent.
            if (convertView == null) {
                try {
                    // This item layout differs from the full list's and includes the two date
                    // views.
                    vi = inflater.inflate(R.layout.runningtrains_listitem1, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            TextView source = vi.findViewById(R.id.tvSource);
            TextView dest = vi.findViewById(R.id.tvDestination);
            TextView startTime = vi.findViewById(R.id.tvStartTime);
            TextView fromdate = vi.findViewById(R.id.tvfromdate);
            TextView todate = vi.findViewById(R.id.tvtodate);
            TextView traincode = vi.findViewById(R.id.tvtrainCode);

            // A null value, as left by a row without cell 0, shows as empty text.
            traincode.setText(trains.get(position).get("trainno"));
            source.setText(trains.get(position).get("source"));
            dest.setText(trains.get(position).get("dest"));
            startTime.setText(trains.get(position).get("starttime"));
            // "]" is appended to the stored text, so a value "X" shows as "X]" and an empty value
            // shows as "]".
            fromdate.setText(trains.get(position).get("from").concat("]"));
            todate.setText(trains.get(position).get("to").concat("]"));

            // This is a local variable here, unlike the fragment field used by the full list's
            // adapter.
            LinearLayout routeLayout = vi.findViewById(R.id.layout_routelayout);
            // A new listener is set on every bind and captures this position, so a recycled view
            // opens the row it now shows.
            routeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), TimeTable.class);
                    // The train number and name are split on the first space as in the full list.
                    // For "12345 (Some Exp)", "Some Exp - 12345" is stored under "traincode"
                    // before TimeTable starts.
                    String trainNumber = trains.get(position).get("trainno").substring(0, trains.get(position).get("trainno").indexOf(" ")).trim();
                    // Every parenthesis in the text after the first space is removed.
                    String trainName = trains.get(position).get("trainno").substring(trains.get(position).get("trainno").indexOf(" ") + 1, trains.get(position).get("trainno").length()).replace("(", "").replace(")", "");
                    // commit() stores the value synchronously before TimeTable is launched on the
                    // next line.
                    preferences.edit().putString("traincode", trainName + " - " + trainNumber).commit();
                    System.out.println("tranin;;;;;;;;;;;;;;" + trainName + " - " + trainNumber);
                    startActivity(intent);
                }
            });

            return vi;
        }
    }
}
