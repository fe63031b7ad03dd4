/*
 * Shows the fare table for one train journey. onCreate reads the train, stations, date, class and
 * quota from the launching intent, splits and pads them, and builds one GET URL.
 * checkNetworkAndFetch then either starts the request or asks the user to connect. In every
 * failure dialog, Retry or Yes calls it again and Cancel or No finishes the activity. fetchFares
 * sends the request, and its callbacks parse the "fareDetail" array into fareList and copy up to
 * twelve rows into fixed text views. The isResumed flag, kept by onResume and onPause, decides
 * whether the error branch, the catch block and onError may build their dialogs.
 */
package com.fensabex.railways.pnr;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Relies on activity_fare_details holding the toolbar, the three header views, the loading
 * indicator and twelve pairs of fare_typeN and fare_valueN text views, all looked up by id.
 */
public class TrainFareDetails extends BaseActivity {

    /**
     * Header views, filled once in onCreate from the parsed intent extras.
     */
    TextView sourceNameView,destinationNameView,trainNameView;
    AVLoadingIndicatorView loadingIndicator;
    /**
     * Raw intent extras and the pieces split from them; day and month are rewritten in place to
     * two digits before fareUrl is built from them.
     */
    String trainNameNo,trainName,trainNumber,source,destination,sourceCode,destinationCode,sourceName;
    String destinationName,day,month,year,travelClass,quota;
    /**
     * Starts true; onPause clears it and onResume sets it again, and the response callbacks read
     * it to decide whether a dialog may be shown.
     */
    private boolean isResumed = true;
    /**
     * One map per fare row with the keys "fare_type" and "fare", in the order the server sent
     * them; the table reads rows by position from this list.
     */
    ArrayList< HashMap<String,String> > fareList = new ArrayList<>();


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    @Override
    public void onResume() {
        isResumed=true;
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
        isResumed=false;
        super.onPause();

    }

    /**
     * Built once in onCreate and reused unchanged by every retry, so each retry repeats the
     * identical query.
     */
    String fareUrl=null;

    /**
     * The extras "train_name_no", "src" and "dst" must each contain a hyphen, and "day" and
     * "month" must be numeric text, because the parsing and splitting below throw otherwise and
     * nothing here catches it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fare_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.menu_fares));

        sourceNameView=findViewById(R.id.sourceNameView);
        destinationNameView=findViewById(R.id.destinationNameView);
        trainNameView=findViewById(R.id.trainNameView);
        loadingIndicator=findViewById(R.id.loadingIndicator);

        trainNameNo=getIntent().getStringExtra("train_name_no");
        source=getIntent().getStringExtra("src");
        destination=getIntent().getStringExtra("dst");
        day=getIntent().getStringExtra("day");
        month=getIntent().getStringExtra("month");
        year=getIntent().getStringExtra("year");
        travelClass=getIntent().getStringExtra("class");
        quota=getIntent().getStringExtra("quota");

        //insure day and month in 01- 09 format
        if(Integer.parseInt(day) < 10){
            // Pads single digits, so a day of "5" becomes "05"; values of 10 and above pass
            // through unchanged.
            day="0"+day;
        }
        if(Integer.parseInt(month) < 10){
            month="0"+month;
        }

        //extract/separate data of train and station
        trainName=trainNameNo.substring(0,trainNameNo.lastIndexOf("-")).trim();//full train name
        // Splits at the last hyphen so names that contain hyphens stay whole: "Alpha-Beta Express
        // - 12345" gives trainName "Alpha-Beta Express" and trainNumber "12345", both trimmed.
        trainNumber=trainNameNo.substring(trainNameNo.lastIndexOf("-")+1,trainNameNo.length()).trim(); //train number
        // Station extras use the same name-hyphen-code shape: "Alpha Junction-AJ" yields the code
        // "AJ" for the URL and the name "Alpha Junction" for display; codes are trimmed only
        // later, while the URL is built.
        sourceCode=source.substring(source.lastIndexOf("-")+1,source.length());
        destinationCode=destination.substring(destination.lastIndexOf("-")+1,destination.length());
        sourceName=source.substring(0,source.lastIndexOf("-"));
        destinationName=destination.substring(0,destination.lastIndexOf("-"));

        //set textview for station and train name
        sourceNameView.setText(sourceName);
        destinationNameView.setText(destinationName);
        // The header shows the combined extra as received, not the split name and number.
        trainNameView.setText(trainNameNo);

        //url to get fare details
        fareUrl="http://api.indianrails.in/fare?"+
                "trainNo="+trainNumber.trim()+
                "&dt="+day.trim()+"-"+month.trim()+"-"+year.trim()+
                "&sourceStation="+sourceCode.trim()+
                "&destinationStation="+destinationCode.trim()+
                "&class="+travelClass.trim()+
                "&quota="+quota.trim();
        // show error thing if network not available
        checkNetworkAndFetch();
    }
    /**
     * Entry point for the first load and for every Yes or Retry button, so it can run many times
     * in one activity lifetime, each run starting a new request.
     */
    @SuppressLint("NewApi")
    public void checkNetworkAndFetch() {
        // if network is available then fetch data
        if(isNetworkAvailable(this)) {
            fetchFares();

        } else {
            // setCancelable(false) makes back and outside taps do nothing, so the user must pick
            // one of the two buttons.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Unable to reach network\n\nplease connect your device to internet?")
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Re-entering the check shows a fresh dialog while still
                                    // offline, so the prompt repeats until the device connects or
                                    // the user taps No.
                                    checkNetworkAndFetch();
                                }

                            });
            builder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Static and free of activity state, so any Context works; it returns false for a null context
     * or when the connectivity service is not available.
     */
    public static final boolean isNetworkAvailable(Context context) {

        if (context == null) return false;

            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivityManager != null) {

                // Only the mobile and Wi-Fi network types are queried, so a connection over any
                // other transport reports false; getNetworkInfo can return null for a type the
                // device lacks, hence the null checks.
                NetworkInfo mobileInfo
                        = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                NetworkInfo wifiInfo
                        = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                boolean isMobileConnected = false;

                boolean isWifiConnected = false;

                if (mobileInfo != null)
                    isMobileConnected = mobileInfo.isConnected();

                if (wifiInfo != null)
                    isWifiConnected = wifiInfo.isConnected();

                // True if either type is connected; for example, Wi-Fi off with mobile data
                // connected gives true.
                return isMobileConnected || isWifiConnected;
            }

        return false;
    }


// ----------------------------------------- START fetchFares -----------------------------------------
        //fetch fares and show them in the table
        private void fetchFares(){
            // Shown for the whole request; the success path, the error branch, the catch block and
            // onError each set it back to GONE.
            loadingIndicator.setVisibility(View.VISIBLE);

            // fetchFares returns at once; the outcome arrives later in exactly one of the two
            // callbacks below.
            AndroidNetworking.get(fareUrl)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // Generic text, kept unless the server supplies an "error" value.
                                String errormsg="Error in getting data. Please try again later.";

                            // Success is decided only by the presence of "fareDetail"; a response
                            // carrying both keys is treated as success and its "error" is ignored.
                            if(response.has("fareDetail")){
                                JSONArray fareDetailArray = response.getJSONArray("fareDetail");
                                // Emptied first so a later successful parse replaces rows rather
                                // than appending to them.
                                fareList.clear();
                                for (int i = 0; i < fareDetailArray.length(); i++) {
                                    JSONObject rowdata = fareDetailArray.getJSONObject(i);
                                    HashMap<String, String> row = new HashMap<String,String>();

                                    row.put("fare_type",rowdata.getString("fareType"));
                                    row.put("fare",rowdata.getString("fare"));

                                    fareList.add(row);
                                }

                                //show error msg if no fare found
                                System.out.println("DATA ------ rowdata:: "+fareList.size());
                                // An empty "fareDetail" array lands here. This dialog is shown
                                // without checking isResumed, and it uses the connectivity string
                                // rather than any server text.
                                if(fareList.size() <= 0){
                                    try {
                                        // Cancel finishes the activity and Retry re-runs
                                        // checkNetworkAndFetch, matching the other failure
                                        // dialogs.
                                        AlertDialog retrydialog= new AlertDialog.Builder(TrainFareDetails.this)
                                                .setTitle(getResources().getString(R.string.error)) //Will be header Title
                                                .setMessage(getResources().getString(R.string.check_connectiviy)) //this is display in dialog box
                                                .setIcon(R.drawable.warning_icon)

                                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                                                    public void onClick(DialogInterface dialog, int which) {
                                                        //cancel button will close it
                                                        finish();
                                                    }
                                                }) //Cancel button

                                                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {

                                                    public void onClick(DialogInterface dialog, int which) {

                                                        checkNetworkAndFetch();

                                                    }
                                                }).create(); //retry button
                                        retrydialog.show();    // display the alert retrydialog
                                    }catch (Exception e){

                                    }

                                } else{  //else show fare details in table
                                    // All twelve pairs are looked up even when fewer rows exist;
                                    // pairs with no matching row keep the text the layout gave
                                    // them.
                                    TextView fare_type1=findViewById(R.id.fare_type1);TextView fare_value1=findViewById(R.id.fare_value1);
                                    TextView fare_type2=findViewById(R.id.fare_type2);TextView fare_value2=findViewById(R.id.fare_value2);
                                    TextView fare_type3=findViewById(R.id.fare_type3);TextView fare_value3=findViewById(R.id.fare_value3);
                                    TextView fare_type4=findViewById(R.id.fare_type4);TextView fare_value4=findViewById(R.id.fare_value4);
                                    TextView fare_type5=findViewById(R.id.fare_type5);TextView fare_value5=findViewById(R.id.fare_value5);
                                    TextView fare_type6=findViewById(R.id.fare_type6);TextView fare_value6=findViewById(R.id.fare_value6);
                                    TextView fare_type7=findViewById(R.id.fare_type7);TextView fare_value7=findViewById(R.id.fare_value7);
                                    TextView fare_type8=findViewById(R.id.fare_type8);TextView fare_value8=findViewById(R.id.fare_value8);
                                    TextView fare_type9=findViewById(R.id.fare_type9);TextView fare_value9=findViewById(R.id.fare_value9);
                                    TextView fare_type10=findViewById(R.id.fare_type10);TextView fare_value10=findViewById(R.id.fare_value10);
                                    TextView fare_type11=findViewById(R.id.fare_type11);TextView fare_value11=findViewById(R.id.fare_value11);
                                    TextView fare_type12=findViewById(R.id.fare_type12);TextView fare_value12=findViewById(R.id.fare_value12);

                                    // Reads up to twelve rows, indexes 0 to 11. A response with
                                    // fewer rows fills the table as far as they go and leaves the
                                    // rest empty. Rows after the twelfth are never shown.
                                    try {
                                    // Each value is prefixed with the rupee string resource, so a
                                    // fare of "450" displays as that prefix followed by 450.
                                    fare_type1.setText(fareList.get(0).get("fare_type"));
                                        fare_value1.setText(getResources().getString(R.string.rupee)+fareList.get(0).get("fare"));
                                    fare_type2.setText(fareList.get(1).get("fare_type"));
                                        fare_value2.setText(getResources().getString(R.string.rupee)+fareList.get(1).get("fare"));
                                    fare_type3.setText(fareList.get(2).get("fare_type"));
                                        fare_value3.setText(getResources().getString(R.string.rupee)+fareList.get(2).get("fare"));
                                    fare_type4.setText(fareList.get(3).get("fare_type"));
                                        fare_value4.setText(getResources().getString(R.string.rupee)+fareList.get(3).get("fare"));
                                    fare_type5.setText(fareList.get(4).get("fare_type"));
                                        fare_value5.setText(getResources().getString(R.string.rupee)+fareList.get(4).get("fare"));
                                    fare_type6.setText(fareList.get(5).get("fare_type"));
                                        fare_value6.setText(getResources().getString(R.string.rupee)+fareList.get(5).get("fare"));
                                    fare_type7.setText(fareList.get(6).get("fare_type"));
                                        fare_value7.setText(getResources().getString(R.string.rupee)+fareList.get(6).get("fare"));
                                    fare_type8.setText(fareList.get(7).get("fare_type"));
                                        fare_value8.setText(getResources().getString(R.string.rupee)+fareList.get(7).get("fare"));
                                    fare_type9.setText(fareList.get(8).get("fare_type"));
                                        fare_value9.setText(getResources().getString(R.string.rupee)+fareList.get(8).get("fare"));
                                    fare_type10.setText(fareList.get(9).get("fare_type"));
                                        fare_value10.setText(getResources().getString(R.string.rupee)+fareList.get(9).get("fare"));
                                    fare_type11.setText(fareList.get(10).get("fare_type"));
                                        fare_value11.setText(getResources().getString(R.string.rupee)+fareList.get(10).get("fare"));
                                    fare_type12.setText(fareList.get(11).get("fare_type"));
                                        fare_value12.setText(getResources().getString(R.string.rupee)+fareList.get(11).get("fare"));
                                    } catch (IndexOutOfBoundsException e) {
                                    }
                                }

                                // Reached after both the empty-list dialog and the filled table,
                                // so the indicator is hidden on every success path that does not
                                // throw.
                                loadingIndicator.setVisibility(View.GONE);

                            }
                            else {
                                //if error then show dialog that error thing
                                if (response.has("error")) {
                                    // Server-supplied text replaces the generic message.
                                    errormsg = response.getString("error");
                                }
                                try{
                                    // Keeps only the text before the last hyphen, so "Invalid date
                                    // - E12" becomes "Invalid date ", which is trimmed when shown.
                                    // With no hyphen, lastIndexOf gives -1, substring throws, and
                                    // the empty catch leaves the message whole.
                                    errormsg=errormsg.substring(0,errormsg.lastIndexOf("-"));
                                }catch (Exception e){}

                                loadingIndicator.setVisibility(View.GONE);
                                // No dialog is built while paused, so a failure arriving in the
                                // background leaves the screen with the indicator hidden and no
                                // prompt.
                                if(isResumed) {
                                    try {
                                        // Retry goes through checkNetworkAndFetch, which rechecks
                                        // connectivity before sending the same URL again; any
                                        // exception from building or showing the dialog is
                                        // swallowed by the empty catch.
                                        AlertDialog retrydialog = new AlertDialog.Builder(TrainFareDetails.this)
                                                .setTitle(getResources().getString(R.string.error)) //Will be header Title
                                                .setMessage(errormsg.trim()) //this is display in dialog box
                                                .setIcon(R.drawable.warning_icon)

                                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        finish();
                                                    }
                                                }) //this is Cancel button
                                                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {

                                                    public void onClick(DialogInterface dialog, int which) {

                                                        checkNetworkAndFetch();

                                                    }
                                                }).create(); //this is retry button
                                        retrydialog.show();    // display the alert retrydialog
                                    }catch (Exception e){

                                    }
                                }
                            }

                            } catch(Exception e) {
                                // Hidden before the isResumed check, so the indicator is cleared
                                // even when the dialog below is skipped.
                                loadingIndicator.setVisibility(View.GONE);
                                System.out.println("DATA ------ (ERROR) catch:: "+e.getMessage());

                                // Any exception thrown while parsing or filling the table lands
                                // here. That includes a row missing "fareType" or "fare" and a
                                // fareDetail value that is not an array. All of them get the
                                // same generic retry dialog.
                                if(isResumed)try {
                                    // Shows the fixed generic message because the exception text
                                    // is only printed, never shown to the user.
                                    AlertDialog retrydialog= new AlertDialog.Builder(TrainFareDetails.this)
                                            .setTitle(getResources().getString(R.string.error)) //Will be header Title
                                            .setMessage("Error in getting data. Please try again later.") //this is display in dialog box
                                            .setIcon(R.drawable.warning_icon)

                                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                                                public void onClick(DialogInterface dialog, int which) {
                                                    //cancel button will close it
                                                    finish();
                                                }
                                            }) //Cancel button

                                            .setPositiveButton("Retry", new DialogInterface.OnClickListener() {

                                                public void onClick(DialogInterface dialog, int which) {

                                                    checkNetworkAndFetch();

                                                }
                                            }).create(); //retry button
                                    retrydialog.show();    // display the alert retrydialog
                                }catch (Exception ie){

                                }
                            }

                        }
                        @Override
                        public void onError(ANError anError) {
                            // Receives the library's failures for this request; the error text
                            // goes only to standard output.
                            System.out.println("DATA ------ (ERROR) onError:: "+anError.getMessage());
                            loadingIndicator.setVisibility(View.GONE);

                            // Same two-button dialog as the other failure paths, gated by
                            // isResumed, with the generic message since anError's text is not
                            // displayed.
                            if(isResumed) try {
                                AlertDialog retrydialog= new AlertDialog.Builder(TrainFareDetails.this)
                                        .setTitle(getResources().getString(R.string.error)) //Will be header Title
                                        .setMessage("Error in getting data. Please try again later.") //this is display in dialog box
                                        .setIcon(R.drawable.warning_icon)

                                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                                            public void onClick(DialogInterface dialog, int which) {
                                                //cancel button will close it

                                                finish();
                                            }
                                        }) //Cancel button

                                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {

                                            public void onClick(DialogInterface dialog, int which) {

                                                checkNetworkAndFetch();

                                            }
                                        }).create(); //retry button
                                retrydialog.show();    // display the alert retrydialog
                            }catch (Exception e){}

                            }
            });

        }
// -----------------------------------------END fetchFares -----------------------------------------
}
