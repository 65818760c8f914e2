/*
 * Wraps a Dialog built from the custom_dialog layout. Its title, message, input label, input
 * field, error text and three buttons stay hidden until their setter is called. Clicks on any
 * button go through onClick to that button's listener, and Enter in the input field calls the
 * positive listener too. The dialog itself is handed to each listener, and a click never dismisses
 * the dialog, so every listener must close it. Typing in the field clears any error shown by
 * setInputErrorMsg. show does nothing while the owning activity is finishing or the dialog is
 * already visible.
 */
package com.obdarex.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.obdarex.R;

public class CustomDialog implements View.OnClickListener {

    private Activity mContext;
    private TextView tvTitle, tvMessage, btnPositive, btnNegative, btnNeutral, tvInputLabel, tvErrorInput;
    private Dialog mDialog;
    private EditText etInput;
    /**
     * Listeners are null until the matching setOn...Button call, and onClick skips a button whose
     * listener is null.
     */
    private OnDialogButtonClickListener mPositiveBtnClickListener;
    private OnDialogButtonClickListener mNegativeBtnClickListener;
    private OnDialogButtonClickListener mNeutralBtnClickListener;


    public CustomDialog(Activity context) {
        this.mContext = context;
        mDialog = new Dialog(mContext);
        // The title feature must be requested before setContentView, because window features can't
        // be changed once content is set.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_dialog);
        // The transparent window background lets the layout's own background and corners show
        // instead of the default dialog frame.
        if (mDialog.getWindow() != null)
            mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The views are found only after setContentView, because before that the dialog has no
        // content to search.
        tvMessage = mDialog.findViewById(R.id.customDialog_tv_message);
        tvTitle = mDialog.findViewById(R.id.customDialog_tv_title);
        btnPositive = mDialog.findViewById(R.id.customDialog_btn_positive);
        btnNegative = mDialog.findViewById(R.id.customDialog_btn_negative);
        btnNeutral = mDialog.findViewById(R.id.customDialog_btn_neutral);
        tvInputLabel = mDialog.findViewById(R.id.customDialog_tv_inputLabel);
        tvErrorInput = mDialog.findViewById(R.id.customDialog_tv_errorInput);
        etInput = mDialog.findViewById(R.id.customDialog_et_input);

        etInput.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter in the input acts as the positive button, once on key down; returning false
                // lets the key still reach the field.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    onPositiveButtonClicked();
                }
                return false;
            }
        });

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit puts back the normal border and hides the error text, undoing
                // setInputErrorMsg as soon as the user corrects the input.
                etInput.setBackgroundResource(R.drawable.border_theme);
                tvErrorInput.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void setTitle(String title) {
        if (mDialog != null && tvTitle != null) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
    }

    public void setMessage(String message) {
        if (mDialog != null && tvMessage != null) {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
        }
    }

    public void setCancelable(boolean cancelable) {
        if (mDialog != null) {
            mDialog.setCancelable(cancelable);
        }
    }

    public void show() {
        // Showing a dialog for an activity that is finishing would attach a window to a dying
        // activity. The isShowing check also keeps repeated show calls from stacking.
        if (!mContext.isFinishing()) {
            if (mDialog != null && !mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void setInputLabel(String text) {
        if (mDialog != null && tvInputLabel != null) {
            tvInputLabel.setVisibility(View.VISIBLE);
            tvInputLabel.setText(text);
        }
    }

    /**
     * Shows the error text and gives the field a red border. Both stay until the next text change
     * resets them through the TextWatcher.
     */
    public void setInputErrorMsg(String text) {
        if (mDialog != null && tvErrorInput != null) {
            tvErrorInput.setVisibility(View.VISIBLE);
            tvErrorInput.setText(text);
            etInput.setBackgroundResource(R.drawable.border_red);
        }
    }

    public void showInputField() {
        if (mDialog != null && etInput != null) {
            etInput.setVisibility(View.VISIBLE);
        }
    }

    public void setInputFieldType(int type) {
        if (mDialog != null && etInput != null) {
            etInput.setRawInputType(type);
            etInput.setInputType(type);
        }
    }

    /**
     * The password transformation is applied after the input type, so the characters are masked
     * whatever the type passed in.
     */
    public void setInputTypePassword(int type) {
        if (mDialog != null && etInput != null) {
            etInput.setRawInputType(type);
            etInput.setInputType(type);
            etInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * Also makes the field visible and puts the cursor after the last character. The text must be
     * non-null, because its length is read for the selection.
     */
    public void setInputFieldText(String text) {
        if (mDialog != null && etInput != null) {
            etInput.setVisibility(View.VISIBLE);
            etInput.setText(text);
            etInput.setSelection(text.length());
        }
    }

    /**
     * Returns "" when the dialog or field is missing, so callers always get a non-null string.
     */
    public String getInput() {
        if (mDialog != null && etInput != null) {
            return etInput.getText().toString();
        }
        return "";
    }

    /**
     * Showing the button and assigning the listener go together. Every button shares this object
     * as its click handler, and onClick tells them apart by view id.
     */
    public void setOnPositiveButton(String text, OnDialogButtonClickListener listener) {
        if (mDialog != null && btnPositive != null) {
            btnPositive.setVisibility(View.VISIBLE);
            btnPositive.setText(text);
            btnPositive.setOnClickListener(this);
            mPositiveBtnClickListener = listener;
        }
    }

    public void setOnNeutralButton(String text, OnDialogButtonClickListener listener) {
        if (mDialog != null && btnPositive != null) {
            btnNeutral.setVisibility(View.VISIBLE);
            btnNeutral.setText(text);
            btnNeutral.setOnClickListener(this);
            mNeutralBtnClickListener = listener;
        }
    }

    public void setOnNegativeButton(String text, OnDialogButtonClickListener listener) {
        if (mDialog != null && btnNegative != null) {
            btnNegative.setVisibility(View.VISIBLE);
            btnNegative.setText(text);
            btnNegative.setOnClickListener(this);
            mNegativeBtnClickListener = listener;
        }
    }

    @Override
    public void onClick(View v) {
        // The positive case goes through onPositiveButtonClicked, so a button tap and Enter in the
        // input field run the same path.
        switch (v.getId()) {
            case R.id.customDialog_btn_positive:
                onPositiveButtonClicked();
                break;
            case R.id.customDialog_btn_negative:
                if (mNegativeBtnClickListener != null) {
                    mNegativeBtnClickListener.onClick(mDialog);
                }
                break;
            case R.id.customDialog_btn_neutral:
                if (mNeutralBtnClickListener != null) {
                    mNeutralBtnClickListener.onClick(mDialog);
                }
                break;
        }
    }

    private void onPositiveButtonClicked() {
        if (mPositiveBtnClickListener != null) {
            mPositiveBtnClickListener.onClick(mDialog);
        }
    }

    /**
     * Gets the underlying Dialog so the callback can dismiss it or read from it. CustomDialog
     * never closes itself on a click.
     */
    public interface OnDialogButtonClickListener {
        void onClick(Dialog dialog);
    }
}
