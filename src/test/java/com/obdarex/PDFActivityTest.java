/*
 * Robolectric tests of the readers opened from the dashboard buttons. The rotate pref chooses
 * PDFRotateActivity over PDFActivity, and current_position holds the zero-based page. The tests
 * check the one-based label, page turns held within the book, the go-to-page dialog, and the menu
 * rows (1 switches reader, 2 toggles night mode, 3 shares). They also check when an interstitial
 * ad is tried, reading private fields by reflection to follow the ad timing.
 */
package com.obdarex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.Activities.DashboardActivity;
import com.obdarex.Activities.PDFActivity;
import com.obdarex.Activities.PDFRotateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import static com.obdarex.Screens.assertPageInputRules;
import static com.obdarex.Screens.boolPref;
import static com.obdarex.Screens.click;
import static com.obdarex.Screens.dialog;
import static com.obdarex.Screens.enterPage;
import static com.obdarex.Screens.intPref;
import static com.obdarex.Screens.menuRow;
import static com.obdarex.Screens.prefs;
import static com.obdarex.Screens.startNext;
import static com.obdarex.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PDFActivityTest {

    /** Taps a dashboard button and starts the reader that it asks for. */
    private static Activity openFromDashboard(int buttonId) throws ClassNotFoundException {
        // Each call builds a new dashboard, so the reader starts from whatever prefs the test has
        // set.
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        click(dashboard, buttonId);
        return startNext(dashboard);
    }

    private static String label(Activity reader) {
        return text(reader, R.id.activityImages_tv_number);
    }

    @Test
    public void resumeOpensTheSavedPage() throws Exception {
        prefs("current_position", 4);
        Activity reader = openFromDashboard(R.id.activityDashboard_btn_resume);
        assertTrue(reader instanceof PDFActivity);
        // getBooleanExtra defaults to true here, so these asserts pass only if both extras are
        // present and false.
        assertFalse(reader.getIntent().getBooleanExtra("go_to_page_number", true));
        assertFalse(reader.getIntent().getBooleanExtra("start_book", true));
        // The saved index 4 shows as page 5.
        assertEquals("Page 5 / 16", label(reader));
    }

    @Test
    public void resumeOpensTheRotatedReaderWhenRotateIsSet() throws Exception {
        prefs("rotate", true);
        assertTrue(openFromDashboard(R.id.activityDashboard_btn_resume) instanceof PDFRotateActivity);
    }

    @Test
    public void startBookJumpsToTheFirstPage() throws Exception {
        prefs("current_position", 9);
        Activity reader = openFromDashboard(R.id.activityDashboard_btn_startBook);
        assertEquals("Page 1 / 16", label(reader));
        // Start Book ignores the saved 9 and writes 0 back.
        assertEquals(0, intPref("current_position"));
    }

    @Test
    public void goToPageOpensTheDialogAndJumps() throws Exception {
        Activity reader = openFromDashboard(R.id.activityDashboard_btn_goToPage);
        Dialog dialog = dialog();
        assertEquals("Go To Page Number \n( 1 to 16 )", text(dialog, R.id.customDialog_tv_title));
        enterPage("7");
        assertFalse(dialog.isShowing());
        // Here the jump happens in the same reader: the dialog closes and the label changes
        // without a restart.
        assertEquals("Page 7 / 16", label(reader));
    }

    @Test
    public void pageInputRulesAndCancelInBothReaders() throws Exception {
        for (boolean rotate : new boolean[]{false, true}) {
            // Each pass sets the pref before opening, so the second pass checks the rotated
            // reader's dialog.
            prefs("rotate", rotate);
            openFromDashboard(R.id.activityDashboard_btn_goToPage);
            assertPageInputRules(16);
            dialog().findViewById(R.id.customDialog_btn_negative).performClick();
            assertFalse(dialog().isShowing());
        }
    }

    @Test
    public void nextAndPreviousStayWithinTheBook() throws Exception {
        Activity reader = openFromDashboard(R.id.activityDashboard_btn_startBook);
        click(reader, R.id.activityImages_fl_previous);
        // Previous on the first page is ignored.
        assertEquals("Page 1 / 16", label(reader));
        click(reader, R.id.activityImages_fl_next);
        assertEquals("Page 2 / 16", label(reader));
        assertEquals(1, intPref("current_position"));
        click(reader, R.id.activityImages_fl_previous);
        assertEquals(0, intPref("current_position"));

        click(reader, R.id.activityImages_tv_number);
        enterPage("16");
        // The go_to_page view is hidden on the last page and shown again on page 15.
        assertEquals(View.GONE, reader.findViewById(R.id.go_to_page).getVisibility());
        click(reader, R.id.activityImages_fl_next);
        // Next on page 16 is ignored.
        assertEquals("Page 16 / 16", label(reader));
        click(reader, R.id.activityImages_fl_previous);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.go_to_page).getVisibility());

        click(reader, R.id.activityImages_fl_back);
        assertTrue(reader.isFinishing());
    }

    @Test
    public void indexMenuRows() throws Exception {
        Activity reader = openFromDashboard(R.id.activityDashboard_btn_resume);
        // Row 0 of the menu opened from go_to_page shows the go-to-page dialog.
        menuRow(reader, R.id.go_to_page, 0);
        assertEquals("Go To Page Number \n( 1 to 16 )", text(dialog(), R.id.customDialog_tv_title));

        menuRow(reader, R.id.activityImages_fl_menu, 3);
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // Row 1 finishes the reader, starts the other orientation and flips rotate; doing it again
        // returns to PDFActivity with rotate false.
        menuRow(reader, R.id.activityImages_fl_menu, 1);
        assertTrue(reader.isFinishing());
        Activity rotated = startNext(reader);
        assertTrue(rotated instanceof PDFRotateActivity);
        assertTrue(boolPref("rotate"));
        menuRow(rotated, R.id.activityImages_fl_menu, 1);
        assertTrue(startNext(rotated) instanceof PDFActivity);
        assertFalse(boolPref("rotate"));
    }

    @Test
    public void nightModeRowFlipsTheFlagAndTheMenuLabels() throws Exception {
        Activity reader = openFromDashboard(R.id.activityDashboard_btn_resume);
        click(reader, R.id.activityImages_fl_menu);
        assertEquals("Night Mode", menuLabel(2));
        menuRow(reader, R.id.activityImages_fl_menu, 2);
        assertTrue(boolPref("night_mode"));
        assertTrue(reader.isFinishing());
        Activity restarted = startNext(reader);
        // The restarted reader gets the very same Intent object, so it reopens with the extras it
        // had before.
        assertSame(reader.getIntent(), restarted.getIntent());
        click(restarted, R.id.activityImages_fl_menu);
        // With night_mode set, the label on row 2 becomes "Day Mode".
        assertEquals("Day Mode", menuLabel(2));
    }

    private static String menuLabel(int row) {
        ListView list = (ListView) dialog().findViewById(R.id.dialogSlidingMenu_lv);
        return ((TextView) list.getAdapter().getView(row, null, list)).getText().toString();
    }

    /**
     * getDeclaredField looks only at the runtime class and not at its superclasses, so each reader
     * class read here must declare the field itself.
     */
    private static Object field(Activity activity, String name) throws Exception {
        Field field = activity.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity);
    }

    /** Turns pages count times, then lets minutes pass; tells whether an interstitial was tried. */
    private static boolean interstitialTried(Activity reader, int count, int minutes) throws Exception {
        // Starting on page 1, the clicks go next, previous, next and so on, so each one changes
        // the page and none reaches an end. The ad counts as tried when mInterstitialAd refers to
        // a different object after the wait.
        for (int i = 0; i < count; i++) {
            click(reader, i % 2 == 0 ? R.id.activityImages_fl_next : R.id.activityImages_fl_previous);
        }
        Object ad = field(reader, "mInterstitialAd");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
        return field(reader, "mInterstitialAd") != ad;
    }

    @Test
    public void interstitialIsTriedEveryFewMinutesAfterFivePageChanges() throws Exception {
        Activity reader = openFromDashboard(R.id.activityDashboard_btn_startBook);
        // Three page changes and three minutes try nothing; one more change and three more minutes
        // do, and pageCountAdds is then back to 0.
        assertFalse(interstitialTried(reader, 3, 3));
        assertTrue(interstitialTried(reader, 1, 3));
        assertEquals(0, field(reader, "pageCountAdds"));

        prefs("rotate", true);
        Activity rotated = openFromDashboard(R.id.activityDashboard_btn_startBook);
        // In the rotated reader, five changes with three minutes try nothing, while two more idle
        // minutes do.
        assertFalse(interstitialTried(rotated, 5, 3));
        assertTrue(interstitialTried(rotated, 0, 2));
    }
}
