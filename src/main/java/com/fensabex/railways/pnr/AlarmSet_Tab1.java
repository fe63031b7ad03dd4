/*
 * Lets the user pick a station from StationDatabase and a radius in kilometres, then registers a
 * circular geofence around that station with Play services and saves it as an alarm. The add
 * button checks the input and the location providers, copies the station coordinates into fields
 * and builds one fence with addGeofence. It then connects the shared GoogleApiClient, or calls
 * onConnected directly when already connected. onConnected builds a per-fence PendingIntent to
 * GeofenceTransitionsIntentService, registers the fence, and on success inserts the alarm and
 * resets the form. geofenceId, stationName, kms, stationLat and stationLong carry the tap's values
 * into onConnected, so they must be set before it runs.
 */
package com.fensabex.railways.pnr;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.SeekBar;

import com.gc.materialdesign.views.ButtonRectangle;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import customfonts.MyTextView_Bold;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;

import unnamed.AlarmDatabaseHelper;
import unnamed.StationDatabase;

public class AlarmSet_Tab1 extends Fragment implements LocationListener {

    /**
     * Built on the first valid tap and reused for later taps; disconnected in onDestroy.
     */
    GoogleApiClient apiClient;
    LocationRequest locationRequest;
    AutoCompleteTextView stationInput;
    MyTextView_Bold distanceText;
    SeekBar distanceSeekBar;
    PendingIntent geofencePendingIntent;
    SharedPreferences prefs;
    ButtonRectangle addFenceButton;

    /**
     * Parallel to stationNames by index: the row a name came from supplies its coordinates, kept
     * as strings.
     */
    List<String> stationLatitudes = new ArrayList<String>();
    List<String> stationLongitudes = new ArrayList<String>();


    /**
     * Registration happens here because the geofencing call needs a connected client. It reads the
     * form state left by the most recent tap.
     */
    private GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks()
    {
        @SuppressLint({"MissingPermission", "WrongConstant"})
        @Override
        public void onConnected(Bundle bundle)
        {
            System.out.println("onConnected");

            // The last known location is returned at once, location updates arrive asynchronously
            Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            // With no last location, updates are requested at the one-second high-accuracy rate
            // and onLocationChanged keeps latitude and longitude. The fence itself was already
            // built from the station coordinates.
            if(lastLocation ==null){
                LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, AlarmSet_Tab1.this);
            }else{
                latitude=lastLocation.getLatitude();
                longitude=lastLocation.getLongitude();
            }

            try {
                // This registration's own alarm: a later tap may change the fields before its
                // result comes.
                final String id = geofenceId, station = stationName, radius = String.valueOf(kms), lat = String.valueOf(stationLat), lon = String.valueOf(stationLong);
                //Link to the intent that would be fired when the transition is encountered
                Intent intent  = new Intent(getActivity(), GeofenceTransitionsIntentService.class);

                // The extras hold the same station, radius, id and coordinates as the finals
                // captured above, as text.
                intent.putExtra("station", stationName);

                intent.putExtra("kms", String.valueOf(kms));

                intent.putExtra("uuid", geofenceId);

                intent.putExtra("stationLat", String.valueOf(stationLat));
                intent.putExtra("stationLong", String.valueOf(stationLong));

                // A request code of its own per alarm keeps a PendingIntent per fence, so a new
                // alarm leaves the extras (station, kms, uuid and coordinates) of earlier fences.
                geofencePendingIntent = PendingIntent.getService(getActivity(), geofenceId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

                // Register the geofences with the connected client, the geofencing request
                // and the pending intent
                LocationServices.GeofencingApi.addGeofences(apiClient, buildGeofencingRequest(), geofencePendingIntent).setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        // On success the alarm is saved with the values captured when this call
                        // began, not with the current fields.
                        if (status.isSuccess()) {

                            // Geofences added successfully, now save it to local storage
                            System.out.println("Saving Geofence");
                            // Stays false if insertAlarm throws JSONException.
                            boolean isAdded = false;

                            try {
                                // The stored alarm carries the id, station and radius the fence
                                // was registered with.
                                isAdded = new AlarmDatabaseHelper(getActivity()).insertAlarm(id, station, radius, lat, lon);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                            // Reset the form in either case
                            if (isAdded) {
                                // Clears the station text, returns the seek bar to 5 and zeroes
                                // the coordinates and id, so the next tap starts from a fresh
                                // form.
                                stationInput.getText().clear();
                                distanceSeekBar.setProgress(5);
                                stationLat=0.0;
                                stationLong=0.0;
                                geofenceId=null;

                            } else {
                                // The failed-insert branch resets the form in the same way.
                                stationInput.getText().clear();
                                distanceSeekBar.setProgress(5);
                                stationLat=0.0;
                                stationLong=0.0;
                                geofenceId=null;
                            }
                        } else {
                            // Registering failed
                            System.out.println("Registering Geofence failed: " + status.getStatusCode() + " : " + status.getStatusMessage());
                        }
                    }
                });

            }
            catch (SecurityException securityException) {
                // Thrown if the app lacks the location permission.
                System.out.println("---------------Error");
            }
        }

        // Only logs; nothing is retried here.
        @Override
        public void onConnectionSuspended(int cause)
        {
            System.out.println("onConnectionSuspended");
        }
    };

    /**
     * Shown when the client cannot connect; its button closes the hosting activity.
     */
    private GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener()
    {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult)
        {
            System.out.println("onConnectionFailed");

            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getResources().getString(R.string.locationdialog_title) );
            builder.setMessage(getResources().getString(R.string.locationdialog_error));
            builder.setCancelable(true);
            builder.setPositiveButton("Go Back", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    getActivity().finish();
                }
            });
            builder.show();

        }
    };
    /**
     * Device position from the last location or from updates. It is also set to the station
     * coordinates on each valid tap.
     */
    double latitude=0,longitude=0;
    /**
     * Holds at most one fence, because addGeofence clears it before adding.
     */
    private List<Geofence> geofenceList = new ArrayList<Geofence>();
    List<String> stationNames = new ArrayList<String>();

    double stationLat=0,stationLong=0;
    /**
     * Radius in kilometres from the seek bar; the fence radius is kms * 1000 metres.
     */
    int kms = 1;
    /**
     * Set by addGeofence and cleared after a successful save.
     */
    String geofenceId = null;
    String stationName = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_geofencelocation, container, false);
        // The form is set up only when Play services reports SUCCESS. Otherwise a dialog offers to
        // go back and the widgets stay unset.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS) { // check if google play services is available or not
            prefs = getActivity().getSharedPreferences(
                    "com.greenEyeDevelopers.trainlocation", Context.MODE_PRIVATE);

            //initialising widgets

            stationInput = rootView.findViewById(R.id.et_stationCode);
            // A touch-down on the right compound drawable (index 2) clears the station text and
            // consumes the event.
            stationInput.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int DRAWABLE_RIGHT = 2;
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (event.getX() >= (stationInput.getWidth() - stationInput.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                            stationInput.getText().clear();
                            return true;
                        }
                    }
                    return false;
                }
            });


            // Each station table row gives the name at column 0, latitude at 1 and longitude at 2.
            // The three lists fill in the same loop, so their indexes match. On an exception they
            // keep the rows added before it.
            try {
                StationDatabase mySQLiteHelper = new StationDatabase(getActivity());
                mySQLiteHelper.createDatabase();
                mySQLiteHelper.openDatabase();
                ArrayList<ArrayList<String>> table = mySQLiteHelper.getStationTable();


                for (int i = 0; i < table.size(); i++) {
                    stationNames
                            .add(String.valueOf(table.get(i).get(0)));

                    stationLatitudes.add(String.valueOf(table.get(i).get(1)));
                    stationLongitudes.add(String.valueOf(table.get(i).get(2)));

                }
                mySQLiteHelper.close();

                ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(),
                        android.R.layout.simple_dropdown_item_1line, stationNames);
                stationInput.setThreshold(1);
                stationInput.setAdapter(adapter);

            } catch (Exception e) {
                System.out.println("SIZE --- Catch::" + e.getMessage());

            }


            distanceText = rootView.findViewById(R.id.tv_distancevalue);
            distanceSeekBar = rootView.findViewById(R.id.sb_kmsetter);
            // The unit string is geofence_kms for a progress above 1 and geofence_kmnorm for 0 or
            // 1. The starting progress of 5 gives the distance text, then 5, then geofence_kms.
            distanceSeekBar.setProgress(5);
            if (distanceSeekBar
                    .getProgress() > 1) {
                distanceText
                        .setText(getResources().getString(
                                R.string.geofence_distancetext)
                                + " "
                                + distanceSeekBar.getProgress()
                                + " " + getResources().getString(R.string.geofence_kms));
            } else {
                distanceText
                        .setText(getResources().getString(
                                R.string.geofence_distancetext)
                                + " " + distanceSeekBar.getProgress()
                                + " "
                                + getResources().getString(
                                R.string.geofence_kmnorm));

            }

            distanceSeekBar
                    .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progressChanged, boolean fromUser) {
                            // Same unit choice on every change: progress 1 uses geofence_kmnorm,
                            // and progress 2 uses geofence_kms.
                            if (progressChanged > 1) {
                                distanceText
                                        .setText(getResources()
                                                .getString(
                                                        R.string.geofence_distancetext)
                                                + " "
                                                + progressChanged
                                                + " "
                                                + getResources()
                                                .getString(
                                                        R.string.geofence_kms));
                            } else {
                                distanceText
                                        .setText(getResources()
                                                .getString(
                                                        R.string.geofence_distancetext)
                                                + " "
                                                + progressChanged
                                                + " "
                                                + getResources()
                                                .getString(
                                                        R.string.geofence_kmnorm));

                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });


            // High-accuracy updates once a second, requested only when onConnected finds no last
            // location.
            locationRequest = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setInterval(1000L)
                    .setFastestInterval(1000L);

            addFenceButton = rootView.findViewById(R.id.ga_btn_addfence);
            addFenceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The trimmed text must be at least three characters and exactly match a
                    // station name; otherwise the tap does nothing.
                    if ((!stationInput.getText().toString().trim().isEmpty() && stationInput.getText().toString().trim().length() >= 3)
                            && stationNames.indexOf(stationInput.getText().toString().trim()) >= 0) {
                        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                        boolean gps_enabled = false;
                        boolean network_enabled = false;
                        // A provider check that throws counts as disabled.
                        try {
                            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        } catch (Exception ex) {}
                        try {
                            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                        } catch (Exception ex) {}
                        // With both GPS and network providers off, the user is offered location
                        // settings and no fence is added.
                        if (!gps_enabled && !network_enabled) {

                            // notify user
                            final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                            dialog.setTitle(getResources().getString(R.string.geofence_gps_available_newAPI_title) );
                            dialog.setMessage(getResources().getString(R.string.geofence_gps_available_newAPI));
                            dialog.setCancelable(true);
                            dialog.setPositiveButton("Open Location Settings", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent myIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    getActivity().startActivity(myIntent);
                                }
                            });

                            dialog.show();
                        }
                        else{
                            kms = distanceSeekBar.getProgress();
                            // A radius of 0 adds no fence.
                            if(kms!=0){
                                // indexOf on stationNames gives the row for both coordinate lists.
                                // The match was checked above, so the index is not -1. For
                                // example, a name at index 12 reads stationLatitudes.get(12) and
                                // stationLongitudes.get(12).
                                latitude=Double.parseDouble(stationLatitudes.get(stationNames.indexOf(stationInput.getText().toString().trim())));
                                longitude=Double.parseDouble(stationLongitudes.get(stationNames.indexOf(stationInput.getText().toString().trim())));

                                stationLat=Double.parseDouble(stationLatitudes.get(stationNames.indexOf(stationInput.getText().toString().trim())));
                                stationLong=Double.parseDouble(stationLongitudes.get(stationNames.indexOf(stationInput.getText().toString().trim())));

                                // Builds the fence and a new geofenceId, both of which onConnected
                                // reads.
                                addGeofence(latitude,longitude,kms);
                                // Set after addGeofence but before onConnected, which puts it into
                                // the intent and the saved alarm.
                                stationName = stationInput.getText().toString().trim();

                                // One client serves every tap. Registration and saving happen in
                                // onConnected, with the station, radius and fence of the last tap,
                                // at once when the client is already connected.
                                if (apiClient == null)
                                    apiClient = new GoogleApiClient.Builder(getActivity())
                                            .addApi(LocationServices.API)
                                            .addConnectionCallbacks(connectionCallbacks)
                                            .addOnConnectionFailedListener(connectionFailedListener)
                                            .build();
                                // Calling onConnected directly covers taps after the first
                                // connection; the null bundle is not read there.
                                if (apiClient.isConnected())
                                    connectionCallbacks.onConnected(null);
                                else
                                    apiClient.connect();

                            }
                        }

                    }
                }
            });



        } else {       // Inform the user that google play services is not installed / enabled on the device
            // Without Play services no widgets are set up; the button closes the activity.
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getResources().getString(R.string.googleplayservices_title) );
            builder.setMessage(getResources().getString(R.string.googleplayservices_error_message));
            builder.setCancelable(true);
            builder.setPositiveButton("Go Back", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    getActivity().finish();
                }
            });
            builder.show();
        }

        return rootView;
    }

    /**
     * Creates a new id and appends a circular fence with no expiry. Transition type 3 combines
     * enter (1) and exit (2). The list holds only this fence, so earlier (or deleted) fences are
     * not sent again.
     */
    public void addGeofence(double lat, double lon, int kms) {
        // The new random UUID names the fence, and through its hashCode it also picks the
        // PendingIntent request code.
        geofenceId = UUID.randomUUID().toString();
        geofenceList.clear();
        // The radius is given in metres: kms 5 gives 5000.
        geofenceList.add(new Geofence.Builder()

                // Set the request ID of the geofence. This is a string to identify this
                // geofence.
                .setRequestId(geofenceId)

                // Set the transition types to monitor.
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)

                // Set the circular region of this geofence.
                .setCircularRegion(lat, lon, kms * 1000)

                // Set the expiration duration of the geofence.
                .setExpirationDuration(Geofence.NEVER_EXPIRE)

                // Build the geofence.
                .build());

    }

    /** The client and the location updates it asked for live as long as this screen. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (apiClient != null) {
            // removeLocationUpdates is called only on a connected client.
            if (apiClient.isConnected())
                LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            apiClient.disconnect();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only updates the position fields; it does not move any registered fence.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    // Create a GeofencingRequest object using a GeofencingRequest.Builder.
    private GeofencingRequest buildGeofencingRequest() {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();

        // The INITIAL_TRIGGER_ENTER flag indicates that geofencing service should trigger a GEOFENCE_TRANSITION_ENTER notification
        // when the geofence is added and if the device is already inside that geofence.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);

        // Add the geofences to be monitored by geofencing service.
        builder.addGeofences(geofenceList);

        // Return a GeofencingRequest.
        return builder.build();
    }

}
