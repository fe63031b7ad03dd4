/*
 * Lists the trains running between two stations picked on an earlier screen. onCreate reads the
 * station extras and a stored date, then fetchTrains checks connectivity and starts a
 * TrainSearchTask. On a worker thread the task downloads a JSON train list and turns each train
 * into a map of strings: running-day and class colours, fares and a boarding date. It adds each
 * map to the shared trains list. showResults then runs on the UI thread and either offers
 * Retry/Cancel or binds that list to an adapter and wires up the filter box and the sort popup.
 * onMenuItemClick sorts the same trains list in place with FieldComparator before passing it back
 * to the adapter.
 */
package com.fensabex.railways.pnr;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpFetcher;
import unnamed.TrainListAdapter;

/**
 * Screen that lists trains between two stations. It fetches them in the background, marks running
 * days and classes per train, and lets the user filter and sort the list. It implements
 * PopupMenu.OnMenuItemClickListener so the popup menu built in showResults reports clicks to
 * onMenuItemClick(MenuItem).
 */
public class Trainresult extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    LinearLayout resultsContainer;
    View rootView;
    TextView fromStationView, toStationView;
    TrainListAdapter trainAdapter;
    TextInputEditText filterInput;
    ArrayList<ArrayList<String>> fareRows;
    /**
     * Stored travel day and month, parsed in onCreate from the "day" and "month" preference
     * strings. They are the starting point for every train's boarding date, and month stays
     * 1-based.
     */
    int day, month;
    /**
     * After onCreate these hold only the trimmed text after the first "-" of the "src" and "dst"
     * extras. That text is what gets URL-encoded into the search query.
     */
    String fromStation, toStation;
    /**
     * One map per train, filled on the worker thread and read by the adapter and the sort
     * comparator. It is created in onCreate and emptied before every run of TrainSearchTask
     * (including a retry).
     */
    List<HashMap<String, String>> trains;
    ListView resultList;
    AVLoadingIndicatorView loadingIndicator;
    LinearLayout menuLayout;
    /**
     * Assigned in onCreate before any search starts, so getPrefs and isDataFetchingEnabled read
     * from the preferences file opened there rather than their own fallback file.
     */
    SharedPreferences prefs;
    /**
     * Key of the boolean preference that turns the network search on or off; an absent key reads
     * as on.
     */
    public String dataFetchingKey = "data_fetching";
    int position = 0;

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

    @SuppressLint("ResourceType")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_scrolling);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        menuLayout = findViewById(R.id.btn_menu);
        filterInput = findViewById(R.id.input_filter);

        rootView = findViewById(android.R.id.content);
        final ActionBar ab = getSupportActionBar();
        // Enables the toolbar's up arrow, whose click arrives in onOptionsItemSelected as
        // android.R.id.home and closes the screen.
        ab.setDisplayHomeAsUpEnabled(true);

        ab.setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_scheduled));

        fromStationView = findViewById(R.id.txt_from_station);
        toStationView = findViewById(R.id.txt_to_station);

        resultsContainer = findViewById(R.id.ll_container);
        resultList = findViewById(R.id.lv_result);
        try {
            // The header shows the text before the first "-" of each extra, trimmed, so an extra
            // like "Alpha Junction - AJ" shows "Alpha Junction".
            fromStationView.setText(getIntent().getStringExtra("src").substring(0,getIntent().getStringExtra("src").indexOf("-")).trim());
            toStationView.setText(getIntent().getStringExtra("dst").substring(0,getIntent().getStringExtra("dst").indexOf("-")).trim());
        }
        catch (Exception e){
            // Reached when an extra has no "-": indexOf returns -1 and substring(0, -1) throws, so
            // the whole trimmed extra is shown instead. Both extras must be non-null, or this line
            // throws as well.
            fromStationView.setText(getIntent().getStringExtra("src").trim());
            toStationView.setText(getIntent().getStringExtra("dst").trim());
        }
        loadingIndicator = findViewById(R.id.loadingIndicatorView);
        // Raw extras are kept first so srcName and dstName hold the full text before the station
        // values are cut down below.
        fromStation = getIntent().getStringExtra("src");
        toStation = getIntent().getStringExtra("dst");

        String srcName = fromStation;
        String dstName = toStation;
        try {
            // indexOf("-") + 1 is 0 when there is no dash, so a value without "-" is used whole.
            // "Alpha Junction - AJ" becomes "AJ".
            fromStation =  fromStation.substring(fromStation.indexOf("-") + 1, fromStation.length()).trim();
            toStation = toStation.substring(toStation.indexOf("-") + 1, toStation.length()).trim();
            //for fare
            prefs = getSharedPreferences("com.greenEyeDevelopers.trainlocation", Context.MODE_PRIVATE);
            // Saves the full "src" extra under "fare_source_name". commit() writes synchronously,
            // so the value is on disk before the search starts.
            prefs.edit().putString("fare_source_name", srcName).commit();
            // Both preferences must be numeric strings. A missing value defaults to "",
            // Integer.parseInt throws NumberFormatException, the empty catch below swallows it,
            // and no search is started at all.
            day = Integer.parseInt(prefs.getString("day", ""));
            month = Integer.parseInt(prefs.getString("month", ""));

            System.out.println("Date: " + day + "Month: " + month);
            // The list must exist before fetchTrains runs, because the task's onPreExecute clears
            // it and the worker thread adds to it.
            trains = new ArrayList<>();
            fareRows = new ArrayList<>();
            fetchTrains();
        }
        catch (Exception e){

        }



    }

    @SuppressLint("NewApi")
    public void fetchTrains(){

        // While offline, "Yes" calls fetchTrains again, which re-checks the network. The
        // non-cancelable dialog therefore keeps returning until a connection exists or the user
        // picks "No", which closes the screen.
        if(!isNetworkAvailable(this)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Unable to reach network\n\nplease connect your device to internet?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    fetchTrains();
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();

                }
            });
            builder.create().show();
        }
        else {

            // From Honeycomb on, plain execute() runs tasks one at a time, so the thread pool
            // executor is chosen to run this task in parallel with others. Older versions fall
            // back to execute().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new TrainSearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
            } else {
                new TrainSearchTask().execute(new String[0]);
            }
        }

    }

    /**
     * Counts only the mobile and Wi-Fi network types, and returns true if either reports
     * isConnected(). A null context, a null ConnectivityManager or null NetworkInfo for a type all
     * count as not connected.
     */
    public static final boolean isNetworkAvailable(Context context) {
        boolean connected;
        if (context == null) {
            connected = false;
        } else {
            ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                connected = false;
            } else {
                NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                boolean mobileConnected = mobileInfo != null ? mobileInfo.isConnected() : false;
                boolean wifiConnected = wifiInfo != null ? wifiInfo.isConnected() : false;
                connected = mobileConnected || wifiConnected;
            }
        }

        return connected;
    }


    /**
     * Raw AsyncTask, so params and result are plain Objects. Android calls onPreExecute on the UI
     * thread, then doInBackground on a worker thread, then onPostExecute back on the UI thread,
     * which hands off to showResults.
     */
    public class TrainSearchTask extends AsyncTask{
        /**
         * Set by the worker thread when the download, the JSON or any single train fails.
         * showResults reads it to choose between the error dialog and the list.
         */
        boolean failed = false;
        ArrayList<ArrayList<String>> rows = new ArrayList<>();
        /**
         * Selects which of the two search endpoints fetchTrains queries; true picks the first one.
         */
        boolean usePrimaryApi = true;
        /**
         * Top-level JSON object of the last download; only its "trainData" array is read.
         */
        JSONObject response = null;

        @Override
        @SuppressLint("WrongConstant")
        protected Object doInBackground(Object[] params) {
            // The cast works because fetchTrains passes a String[] as the varargs array itself, so
            // params arrives as that same String[].
            return fetchTrains((String[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // result is null on every path of the inner fetchTrains, so showResults decides what
            // to do from failed, not from result.
            showResults((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing here on the UI thread, before the worker starts, keeps a retry from adding
            // a second copy of every train.
            trains.clear();
            loadingIndicator.setVisibility(View.VISIBLE);

        }
        /**
         * Builds the query URL from fromStation and toStation, downloads and parses the body, and
         * appends one map per accepted train to trains. A parse failure of the whole body returns
         * early with failed set, while a failure within one train only drops that train.
         */
        @SuppressLint("WrongConstant")
        protected String fetchTrains(String... params){

            // When the flag is off, nothing is fetched and failed stays false. showResults then
            // binds the empty list.
            if (isDataFetchingEnabled()) {
                String json=null;
                String url = null;

                // URL-encoding keeps spaces and reserved characters in station values from
                // breaking the query string.
                String fromParam = encodeQueryValue(fromStation);
                String toParam = encodeQueryValue(toStation);
                if(usePrimaryApi){
                    url = "http://api.indianrails.in/findtrains?fromStation=" + fromParam + "&toStation=" + toParam;
                }else{
                    url =  "http://sanewfindtrains1.appspot.com/api/findtrains?fromStation=" + fromParam + "&toStation=" + toParam;
                }

                Log.e("data-==","url   "+url);
                HttpFetcher fetcher = new HttpFetcher();
                json = fetcher.fetchUrl(url);
                Log.e("data-=="," json  "+json);

                // A null body, or one that is not the expected JSON, counts as a failure here. It
                // leads to the Retry/Cancel dialog.
                if(json==null){
                    failed = true;
                }else{

                    try {
                        // If the body is not a JSON object, the method returns at once, nothing is
                        // added to trains, and the failed flag brings up the error dialog.
                        response =  new JSONObject(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        failed = true;
                        return null;
                    }
                    JSONArray trainData = null;
                    try {
                        // The train list must sit under the "trainData" key. Any other shape is
                        // treated as a failed fetch.
                        trainData = response.getJSONArray("trainData");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        failed = true;
                        return null;
                    }
                    // Each field below is read in its own try, so a missing key only logs a stack
                    // trace and leaves that variable null. Whether the train is kept is decided
                    // later.
                    for(int i = 0; i < trainData.length(); i++) {

                        JSONObject trainDataObj = null;
                        try {
                            trainDataObj = trainData.getJSONObject(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ArrayList<String> fareValues= new ArrayList<String>();
                        HashMap<String, String> trainRow = new HashMap<String, String>();
                        ArrayList<String> runningClasses= new ArrayList<String>();


                        String trainName = null;
                        try {
                            trainName = trainDataObj.getString("trainName");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String sTime = null;
                        try {
                            sTime = trainDataObj.getString("departureTime");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        String eTime = null;
                        try {
                            eTime = trainDataObj.getString("arrivalTime");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String duration = null;
                        try {
                            duration = trainDataObj.getString("duration");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String train_code = null;
                        try {
                            train_code = trainDataObj.getString("trainNumber");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            trainDataObj.getString("originStation").substring(0, trainDataObj.getString("originStation").indexOf("("));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            trainDataObj.getString("destinationStation").substring(0, trainDataObj.getString("destinationStation").indexOf("("));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String src = null;
                        try {
                            // Takes the text between "(" and ")" of the origin value, so a value
                            // of the form "Alpha (ALP)" yields "ALP". The destination code is cut
                            // the same way just below.
                            src = trainDataObj.getString("originStation").substring(trainDataObj.getString("originStation").indexOf("(") + 1, trainDataObj.getString("originStation").indexOf(")"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String dst = null;
                        try {
                            dst = trainDataObj.getString("destinationStation").substring(trainDataObj.getString("destinationStation").indexOf("(") + 1, trainDataObj.getString("destinationStation").indexOf(")"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String runDays = null;
                        try {
                            runDays = trainDataObj.getString("daysOfWeek");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String classesText = null;
                        try {
                            classesText = trainDataObj.getString("classes");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        String dist = null;
                        try {
                            dist = trainDataObj.getString("distance");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            trainDataObj.getString("trainType");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String spd = null;
                        try {
                            spd = trainDataObj.getString("avgSpeed");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String pantry = null;
                        try {
                            pantry = trainDataObj.getString("pantry");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }




                        // These four keys feed the sort menu. FieldComparator parses "speed",
                        // "distance" and "time" as numbers, and "time" holds the duration string.
                        trainRow.put("speed",spd);
                        trainRow.put("distance",dist);
                        trainRow.put("time",duration);
                        trainRow.put("pantry",pantry);

                        JSONArray fare = null;
                        try {
                            fare = trainDataObj.getJSONArray("fares");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Fares are collected in array order, and every element is read as a
                        // string, numbers included. They are joined later into one comma-separated
                        // value under "fares".
                        for (int ii=0; ii < fare.length(); ii++) {
                            try {
                                fareValues.add(fare.getString(ii));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Any exception from here on, such as a non-numeric stored or picked date
                        // or a class string under eight characters, sets failed and drops this
                        // train only. The loop then goes on with the next train.
                        try {

                            // The boarding date starts at the stored day and month and is only
                            // moved forward when no date was picked and the train does not run
                            // today.
                            int boardingDateDays = day;

                            int boardingMonth = month;


                            boolean addFlag=false;
                            // Splits the string into single characters; the lookahead stops a
                            // leading empty element. "1001001" gives seven flags, Monday first,
                            // with only Monday, Thursday and Sunday running.
                            String[] runDayFlags = runDays.split("(?!^)");

                            Calendar cal = null;
                            int pickedWeekday = -1;
                            // "ZZ" means no travel date was picked. Only with a picked date is pickedWeekday
                            // set, to Calendar.DAY_OF_WEEK, where Sunday is 1 and Monday 2. That
                            // is why Monday (k = 0) checks Calendar.MONDAY and Sunday (k = 6)
                            // checks Calendar.SUNDAY.
                            if(!getIntent().getStringExtra("day").equals("ZZ")){
                                String dd = getIntent().getStringExtra("day");
                                String mm = getIntent().getStringExtra("month");
                                String yy = getIntent().getStringExtra("year");
                                cal = Calendar.getInstance();
                                // The picked month extra is 1-based and Calendar takes months
                                // 0-based, so one is subtracted. All three extras must parse as
                                // integers.
                                cal.set(Integer.parseInt(yy),Integer.parseInt(mm)-1,Integer.parseInt(dd));
                                pickedWeekday = cal.get(Calendar.DAY_OF_WEEK);
                            }



                            // The stored month is 1-based and GregorianCalendar takes it 0-based.
                            // maxDay is the length of that month, and it is the day at which
                            // boardingDateDays wraps below.
                            Calendar calendar = new GregorianCalendar(Integer.parseInt(prefs.getString("year","")), Integer.parseInt(prefs.getString("month","")) - 1, Integer.parseInt(prefs.getString("day","")));
                            // The "E" pattern with Locale.US yields English short names "Mon" to
                            // "Sun", which is what the comparisons below expect.
                            SimpleDateFormat simpleDateformat = new SimpleDateFormat("E", Locale.US); // the day of the week abbreviated
                            // Today's weekday is taken from the device clock, not from the stored
                            // date. todayIndex maps it to the runDayFlags index, Monday 0 to Sunday 6, and
                            // anything unmatched counts as Sunday.
                            String todayName = simpleDateformat.format(new Date());
                            int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                            int todayIndex = 0;
                            if("Mon".equalsIgnoreCase(todayName)){
                                todayIndex = 0;
                            }
                            else if("Tue".equalsIgnoreCase(todayName)){
                                todayIndex = 1;
                            }
                            else if("Wed".equalsIgnoreCase(todayName)){
                                todayIndex = 2;
                            }
                            else if("Thu".equalsIgnoreCase(todayName)){
                                todayIndex = 3;
                            }
                            else if("Fri".equalsIgnoreCase(todayName)){
                                todayIndex = 4;
                            }
                            else if("Sat".equalsIgnoreCase(todayName)){
                                todayIndex = 5;
                            }
                            else{
                                todayIndex = 6;
                            }


                            // Any flag other than "0" counts as running and stores "green" under
                            // that day's name, otherwise "red". With a picked date, addFlag turns
                            // true only when the picked weekday's flag runs. For a picked Friday,
                            // pickedWeekday is Calendar.FRIDAY, so only k = 4 can set it.
                            for (int k = 0; k < runDayFlags.length; k++) {

                                switch (k) {
                                    case 0:

                                        if(!runDayFlags[k].equals("0")) {
                                            if(pickedWeekday==Calendar.MONDAY) {
                                                addFlag = true;
                                            }
                                            trainRow.put("Mon", "green");
                                        }
                                        else {
                                            trainRow.put("Mon", "red");
                                        }
                                        break;
                                    case 1:
                                        if(!runDayFlags[k].equals("0")) {
                                            if(pickedWeekday==Calendar.TUESDAY) {
                                                addFlag = true;
                                            }
                                            trainRow.put("Tue", "green");

                                        }
                                        else {
                                            trainRow.put("Tue", "red");
                                        }
                                        break;
                                    case 2:
                                        if(!runDayFlags[k].equals("0")) {
                                            if(pickedWeekday==Calendar.WEDNESDAY) {
                                                addFlag = true;
                                            }
                                            trainRow.put("Wed", "green");

                                        }
                                        else {
                                            trainRow.put("Wed", "red");
                                        }

                                        break;
                                    case 3:
                                        if(!runDayFlags[k].equals("0")) {
                                            if(pickedWeekday==Calendar.THURSDAY) {
                                                addFlag = true;
                                            }
                                            trainRow.put("Thu", "green");


                                        }
                                        else {
                                            trainRow.put("Thu", "red");
                                        }

                                        break;
                                    case 4:
                                        if(!runDayFlags[k].equals("0")) {
                                            if(pickedWeekday==Calendar.FRIDAY) {
                                                addFlag = true;
                                            }
                                            trainRow.put("Fri", "green");

                                        }
                                        else {
                                            trainRow.put("Fri", "red");
                                        }

                                        break;
                                    case 5:
                                        if(!runDayFlags[k].equals("0")) {
                                            if(pickedWeekday==Calendar.SATURDAY) {
                                                addFlag = true;
                                            }
                                            trainRow.put("Sat", "green");

                                        }
                                        else {
                                            trainRow.put("Sat", "red");
                                        }

                                        break;

                                    case 6:
                                        if(!runDayFlags[k].equals("0")) {
                                            if(pickedWeekday==Calendar.SUNDAY) {
                                                addFlag = true;
                                            }
                                            trainRow.put("Sun", "green");

                                        }
                                        else {
                                            trainRow.put("Sun", "red");
                                        }

                                        break;

                                    default:
                                        break;
                                }
                            }


                            // The classes string is read as exactly eight flags, in the order 1A,
                            // 2A, 3A, 3E, CC, SL, FC, 2S. Fewer than eight characters throws,
                            // which the catch below treats as a failure. Running classes are
                            // collected in runningClasses in that order.
                            String[] classFlags = classesText.split("(?!^)");
                            for (int k = 0; k < 8; k++) {

                                switch (k) {
                                    case 0:

                                        if(!classFlags[k].equals("0")){
                                            trainRow.put("color_1a","green");
                                            // Each running class adds its label here. The labels
                                            // are joined with commas under "class", so a train
                                            // with only sleeper and second seating stores "SLEEPER
                                            // CLASS,SECOND SEATING".
                                            runningClasses.add("FIRST AC");
                                        }
                                        else{
                                            trainRow.put("color_1a","red");
                                        }
                                        break;
                                    case 1:
                                        if(!classFlags[k].equals("0")){
                                            trainRow.put("color_2a","green");
                                            runningClasses.add("SECOND AC");

                                        }
                                        else{
                                            trainRow.put("color_2a","red");
                                        }
                                        break;
                                    case 2:
                                        if(!classFlags[k].equals("0")){
                                            trainRow.put("color_3a","green");
                                            runningClasses.add("THIRD AC");

                                        }
                                        else{
                                            trainRow.put("color_3a","red");
                                        }
                                        break;
                                    case 3:
                                        if(!classFlags[k].equals("0")){
                                            trainRow.put("color_3e","green");
                                            runningClasses.add("3 AC ECONOMY");

                                        }
                                        else{
                                            trainRow.put("color_3e","red");
                                        }
                                        break;
                                    case 4:
                                        if(!classFlags[k].equals("0")){
                                            trainRow.put("color_cc","green");
                                            runningClasses.add("AC CHAIR CAR");

                                        }
                                        else{
                                            trainRow.put("color_cc","red");
                                        }
                                        break;
                                    case 5:
                                        if(!classFlags[k].equals("0")){
                                            trainRow.put("color_sl","green");
                                            runningClasses.add("SLEEPER CLASS");

                                        }
                                        else{
                                            trainRow.put("color_sl","red");
                                        }
                                        break;
                                    case 6:
                                        if(!classFlags[k].equals("0")){
                                            trainRow.put("color_fc","green");
                                            runningClasses.add("FIRST CLASS");

                                        }
                                        else{
                                            trainRow.put("color_fc","red");
                                        }
                                        break;
                                    case 7:
                                        if(!classFlags[k].equals("0")){
                                            trainRow.put("color_2s","green");
                                            runningClasses.add("SECOND SEATING");
                                        }
                                        else{
                                            trainRow.put("color_2s","red");
                                        }
                                        break;

                                    default:
                                        break;
                                }
                            }

                            // With no picked date, if the train does not run today, the boarding
                            // day is pushed forward one day at a time from tomorrow, stopping at
                            // the first day the train runs. For example, today is Wednesday (todayIndex =
                            // 2), day is 10 and runDays is "1001001": one step gives 11 (Thursday). Each
                            // step wraps to day 1 of the next month past maxDay, so 29 with maxDay
                            // 30 steps to 30, 1, 2, 3.
                            if(getIntent().getStringExtra("day").equals("ZZ")) {
                                // The today check needs runDayFlags to hold at least seven
                                // entries, since todayIndex can be 6.
                                if (runDayFlags[todayIndex].equalsIgnoreCase("0")) {
                                    for (int dayIndex = todayIndex + 1; dayIndex <= 6; dayIndex++) {
                                        System.out.println("1st for:::::::::::::::::::" + todayName);
                                        if (runDayFlags[dayIndex].equalsIgnoreCase("1")) {
                                            System.out.println("1st if");
                                            boardingDateDays++;
                                            if (boardingDateDays > maxDay) {
                                                boardingDateDays = 1;
                                                boardingMonth++;
                                            }
                                            addFlag = true;
                                            break;
                                        } else {
                                            System.out.println("1st else");
                                            boardingDateDays++;
                                            if (boardingDateDays > maxDay) {
                                                boardingDateDays = 1;
                                                boardingMonth++;
                                            }
                                        }
                                    }
                                    // If no later day this week runs, the date is pushed forward
                                    // on from Monday up to the first day that runs.
                                    if (!addFlag) {
                                        // This loop continues from the date the first loop has
                                        // already advanced. For example, today is Friday
                                        // (todayIndex = 4), day is 10 and runDays is "1000000".
                                        // The first loop makes two steps for Saturday and Sunday,
                                        // reaching 12, and this loop adds one for Monday, giving
                                        // 13.
                                        for (int dayIndex = 0; dayIndex < todayIndex; dayIndex++) {
                                            if (runDayFlags[dayIndex].equalsIgnoreCase("1")) {
                                                System.out.println("2st else");
                                                boardingDateDays++;
                                                if (boardingDateDays > maxDay) {
                                                    boardingDateDays = 1;
                                                    boardingMonth++;
                                                }
                                                break;
                                            } else {
                                                System.out.println("2st if");
                                                boardingDateDays++;
                                                if (boardingDateDays > maxDay) {
                                                    boardingDateDays = 1;
                                                    boardingMonth++;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    // The train runs today, so the stored date is used unchanged.
                                    boardingDateDays = day;
                                    boardingMonth=month;
                                }
                            }
                            else {
                                // With a picked date, every kept train gets the stored day and
                                // month. Only the weekday filter in addFlag depends on the picked
                                // date.
                                boardingDateDays = day;
                                boardingMonth=month;
                            }



                            // The train name goes under "stationname", and arrival time goes under
                            // the key spelled "arrivel". The comparator and sort menu use that
                            // same spelling.
                            trainRow.put("stationname", trainName);

                            trainRow.put("departure",sTime);
                            trainRow.put("arrivel",eTime);
                            duration.split(".");
                            trainRow.put("travel",duration);

                            trainRow.put("traincode", train_code);
                            trainRow.put("srccode",src);

                            trainRow.put("dstcode",dst);

                            // Boarding day and month are stored as decimal strings, for example
                            // "13" and "4". The month is 1-based, as read from preferences.
                            trainRow.put("date",String.valueOf(boardingDateDays));
                            trainRow.put("month",String.valueOf(boardingMonth));


                            // TextUtils.join gives "" for an empty list, so a train with no fares
                            // or no running classes stores an empty string rather than null.
                            trainRow.put("fares", TextUtils.join(",", fareValues));
                            trainRow.put("class",TextUtils.join(",", runningClasses));

                            // With a picked date, only trains whose running days include that
                            // weekday are kept. With "ZZ", the next check keeps every train that
                            // got this far.
                            if(addFlag && !getIntent().getStringExtra("day").equals("ZZ")) {
                                trains.add(trainRow);
                            }
                            if(getIntent().getStringExtra("day").equals("ZZ")) {
                                trains.add(trainRow);
                            }
                        } catch (Exception e) {
                            // The catch covers only this one train, so the loop continues. Even
                            // so, a single bad train makes showResults show the error dialog
                            // instead of the trains that did parse.
                            failed = true;
                        }
                    }
                }

            }

            // Also reached when data fetching is switched off, in which case trains stays empty
            // and failed stays false.
            return null;
        }

        /**
         * Runs on the UI thread, called from onPostExecute. The super call goes to AsyncTask's
         * empty onPostExecute.
         */
        protected void showResults(String result){
            super.onPostExecute(result);
            try {
                // Retry starts a fresh check and task, which empties trains first.
                if (failed) {

                    // Handle if error fetching Data.
                    new AlertDialog.Builder(Trainresult.this)
                            .setTitle(getResources().getString(R.string.error_fetching_data))
                            .setMessage(getResources().getString(R.string.error_message))
                            .setIcon(R.mipmap.ic_app_n)
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    finish();
                                }
                            })
                            .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    Trainresult.this.fetchTrains();
                                }
                            }).create().show();

                } else {

                    FragmentManager fm = getSupportFragmentManager();
                    // A new adapter is built around the trains list each time this branch runs.
                    // Sorting and filtering later act through trainAdapter.
                    trainAdapter = new TrainListAdapter(Trainresult.this,trains,fm);
                    resultList.setAdapter(trainAdapter);
                    trainAdapter.notifyDataSetChanged();

                    Log.i("AFTER", "<<------------- After SetAdapter-------------->>");

                    // The menu button opens a popup built from menu_filter_search. Passing the
                    // activity as listener sends each pick to onMenuItemClick.
                    menuLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            PopupMenu popupMenu = new PopupMenu(Trainresult.this, v);
                            popupMenu.setOnMenuItemClickListener(Trainresult.this);
                            popupMenu.inflate(R.menu.menu_filter_search);
                            popupMenu.show();

                        }
                    });

                    // Each text change passes the trimmed, lower-cased filter text to the adapter.
                    // Exceptions from filtering are swallowed so typing never closes the screen.
                    filterInput.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            try {
                                String text = filterInput.getText().toString().trim().toLowerCase();
                                // trainAdapter is only assigned in the success branch above, so
                                // the null check guards text changes made before any list was
                                // bound.
                                if(trainAdapter!=null) {
                                    trainAdapter.filter(text);
                                }
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                }
            }
            catch(Exception e ){

            }
            // Placed after the try so the indicator is hidden in both branches and after any
            // swallowed exception. A retry shows it again in onPreExecute.
            loadingIndicator.setVisibility(View.GONE);

        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_speed:
                // "speed", "distance" and "time" sort as numbers, ascending. A row whose value
                // does not parse as a double makes Double.parseDouble throw out of
                // Collections.sort.
                Collections.sort(trains, new FieldComparator("speed"));
                trainAdapter.replaceData(trains);
                return true;
            case R.id.action_distance:
                Collections.sort(trains, new FieldComparator("distance"));
                trainAdapter.replaceData(trains);
                return true;
            case R.id.action_time:
                Collections.sort(trains, new FieldComparator("time"));
                trainAdapter.replaceData(trains);
                return true;
            case R.id.action_departure:
                Collections.sort(trains, new FieldComparator("departure"));
                trainAdapter.replaceData(trains);
                return true;
            case R.id.action_arrival:
                // The key is spelled "arrivel" because that is how fetchTrains stores arrival
                // time.
                Collections.sort(trains, new FieldComparator("arrivel"));
                trainAdapter.replaceData(trains);
                return true;
            default:
                return false;
        }
    }

    /**
     * Orders trains by one field: departure and arrival ("HH:MM") as text, the others (speed,
     * distance, time) as numbers, so "95" sorts before "100". A train missing the key throws a
     * NullPointerException during the sort.
     */
    class FieldComparator implements Comparator<HashMap<String,String>> {
        private final String key;

        public FieldComparator( String key) {
            this.key = key;
        }

        @SuppressWarnings("unchecked")
        public int compare(HashMap<String,String> first, HashMap<String,String> second) {
            // Departure and arrival are compared as plain strings, so "09:15" sorts before
            // "18:40", and clock order holds only while hours have two digits. The other keys
            // compare as doubles, so "95" sorts before "100".
            int compare = key.equals("departure") || key.equals("arrivel") ? first.get(key).compareTo(second.get(key))
                    : Double.compare(Double.parseDouble(first.get(key)), Double.parseDouble(second.get(key)));
            return compare;
        }
    }

    /**
     * Lazily opens a preferences file only when prefs is still null. After onCreate has set prefs,
     * this returns the file opened there.
     */
    public SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = getSharedPreferences("railway_app", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public boolean isDataFetchingEnabled(){
        // With no stored value, data fetching counts as enabled.
        return getPrefs().getBoolean(dataFetchingKey, true);
    }

    private static String encodeQueryValue(String value) {
        try {
            // Form encoding turns spaces into "+" and other reserved characters into %XX escapes,
            // so "New Delhi" becomes "New+Delhi".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this fallback to the raw
            // value is not expected to run.
            return value;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            finish(); // close this activity and return to preview activity (if there is any)
            return true;
        }


        // Items other than the up arrow go to the superclass.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
