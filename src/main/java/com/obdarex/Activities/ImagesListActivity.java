/*
 * Lists every image from ParseXml.getData() in a ListView through ImagesListAdapter and filters it
 * live from a search field. setValues gives the adapter an empty search and the full list, then a
 * TextWatcher queries ParseXml.getData with the field text after each edit and hands the adapter
 * both the new list and the trimmed query. A label under the search shows how many items match.
 * Back finishes the activity, and the share button sends a plain-text invite through a chooser.
 */
package com.obdarex.Activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.obdarex.Adapters.ImagesListAdapter;
import com.obdarex.Models.ItemModel;
import com.obdarex.ParseXml.ParseXml;
import com.obdarex.R;

import java.util.ArrayList;

/**
 * activity for showing all images as a searchable list
 * implements {@link View.OnClickListener} to setOnClickListener on views in this activity n handle click events
 */
public class ImagesListActivity extends AppCompatActivity implements View.OnClickListener
{
    private ListView lv;
    private EditText etSearch;
    private FrameLayout flBack,flShare;
    private ImagesListAdapter mAdapter;
    private TextView tvResultsFound;

    /**
     * Current matches; replaced after every search edit so it always matches what the adapter was
     * given.
     */
    private ArrayList<ItemModel> mList;

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_list);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // initViews runs before setListeners and setValues because both use the views it finds.
        initViews();
        setListeners();
        setValues();

        hideKeyboard();

        //init admob ads
        showAdmobBannerAdd();
        loadInterstitialAd();
    }

    /**
     * load interstitial ad
     */
    private void loadInterstitialAd()
    {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interestitial_ad_unit_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }


    /**
     * show interstitial ad if it is loaded
     */
    private void showInterstitialAd()
    {
        if (mInterstitialAd.isLoaded())
        {
            mInterstitialAd.show();
        }
    }

    /**
     * show admob banner ad
     */
    private void showAdmobBannerAdd()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = null;
        if (cm != null)
        {
            activeNetwork = cm.getActiveNetworkInfo();
        }
        // Counts as connected only when an active network exists and reports connected; a missing
        // connectivity service counts as offline.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        MobileAds.initialize(getApplicationContext(),getString(R.string.admob_app_id));

        AdView ad = findViewById(R.id.adView);
        // The banner is requested either way; when offline the view is set to GONE so it takes no
        // layout space.
        ad.loadAd(new AdRequest.Builder().build());
        if (!isConnected)
        {
            ad.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * set values to views
     */
    private void setValues()
    {
        mList = ParseXml.getData();

        mAdapter = new ImagesListAdapter(this);
        lv.setAdapter(mAdapter);
        // Starts with an empty search and the full list, so the first display shows every image.
        mAdapter.setSearch("");
        mAdapter.setList(mList);

        // Singular only for exactly one: 1 gives "1 result found", 3 gives "3 results found", 0
        // gives "No results found".
        if (mList.size() > 0) {
            if (mList.size() == 1)
            {
                tvResultsFound.setText(mList.size() + " result found");
            } else
            {
                tvResultsFound.setText(mList.size() + " results found");
            }
        }
        else
        {
            tvResultsFound.setText("No results found");
        }

        //set text watcher to search field to get search results
        etSearch.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // ParseXml receives the text as typed while the adapter gets it trimmed; clearing
                // the field queries again with an empty string.
                mList = ParseXml.getData(etSearch.getText().toString());
                mAdapter.setSearch(etSearch.getText().toString().trim());
                mAdapter.setList(mList);
                if (mList.size() > 0)
                {
                    if (mList.size() == 1)
                    {
                        tvResultsFound.setText(mList.size() + " result found");
                    }
                    else
                    {
                        tvResultsFound.setText(mList.size() + " results found");
                    }
                }
                else
                {
                    tvResultsFound.setText("No results found");
                }
            }
        });
    }

    /**
     * set views setOnClickListener listeners
     */
    private void setListeners()
    {
        flBack.setOnClickListener(this);
        flShare.setOnClickListener(this);
    }

    /**
     * init views
     */
    private void initViews()
    {
        flBack = findViewById(R.id.activityImages_fl_back);
        flShare = findViewById(R.id.activityImages_fl_share);
        etSearch = findViewById(R.id.activityImagesList_et_search);
        lv = findViewById(R.id.activityImagesList_lv);
        tvResultsFound = findViewById(R.id.activityImagesList_tv_resultsFound);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.activityImages_fl_back://show last activity
                finish();
                break;
            case R.id.activityImages_fl_share://show share app options
                shareApp();
                break;
        }
    }

    /**
     * show share app options
     */
    public void shareApp()
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The message embeds the app name and a store link built from getPackageName().
        intent.putExtra(Intent.EXTRA_TEXT, "Hi, \n I am using " + getString(R.string.app_name) + " application. \nhttps://play.google.com/store/apps/details?id=" + getPackageName() + " \n Please Download it.");
        startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * hide keyboard if a view is focused
     */
    public void hideKeyboard()
    {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        if (view != null)
        {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // If the input service is unavailable, falls back to keeping the keyboard hidden
            // through the window's soft input mode, as is done when nothing has focus.
            if (inputManager != null)
            {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } else
            {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        } else
        {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }
}
