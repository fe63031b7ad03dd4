package com.google.android.gms.common;

import android.content.Context;

/** Stand-in for Play services' availability check: the location stand-in is always there. */
public final class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
