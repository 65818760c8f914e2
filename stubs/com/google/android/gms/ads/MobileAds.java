package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK entry point: an ad service is not rebuilt here, so
 * initialising does nothing and touches no network.
 */
public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
