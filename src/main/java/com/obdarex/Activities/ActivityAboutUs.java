/*
 * Shows a static about screen from a layout resource, keeps the display awake while it is in
 * front, and sets up a banner ad each time the screen is created. The banner view is removed when
 * no connected network is found at that moment.
 */
package com.obdarex.Activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.obdarex.R;

public class ActivityAboutUs extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        showAdmobBannerAdd();
    }

    /**
     * Checks connectivity once, before the ad request. A null connectivity service and a null
     * active network both count as offline.
     */
    private void showAdmobBannerAdd() {
        boolean isInternetConnected;
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (connectivityManager != null) {
            activeNetwork = connectivityManager.getActiveNetworkInfo();
        }
        isInternetConnected = activeNetwork != null && activeNetwork.isConnected();
        MobileAds.initialize(getApplicationContext(),
                getString(R.string.admob_app_id));
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // GONE rather than INVISIBLE, so the banner takes no space when offline. The ad request
        // has still been sent above.
        if (!isInternetConnected) {
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
