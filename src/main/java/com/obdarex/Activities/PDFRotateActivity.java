/*
 * Shows a bundled PDF asset in a page viewer with previous/next buttons, a page label, an index
 * menu and a go-to-page dialog. It also places banner and interstitial ads. onCreate shows a
 * blocking progress dialog, then loads preferences, views, listeners and the PDF. The page-change
 * callback saves the current page to preferences so the next load opens at that page. The same
 * callback counts page turns in pageCountAdds, which a repeating timer reads to decide when to
 * show an interstitial ad.
 */
package com.obdarex.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.obdarex.Adapters.IndexAdapter;
import com.obdarex.Dialogs.CustomDialog;
import com.obdarex.R;
import com.obdarex.Utils.PrefKeys;

public class PDFRotateActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Default shared preferences and one editor kept for the activity's lifetime; initialize must
     * run before loadPDF, which reads the saved page and night-mode flag through them.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;
    private ImageView goToPage;
    private PDFView mPdfView;
    private TextView flNext;
    private TextView flPrevious;
    private FrameLayout flMenu;
    private FrameLayout flBack;
    private TextView tvNumber;
    private ProgressDialog mProgressDialog;
    private InterstitialAd mInterstitialAd;
    private CountDownTimer cdt;
    /**
     * Set by onStop and onDestroy and cleared by onStart, so timer ticks only act while the
     * activity is visible.
     */
    boolean isActivityStoped = false;
    /**
     * Page changes counted since the last interstitial attempt; the timer resets it to 0 once it
     * reaches 5.
     */
    private int pageCountAdds = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mProgressDialog = new ProgressDialog(this);
        // The dialog cannot be cancelled and stays up until loadComplete or onDestroy dismisses it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("Please wait...");
        mProgressDialog.show();

        // The order matters: the preferences and view fields are used by setListeners and loadPDF,
        // so they must be set first.
        initialize();
        initViews();
        setListeners();
        hideKeyboard();
        loadPDF();
        showAdmobBannerAdd();
        loadInterstitialAd();

        // Runs for 60,000,000 ms and ticks every 300,000 ms (five minutes). On a tick with, for
        // example, 7 page turns counted, it tries to show an interstitial and resets the count;
        // with 4 it does nothing until a later tick.
        cdt = new CountDownTimer(60000000, 300000) {
            public void onTick(long millisUntilFinished) {
                // Ticks are ignored while onStop or onDestroy has set this flag; onStart clears it.
                if (!isActivityStoped) {
                    if (pageCountAdds >= 5) {
                        showInterstitialAd();
                        pageCountAdds = 0;
                    }
                }
            }

            // Nothing happens when the timer ends, so the ad check stops after its full duration.
            public void onFinish() {

            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isActivityStoped = false;
    }

    @Override
    protected void onStop() {
        isActivityStoped = true;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        isActivityStoped = true;
        mProgressDialog.dismiss();
        // The timer is cancelled and cleared here so its ticks stop once the activity is
        // destroyed.
        if (cdt != null) {
            cdt.cancel();
            cdt = null;
        }

        super.onDestroy();
    }

    /**
     * Creates a new interstitial and starts loading it. Any failure is swallowed, which leaves
     * mInterstitialAd unloaded or null; showInterstitialAd's own catch absorbs that case.
     */
    private void loadInterstitialAd() {
        try {
            mInterstitialAd = new InterstitialAd(PDFRotateActivity.this);
            mInterstitialAd.setAdUnitId(getString(R.string.interestitial_ad_unit_id));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        } catch (Throwable t) {

        }
    }

    /**
     * Shows the ad only if loading has finished, then starts loading a fresh one either way, so
     * each tick that reaches 5 page turns uses up the current ad.
     */
    private void showInterstitialAd() {
        try {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
            loadInterstitialAd();
        } catch (Throwable t) {

        }
    }

    /**
     * The banner request is always sent. The view is hidden when there is no active connected
     * network, so an empty ad slot does not take up space offline.
     */
    private void showAdmobBannerAdd() {
        AdView mAdView = null;
        boolean isConnected = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = null;
        if (cm != null) {
            activeNetwork = cm.getActiveNetworkInfo();
        }
        isConnected = activeNetwork != null && activeNetwork.isConnected();
        MobileAds.initialize(getApplicationContext(), getString(R.string.admob_app_id));
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        if (!isConnected) {
            mAdView.setVisibility(View.GONE);
        }

    }

    /**
     * Opens the asset at the page saved in preferences and applies the saved night-mode flag, so
     * changing that flag takes effect only when the PDF is loaded again.
     */
    private void loadPDF() {
        boolean isNightMode = sp.getBoolean("night_mode", false);
        int intCurrentPosition = sp.getInt(PrefKeys.CURRENT_POSITION, 0);
        mPdfView.fromAsset("aig.encrypted")
                .defaultPage(intCurrentPosition)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        // Saves the page on every change, so reopening the activity returns to it
                        // through defaultPage.
                        ed.putInt(PrefKeys.CURRENT_POSITION, mPdfView.getCurrentPage());
                        ed.apply();
                        // Pages are 0-based in the viewer, so the label adds 1: page 0 of 120
                        // shows as "1 / 120".
                        tvNumber.setText(getString(R.string.number_text) + " " + (page + 1) + " / " + pageCount);
                        pageCountAdds++;
                        // The go-to-page button is hidden only on the last page, for example when
                        // the current index is 119 in a 120-page document.
                        if ((mPdfView.getCurrentPage() + 1) == mPdfView.getPageCount()) {
                            goToPage.setVisibility(View.GONE);
                        } else {
                            goToPage.setVisibility(View.VISIBLE);
                        }

                    }
                })
                .enableAnnotationRendering(true)
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                        // The progress dialog shown in onCreate is closed as soon as the document
                        // is ready.
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        // Extras on the launching intent decide what happens after load.
                        // go_to_page_number opens the page dialog; otherwise start_book moves to
                        // the first page, overriding the saved position.
                        boolean isGoToPageNumberDialogOpen = getIntent().getBooleanExtra("go_to_page_number", false);
                        if (isGoToPageNumberDialogOpen) {
                            showGoToPageNumberDialog();
                        } else {
                            boolean isStartBook = getIntent().getBooleanExtra("start_book", false);
                            if (isStartBook) {
                                mPdfView.jumpTo(0, true);
                                // The label reads "No Records Found" when the document has no
                                // pages, which avoids showing "1 / 0".
                                if (mPdfView.getPageCount() == 0) {
                                    tvNumber.setText("No Records Found");
                                } else {
                                    tvNumber.setText(getString(R.string.number_text) + " " + (mPdfView.getCurrentPage() + 1) + " / " + mPdfView.getPageCount());
                                }
                            }
                        }
                    }
                })
                .scrollHandle(new DefaultScrollHandle(this))
                .spacing(10) // in dp
                .pageFitPolicy(FitPolicy.WIDTH)
                .nightMode(isNightMode)
                .load();
    }

    /**
     * Initializing the preferences and marking the rotate mode
     */
    private void initialize() {
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        ed = sp.edit();
        // The first apply commits nothing, since no change is pending yet; the second stores the
        // rotate flag as true.
        ed.apply();
        ed.putBoolean("rotate", true);
        ed.apply();
    }

    /**
     * Setting listeners to the views
     */
    private void setListeners() {
        // Every listener goes to this activity's onClick, which tells the views apart by id.
        flPrevious.setOnClickListener(this);
        flNext.setOnClickListener(this);
        flBack.setOnClickListener(this);
        flMenu.setOnClickListener(this);
        tvNumber.setOnClickListener(this);
        goToPage.setOnClickListener(this);
    }

    /**
     * Getting and initializing the views from the xml layout(activity_pdf.xml)
     */
    private void initViews() {
        tvNumber = findViewById(R.id.activityImages_tv_number);

        flNext = findViewById(R.id.activityImages_fl_next);
        flPrevious = findViewById(R.id.activityImages_fl_previous);
        flBack = findViewById(R.id.activityImages_fl_back);
        flMenu = findViewById(R.id.activityImages_fl_menu);
        mPdfView = findViewById(R.id.pdfView);
        goToPage = findViewById(R.id.go_to_page);

    }

    @Override
    public void onClick(View view) {
        // The previous and next cases check the page bounds themselves before jumping, so pressing
        // them on the first or last page only refreshes the label.
        switch (view.getId()) {
            case R.id.activityImages_fl_previous:
                // Moves back only when a page exists before the current one. On page index 0 the
                // label is simply redrawn.
                if (mPdfView.getCurrentPage() - 1 >= 0) {
                    mPdfView.jumpTo(mPdfView.getCurrentPage() - 1);
                }
                if (mPdfView.getPageCount() == 0) {
                    tvNumber.setText("No Records Found");
                } else {
                    tvNumber.setText(getString(R.string.number_text) + " " + (mPdfView.getCurrentPage() + 1) + " / " + mPdfView.getPageCount());
                }
                break;
            case R.id.activityImages_fl_next:
                try {
                    // Moves forward only while the next index is below the page count. On index
                    // 119 of 120 no jump happens.
                    if (mPdfView.getCurrentPage() + 1 < mPdfView.getPageCount()) {
                        mPdfView.jumpTo(mPdfView.getCurrentPage() + 1);
                    }
                    if (mPdfView.getPageCount() == 0) {
                        tvNumber.setText("No Records Found");
                    } else {
                        tvNumber.setText(getString(R.string.number_text) + " " + (mPdfView.getCurrentPage() + 1) + " / " + mPdfView.getPageCount());
                    }
                } catch (Throwable t) {
                    t.printStackTrace();

                }
                break;
            case R.id.activityImages_fl_back:
                finish();
                break;
            case R.id.activityImages_tv_number:
                try {
                    showGoToPageNumberDialog();
                } catch (Throwable t) {

                }
                break;
            case R.id.activityImages_fl_share:
                try {
                    shareApp();
                } catch (Throwable t) {

                }
                break;
            // The go-to-page button and the menu button both open the index menu, not the page
            // dialog directly.
            case R.id.go_to_page:
            case R.id.activityImages_fl_menu:
                try {
                    showIndexMenu();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                break;
        }
    }

    /**
     * Builds a plain-text share message with the app name and a store link built from the package
     * name, then lets the user pick a target through the system chooser.
     */
    public void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Hi, \n I am using " + getString(R.string.app_name) + " application." +
                " \nhttps://play.google.com/store/apps/details?id=" + getPackageName() + " \n Please Download it.");
        startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    /**
     * If a view has focus, the keyboard is hidden for its window. If nothing has focus, the window
     * is told to keep the keyboard hidden instead.
     */
    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * Opens a centred, untitled dialog whose list rows come from IndexAdapter. The click handler
     * maps row positions 0 to 3 to actions, so the adapter's row order must match these cases.
     */
    private void showIndexMenu() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_sliding_menu);
            if (dialog.getWindow() != null)
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            ListView listView = dialog.findViewById(R.id.dialogSlidingMenu_lv);
            IndexAdapter adapter = new IndexAdapter(this);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    switch (i) {
                        case 3:
                            try {
                                shareApp();
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                            dialog.dismiss();
                            break;
                        // Flips the night-mode preference, then finishes and restarts the activity
                        // with the same intent, because the viewer reads this flag only in
                        // loadPDF.
                        case 2:

                            boolean isNightMode = sp.getBoolean("night_mode", false);
                            if (isNightMode) {
                                ed.putBoolean("night_mode", false);
                                ed.apply();
                            } else {
                                ed.putBoolean("night_mode", true);
                                ed.apply();
                            }

                            dialog.dismiss();
                            finish();
                            startActivity(getIntent());
                            break;
                        // Replaces this activity with PDFActivity by finishing this one before
                        // starting the other.
                        case 1:
                            dialog.dismiss();
                            finish();
                            startActivity(new Intent(PDFRotateActivity.this, PDFActivity.class));
                            break;
                        case 0:
                            try {
                                showGoToPageNumberDialog();
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                            dialog.dismiss();
                            break;
                    }
                }
            });
            // Tapping outside closes the menu, so no row action runs in that case.
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            dialog.show();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Asks for a 1-based page number in a number-only field. The dialog cannot be cancelled, so
     * only OK with a valid number or Cancel closes it.
     */
    private void showGoToPageNumberDialog() {

        String dialogTitle = "Go To Page Number \n( 1 to " + mPdfView.getPageCount() + " )";
        final CustomDialog dialog = new CustomDialog(PDFRotateActivity.this);
        dialog.setTitle(dialogTitle);
        dialog.setCancelable(false);
        dialog.showInputField();
        dialog.setInputFieldType(InputType.TYPE_CLASS_NUMBER);
        dialog.setInputFieldText("");
        dialog.setOnPositiveButton("OK", new CustomDialog.OnDialogButtonClickListener() {
            @Override
            public void onClick(Dialog alertDialog) {
                // An empty entry is rejected straight away and the dialog stays open.
                if (dialog.getInput().isEmpty()) {
                    dialog.setInputErrorMsg("Invalid Page Number");
                } else {
                    // If parsing fails, pageNumber stays 0 and becomes -1 after the next step, so
                    // bad input reaches the range error below instead of throwing.
                    int pageNumber = 0;
                    try {
                        pageNumber = Integer.parseInt(dialog.getInput().trim().toLowerCase());
                    } catch (Throwable t) {

                    }
                    // Converts to a 0-based index. Entering 12 in a 120-page document jumps to
                    // index 11, while entering 0 or 121 falls outside 0..119 and shows the range
                    // message.
                    pageNumber = pageNumber - 1;
                    if (pageNumber >= 0 && pageNumber <= (mPdfView.getPageCount() - 1)) {
                        mPdfView.jumpTo(pageNumber, true);
                        dialog.dismiss();
                    } else {
                        dialog.setInputErrorMsg("Invalid Page Number, Page Number should be between 1 to " + mPdfView.getPageCount());
                    }

                }
            }
        });
        // Cancel closes the dialog without moving, so the current page stays unchanged.
        dialog.setOnNegativeButton("Cancel", new CustomDialog.OnDialogButtonClickListener() {
            @Override
            public void onClick(Dialog alertDialog) {
                alertDialog.dismiss();
            }
        });
        dialog.show();
    }
}
