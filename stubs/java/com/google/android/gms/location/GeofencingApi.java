package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Play services' geofencing (the device's service, not rebuilt): it watches every
 * provider of Android's LocationManager and, when a location falls inside a fence's radius (or
 * leaves it), sends the fence's PendingIntent with the extras GeofencingEvent.fromIntent reads.
 */
public final class GeofencingApi {
    private LocationManager manager;
    private Context context;
    private final List<Fence> fences = new ArrayList<>();

    private static final class Fence {
        final Geofence geofence;
        final PendingIntent intent;
        final boolean enterAtFirst;
        Boolean inside;

        Fence(Geofence geofence, PendingIntent intent, boolean enterAtFirst) {
            this.geofence = geofence;
            this.intent = intent;
            this.enterAtFirst = enterAtFirst;
        }
    }

    public PendingResult<Status> addGeofences(GoogleApiClient client, GeofencingRequest request, PendingIntent pendingIntent) {
        LocationManager current = FusedLocationProviderApi.manager(client);
        if (current != manager) { // another device (under test, another application): start afresh
            manager = current;
            context = client.getContext().getApplicationContext();
            fences.clear();
            for (String provider : manager.getAllProviders()) {
                manager.requestLocationUpdates(provider, 0, 0, this::check, Looper.getMainLooper());
            }
        }
        for (Geofence geofence : request.geofences) {
            remove(Collections.singletonList(geofence.requestId)); // the same id replaces a fence
            fences.add(new Fence(geofence, pendingIntent, (request.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0));
        }
        return new PendingResult<>(new Status(0, null));
    }

    public PendingResult<Status> removeGeofences(GoogleApiClient client, List<String> requestIds) {
        remove(requestIds);
        return new PendingResult<>(new Status(0, null));
    }

    private void remove(List<String> requestIds) {
        fences.removeIf(fence -> requestIds.contains(fence.geofence.requestId));
    }

    private void check(Location location) {
        fences.removeIf(fence -> fence.geofence.expiresAt < SystemClock.elapsedRealtime());
        for (Fence fence : new ArrayList<>(fences)) {
            float[] metres = new float[1];
            Location.distanceBetween(location.getLatitude(), location.getLongitude(), fence.geofence.latitude, fence.geofence.longitude, metres);
            boolean inside = metres[0] <= fence.geofence.radius;
            boolean entered = inside && (fence.inside == null ? fence.enterAtFirst : !fence.inside);
            boolean exited = !inside && Boolean.TRUE.equals(fence.inside);
            fence.inside = inside;
            // Only enter and exit are ever sent, so a fence watching only DWELL never fires here,
            // unlike Play services, which sends dwell transitions after the loitering delay.
            int transition = entered ? Geofence.GEOFENCE_TRANSITION_ENTER : exited ? Geofence.GEOFENCE_TRANSITION_EXIT : 0;
            if ((transition & fence.geofence.transitionTypes) != 0) {
                try {
                    // The intent carries only the transition extra, not the triggering fences or
                    // triggering location that Play services adds for GeofencingEvent.
                    fence.intent.send(context, 0, new Intent().putExtra(GeofencingEvent.EXTRA_TRANSITION, transition));
                } catch (PendingIntent.CanceledException e) {
                    fences.remove(fence);
                }
            }
        }
    }
}
