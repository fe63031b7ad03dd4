package com.google.android.gms.common;

/** Stand-in for Play services' connection result (the device's service, not rebuilt): its code. */
public final class ConnectionResult {
    public static final int SUCCESS = 0;
}
