package com.google.android.gms.ads;

/** Stand-in for the ad SDK's listener: callbacks the app overrides; the stand-in never calls them. */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
