/*
 * Stand-in for Google Mobile Ads, an ad service that can't be had here: the ad callbacks the app
 * overrides. With no ad network none of them is ever called.
 */
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
