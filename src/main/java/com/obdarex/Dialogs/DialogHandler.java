/*
 * Builds, sets up and shows ready-made CustomDialogs for the activity given at construction, with
 * a new dialog on each call. Every variant is non-cancelable, so back and outside taps do nothing
 * and only a button can close it. The two fixed variants dismiss in their own listener, and one of
 * them also finishes a given activity. The callback variants pass dismissal to the caller's
 * listeners, which must call dismiss or the dialog stays open.
 */
package com.obdarex.Dialogs;

import android.app.Activity;
import android.app.Dialog;

public class DialogHandler {

    private Activity mContext;

    public DialogHandler(Activity context) {
        mContext = context;
    }

    public void showDialogWithOneButton(String title, String message, String btnText) {
        CustomDialog dialog = new CustomDialog(mContext);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setOnPositiveButton(btnText, new CustomDialog.OnDialogButtonClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The dialog is attached to mContext, while the button finishes the context argument, which
     * may be a different activity. It dismisses first, so no dialog is left on an activity that is
     * ending.
     */
    public void showDialogWithOneButtonAndFinishActivity(String title, String message, String btnText, final Activity context) {
        CustomDialog dialog = new CustomDialog(mContext);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setOnPositiveButton(btnText, new CustomDialog.OnDialogButtonClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                context.finish();
            }
        });
        dialog.show();
    }

    /**
     * The listener gets the dialog and is responsible for dismissing it. Otherwise the
     * non-cancelable dialog can't be closed.
     */
    public void showDialogWithOneButtonWithCallbacks(String title, String message, String btnText, CustomDialog.OnDialogButtonClickListener listerner) {
        CustomDialog dialog = new CustomDialog(mContext);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setOnPositiveButton(btnText, listerner);
        dialog.show();
    }

    public void showDialogWithTwoButtonWithCallbacks(String title, String message, String btnNegative, String btnPositive, CustomDialog.OnDialogButtonClickListener negativeListerner, CustomDialog.OnDialogButtonClickListener positiveListerner) {
        CustomDialog dialog = new CustomDialog(mContext);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        // Each button gets its own listener, and neither one dismisses the dialog unless the
        // listener does.
        dialog.setOnPositiveButton(btnPositive, positiveListerner);
        dialog.setOnNegativeButton(btnNegative, negativeListerner);
        dialog.show();
    }
}
