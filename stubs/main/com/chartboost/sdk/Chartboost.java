// Stand-in for the Chartboost ad service, which is not rebuilt here: it logs each interstitial
// asked for, with its location, under the tag Chartboost.
package com.chartboost.sdk;

import android.util.Log;

public class Chartboost {
    public static void cacheInterstitial(String location) {
        Log.d("Chartboost", "cacheInterstitial " + location);
    }

    public static void showInterstitial(String location) {
        Log.d("Chartboost", "showInterstitial " + location);
    }
}
