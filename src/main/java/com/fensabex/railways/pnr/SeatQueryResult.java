/*
 * Shows seat availability for one train across a run of journey dates, for a chosen class and
 * quota, and lets the user page forward and back through those dates. The query inputs (train code
 * and name, day, month, year, class, quota, source and destination codes) live in
 * SharedPreferences, which both the spinners and the paging handlers rewrite before calling
 * fetchSeats again. fetchSeats checks connectivity and starts a SeatFetchTask: onPreExecute reads
 * the preferences and clears the screen, and loadSeats resolves the destination station from a
 * bundled asset and queues a Volley GET request. The response listener fills the header text views
 * and a DateAvailabilityAdapter, and appends the returned dates to dateSet, which next and prev
 * use to work out the next start date.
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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gc.materialdesign.views.ButtonRectangle;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.InputStream;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeatQueryResult extends BaseActivity {

    SharedPreferences prefs;
    Context context;

    LinearLayout container;
    AVLoadingIndicatorView loadingIndicator;

    TextView trainNoText;
    TextView dateText;
    TextView sourceText;
    TextView destinationText;
    ButtonRectangle searchButton;
    Spinner classSpinner, quotaSpinner;

    ListView resultList;

    /**
     * Parallel resource arrays: classNames[i] is the label for classCodes[i], and quotaNames[i]
     * for quotaCodes[i], so an index found in one array is used to read the other.
     */
    String[] classNames, classCodes, quotaNames, quotaCodes;

    /**
     * Labels shown in the class spinner, either passed in by the starting intent or a copy of
     * every entry in classNames; its order can differ from classNames, so its positions are not
     * classCodes indexes.
     */
    ArrayList<String> classList = new ArrayList<String>();
    /**
     * Ordered, duplicate-free collection of every yyyy-MM-dd date returned so far; insertion order
     * lets next take the newest date and prev drop the newest ten, and the set ignores dates
     * repeated by overlapping pages.
     */
    Set<String> dateSet;

    /**
     * Stays false until the first task's onPostExecute; until then spinner callbacks only store
     * the selection and do not start another query.
     */
    private boolean spinnersReady = false;
    String pendingTrainCode = null;
    String pendingDate = null;
    String pendingSource = null;

    // =======================================
//			ON CREATING
//========================================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pnr_waiting);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.arrow_back);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.seat_avail));

        dateSet = new LinkedHashSet<>();

        // Shared with the other screens: keys such as "traincode", "day", "month", "year",
        // "classopt", "quata", "srccode" and "dstcode" are how the query parameters travel between
        // activities and between calls here.
        prefs = getSharedPreferences("com.greenEyeDevelopers.trainlocation", MODE_PRIVATE);
        context = this;

        container = findViewById(R.id.container);
        trainNoText = findViewById(R.id.trainvalues_tv);
        dateText = findViewById(R.id.train_name);
        sourceText = findViewById(R.id.stationvalues_tv);
        destinationText = findViewById(R.id.destinationvalues_tv);
        searchButton = findViewById(R.id.button1);
        resultList = findViewById(R.id.list_trainname);
        loadingIndicator = findViewById(R.id.avi);

        String url_class = prefs.getString("classopt", "").trim();

        String url_quota = prefs.getString("quata", "").trim();

        // Fall back to the full class list when the intent carries none.
        boolean useDefaultClasses;
        // When the extra is absent, getStringArrayListExtra returns null and the size() call
        // throws, which lands in the catch and switches to the full default class list.
        try {
            classList = new ArrayList<String>();
            classList = getIntent().getStringArrayListExtra("class_array");
            System.out.println("DATA--=: class_array:: " + classList.size());
            useDefaultClasses = false;
        } catch (Exception e) {
            classList = new ArrayList<String>();
            useDefaultClasses = true;
        }
        System.out.println("DATA--=: url_class:: " + url_class);
        System.out.println("DATA--=: url_quota:: " + url_quota);

        classNames = getResources().getStringArray(R.array.classnames);
        classCodes = getResources().getStringArray(R.array.classcodes);
        if (useDefaultClasses) {
            for (String item : classNames) {
                classList.add(item);
            }
        }
        quotaNames = getResources().getStringArray(R.array.quotanames);
        quotaCodes = getResources().getStringArray(R.array.quotacodes);

        //----class----
        int classPos = 0;
        // Finds the stored class code in classCodes; when nothing matches, classPos stays 0 and
        // the first class is preselected. The quota loop below works the same way.
        for (int i = 0; i < classCodes.length; i++) {
            if (classCodes[i].trim().equals(url_class)) {
                classPos = i;
                break;
            }
        }

        int quotaPos = 0;
        for (int i = 0; i < quotaCodes.length; i++) {
            if (quotaCodes[i].trim().equals(url_quota)) {
                quotaPos = i;
                break;
            }
        }
        // The spinner holds labels rather than codes, so the label is looked up and then located
        // in classList. For example, with classNames [A, B, C] and classList [B, C], a stored code
        // at index 2 gives label C and spinner position 1.
        String url_class_from_pos = classNames[classPos];


        System.out.println("DATA--=: classPos:: " + String.valueOf(classPos));
        System.out.println("DATA--=: quotaPos:: " + String.valueOf(quotaPos));

        classSpinner = findViewById(R.id.spinner2);
        ArrayAdapter<String> classadapter = new ArrayAdapter<String>(this,
                R.layout.popup_spinner, classList);
        classadapter.setDropDownViewResource(R.layout.popup_spinner);

        classSpinner.setAdapter(classadapter);
        classSpinner.setSelection(classList.indexOf(url_class_from_pos));

        quotaSpinner = findViewById(R.id.spinner3);
        ArrayAdapter<String> quotaadapter = new ArrayAdapter<String>(this,
                R.layout.popup_spinner, quotaNames);
        quotaadapter.setDropDownViewResource(R.layout.popup_spinner);
        quotaSpinner.setAdapter(quotaadapter);
        // The quota spinner shows the whole quotaNames array, so quotaPos can be used directly as
        // a spinner position.
        quotaSpinner.setSelection(quotaPos);

        // Spinner listeners are registered inside SeatFetchTask.onPostExecute,
        // i.e. only after the first query has been started.
        fetchSeats();

    }

    public void route_data(View v) {
        // Overwrites "traincode" with "name-code", the form TimeTable reads. A later fetchSeats
        // takes the number after its last "-" as trainNo, and so does a second tap here.
        String trainCode = prefs.getString("traincode", "").trim();
        prefs.edit().putString("traincode", prefs.getString("trainname", "").trim() + "-" + trainCode.substring(trainCode.lastIndexOf("-") + 1).trim()).commit();
        Intent intent = new Intent(SeatQueryResult.this, TimeTable.class);
        startActivity(intent);
    }

    @SuppressLint("NewApi")
    public void fare_data(View v) {
        startActivity(new Intent(SeatQueryResult.this, AddTrainDetails.class));

    }

    public void next(View v) {
        String date = null;
        String day;
        String month;
        String year;
        try {

            // The last date shown becomes the first date of the next page.
            for (String str : dateSet) {
                date = str;
            }
            // dateSet entries are yyyy-MM-dd strings produced by convertDate, so the split gives
            // year, month and day in that order. If dateSet is empty, date stays null, the split
            // throws, and the catch leaves the screen unchanged.
            String[] parts = date.split("-");

            day = parts[2];
            month = parts[1];
            year = parts[0];

            // Stored unpadded as they appear in the date; onPreExecute zero-pads single digits
            // before building the query.
            prefs.edit().putString("day", day).commit();
            prefs.edit().putString("month", month).commit();
            prefs.edit().putString("year", year).commit();

            fetchSeats();
        } catch (Exception e) {

        }
    }

    public void prev(View v) {
        String date;
        String day;
        String month;
        String year;
        try {

            // Runs only when more than ten dates have been collected, so the first set of results
            // is never trimmed.
            if (dateSet.size() > 10) {

                ArrayList<String> date_np_al = new ArrayList<String>();
                date_np_al.addAll(dateSet);

                System.out.println("DATA--=: date_np_al.size()before::: " + date_np_al.size());

                int size = date_np_al.size();
                // Removes the ten newest entries, indices size-1 down to size-10. With 20 dates,
                // indices 19 to 10 go and indices 0 to 9 remain.
                for (int i = size - 1; i > size - 11; i--) {
                    System.out.println("DATA--=: date_np_al_for::: " + i);
                    date_np_al.remove(i);
                }
                System.out.println("DATA--=: date_np_al.size()after::: " + date_np_al.size());

                // Clearing and refilling from the trimmed list keeps the original insertion order
                // in the LinkedHashSet.
                dateSet.removeAll(dateSet);
                dateSet.addAll(date_np_al);
                date_np_al.removeAll(date_np_al);

                // Each pass overwrites the same three preferences, so the values left behind come
                // from the last remaining date; in the 20-date example that is the entry at index
                // 9.
                for (String str : dateSet) {
                    date = str;
                    System.out.println("DATA--=: " + date);
                    String[] parts = date.split("-");

                    day = parts[2];
                    month = parts[1];
                    year = parts[0];
                    System.out.println("DATA--=: date::: " + day);
                    System.out.println("DATA--=: month::: " + month);
                    System.out.println("DATA--=: year::: " + year);

                    prefs.edit().putString("day", day).commit();
                    prefs.edit().putString("month", month).commit();
                    prefs.edit().putString("year", year).commit();
                }
                fetchSeats();
            }
        } catch (Exception e) {

        }


    }

    /**
     * Only mobile and Wi-Fi connections count. A null context, a missing ConnectivityManager, or
     * any other transport all return false.
     */
    static final public boolean isNetworkAvailable(Context context) {
        if (context == null)
            return false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        NetworkInfo mobileNet = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNet = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean isMobile = (mobileNet != null) ? mobileNet.isConnected() : false;
        boolean isWifi = (wifiNet != null) ? wifiNet.isConnected() : false;

        if (isMobile || isWifi)
            return true;
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    // Kicks off (re)loading the seat page once a network is available.
    // The actual query is built in SeatFetchTask.loadSeats().
    @SuppressLint("NewApi")
    public void fetchSeats() {
        if (!isNetworkAvailable(SeatQueryResult.this)) {
            // The dialog cannot be dismissed without a choice: "Yes" calls fetchSeats again, which
            // checks connectivity again and may show this dialog once more, and "No" closes the
            // activity.
            final AlertDialog.Builder alert = new AlertDialog.Builder(SeatQueryResult.this);
            alert.setMessage("Unable to reach network\n\nplease connect your device to internet?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            fetchSeats();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });
            final AlertDialog alertDialog = alert.create();
            alertDialog.show();
        } else {
            // On API 11 and above the thread-pool executor is requested explicitly, so this task
            // does not wait behind other AsyncTasks queued on the default serial executor.
            // loadSeats does not read the parameter array.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new SeatFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
            } else {
                new SeatFetchTask().execute(new String[0]);
            }
        }
    }

    /**
     * Turns a dd-MM-yyyy string from the response into yyyy-MM-dd, which dateSet, next and prev
     * expect. An unparsable value is logged and the method returns null.
     */
    public String convertDate(String date) {
        SimpleDateFormat inputDateFormat, outputDateFormat;
        String convertedDate = null;
        try {
            inputDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            outputDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

            Date parsedDate = inputDateFormat.parse(date);
            convertedDate = outputDateFormat.format(parsedDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }


        return convertedDate;
    }

    /**
     * Raw AsyncTask: the Object-typed overrides forward to String-typed methods. Its fields are
     * set on the UI thread in onPreExecute and read later by loadSeats on the worker thread and by
     * the Volley listeners.
     */
    public class SeatFetchTask extends AsyncTask {
        String destName = null;
        String journeyDate;
        String srcCode;
        String destCode;

        boolean started = false;
        String quota;
        String classCode;
        String trainCode;
        String trainName;
        String day;
        String month;

        @Override
        protected Object doInBackground(Object[] params) {
            // fetchSeats passes a String[] as the whole varargs array, so the runtime type of
            // params is String[] and the cast succeeds.
            return loadSeats((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // loadSeats returns null on every path, so this always forwards null to the String
            // overload below.
            onPostExecute((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingIndicator.setVisibility(View.VISIBLE);

            trainCode = prefs.getString("traincode", "").trim();
            trainName = prefs.getString("trainname", "").trim().replace(" ", "%20");
            // Pads a single-digit value: "5" parses to 5, which is below 10 and one character
            // long, so it becomes "05". "05" is two characters and is kept as it is. Month is
            // handled the same way.
            if (Integer.parseInt(prefs.getString("day", "")) < 10 && prefs.getString("day", "").length() < 2) {
                day = "0" + prefs.getString("day", "");
            } else {
                day = prefs.getString("day", "");
            }
            if (Integer.parseInt(prefs.getString("month", "")) < 10 && prefs.getString("month", "").length() < 2) {
                month = "0" + prefs.getString("month", "");
            } else {
                month = prefs.getString("month", "");
            }
            classCode = prefs.getString("classopt", "").trim();
            quota = prefs.getString("quata", "").trim();
            try {
                // Journey date in yyyy-MM-dd; the request URL below builds its own dd-MM-yyyy date
                // from the same padded parts.
                journeyDate = prefs.getString("year", "").trim() + "-" + month.trim() + "-" + day.trim();
                srcCode = prefs.getString("srccode", "").trim();
                destCode = prefs.getString("dstcode", "").trim();
            } catch (Exception e) {
                e.printStackTrace();
            }

// Clear the previous result while the new query is running.
            ArrayList<String> emptyDates = new ArrayList<String>();
            ArrayList<String> emptyStatuses = new ArrayList<String>();
            DateAvailabilityAdapter resetAdapter = new DateAvailabilityAdapter(SeatQueryResult.this, emptyDates, emptyStatuses, "");
            trainNoText.setText("");
            dateText.setText("");
            sourceText.setText("");
            destinationText.setText("");
            resultList.setAdapter(resetAdapter);
        }

        /**
         * Runs off the UI thread, but it only reads the station asset and queues the request. The
         * HTTP result arrives later in the Volley listeners, after this task's onPostExecute has
         * already run.
         */
        protected String loadSeats(String... params) {

            String jsonStr = null;
            try {
                InputStream is = getAssets().open("array_station.json");
                // The buffer is sized from available() and filled with a single read, then decoded
                // as UTF-8 into one JSON array string.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                jsonStr = new String(buffer, "UTF-8");

                Log.e("DATA--=:", " url::: Seat::" + jsonStr);
                try {
                    JSONArray stations = new JSONArray(jsonStr);

                    for (int j = 0; j < stations.length(); j++) {
                        // Each station entry ends in its code after the last "-". For an entry
                        // "Name - ABC", the text after the last dash trims to "ABC" and is
                        // compared case-insensitively with the stored destination code. The first
                        // match wins, and the whole entry is URL-encoded.
                        if (stations.getString(j).substring(stations.getString(j).lastIndexOf("-") + 1, stations.getString(j).length()).trim().equalsIgnoreCase(destCode)) {
                            destName = URLEncoder.encode(stations.getString(j), "utf-8");
                            break;
                        }
                    }
                    System.out.println("DATA--=: url_destination_name::: " + destName);

                    //SEAT QUERY

                    String url_seat_query = "http://api.indianrails.in/seat?trainNo=" + prefs.getString("traincode", "12963").substring(prefs.getString("traincode", "12963").lastIndexOf("-") + 1).trim() + "&dt=" + day.trim() + "-" + month.trim() + "-" + prefs.getString("year", "").trim() + "&sourceStation=" + srcCode.substring(srcCode.indexOf("-") + 1, srcCode.length()).trim() + "&destinationStation=" + destName.substring(destName.indexOf("-") + 2, destName.length()).trim() + "&class=" + classCode + "&quota=" + quota;

                    System.out.println("DATA--=: url::: Seat::" + url_seat_query);
                    Log.e("DATA--=:", " url::: Seat::" + url_seat_query);
                    StringRequest strReq = new StringRequest(Request.Method.GET,
                            url_seat_query, new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            try {
                                String trainnumber, date, start, end;
                                System.out.println("DATA--=: response seat" + response);
                                Log.e("DATA--=:", " response seat" + response);

                                if (response != null) {
                                    ArrayList<String> date_al = new ArrayList<String>();
                                    ArrayList<String> status_al = new ArrayList<String>();
                                    trainnumber = "";
                                    date = "";
                                    start = "";
                                    end = "";

                                    try {

                                        JSONObject jsonObj = new JSONObject(response);


                                        // With an error message in the response, nothing is shown:
                                        // the list keeps the empty adapter set in onPreExecute,
                                        // which renders the placeholder row, and the loading
                                        // indicator is hidden below.
                                        if (jsonObj.has("errorMessage")) {

                                            String error = jsonObj.getString("errorMessage");
                                        } else {

                                            JSONArray clusterStations = jsonObj.getJSONArray("clusterStation");

                                            // Each pass overwrites the four header values, so the
                                            // header shows the last clusterStation entry.
                                            for (int i = 0; i < clusterStations.length(); i++) {
                                                JSONObject jsobj = clusterStations.getJSONObject(i);
                                                trainnumber = jsobj.getString("trainNo");
                                                date = jsobj.getString("dt");
                                                start = jsobj.getString("sourceStation");
                                                end = jsobj.getString("destinationStation");

                                            }

                                            // Index i of date_al and status_al describe the same
                                            // day; each date is converted from dd-MM-yyyy to
                                            // yyyy-MM-dd before it is stored.
                                            JSONArray seatAvailbaility = new JSONObject(response).getJSONArray("seatAvailability");

                                            for (int i = 0; i < seatAvailbaility.length(); i++) {
                                                JSONObject jsobj = seatAvailbaility.getJSONObject(i);
                                                date_al.add(convertDate(jsobj.getString("date")));
                                                status_al.add(jsobj.getString("status"));
                                            }

                                            // Feeds next and prev. Dates already present from an
                                            // earlier page keep their original position in the
                                            // set.
                                            dateSet.addAll(date_al);

                                            DateAvailabilityAdapter statusadapter = new DateAvailabilityAdapter(SeatQueryResult.this, date_al, status_al, classCode);

                                            trainNoText.setText(trainnumber);
                                            dateText.setText(date);
                                            sourceText.setText(start);
                                            destinationText.setText(end);
                                            resultList.setAdapter(statusadapter);


                                        }
                                    } catch (Exception e) {

                                    }
                                    // Reached after a successful display, an error message, or a
                                    // parse failure caught just above, so the indicator is hidden
                                    // in all three cases.
                                    loadingIndicator.setVisibility(View.GONE);

                                } else {

                                    try {
                                        // The same Retry/Cancel dialog appears for a null
                                        // response, an exception in this listener, and a Volley
                                        // error. Retry starts a new fetchSeats and Cancel closes
                                        // the activity. The show call is wrapped in a try because
                                        // the activity may no longer be able to show a dialog.
                                        new AlertDialog.Builder(SeatQueryResult.this).setTitle(getResources().getString(R.string.label_request_failed)).setMessage(getResources().getString(R.string.label_netwok_compromise_try_again)).setIcon(R.drawable.errorred)
                                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        finish();
                                                    }
                                                })

                                                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        fetchSeats();
                                                    }
                                                }).create().show();
                                    } catch (Exception e) {

                                    }
                                    loadingIndicator.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {

                                try {
                                    new AlertDialog.Builder(SeatQueryResult.this).setTitle(getResources().getString(R.string.label_request_failed)).setMessage(getResources().getString(R.string.label_netwok_compromise_try_again)).setIcon(R.drawable.errorred)
                                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    finish();
                                                }
                                            })

                                            .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    fetchSeats();
                                                }
                                            }).create().show();
                                } catch (Exception el) {

                                }
                                loadingIndicator.setVisibility(View.GONE);
                            }
                        }

                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            try {
                                new AlertDialog.Builder(SeatQueryResult.this).setTitle(getResources().getString(R.string.label_request_failed)).setMessage(getResources().getString(R.string.label_netwok_compromise_try_again)).setIcon(R.drawable.errorred)
                                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        })

                                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                fetchSeats();
                                            }
                                        }).create().show();
                            } catch (Exception e) {

                            }
                            loadingIndicator.setVisibility(View.GONE);
                        }
                    });
                    // 20000 ms timeout, one retry, backoff multiplier 1.0. Volley grows the
                    // timeout by current × multiplier, so the retry waits 20000 + 20000 × 1.0 =
                    // 40000 ms.
                    strReq.setRetryPolicy(new DefaultRetryPolicy(
                            20000,
                            1,
                            1.0f));

                    // Adding request to request queue
                    AppController.getInstance().addToRequestQueue(strReq, "setquery_obj_req");

                    return null;
                } catch (Exception e) {
                    System.out.println("DATA--=: ErrorCatched:: " + e.getMessage());
                }

            } catch (Exception e) {
                System.out.println("DATA--=: ErrorCatched:: " + e.getMessage());
            }

            return null;
        }

        /**
         * Runs on the UI thread as soon as the request is queued, not when it completes.
         * setOnItemSelectedListener replaces any listener set before, so each spinner keeps a
         * single listener.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!started) {

                classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
// position indexes the visible classList; map it back to classCodes
// through the matching label in classNames.
                        int classCodeIndex = -1;
                        for (int i = 0; i < classNames.length; i++) {
                            if (classNames[i].trim().equals(classList.get(position).trim())) {
                                classCodeIndex = i;
                                break;
                            }
                        }
                        // For example, if classList is [B, C] and C sits at index 2 of classNames,
                        // choosing position 1 stores classCodes[2].
                        prefs.edit().putString("classopt", classCodes[classCodeIndex]).commit();
                        if (spinnersReady) {
                            fetchSeats();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                quotaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        // The quota spinner lists every quotaNames entry in order, so position
                        // indexes quotaCodes directly.
                        prefs.edit().putString("quata", quotaCodes[position]).commit();

                        if (spinnersReady) {
                            fetchSeats();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
            // From here on, a spinner change both stores the new code and starts a fresh query.
            spinnersReady = true;

        }

    }


    /**
     * Binds one row per date, with dates (yyyy-MM-dd) and statuses paired by index.
     */
    class DateAvailabilityAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater = null;
        ArrayList<String> dates = new ArrayList<String>();
        ArrayList<String> statuses = new ArrayList<String>();
        String classCode;

        public DateAvailabilityAdapter(Context context, ArrayList<String> dates, ArrayList<String> statuses, String classCode) {
            this.context = context;
            this.dates = dates;
            this.statuses = statuses;
            this.classCode = classCode;
        }


        @Override
        public int getCount() {
            // Reports one row when there are no dates, so an empty result still shows a
            // placeholder line rather than a blank list.
            return (dates.size() > 0) ? dates.size() : 1;
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("WrongConstant")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View vi = convertView;
            final ViewHolder holder;
            // Rows are inflated only when there is no recycled view; recycled rows reuse the
            // TextViews cached in their ViewHolder tag.
            if (convertView == null) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                vi = inflater.inflate(R.layout.item_pnr, null);
                holder = new ViewHolder();
                holder.dateText = vi.findViewById(R.id.bookingvalues_tv);
                holder.statusText = vi.findViewById(R.id.refvalues_tv);

                vi.setTag(holder);
            } else
                holder = (ViewHolder) vi.getTag();

            // The placeholder row fills only the status text, using the label_status_result
            // string.
            if (dates.size() <= 0) {

                holder.statusText.setText(SeatQueryResult.this.getResources().getString(R.string.label_status_result));
            } else {
                try {
                    // Reformats yyyy-MM-dd as "dd MMM yyyy" with English month abbreviations. A
                    // null date from convertDate or any unparsable value falls to the catch, which
                    // shows the raw value.
                    holder.dateText.setText(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(dates.get(position))));
                    holder.statusText.setText(statuses.get(position));
                } catch (Exception e) {
                    holder.dateText.setText(dates.get(position));
                    holder.statusText.setText(statuses.get(position));

                }
            }
            return vi;
        }

        /**
         * Holds the two TextViews of a row so findViewById runs once per inflated view, not on
         * every bind.
         */
        public class ViewHolder {
            public TextView dateText;
            public TextView statusText;

        }
    }

}
