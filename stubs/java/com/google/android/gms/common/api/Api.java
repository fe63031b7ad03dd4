package com.google.android.gms.common.api;

/** Stand-in for a Play services API handle (LocationServices.API): only a token for addApi. */
public final class Api {
}
