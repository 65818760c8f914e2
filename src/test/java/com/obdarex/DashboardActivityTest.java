/*
 * Robolectric tests of the dashboard and the intents its buttons send. The app is started through
 * its launch intent or through explicit intents. Shadows record started activities instead of
 * opening them, remove the network and register a browser, so each test can check the action and
 * data of the outgoing Intent. The dialogs opened by rate-us and by back are answered through
 * their standard positive and negative buttons.
 */
package com.obdarex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.obdarex.Activities.ActivityAboutUs;
import com.obdarex.Activities.DashboardActivity;
import com.obdarex.Activities.ImagesActivity;
import com.obdarex.Activities.ImagesListActivity;
import com.obdarex.Activities.PDFActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.obdarex.Screens.click;
import static com.obdarex.Screens.dialog;
import static com.obdarex.Screens.idle;
import static com.obdarex.Screens.press;
import static com.obdarex.Screens.start;
import static com.obdarex.Screens.startNext;
import static com.obdarex.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /**
     * Resolves the launcher entry from the package manager, as the home screen would, so the test
     * below fails if the manifest's launcher activity is not the dashboard.
     */
    private static Activity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @Test
    public void launchShowsTheButtonsAndTheBannerOnline() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof DashboardActivity);
        // MyApp.onCreate stores itself as the instance, so this holds only if the manifest runs
        // MyApp as the application.
        assertSame(RuntimeEnvironment.getApplication(), MyApp.getInstance());
        assertEquals("Resume", text(activity, R.id.activityDashboard_btn_resume));
        assertEquals("Start Book", text(activity, R.id.activityDashboard_btn_startBook));
        assertEquals("Go To Page", text(activity, R.id.activityDashboard_btn_goToPage));
        assertEquals("Rate Us", text(activity, R.id.activityDashboard_btn_rateUs));
        assertEquals("Share", text(activity, R.id.activityDashboard_btn_share));
        assertEquals("Feedback", text(activity, R.id.activityDashboard_btn_feedback));
        assertEquals("About Us", text(activity, R.id.activityDashboard_btn_aboutUs));
        assertEquals("More Apps", text(activity, R.id.activityDashboard_btn_moreFromUs));
        // With Robolectric's default connected network the banner is visible; the next test takes
        // the network away.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void everyBannerIsGoneOffline() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for no connection, and every screen in the loop must then
        // hide its banner.
        shadowOf(manager).setActiveNetworkInfo(null);
        for (Class<?> type : new Class<?>[]{DashboardActivity.class, ActivityAboutUs.class, PDFActivity.class,
                ImagesActivity.class, ImagesListActivity.class}) {
            // All five screens get the same kind of intent, with Is_Fav set to false.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("Is_Fav", false);
            // The class name serves as the failure message, so a failure names the screen that
            // kept its banner.
            assertEquals(type.getName(), View.GONE, start(intent).findViewById(R.id.adView).getVisibility());
        }
    }

    @Test
    public void rateUsOkOpensTheMarketAndCancelCloses() throws Exception {
        Activity activity = launch();
        click(activity, R.id.activityDashboard_btn_rateUs);
        Dialog rate = dialog();
        // Cancel closes the dialog and starts nothing.
        press(rate, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(rate.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(activity, R.id.activityDashboard_btn_rateUs);
        // OK starts a VIEW intent on the market scheme for this package.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.obdarex", intent.getDataString());
    }

    @Test
    public void rateUsFallsBackToTheStorePageWithoutAMarketApp() throws Exception {
        Activity activity = launch();
        // Only the web store page gets a resolver here, and the market intent gets none.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.obdarex"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With checkActivities on, starting an intent that nothing resolves throws. The market
        // intent therefore fails, the app must fall back to the web page, and the web page is what
        // the shadow records.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        click(activity, R.id.activityDashboard_btn_rateUs);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareOffersTheAppsStoreLink() throws Exception {
        Activity activity = launch();
        click(activity, R.id.activityDashboard_btn_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share goes out wrapped in a chooser, and the actual SEND intent is the chooser's
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("Book Reader"));
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=com.obdarex"));
    }

    @Test
    public void aboutUsOpensItsScreen() throws Exception {
        Activity activity = launch();
        click(activity, R.id.activityDashboard_btn_aboutUs);
        assertTrue(startNext(activity) instanceof ActivityAboutUs);
    }

    @Test
    public void moreAppsOpensTheDeveloperPage() throws Exception {
        Activity activity = launch();
        click(activity, R.id.activityDashboard_btn_moreFromUs);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The developer id in the page is taken from the account_name string resource.
        assertEquals("https://play.google.com/store/apps/developer?id=" + activity.getString(R.string.account_name),
                intent.getDataString());
    }

    @Test
    public void feedbackIsAMailtoLinkThatATapOpens() throws Exception {
        Activity activity = launch();
        TextView feedback = (TextView) activity.findViewById(R.id.activityDashboard_btn_feedback);
        // Feedback is a TextView whose text carries a URLSpan, and the first span holds the mailto
        // link.
        URLSpan[] links = ((Spanned) feedback.getText()).getSpans(0, feedback.length(), URLSpan.class);
        assertEquals("mailto:feedback@mail.example?subject=Feedback(Book Reader)", links[0].getURL());
        // Tapping the span starts a VIEW intent for its URL, which the activity shadow records.
        links[0].onClick(feedback);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("mailto", intent.getData().getScheme());
    }

    @Test
    public void backAsksBeforeExiting() throws Exception {
        Activity activity = launch();
        activity.onBackPressed();
        // The main looper is run before the exit dialog is read.
        idle();
        Dialog exit = dialog();
        assertEquals("Do you want to exit?", text(exit, android.R.id.message));
        press(exit, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(exit.isShowing());
        // No closes only the dialog, and the activity keeps running.
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        idle();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Yes finishes the dashboard.
        assertTrue(activity.isFinishing());
    }
}
