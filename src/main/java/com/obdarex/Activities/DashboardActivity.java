/*
 * Acts as the app's main menu, where each button opens a reader screen, opens a store page, starts
 * a share chooser, shows a dialog or opens the about screen. Clicks from seven buttons go through
 * one onClick switch keyed on view id, so initViews must run before setListeners or the buttons
 * would still be null. At click time the reader screen is chosen from a shared boolean preference,
 * and two extras tell it whether to jump to a page, start the book or neither. A banner ad is
 * loaded on creation and hidden when offline.
 */
package com.obdarex.Activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.obdarex.Dialogs.CustomDialog;
import com.obdarex.ParseXml.ParseXml;
import com.obdarex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for its own buttons, so a button needs a lookup in initViews, a
 * registration in setListeners and a case in onClick before its taps do anything.
 */
public class DashboardActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btnResume;
    private Button btnRateUs;
    private Button btnFeedback;
    private Button btnShare;
    private Button btnAboutUs;
    private Button btnStartBook;
    private Button btnGoToPageNumber;
    private Button btnMoreApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initViews();
        setListeners();
        showAdmobBannerAdd();
    }

    /**
     * Registers seven of the eight buttons. The feedback button gets no listener and has no case
     * in onClick, because its text carries its own link.
     */
    private void setListeners() {
        btnResume.setOnClickListener(this);
        btnRateUs.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnAboutUs.setOnClickListener(this);
        btnGoToPageNumber.setOnClickListener(this);
        btnStartBook.setOnClickListener(this);
        btnMoreApps.setOnClickListener(this);
        // The text is built from HTML so that the app name from resources ends up in the subject
        // of the mail link. LinkMovementMethod on the next line is what makes that link respond to
        // taps.
        btnFeedback.setText(Html.fromHtml("<a href=\"mailto:feedback@mail.example" +
                "?subject=Feedback" + "(" + getString(R.string.app_name) + ")" + "\">" + "Feedback</a>"));
        btnFeedback.setMovementMethod(LinkMovementMethod.getInstance());
        btnFeedback.setTextColor(Color.WHITE);
    }

    private void initViews() {
        btnResume = findViewById(R.id.activityDashboard_btn_resume);
        btnRateUs = findViewById(R.id.activityDashboard_btn_rateUs);
        btnShare = findViewById(R.id.activityDashboard_btn_share);
        btnFeedback = findViewById(R.id.activityDashboard_btn_feedback);
        btnAboutUs = findViewById(R.id.activityDashboard_btn_aboutUs);
        btnStartBook = findViewById(R.id.activityDashboard_btn_startBook);
        btnMoreApps = findViewById(R.id.activityDashboard_btn_moreFromUs);
        btnGoToPageNumber = findViewById(R.id.activityDashboard_btn_goToPage);
    }

    @Override
    public void onClick(View v) {
        // Each case matches a layout id, so a click from a view whose id has no case does nothing.
        switch (v.getId()) {
            case R.id.activityDashboard_btn_resume:
                Intent intent = null;
                // The rotate preference defaults to false, so with nothing stored the plain
                // PDFActivity opens. The same check is repeated in all three reading cases, so
                // they always open the same reader type.
                if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("rotate",false))
                    intent = new Intent(DashboardActivity.this,PDFRotateActivity.class);
                else
                    intent = new Intent(DashboardActivity.this,PDFActivity.class);
                // Resume sends both flags false. Go-to-page sets only go_to_page_number and
                // start-book sets only start_book, so no click sets both.
                intent.putExtra("go_to_page_number",false);
                intent.putExtra("start_book",false);
                startActivity(intent);
                break;
            case R.id.activityDashboard_btn_goToPage:
                Intent intent2 = null;
                if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("rotate",false))
                    intent2 = new Intent(DashboardActivity.this,PDFRotateActivity.class);
                else
                    intent2 = new Intent(DashboardActivity.this,PDFActivity.class);
                intent2.putExtra("go_to_page_number",true);
                intent2.putExtra("start_book",false);
                startActivity(intent2);
                break;
            case R.id.activityDashboard_btn_rateUs:
                showRateUsDialog();
                break;
            case R.id.activityDashboard_btn_share:
                shareApp();
                break;
            case R.id.activityDashboard_btn_aboutUs:
                startActivity(new Intent(this,ActivityAboutUs.class));
                break;
            case R.id.activityDashboard_btn_startBook:

                Intent intent3 = null;
                if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("rotate",false))
                    intent3 = new Intent(DashboardActivity.this,PDFRotateActivity.class);
                else
                    intent3 = new Intent(DashboardActivity.this,PDFActivity.class);
                intent3.putExtra("go_to_page_number",false);
                intent3.putExtra("start_book",true);
                startActivity(intent3);
                break;
            case R.id.activityDashboard_btn_moreFromUs:
                moreApps();
                break;
        }
    }

    /**
     * Lists every installed activity that handles a SENDTO mail URI, then shows a picker of their
     * labels. The position picked in the dialog indexes packageNameList, which is filled in the
     * same order as appNameList, and the chosen app is started through its launch intent. With no
     * matching activity, no dialog is shown.
     */
    private void sendEmail(String[] toEmail, String subject, String message,String title) {
        try {
            Intent emailIntent = null;
            List<String> appNameList=new ArrayList<>();
            // Final so that the dialog's click listener can still read it after this method has
            // returned.
            final List<String> packageNameList=new ArrayList<>();
            List<ResolveInfo> resolveInfoList=null;
            String appName="";
            String packageName="";

            emailIntent = new Intent(Intent.ACTION_SENDTO,Uri.fromParts("mailto", "feedback@mail.example", null));
            resolveInfoList = this.getPackageManager().queryIntentActivities(emailIntent, 0);
            if (!resolveInfoList.isEmpty()) {
                for (ResolveInfo info : resolveInfoList) {
                    packageName = info.activityInfo.packageName;
                    appName = info.loadLabel(this.getPackageManager()).toString();
                    appNameList.add(appName);
                    packageNameList.add(packageName);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Select email client");
                builder.setItems(appNameList.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageNameList.get(id));
                        launchIntent.putExtra(Intent.EXTRA_EMAIL, "");
                        startActivity(launchIntent);
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        } catch (ActivityNotFoundException ex) {
        }
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted, so leaving the dashboard goes through the exit confirmation instead
        // of closing at once.
        showExitDialog();
    }
    /**
     * Non-cancelable, so back or an outside tap cannot dismiss it. Only Yes, which also finishes
     * this activity, or No, which just closes the dialog, ends it.
     */
    private void showExitDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Information")
                .setMessage("Do you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
    public void showRateUsDialog() {
        AlertDialog.Builder dialog_builder = new AlertDialog.Builder(DashboardActivity.this);
        dialog_builder.setTitle("Rate Us");
        dialog_builder.setMessage("Do you want to rate us?");
        dialog_builder.setCancelable(false);
        dialog_builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                openPlayStore(getPackageName());
            }
        });
        dialog_builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog_builder.show();
    }
    /**
     * Tries the store app's market URI first. If no activity handles it, the
     * ActivityNotFoundException path opens the web store page for the same package id. The flags
     * are added only to the first intent, so the fallback intent starts with default flags.
     */
    public void openPlayStore(String packageName) {
        Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packageName));
        // NO_HISTORY keeps the opened store screen off the back stack once the user leaves it.
        int intentFlags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;

        rateIntent.addFlags(intentFlags);
        try {
            startActivity(rateIntent);
        } catch (ActivityNotFoundException ex) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + packageName)));
        }
    }
    /**
     * The developer listing id comes from the account_name string resource.
     */
    public void moreApps(){
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/developer?id="+getString(R.string.account_name)));
        startActivity(intent);
    }
    /**
     * Shares plain text through a chooser, so the user picks the target app each time. The text
     * links to this app's own store listing by package name.
     */
    public void shareApp(){
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Hi, \n I am using "+getString(R.string.app_name)+" application. \n"
                +"https://play.google.com/store/apps/details?id="+getPackageName()+
                " \n Please Download it.");
        startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    /**
     * Same connectivity check and ad setup as on the about screen. The request is always sent, and
     * the view is set to GONE when no connected network is active at creation.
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
        if (!isInternetConnected) {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for a 1-based page number bounded by the number of entries ParseXml.getData returns,
     * and turns it into a 0-based index before passing it on.
     */
    private void showGoToPageNumberDialog() {
        final ArrayList<?> categoryModelList = ParseXml.getData();
        String dialogTitle = "Go To Page Number \n( 1 to " + categoryModelList.size() + " )";
        final CustomDialog dialog = new CustomDialog(DashboardActivity.this);
        dialog.setTitle(dialogTitle);
        dialog.setCancelable(false);
        dialog.showInputField();
        dialog.setInputFieldType(InputType.TYPE_CLASS_NUMBER);
        dialog.setInputFieldText("");
        dialog.setOnPositiveButton("OK", new CustomDialog.OnDialogButtonClickListener() {
            @Override
            public void onClick(Dialog d) {
                // An empty field only sets an error message on the dialog.
                if (dialog.getInput().isEmpty()) {
                    dialog.setInputErrorMsg("Invalid Page Number");
                } else {
                    // A parse failure leaves pageNumber at 0, which the decrement turns into -1
                    // and the range check rejects. Non-numeric input therefore gets the same error
                    // as an out-of-range number.
                    int pageNumber = 0;
                    try {
                        pageNumber = Integer.parseInt(dialog.getInput().trim().toLowerCase());
                    } catch (Throwable t) {
                    }
                    pageNumber--;
                    // Valid indexes run from 0 to size minus 1. With 10 entries, input 10 becomes
                    // 9 and passes, while 11 becomes 10 and fails, as does 0, which becomes -1.
                    if (pageNumber >= 0 && pageNumber <= (categoryModelList.size() - 1)) {
                        Intent intent = new Intent(DashboardActivity.this, ImagesActivity.class);
                        intent.putExtra("Is_Fav", false);
                        // The title extra is taken from the resume button's current label.
                        intent.putExtra("Title", btnResume.getText().toString());
                        intent.putExtra("page", pageNumber);
                        startActivity(intent);
                    } else {
                        dialog.setInputErrorMsg("Invalid Page Number, Page Number should be between " +
                                "1 to " + categoryModelList.size());
                    }
                }
            }
        });

        dialog.setOnNegativeButton("Cancel", new CustomDialog.OnDialogButtonClickListener() {
            @Override
            public void onClick(Dialog d) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
