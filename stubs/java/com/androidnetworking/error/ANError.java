package com.androidnetworking.error;

/** Stand-in for the networking library's error (see AndroidNetworking): wraps Volley's. */
public class ANError extends Exception {
    public ANError(Throwable cause) {
        super(cause);
    }
}
