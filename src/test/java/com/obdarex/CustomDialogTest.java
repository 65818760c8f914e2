/*
 * Robolectric tests that drive CustomDialog and DialogHandler on a DashboardActivity. They check
 * what the shown dialog displays and how its buttons, Enter key, back key and input error behave.
 * Each listener built by record appends its name to the shared clicks list, so one list comparison
 * checks both which callbacks ran and in what order.
 */
package com.obdarex;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.obdarex.Activities.DashboardActivity;
import com.obdarex.Dialogs.CustomDialog;
import com.obdarex.Dialogs.DialogHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.obdarex.Screens.dialog;
import static com.obdarex.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {

    /**
     * JUnit 4 makes a new test instance for each test method, so every test gets its own set-up
     * activity and an empty clicks list.
     */
    private final Activity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
    private final List<String> clicks = new ArrayList<>();

    /**
     * The listener ignores the dialog it receives and never dismisses it, so any closing a test
     * sees comes from the dialog code itself.
     */
    private CustomDialog.OnDialogButtonClickListener record(final String name) {
        return new CustomDialog.OnDialogButtonClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                clicks.add(name);
            }
        };
    }

    @Test
    public void showsItsPartsAndEnterActsAsPositive() {
        CustomDialog custom = new CustomDialog(activity);
        custom.setTitle("Title");
        custom.setMessage("Message");
        custom.setInputLabel("Label");
        custom.setInputFieldText("12");
        custom.setOnPositiveButton("OK", record("positive"));
        custom.setOnNegativeButton("Cancel", record("negative"));
        custom.setOnNeutralButton("Later", record("neutral"));
        custom.show();
        Dialog dialog = dialog();
        assertEquals("Title", text(dialog, R.id.customDialog_tv_title));
        assertEquals("Message", text(dialog, R.id.customDialog_tv_message));
        assertEquals("Label", text(dialog, R.id.customDialog_tv_inputLabel));
        // The input is read back through the CustomDialog, not from the EditText on screen.
        assertEquals("12", custom.getInput());

        // The buttons are clicked negative, neutral, positive in that order; the Enter press below
        // adds a second positive, which gives the four expected names.
        dialog.findViewById(R.id.customDialog_btn_negative).performClick();
        dialog.findViewById(R.id.customDialog_btn_neutral).performClick();
        dialog.findViewById(R.id.customDialog_btn_positive).performClick();
        View input = dialog.findViewById(R.id.customDialog_et_input);
        // Both key down and key up are sent, yet only one extra name is expected, so a full Enter
        // press fires the positive listener once.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(List.of("negative", "neutral", "positive", "positive"), clicks);
        // None of the four actions closed the dialog, since record's listeners never dismiss it.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void theNextEditClearsTheInputError() {
        CustomDialog custom = new CustomDialog(activity);
        custom.showInputField();
        custom.show();
        Dialog dialog = dialog();
        EditText input = (EditText) dialog.findViewById(R.id.customDialog_et_input);
        // The error is set after show, while the field is on screen; it shows the message and
        // swaps the field's background to border_red.
        custom.setInputErrorMsg("Wrong");
        View error = dialog.findViewById(R.id.customDialog_tv_errorInput);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Wrong", text(dialog, R.id.customDialog_tv_errorInput));
        assertEquals(R.drawable.border_red, shadowOf(input.getBackground()).getCreatedFromResId());
        // A text change, here to "3", hides the error again and restores the border_theme
        // background.
        input.setText("3");
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(R.drawable.border_theme, shadowOf(input.getBackground()).getCreatedFromResId());
    }

    @Test
    public void dialogHandlersDialogsCloseOnlyByTheirButtons() {
        DialogHandler handler = new DialogHandler(activity);
        handler.showDialogWithOneButton("T", "M", "OK");
        Dialog one = dialog();
        // Back is ignored, and the dialog stays up until its button is pressed.
        one.onBackPressed();
        assertTrue(one.isShowing());
        one.findViewById(R.id.customDialog_btn_positive).performClick();
        assertFalse(one.isShowing());

        handler.showDialogWithOneButtonWithCallbacks("T", "M", "OK", record("callback"));
        // dialog() is fetched afresh at each step, after each show, rather than reusing the
        // earlier reference.
        dialog().onBackPressed();
        dialog().findViewById(R.id.customDialog_btn_positive).performClick();
        handler.showDialogWithTwoButtonWithCallbacks("T", "M", "No", "Yes", record("no"), record("yes"));
        assertEquals("No", text(dialog(), R.id.customDialog_btn_negative));
        dialog().onBackPressed();
        assertTrue(dialog().isShowing());
        dialog().findViewById(R.id.customDialog_btn_negative).performClick();
        dialog().findViewById(R.id.customDialog_btn_positive).performClick();
        // The one-button callback ran first, then the two-button negative and positive listeners,
        // each once and in click order.
        assertEquals(List.of("callback", "no", "yes"), clicks);

        handler.showDialogWithOneButtonAndFinishActivity("T", "M", "OK", activity);
        // This dialog's positive button both closes it and finishes the activity that was passed
        // in.
        dialog().findViewById(R.id.customDialog_btn_positive).performClick();
        assertFalse(dialog().isShowing());
        assertTrue(activity.isFinishing());
    }
}
