package com.obdarex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app's screens the way a user and Android do: starts the activities that the app's own
 * intents name, clicks views and reads the dialogs that they show.
 */
public class Screens {

    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that from asked for last. */
    public static Activity startNext(Activity from) throws ClassNotFoundException {
        return start(shadowOf(from).getNextStartedActivity());
    }

    public static void prefs(String key, Object value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putInt(key, (Integer) value);
        }
        editor.commit();
    }

    public static int intPref(String key) {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt(key, -1);
    }

    public static boolean boolPref(String key) {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean(key, false);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Taps an AlertDialog's button, such as DialogInterface.BUTTON_POSITIVE. */
    public static void press(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        idle();
    }

    /** Opens the index menu with the view menuId and taps its row. */
    public static void menuRow(Activity activity, int menuId, int row) {
        click(activity, menuId);
        ListView list = (ListView) dialog().findViewById(R.id.dialogSlidingMenu_lv);
        list.performItemClick(null, row, 0);
        idle();
    }

    /** Types input into the go-to-page dialog on screen and presses OK; returns its error text. */
    public static String enterPage(String input) {
        Dialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.customDialog_et_input)).setText(input);
        dialog.findViewById(R.id.customDialog_btn_positive).performClick();
        idle();
        return text(dialog, R.id.customDialog_tv_errorInput);
    }

    /**
     * The go-to-page dialog's rules for a book of count pages: empty input, a number outside 1..count
     * and non-numeric input each keep the dialog open with their message.
     */
    public static void assertPageInputRules(int count) {
        String range = "Invalid Page Number, Page Number should be between 1 to " + count;
        assertEquals("Invalid Page Number", enterPage(""));
        assertEquals(range, enterPage("0"));
        assertEquals(range, enterPage(String.valueOf(count + 1)));
        assertEquals(range, enterPage("x"));
        assertTrue(dialog().isShowing());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds, for work that other threads finish. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
