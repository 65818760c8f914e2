/*
 * Shows images one per page in a swipeable pager, loading them from ParseXml.getData() and, when
 * the Is_Fav extra is true, keeping only those whose bookmark flag is set in the default
 * SharedPreferences under the image name plus PrefKeys.POST_FIX_IS_FAVOURITE. onCreate reads the
 * extras and then runs initialize, initViews, setListeners and setValues in that order, since
 * setValues uses the preferences and views the first two set. Page changes, the next/previous
 * buttons and the bookmark toggle all act on the shared mCurrentPosition index into mList. Menu
 * actions that change mode or page finish this activity and relaunch it with its own intent and
 * new extras.
 */
package com.obdarex.Activities;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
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
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.obdarex.Adapters.IndexAdapter;
import com.obdarex.Adapters.ViewPagerAdapter;
import com.obdarex.Dialogs.CustomDialog;
import com.obdarex.ExtendedViewPager.ExtendedViewPager;
import com.obdarex.Models.ItemModel;
import com.obdarex.ParseXml.ParseXml;
import com.obdarex.R;
import com.obdarex.Utils.PrefKeys;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Activity for showing images one page at a time
 * implements {@link View.OnClickListener} to setOnClickListener on various views for handling click events
 */
public class ImagesActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * True when launched with Is_Fav true; mList then holds only bookmarked images, the start page
     * is always 0 and the page index is not saved.
     */
    private boolean isFavourite = false;

    /**
     * Counts page selections and is never reset, so from the fifth page change on, every change
     * tries to show the interstitial if one has loaded.
     */
    private int clicks = 0;
    /**
     * Zero-based index into mList. On every page change of the full list it is stored under
     * "current_position", so a normal launch can resume from it.
     */
    private int mCurrentPosition = 0;
    /**
     * Size of mList, or 0 when the list is null; the counter text and the next/previous bounds are
     * based on it.
     */
    private int totalImages = 0;

    /**
     * Text for the title view, taken from the Title extra; stays null when the extra is absent.
     */
    private String mTitle;

    /**
     * Default preferences hold the saved page index and one boolean bookmark flag per image; ed is
     * the one editor used for every write, and each write is applied immediately.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;


    /**
     * Images on the pager in the order ParseXml.getData() returns them, filtered to bookmarks in
     * favourite mode; the adapter is built from it once in setValues.
     */
    private ArrayList<ItemModel> mList;

    private FrameLayout flBack,flMenu;
    private FrameLayout flBookmark;
    private ImageView ivBookmark;
    private TextView tvTitle,tvNumber;
    private TextView flNext;
    private TextView flPrevious;

    private ViewPagerAdapter adapter;

    private ExtendedViewPager mViewPager;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images);

        // Keeps the display on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //init intent data
        if (getIntent().hasExtra("Is_Fav"))
        {
            isFavourite = getIntent().getBooleanExtra("Is_Fav",false);
        }

        if (getIntent().hasExtra("Title"))
        {
            mTitle = getIntent().getStringExtra("Title");
        }

        //init methods
        initialize();
        initViews();
        setListeners();
        // setValues runs after initialize and initViews because it reads sp and writes to the
        // views; the page listener is attached only afterwards, so the setCurrentItem call inside
        // setValues neither counts toward the ad nor rewrites the saved position.
        setValues();

        //on page change listener for ViewPager
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Every selection counts toward the interstitial threshold, including those caused
                // by the next/previous buttons through setCurrentItem.
                clicks++;
                showInterstitialAd();

                mCurrentPosition = position;

                // Written only for the full list: a normal launch resumes from it, and an index
                // into the bookmark list would point at another image there.
                if (!isFavourite)
                {
                    ed.putInt(PrefKeys.CURRENT_POSITION, mCurrentPosition);
                    ed.apply();
                }

                // Refreshes the bookmark icon for the newly shown image from its stored flag.
                boolean isFav = sp.getBoolean(mList.get(mCurrentPosition).Image + PrefKeys.POST_FIX_IS_FAVOURITE, false);
                ivBookmark.setSelected(isFav);

                if (totalImages == 0)
                {
                    tvNumber.setText("No Records Found");
                }
                else
                {
                    // Shown one-based: index 0 of 12 images reads as "<number_text> 1 / 12".
                    tvNumber.setText(getString(R.string.number_text) + " " + (mCurrentPosition + 1) + " / " + totalImages);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });

        hideKeyboard();

        //init admob ads
        showAdmobBannerAdd();
        // The interstitial is requested once here; showInterstitialAd only shows it and never
        // requests another.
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
     * show interstitial ad after at least five page changes, if it is loaded
     */
    private void showInterstitialAd()
    {
        // Example: the fifth page change makes clicks 5 and is the first one that can show the ad.
        if(clicks >= 5)
        {
            if (mInterstitialAd.isLoaded())
            {
                mInterstitialAd.show();
            }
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

    /**
     * init variables
     */
    private void initialize()
    {
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        ed = sp.edit();
        ed.apply();
    }

    /**
     * set values to views
     */
    private void setValues()
    {
        try
        {
            tvTitle.setText(mTitle);

            try
            {
                // Any failure while parsing yields an empty list, so the steps below see zero
                // images instead of an exception.
                mList = ParseXml.getData();
            }
            catch (Throwable e) {
                mList = new ArrayList<>();
            }

            if (isFavourite)
            {
                //get bookmarked list only
                ArrayList<ItemModel> tempList = new ArrayList<>();
                // Keeps only items whose image name plus POST_FIX_IS_FAVOURITE flag is true,
                // preserving their order; with no bookmarks the list ends up empty.
                for (ItemModel model : mList)
                {
                    boolean isFav = sp.getBoolean(model.Image + PrefKeys.POST_FIX_IS_FAVOURITE, false);
                    if (isFav)
                    {
                        tempList.add(model);
                    }
                }
                mList = tempList;
            }

            // A null list counts as zero images for the counter text.
            if (mList == null)
            {
                totalImages = 0;
            }
            else
            {
                totalImages = mList.size();
            }

            adapter = new ViewPagerAdapter(mList);
            mViewPager.setAdapter(adapter);

            if (isFavourite)
            {
                //show bookmarked images from bookmarked list
                mCurrentPosition = 0;
            }
            else
            {
                // Full mode resumes from the last saved index, and a page extra (as set by the
                // go-to-page dialog) overrides it; e.g. saved 4 with extra 9 starts at index 9,
                // shown as page 10.
                mCurrentPosition = sp.getInt(PrefKeys.CURRENT_POSITION, 0);
                if(getIntent().getExtras().containsKey("page")) {
                    mCurrentPosition=getIntent().getIntExtra("page",0);
                }
            }
            if (totalImages == 0)
            {
                tvNumber.setText("No Records Found");
            }
            else
            {
                tvNumber.setText(getString(R.string.number_text) + " " + (mCurrentPosition + 1) + " / " + totalImages);

            }
            // Called after setAdapter so the pager already has the pages to move to.
            mViewPager.setCurrentItem(mCurrentPosition);

            // With an empty list this get throws, and the outer catch only prints the trace,
            // leaving the icon in its previous state.
            boolean isFav = sp.getBoolean(mList.get(mCurrentPosition).Image + PrefKeys.POST_FIX_IS_FAVOURITE, false);
            ivBookmark.setSelected(isFav);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    /**
     * set setOnClickListener to views
     */
    private void setListeners()
    {
        flPrevious.setOnClickListener(this);
        flNext.setOnClickListener(this);
        flBookmark.setOnClickListener(this);
        flBack.setOnClickListener(this);
        flMenu.setOnClickListener(this);
        // Tapping the page counter opens the go-to-page dialog.
        tvNumber.setOnClickListener(this);
    }

    /**
     * init views
     */
    private void initViews()
    {
        tvTitle = findViewById(R.id.activityImages_tv_title);
        tvNumber = findViewById(R.id.activityImages_tv_number);
        flBookmark = findViewById(R.id.activityImages_fl_bookmark);
        flNext = findViewById(R.id.activityImages_fl_next);
        flPrevious = findViewById(R.id.activityImages_fl_previous);
        flBack = findViewById(R.id.activityImages_fl_back);
        ivBookmark = findViewById(R.id.activityImages_iv_bookmark);
        mViewPager = findViewById(R.id.activityImages_viewPager);
        flMenu = findViewById(R.id.activityImages_fl_menu);
    }

    @Override
    public void onClick(View view)
    {
        // Each action except back runs inside its own catch that swallows any Throwable, so a
        // failure leaves the screen as it was and shows no message.
        switch (view.getId())
        {
            case R.id.activityImages_fl_back://show last activity
                finish();
                break;
            case R.id.activityImages_fl_menu://show menu list
                try
                {
                    showIndexMenu();
                }
                catch (Throwable e)
                {

                }
                break;
            case R.id.activityImages_fl_share://share an image
                try
                {
                    String fullPath=copyFileAssets(mList.get(mCurrentPosition).Image);
                    Intent share=new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(new File(fullPath)));
                    share.setType("image/png");
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(share,"send"));
                }
                catch (Throwable e)
                {

                }
                break;
            case R.id.activityImages_fl_bookmark://bookmark an image
                try
                {
                    bookmark();
                }
                catch (Throwable e)
                {

                }
                break;
            case R.id.activityImages_fl_previous:// show the previous image
                try
                {
                    // Moves back only when an earlier image exists; at index 0, or with no images,
                    // nothing happens.
                    if (mCurrentPosition > 0 && mCurrentPosition <= (totalImages - 1))
                    {
                        mCurrentPosition--;

                        // setCurrentItem also fires onPageSelected, which saves the index in full
                        // mode, refreshes the bookmark icon and counts toward the ad.
                        mViewPager.setCurrentItem(mCurrentPosition);

                        if (totalImages == 0)
                        {
                            tvNumber.setText("No Records Found");
                        }
                        else
                        {
                            tvNumber.setText(getString(R.string.number_text) + " " + (mCurrentPosition + 1) + " / " + totalImages);
                        }
                    }
                }
                catch (Throwable e)
                {

                }
                break;
            case R.id.activityImages_fl_next:// show the next image
                try
                {
                    // Advances only while a later image exists; e.g. with 10 images index 9 stays
                    // put, and with none the test becomes 0 < -1 and fails.
                    if (mCurrentPosition >= 0 && mCurrentPosition < (totalImages - 1)) {
                        mCurrentPosition++;

                        mViewPager.setCurrentItem(mCurrentPosition);

                        if (totalImages == 0)
                        {
                            tvNumber.setText("No Records Found");
                        }
                        else
                        {
                            tvNumber.setText(getString(R.string.number_text) + " " + (mCurrentPosition + 1) + " / " + totalImages);
                        }
                    }
                }
                catch (Throwable e)
                {

                }
                break;
            case R.id.activityImages_tv_number:
                try
                {
                    showGoToPageNumberDialog();
                }
                catch (Throwable e)
                {

                }
                break;
        }
    }

    /**
     * Decodes an asset into a Bitmap; returns null when the asset can't be opened, and otherwise
     * whatever BitmapFactory yields, which is null for data it cannot decode.
     */
    private Bitmap getBitmapFromAsset(String filePath) {
        AssetManager assetManager = getAssets();
        InputStream istr = null;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(filePath);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    private String copyFileAssets(String filePath) throws IOException {
        // The copy lands at <external storage>/<app_name>/<asset path>.png; e.g. asset "img5"
        // becomes <app_name>/img5.png under external storage.
        String fullPath= Environment.getExternalStorageDirectory()+ File.separator+getString(R.string.app_name)+File.separator+filePath+".png";
        File path=new File(Environment.getExternalStorageDirectory()+File.separator+getString(R.string.app_name));
        // The app folder is created on first use, and an existing copy is deleted so the asset is
        // written fresh each time.
        if(!path.exists())
            path.mkdirs();
        File file=new File(fullPath);
        if(file.exists())
            file.delete();

        AssetManager assetManager = getAssets();

        // A failed copy is passed on, so no path to a missing or partial file is shared.
        try (InputStream in = assetManager.open(filePath);
             OutputStream out = new FileOutputStream(fullPath)) {
            copyFile(in, out);
            out.flush();
        }  catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        return fullPath;
    }
    /**
     * Streams in 1024-byte chunks until read returns -1; the caller opens and closes both streams.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }

    /**
     * hide keyboard
     */
    public void hideKeyboard()
    {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        // With a focused view the keyboard is hidden for its window right away; otherwise the
        // window is set to keep the keyboard hidden.
        if (view != null)
        {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        else
        {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * show the menu
     */
    private void showIndexMenu() {
        try
        {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_sliding_menu);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            ListView lv = dialog.findViewById(R.id.dialogSlidingMenu_lv);
            // Rows map by position to the cases below: 0 go to page, 1 image list, 2 bookmarks, 3
            // share, 4 wallpaper; any other position does nothing.
            lv.setAdapter(new IndexAdapter(this));
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
                {
                    switch (i)
                    {
                        case 0://show dialog to enter page number to go to
                            try
                            {
                                // The menu is not dismissed here, so it stays open behind the page
                                // dialog.
                                showGoToPageNumberDialog();
                            }
                            catch (Throwable e)
                            {

                            }
                            break;
                        case 1://show list of images
                            try
                            {
                                dialog.dismiss();
                                // Finishing first removes this screen from the back stack, so
                                // pressing back from the list does not return here.
                                finish();
                                Intent intent = new Intent(ImagesActivity.this, ImagesListActivity.class);
                                startActivity(intent);
                            }
                            catch (Throwable e)
                            {

                            }
                            break;
                        case 2://open bookmarked images
                            try
                            {
                                dialog.dismiss();
                                openBookmarkActivity();
                            }
                            catch (Throwable e)
                            {

                            }
                            break;
                        case 3://share an image
                            try
                            {
                                // Share and wallpaper act on the image at mCurrentPosition and
                                // leave the menu open.
                                share();
                            }
                            catch (Throwable e)
                            {

                            }
                            break;
                        case 4://set image as wallpaper
                            try
                            {
                                setAsWallpaper();
                            }
                            catch (Throwable e)
                            {

                            }
                            break;
                    }
                }
            });

            // Tapping outside closes the menu, which is centered on screen.
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            dialog.show();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    private void showGoToPageNumberDialog()
    {
        // The range comes from the full parsed list even in bookmark mode, because the relaunch
        // below switches to full mode with Is_Fav false.
        final  ArrayList<ItemModel> items = ParseXml.getData();
        String title = "Go To Page Number \n( 1 to " + items.size() + " )";
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle(title);
        // Back and outside taps don't close it, only the Cancel button or a valid page that
        // restarts the activity.
        dialog.setCancelable(false);
        dialog.showInputField();
        dialog.setInputFieldType(InputType.TYPE_CLASS_NUMBER);
        dialog.setInputFieldText("");
        dialog.setOnPositiveButton("OK", new CustomDialog.OnDialogButtonClickListener() {
            @Override
            public void onClick(Dialog _dialog) {
                if (dialog.getInput().isEmpty())
                {
                    dialog.setInputErrorMsg("Invalid Page Number");
                }
                else
                {
                    int value = 0;
                    try
                    {
                        // Text that is not a number falls back to 0, which the range check below
                        // rejects.
                        value = Integer.parseInt(dialog.getInput().trim().toLowerCase());

                    }
                    catch (Throwable e)
                    {
                        value = 0;
                    }
                    // Converts to zero-based: with 20 items, input 20 gives 19 and passes, while 0
                    // or 21 fail and show the range error.
                    value = value - 1;
                    if (value >= 0 && (value <= (items.size() - 1)))
                    {

                        // Reuses this activity's own intent with the new extras, then finishes and
                        // restarts it; setValues in the new instance prefers the page extra over
                        // the saved index.
                        Intent intent = getIntent();
                        intent.putExtra("Is_Fav", false);
                        intent.putExtra("Title", "Resume");
                        intent.putExtra("page", value);
                        finish();
                        startActivity(intent);

                    }
                    else
                    {
                        dialog.setInputErrorMsg("Invalid Page Number, Page Number should be between 1 to " + items.size());
                    }
                }
            }
        });
        dialog.setOnNegativeButton("Cancel", new CustomDialog.OnDialogButtonClickListener() {
            @Override
            public void onClick(Dialog dialog)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * bookmarked an image
     */
    private void bookmark()
    {
        // Toggles the image's stored flag and mirrors the new state on the icon; mList is not
        // rebuilt, so in bookmark mode an unbookmarked image stays on the pager until the next
        // launch.
        boolean isFav = sp.getBoolean(mList.get(mCurrentPosition).Image + PrefKeys.POST_FIX_IS_FAVOURITE, false);
        if (isFav)
        {
            ed.putBoolean(mList.get(mCurrentPosition).Image + PrefKeys.POST_FIX_IS_FAVOURITE, false);
            ed.apply();
        }
        else
        {
            ed.putBoolean(mList.get(mCurrentPosition).Image + PrefKeys.POST_FIX_IS_FAVOURITE, true);
            ed.apply();
        }
        ivBookmark.setSelected(!isFav);
    }

    /**
     * set wallpaper image
     */
    private void setAsWallpaper()
    {
        // The wallpaper is decoded straight from the asset at the current index; only an
        // IOException from setBitmap shows the error toast.
        Bitmap image = getBitmapFromAsset(mList.get(mCurrentPosition).Image);
        WallpaperManager manager = WallpaperManager.getInstance(this);
        try {
            manager.setBitmap(image);
            new AlertDialog.Builder(this).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setCancelable(false).setTitle("Wallpaper").setMessage("Wallpaper successfully updated.").show();

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this,"An Error occurred while updating wallpaper",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * share the image
     */
    private void share() throws IOException
    {
        // A failed asset copy throws before any intent is sent; the text extra adds a store link
        // built from the package name.
        String fullPath=copyFileAssets(mList.get(mCurrentPosition).Image);
        Intent share=new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(new File(fullPath)));
        share.setType("image/png");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        String shareText = "Hi I am sharing this image from : \nhttps://play.google.com/store/apps/details?id=" + getPackageName() + "\n Please download it for more images";

        share.putExtra(Intent.EXTRA_TEXT, shareText);
        startActivity(Intent.createChooser(share, "send"));
    }

    /**
     * open bookmark activity
     */
    private void openBookmarkActivity()
    {
        // Relaunches with the same intent in bookmark mode; a page extra already on it stays but
        // is ignored, since bookmark mode always starts at index 0.
        Intent intent = getIntent();
        intent.putExtra("Is_Fav", true);
        intent.putExtra("Title", "Bookmarks");

        finish();
        startActivity(intent);
    }

    /**
     * show dialog for rating
     */
    public void showRateUsDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Rate Us");
        builder.setMessage("Do you want to rate us?");
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                openPlayStore(getPackageName());
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * open playstore
     * @param packageName package name of a product in googleplay
     */
    public void openPlayStore(String packageName)
    {
        final Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent go = new Intent(Intent.ACTION_VIEW, uri);
        go.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try
        {
            startActivity(go);
        }
        catch (ActivityNotFoundException e)
        {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

}
