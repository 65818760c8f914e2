/*
 * Robolectric tests of the image pager: the counter text, page turns held within the book, the
 * saved position, bookmarks and the bookmarks view, go-to-page, and the sliding menu's rows. The
 * menu rows used are 0 for the go-to-page dialog, 1 for the image list, 2 for the bookmarks view,
 * 3 for share and 4 for wallpaper. Pages are reached from the image list, the same way the app
 * reaches them. A built two-finger gesture checks that a TouchImageView page zooms and then
 * reports that it can scroll both ways.
 */
package com.obdarex;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;

import com.obdarex.Activities.ImagesActivity;
import com.obdarex.Activities.ImagesListActivity;
import com.obdarex.ExtendedViewPager.ExtendedViewPager;
import com.obdarex.ExtendedViewPager.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;

import static com.obdarex.Screens.assertPageInputRules;
import static com.obdarex.Screens.boolPref;
import static com.obdarex.Screens.click;
import static com.obdarex.Screens.dialog;
import static com.obdarex.Screens.enterPage;
import static com.obdarex.Screens.idleUntil;
import static com.obdarex.Screens.intPref;
import static com.obdarex.Screens.menuRow;
import static com.obdarex.Screens.prefs;
import static com.obdarex.Screens.start;
import static com.obdarex.Screens.startNext;
import static com.obdarex.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImagesActivityTest {

    /** Opens the image list and taps its row, which opens the pages at that item. */
    static Activity openPage(int row) throws ClassNotFoundException {
        Activity list = Robolectric.buildActivity(ImagesListActivity.class).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.activityImagesList_lv);
        // getView builds a fresh row, and performClick runs the click listener set on it, which
        // asks for the pages at that row.
        listView.getAdapter().getView(row, null, listView).performClick();
        return startNext(list);
    }

    private static String counter(Activity activity) {
        return text(activity, R.id.activityImages_tv_number);
    }

    /**
     * The pager also keeps neighbouring pages as children; the page on screen is the child whose
     * left edge equals the pager's scroll position.
     */
    private static ImageView currentPage(Activity activity) {
        ExtendedViewPager pager = (ExtendedViewPager) activity.findViewById(R.id.activityImages_viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return (ImageView) pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page on screen");
    }

    @Test
    public void pagesShowTheAssetImagesAndTurnWithinTheBook() throws Exception {
        Activity activity = openPage(2);
        assertTrue(activity instanceof ImagesActivity);
        // Row 2 shows as "Page 3", because the counter is one-based over the 16 images.
        assertEquals("Page 3 / 16", counter(activity));
        // The images arrive asynchronously, so the looper runs until the visible page has its
        // drawable.
        idleUntil(() -> currentPage(activity).getDrawable() != null);

        click(activity, R.id.activityImages_fl_next);
        assertEquals("Page 4 / 16", counter(activity));
        // Next moves the pager to item 3 and stores 3 as current_position; previous, below, stores
        // 2.
        assertEquals(3, ((ExtendedViewPager) activity.findViewById(R.id.activityImages_viewPager)).getCurrentItem());
        assertEquals(3, intPref("current_position"));
        click(activity, R.id.activityImages_fl_previous);
        assertEquals(2, intPref("current_position"));

        Activity first = openPage(0);
        // At either end a turn is ignored: previous on page 1 stays at 1, and next on page 16
        // stays at 16.
        click(first, R.id.activityImages_fl_previous);
        assertEquals("Page 1 / 16", counter(first));
        Activity last = openPage(15);
        click(last, R.id.activityImages_fl_next);
        assertEquals("Page 16 / 16", counter(last));
    }

    @Test
    public void withoutAPageExtraTheSavedPageIsResumed() throws Exception {
        // With no page extra in the intent, the saved index 5 opens, shown one-based as page 6.
        prefs("current_position", 5);
        Activity activity = start(new Intent(RuntimeEnvironment.getApplication(), ImagesActivity.class)
                .putExtra("Is_Fav", false).putExtra("Title", "Resume"));
        assertEquals("Page 6 / 16", counter(activity));
    }

    @Test
    public void bookmarkTogglesAndTheBookmarksViewShowsOnlyFlaggedImages() throws Exception {
        Activity activity = openPage(2);
        click(activity, R.id.activityImages_fl_bookmark);
        // The flag key is page 2's asset name plus a fixed suffix.
        assertTrue(boolPref("aig.c*IS*FAVOURITE*"));

        menuRow(activity, R.id.activityImages_fl_menu, 2);
        // Menu row 2 finishes this screen and starts the bookmarks view, which shows a single page
        // for the one flagged image.
        assertTrue(activity.isFinishing());
        Activity bookmarks = startNext(activity);
        assertEquals("Bookmarks", text(bookmarks, R.id.activityImages_tv_title));
        assertEquals("Page 1 / 1", counter(bookmarks));

        click(bookmarks, R.id.activityImages_fl_bookmark);
        // Unflagging from the bookmarks view clears the pref, and reopening the view with nothing
        // flagged shows "No Records Found" where the counter would be.
        assertFalse(boolPref("aig.c*IS*FAVOURITE*"));
        menuRow(bookmarks, R.id.activityImages_fl_menu, 2);
        assertEquals("No Records Found", counter(startNext(bookmarks)));
    }

    @Test
    public void goToPageRestartsAtTheGivenPage() throws Exception {
        Activity activity = openPage(0);
        menuRow(activity, R.id.activityImages_fl_menu, 0);
        assertEquals("Go To Page Number \n( 1 to 16 )", text(dialog(), R.id.customDialog_tv_title));
        dialog().findViewById(R.id.customDialog_btn_negative).performClick();

        click(activity, R.id.activityImages_tv_number);
        // Tapping the counter also brings up a page-number dialog, which is checked against 16
        // pages.
        assertPageInputRules(16);
        enterPage("9");
        // Entering a page here finishes the screen and starts a new one at page 9, instead of
        // jumping in place.
        assertTrue(activity.isFinishing());
        assertEquals("Page 9 / 16", counter(startNext(activity)));
    }

    @Test
    public void menuOpensTheImageList() throws Exception {
        Activity activity = openPage(0);
        menuRow(activity, R.id.activityImages_fl_menu, 1);
        assertTrue(activity.isFinishing());
        assertTrue(startNext(activity) instanceof ImagesListActivity);
    }

    @Test
    public void shareSendsACopyOfTheImage() throws Exception {
        Activity activity = openPage(2);
        menuRow(activity, R.id.activityImages_fl_menu, 3);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The share copies the asset, with a .png suffix, into the "Book Reader" folder of
        // external storage and sends that file's URI.
        File copy = new File(Environment.getExternalStorageDirectory(), "Book Reader/aig.c.png");
        assertEquals(Uri.fromFile(copy), send.getParcelableExtra(Intent.EXTRA_STREAM));
        try (InputStream asset = activity.getAssets().open("aig.c")) {
            // The copy's size matches the asset stream's available count.
            assertEquals(asset.available(), copy.length());
        }
    }

    @Test
    public void menuSetsTheImageAsWallpaper() throws Exception {
        Activity activity = openPage(2);
        menuRow(activity, R.id.activityImages_fl_menu, 4);
        assertEquals("Wallpaper successfully updated.", text(dialog(), android.R.id.message));
        // Row 4 sets the system wallpaper and reports success in a dialog.
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    /**
     * Builds a touch event with pointer 0 at x=left and pointer 1 (id 1) at x=right, both at
     * y=100; ACTION_DOWN carries only pointer 0.
     */
    private static MotionEvent touch(int action, float left, float right) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = left;
        coords[1].x = right;
        coords[0].y = coords[1].y = 100;
        int count = action == MotionEvent.ACTION_DOWN ? 1 : 2;
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aPageCanBePinchZoomed() throws Exception {
        Activity activity = openPage(2);
        idleUntil(() -> currentPage(activity).getDrawable() != null);
        TouchImageView page = (TouchImageView) currentPage(activity);
        // At 1x the page never claims it can scroll, so the pager is free to turn it.
        assertFalse(page.canScrollHorizontally(1));

        // The spread between the fingers grows from 200 px (60 to 260) to 320 and then to 520,
        // which the scale detector reports as zooming in.
        page.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 60, 0));
        page.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 260));
        page.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 320));
        page.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, -100, 420));
        // Once the image is zoomed wider than the view, keepInView holds both image edges outside
        // the view, so the page can scroll either way.
        assertTrue(page.canScrollHorizontally(1));
        assertTrue(page.canScrollHorizontally(-1));
    }
}
