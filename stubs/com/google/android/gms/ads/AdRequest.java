/*
 * Stand-in for Google Mobile Ads, an ad service that can't be had here: a request for an ad,
 * which no ad network answers.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
