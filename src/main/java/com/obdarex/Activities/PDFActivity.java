/*
 * Shows a bundled PDF asset in a paged viewer that remembers the last page read, and offers next
 * and previous buttons, a jump-to-page dialog, a menu, sharing, and banner and interstitial ads.
 * onCreate shows a blocking progress dialog, reads preferences, binds views and listeners, then
 * starts the PDF load; the load-complete callback dismisses the dialog and acts on intent extras.
 * Each page change saves the position in default shared preferences and bumps an ad counter, which
 * a repeating timer checks every three minutes. Night mode and rotation take effect by finishing
 * this activity and starting a new one, because preferences are read only when the PDF loads.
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

public class PDFActivity extends AppCompatActivity implements  View.OnClickListener{


    /**
     * Set in onStop and onDestroy and cleared in onStart; the timer callback reads it so no
     * interstitial is attempted while the screen is not in the foreground.
     */
    boolean isActivityStoped=false;
    private SharedPreferences sp;
    /**
     * One editor shared by initialize, the page listener and the index menu; every write is
     * followed by apply, so it persists without blocking the UI thread.
     */
    private SharedPreferences.Editor ed;
    private TextView flNext;
    private TextView flPrevious;
    private TextView tvNumber;
    private PDFView mPdfView;
    private FrameLayout flBack;
    private FrameLayout flMenu;
    private ImageView goToPage;
    private InterstitialAd mInterstitialAd;
    private CountDownTimer cdt;
    private ProgressDialog mProgressDialog;
    /**
     * Page changes since the last interstitial attempt; only the timer resets it, and only once it
     * has reached five.
     */
    private int pageCountAdds=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Not cancelable, so the user cannot touch the viewer until the PDF reports it has loaded.
        mProgressDialog=new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("Please wait...");
        mProgressDialog.show();

        // initialize must run before loadPDF, because loadPDF reads sp and its listener writes
        // through ed; initViews must run before setListeners and loadPDF, which use the view
        // fields.
        initialize();
        initViews();
        setListeners();
        hideKeyboard();
        loadPDF();
        showAdmobBannerAdd();
        loadInterstitialAd();


        // Ticks come every 180,000 ms (three minutes) over a 60,000,000 ms span, which is about
        // 333 ticks. After six page turns, the next tick tries an ad and zeroes the counter; after
        // three turns nothing happens and the count carries over to the following tick.
        cdt=new CountDownTimer(60000000, 180000) {
            public void onTick(long millisUntilFinished) {
                if(isActivityStoped==false){
                    if(pageCountAdds>=5){
                        showInterstitialAd();
                        pageCountAdds=0;
                    }
                }
            }
            public void onFinish() {
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isActivityStoped=false;
    }

    @Override
    protected void onStop() {
        // Ticks arriving from here until onStart skip the interstitial attempt.
        isActivityStoped=true;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        isActivityStoped=true;
        // The dialog may still be showing if the activity dies before the load completes;
        // cancelling the timer stops ticks from reaching a finished activity.
        mProgressDialog.dismiss();
        if(cdt!=null){
            cdt.cancel();
            cdt=null;
        }
        super.onDestroy();
    }

    /**
     * Builds a fresh InterstitialAd on every call and swallows any failure, so ad problems never
     * interrupt reading.
     */
    private void  loadInterstitialAd(){
        try{
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.interestitial_ad_unit_id));
            AdRequest ader = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(ader);
        }catch (Throwable ignored){
        }
    }

    private void showInterstitialAd() {
        try {
            // Shows only an ad whose earlier load has finished, then always requests the next one
            // so a later tick may have one ready.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
            loadInterstitialAd();
        }catch (Throwable ignored){
        }
    }

    private void showAdmobBannerAdd() {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager or active network counts as offline.
        NetworkInfo activeNetwork = null;
        if(cm!=null){
            activeNetwork = cm.getActiveNetworkInfo();
        }

        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();

        MobileAds.initialize(getApplicationContext(), getString(R.string.admob_app_id));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner request is sent even when offline; in that case the view is only hidden.
        mAdView.loadAd(adRequest);
        if(isConnected==false){
            mAdView.setVisibility(View.GONE);
        }
    }


    private void loadPDF() {
        // Read once here, so toggling night mode needs a restart of the activity to show.
        final boolean night_mode=sp.getBoolean("night_mode",false);
        int current_position = sp.getInt(PrefKeys.CURRENT_POSITION, 0);
        // The saved zero-based page becomes the starting page, so reading resumes where it
        // stopped.
        mPdfView.fromAsset("aig.encrypted").defaultPage(current_position)
        .onPageChange(new OnPageChangeListener() {
            @Override
            public void onPageChanged(int page, int pageCount) {
                // Saves the same zero-based index that defaultPage restores on the next launch.
                ed.putInt(PrefKeys.CURRENT_POSITION, mPdfView.getCurrentPage());
                ed.apply();
                // The counter shows one-based numbers, e.g. page index 0 of 12 displays as "1 /
                // 12".
                tvNumber.setText(getString(R.string.number_text)+" "+ (page + 1) + " / " + pageCount);
                pageCountAdds+=1;
                // Hides the go-to-page icon on the last page: with 10 pages and current index 9, 9
                // + 1 == 10.
                if (mPdfView.getCurrentPage()+1 == mPdfView.getPageCount()) {
                    goToPage.setVisibility(View.GONE);
                } else{
                    goToPage.setVisibility(View.VISIBLE);
                }
            }
        }).enableAnnotationRendering(true)
        .onLoad(new OnLoadCompleteListener() {
            @Override
            public void loadComplete(int nbPages) {
                // The progress dialog cannot be cancelled, so it goes away here or at onDestroy.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // go_to_page_number is checked first, so if both extras are true only the dialog
                // opens; with neither, the restored page stays.
                boolean go_to_page_number=getIntent().getBooleanExtra("go_to_page_number",false);
                boolean start_book=getIntent().getBooleanExtra("start_book",false);
                if(go_to_page_number==true){
                    showGoToPageNumberDialog();
                }
                else if(start_book==true){
                    mPdfView.jumpTo(0, true);
                    // A zero-page document gets a message instead of "1 / 0".
                    if(mPdfView.getPageCount()==0) {
                        tvNumber.setText("No Records Found");
                    }else{
                        tvNumber.setText(getString(R.string.number_text) + " " + (mPdfView.getCurrentPage() + 1) + " / " + mPdfView.getPageCount());
                    }
                }
            }
        })
        .scrollHandle(new DefaultScrollHandle(this)).spacing(10) // in dp
        .pageFitPolicy(FitPolicy.WIDTH)
        .nightMode(night_mode)
        .load();
    }


    private void initialize() {
        sp= PreferenceManager.getDefaultSharedPreferences(this);
        ed=sp.edit();
        ed.apply();

        // Clears the "rotate" flag every time this activity is created.
        ed.putBoolean("rotate",false);
        ed.apply();
    }

    private void setListeners() {
        flPrevious.setOnClickListener(this);
        flNext.setOnClickListener(this);
        flBack.setOnClickListener(this);
        flMenu.setOnClickListener(this);
        tvNumber.setOnClickListener(this);
        goToPage.setOnClickListener(this);
    }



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
    public void onClick(View v) {
        // One listener serves every clickable view, dispatched by view id.
        switch (v.getId()){
            case R.id.activityImages_fl_next:
                try{
                    // Guards the upper bound: at index 4 of 5 pages, 5 < 5 is false, so the page
                    // stays and only the counter is refreshed.
                    if (mPdfView.getCurrentPage()+1<mPdfView.getPageCount()) {
                        mPdfView.jumpTo(mPdfView.getCurrentPage()+1);
                    }
                    if(mPdfView.getPageCount()==0) {
                        tvNumber.setText("No Records Found");
                    }else{
                        tvNumber.setText(getString(R.string.number_text)+" "+ (mPdfView.getCurrentPage() + 1) + " / " + mPdfView.getPageCount());
                    }
                }catch (Throwable ex){
                    ex.printStackTrace();
                }
                break;
            case R.id.activityImages_fl_previous:
                // Guards the lower bound: at index 0, -1 >= 0 is false, so no jump happens.
                if (mPdfView.getCurrentPage() -1 >= 0) {
                    mPdfView.jumpTo(mPdfView.getCurrentPage() - 1);
                }
                if(mPdfView.getPageCount()==0) {
                    tvNumber.setText("No Records Found");
                }else{
                    tvNumber.setText(getString(R.string.number_text)+" "+ (mPdfView.getCurrentPage() + 1) + " / " + mPdfView.getPageCount());
                }
                break;
            case R.id.activityImages_fl_back:
                finish();
                break;
            case R.id.activityImages_fl_menu:
                try{
                showIndexMenu();
                }catch (Throwable throwable){
                    throwable.printStackTrace();
                }
                break;

            case R.id.activityImages_fl_share:
                try{
                shareApp();
                }catch (Throwable th){
                }
                break;
            // Tapping the page counter opens the jump-to-page dialog.
            case R.id.activityImages_tv_number:
                try{
                    showGoToPageNumberDialog();
                }catch (Throwable th){
                }
                break;
            // The go-to-page icon opens the same menu as the menu button.
            case R.id.go_to_page:
                showIndexMenu();
                break;

        }
    }

    /**
     * Sends plain text with the app name and a store listing built from this package name, through
     * a chooser titled "Share".
     */
    public void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Hi, \n I am using "+getString(R.string.app_name)+" application. \nhttps://play.google.com/store/apps/details?id=" + getPackageName()+" \n Please Download it.");
        startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    public void hideKeyboard() {
        // Check if no view has focus:
        View view = getCurrentFocus();
        // With a focused view, the keyboard is hidden through its window token; with no focus, the
        // window is told to keep the keyboard hidden.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }



    /**
     * Menu items are handled by list position 0 to 3, so their order must match what IndexAdapter
     * lists; each branch dismisses the dialog itself.
     */
    private void showIndexMenu(){
        try{
            final Dialog dialog = new Dialog(PDFActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_sliding_menu);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(
                        android.R.color.transparent);
            }
            ListView lv = dialog.findViewById(R.id.dialogSlidingMenu_lv);
            lv.setAdapter(new IndexAdapter(PDFActivity.this));
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position){
                        case 0:
                            try{
                                showGoToPageNumberDialog();
                            }catch (Throwable th){
                                th.printStackTrace();
                            }
                            dialog.dismiss();
                            break;
                        case 1:
                            dialog.dismiss();
                            finish();
                            // This activity finishes before the rotated viewer starts, so Back
                            // does not return to it.
                            startActivity(new Intent(PDFActivity.this,PDFRotateActivity.class));
                            break;
                        case 2:
                            // Flips the stored flag and relaunches with the same intent, so its
                            // extras apply again; for example, start_book set to true jumps back
                            // to the first page after the toggle.
                            boolean night_mode= sp.getBoolean("night_mode",false);
                            if(night_mode==true){
                                ed.putBoolean("night_mode",false);
                                ed.apply();
                            }
                            else
                            {
                                ed.putBoolean("night_mode",true);
                                ed.apply();
                            }
                            dialog.dismiss();
                            finish();
                            startActivity(getIntent());
                            break;
                        case 3:
                            try{
                                shareApp();
                            }catch (Throwable th){
                                th.printStackTrace();
                            }
                            dialog.dismiss();
                            break;

                    }
                }
            });

            // A tap outside the list closes the menu with no action.
            dialog.setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            wmlp.gravity= Gravity.CENTER;
            dialog.show();
        }catch (Throwable th){
            th.printStackTrace();
        }
    }
    private void showGoToPageNumberDialog(){
        // The title shows the valid one-based range, e.g. "( 1 to 12 )".
        String title="Go To Page Number \n( 1 to "+mPdfView.getPageCount()+" )";
        CustomDialog dialog=new CustomDialog(PDFActivity.this);
        dialog.setTitle(title);
        // Not cancelable, so only OK with a valid number or Cancel closes it.
        dialog.setCancelable(false);
        dialog.showInputField();
        dialog.setInputFieldType(InputType.TYPE_CLASS_NUMBER);
        dialog.setInputFieldText("");
        dialog.setOnPositiveButton("OK", new CustomDialog.OnDialogButtonClickListener() {
            @Override
            public void onClick(Dialog myDialog) {
                // Empty input shows an error and leaves the dialog open.
                if(dialog.getInput().isEmpty()){
                    dialog.setInputErrorMsg("Invalid Page Number");
                }
                else{
                    // If parsing fails, pageNumber stays 0, becomes -1 after the decrement, and is
                    // rejected. With 12 pages, "7" becomes index 6 and is accepted, while "13"
                    // becomes 12, which is above 11, and is rejected.
                    int pageNumber=0;
                    try{
                        pageNumber=Integer.parseInt(dialog.getInput().trim().toLowerCase());
                    }catch (Throwable th){
                    }
                    pageNumber=pageNumber-1;
                    if(pageNumber>=0 && pageNumber<=(mPdfView.getPageCount()-1)){
                        mPdfView.jumpTo(pageNumber,true);
                        dialog.dismiss();
                    }else{
                        dialog.setInputErrorMsg("Invalid Page Number, Page Number should be between 1 to "+mPdfView.getPageCount());
                    }

                }

            }
        });
        // Cancel closes the dialog without changing the page.
        dialog.setOnNegativeButton("Cancel", new CustomDialog.OnDialogButtonClickListener() {
            @Override
            public void onClick(Dialog myDialog) {
                myDialog.dismiss();
            }
        });
        dialog.show();
    }
}
