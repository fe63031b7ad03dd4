package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Play services' fused location: Android's LocationManager, every provider. */
public final class FusedLocationProviderApi {
    /** Each listener's registration with LocationManager, so that it can be removed. */
    private final Map<LocationListener, android.location.LocationListener> registered = new HashMap<>();

    static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last known location of any provider, or null. */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = manager(client);
        Location last = null;
        for (String provider : manager.getAllProviders()) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        return last;
    }

    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        LocationManager manager = manager(client);
        // A fix already on its way when the listener is removed is dropped, as the device does.
        android.location.LocationListener updates = registered.computeIfAbsent(listener,
                l -> location -> { if (registered.containsKey(l)) l.onLocationChanged(location); });
        for (String provider : manager.getAllProviders()) {
            manager.requestLocationUpdates(provider, request.getInterval(), 0, updates, Looper.getMainLooper());
        }
        return new PendingResult<>(new Status(0, null));
    }

    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener updates = registered.remove(listener);
        if (updates != null) {
            manager(client).removeUpdates(updates);
        }
        return new PendingResult<>(new Status(0, null));
    }
}
