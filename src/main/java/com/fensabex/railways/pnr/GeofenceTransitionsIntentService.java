/*
 * Reacts to geofence events for a destination station. Enter or dwell connects a Google API
 * client, takes the last known location or a single fresh fix, and measures the distance in
 * kilometres to the station coordinates from the intent. It then raises an alarm notification and
 * deletes the stored alarm with the event's id. Exit shows a fixed "Exited" notice and other
 * transitions show "Error". The intent values and the current position pass between
 * onHandleIntent, the connection callback and onLocationChanged only through instance fields.
 */
package com.fensabex.railways.pnr;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;

import android.support.v4.app.NotificationCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import unnamed.AlarmDatabaseHelper;

/**
 * Listener for geofence transition changes.
 *
 * Receives geofence transition events from Location Services in the form of an Intent containing
 * the transition type and geofence id(s) that triggered the transition. Creates a notification
 * as the output.
 */
public class GeofenceTransitionsIntentService extends IntentService implements LocationListener {
    /**
     * Built per enter or dwell event; the callbacks and onLocationChanged use it after
     * onHandleIntent returns.
     */
    GoogleApiClient googleApiClient;
    /**
     * High accuracy at a 1 s interval, set in onHandleIntent before the client connects.
     */
    LocationRequest locationRequest;
    /**
     * Runs once the client connects. Without a last known location, updates are requested and
     * the distance waits for the first fix, which onLocationChanged hands back here. Once the
     * notification is out, the client is disconnected.
     */
    private GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
        @SuppressLint("MissingPermission")
        @Override
        public void onConnected(Bundle bundle) {
            System.out.println("GFTIS:- onConnected");
            // A non-null result replaces any coordinates already held, including one just passed
            // in by onLocationChanged.
            Location mCurrLoc = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            if (mCurrLoc == null) {
                // No fix yet, neither known nor handed in by onLocationChanged.
                if (latitude == 0 && longitude == 0) {
                    LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, GeofenceTransitionsIntentService.this);
                    return;
                }
            } else {
                latitude = mCurrLoc.getLatitude();
                longitude = mCurrLoc.getLongitude();
            }
            try {
                Location destLocation = new Location("");
                destLocation.setLatitude(destLatitude);
                destLocation.setLongitude(destLongitude);
                Location currLocation = new Location("");
                currLocation.setLatitude(latitude);
                currLocation.setLongitude(longitude);
                // distanceTo returns metres; 2500 m becomes 2.5 and is shown as "2.5 KMS".
                float distanceKm = destLocation.distanceTo(currLocation) / 1000;
                showNotification("You're about to reach your Destination", "You are " + String.format("%.1f", distanceKm) + " KMS away from " + stationName + " station.");
                AlarmDatabaseHelper alarmDatabaseHelper = new AlarmDatabaseHelper(GeofenceTransitionsIntentService.this);
                // The alarm record is keyed by the "uuid" extra, so it is removed once the user
                // has been warned.
                alarmDatabaseHelper.deleteAlarm(geofenceId);
                geofenceId = null;
            } catch (Exception e) {
                System.out.println("GFTIS:- Error catched in finding distance between the locations.");
            }
            // Reached after the notification or a caught error, and not on the path that waits for
            // a location update.
            googleApiClient.disconnect();
        }

        @Override
        public void onConnectionSuspended(int cause) {
            System.out.println("GFTIS:- onConnectionSuspended");
        }
    };
    private GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            System.out.println("GFTIS:- onConnectionFailed");
        }
    };

    /**
     * A pair of 0,0 serves as the "no fix yet" marker in onConnected.
     */
    double latitude = 0, longitude = 0, destLatitude = 0, destLongitude = 0;
    String stationName = null;
    String geofenceId = null;

    public GeofenceTransitionsIntentService() {
        // The name is used for the IntentService worker thread.
        super("GeofenceTransitionsIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        System.out.println("GFTIS:- onHandleIntent");
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // An event with an error shows nothing and leaves any alarm record in place.
        if (geofencingEvent.hasError()) {
            System.out.println("GFTIS:- Goefencing Error " + geofencingEvent.getErrorCode());
            return;
        }
        // Station coordinates must be present as numeric strings; a missing or malformed extra
        // throws here, before any transition is handled.
        destLatitude = Double.parseDouble(intent.getStringExtra("stationLat"));
        destLongitude = Double.parseDouble(intent.getStringExtra("stationLong"));
        stationName = intent.getStringExtra("station");
        geofenceId = intent.getStringExtra("uuid");
        locationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(1000L).setFastestInterval(1000L);

        int geofenceTransition = geofencingEvent.getGeofenceTransition();
        System.out.println("GFTIS:- geofenceTransition = " + geofenceTransition + " Enter : 1" + "Exit : 2");
        // Enter and dwell share the distance path; no notification shows until a location is
        // known.
        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER || geofenceTransition == Geofence.GEOFENCE_TRANSITION_DWELL) {
            googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).addConnectionCallbacks(connectionCallbacks).addOnConnectionFailedListener(connectionFailedListener).build();
            googleApiClient.connect();

        } else if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
            System.out.println("GFTIS:- Showing Notification...");
            showNotification("Exited", "Exited from Station Range");
        } else {
            showNotification("Error", "Error");
            System.out.println("GFTIS:- Error");
        }
    }

    public void showNotification(String title, String msg) {
        // Get the notification manager
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Issue the notification
        Intent intent = new Intent(this, AlarmActivity.class);
        // Brings an existing AlarmActivity forward instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent for every
        // notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The vibrate pattern alternates 1 s off and 1 s on across ten entries, giving five
        // pulses. The message goes in the expanded text and the transition label in the collapsed
        // text.
        Notification mNotification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_notification)
                .setContentTitle("Indian Railway")
                .setContentText(title)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000})
                .setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.alarm_tone))
                .setAutoCancel(true)
                .build();
        // Fixed id 0, so each new notification replaces the previous one.
        mNotificationManager.notify(0, mNotification);
    }

    @Override
    public void onLocationChanged(Location location) {
        // The first fix ends the updates; onConnected then measures from it.
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        // The null bundle is not read by onConnected. The nonzero coordinates set here keep it
        // from requesting updates again.
        connectionCallbacks.onConnected(null);
    }
}
