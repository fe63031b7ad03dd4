package com.google.android.gms.location;

import android.os.SystemClock;

/** Stand-in for Play services' geofence: a circle with an id, the transitions watched and an expiry. */
public final class Geofence {
    public static final int GEOFENCE_TRANSITION_ENTER = 1;
    public static final int GEOFENCE_TRANSITION_EXIT = 2;
    public static final int GEOFENCE_TRANSITION_DWELL = 4;
    public static final long NEVER_EXPIRE = -1L;
    final String requestId;
    final double latitude, longitude;
    final float radius;
    final int transitionTypes;
    final long expiresAt;

    private Geofence(Builder b) {
        requestId = b.requestId;
        latitude = b.latitude;
        longitude = b.longitude;
        radius = b.radius;
        transitionTypes = b.transitionTypes;
        expiresAt = b.duration < 0 ? Long.MAX_VALUE : SystemClock.elapsedRealtime() + b.duration;
    }

    public String getRequestId() {
        return requestId;
    }

    public static final class Builder {
        private String requestId;
        private double latitude, longitude;
        private float radius;
        private int transitionTypes;
        private long duration;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        /** A negative duration never expires. */
        public Builder setExpirationDuration(long duration) {
            this.duration = duration;
            return this;
        }

        /**
         * build() checks nothing here: an unset id, transition types or region stay null or zero,
         * and an unset duration of 0 expires at once. Play services' builder throws
         * IllegalArgumentException in these cases.
         */
        public Geofence build() {
            return new Geofence(this);
        }
    }
}
