/*
 * Shows a HuiDialog with a single corner edit text for naming a collection region. On confirm it
 * validates the name and reports the trimmed text to a PositiveClickListener. The dialog is built
 * once in the constructor; setTitle and setInputText then adjust the title view and the field
 * before showDialog is called. Confirming does not close the dialog, so the caller closes it with
 * dismissDialog, which hides the keyboard and restores fullscreen in landscape. Show and dismiss
 * are forwarded to a ShowChangeListener, and showing also raises the soft keyboard after a short
 * delay.
 */
package hik.bussiness.isms.vmsphone.resource.collect;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;

import hik.bussiness.isms.vmsphone.R;
import hik.hui.dialog.HuiDialog;
import hik.hui.edittext.HuiCornerEditText;

public class CollectNameDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
    private HuiDialog dialog;
    private TextView titleView;
    private EditText inputField;
    /**
     * Supplies the strings and colors and the window whose soft-input mode and fullscreen flags
     * this dialog changes.
     */
    private Activity activity;
    private PositiveClickListener positiveListener;
    private ShowChangeListener showChangeListener;

    /**
     * The whole dialog is built here, so the setters and showDialog can be used right after
     * construction.
     */
    protected CollectNameDialog(@NonNull Activity activity) {
        this.activity = activity;

        initDialog();
    }

    private void initDialog() {
        HuiCornerEditText editText = new HuiCornerEditText(activity);
        editText.setInputBackgroundColor(ContextCompat.getColor(activity, R.color.hui_neutral_4));
        editText.setInputTextHintString(activity.getString(R.string.vmsphone_collect_create_tips));
        // Caps input at 32 characters. The regex check on confirm handles which characters are
        // allowed, not length.
        editText.setInputMaxLength(32);

        // Back press can cancel the dialog but touches outside cannot. A back-press cancel does
        // not go through dismissDialog's keyboard and fullscreen handling.
        dialog = new HuiDialog.HuiDialogBuilder(activity)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setTitle(activity.getString(R.string.vmsphone_collect_create_new_region)).setButtons(
                        activity.getString(R.string.vmsphone_cancel),
                        activity.getString(R.string.vmsphone_confirm))
                .setCustomView(editText)
                .build();


        // The first listener serves the cancel button and the second serves confirm, matching the
        // order given to setButtons.
        dialog.setButtonListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // inputField is assigned later in initDialog, but this only runs on a
                        // click, after construction has finished.
                        String text = inputField.getText().toString().trim();
                        // Whitespace-only input trims to empty and is rejected with an error shown
                        // on the field.
                        if (TextUtils.isEmpty(text)) {
                            inputField.setError(activity.getString(R.string.vmsphone_collect_region_name_null));
                            return;
                        }

                        // Accepts one or more ASCII letters, digits or characters in the given CJK
                        // range. Spaces inside the name, punctuation and symbols are rejected: for
                        // example, "Lobby 2" fails but "Lobby2" passes.
                        String regex = "^[a-zA-Z0-9\\u4e00-\\u9fa5]+$";
                        if (!text.matches(regex)) {
                            inputField.requestFocus();
                            inputField.setError(activity.getString(R.string.vmsphone_collect_no_support_special_char));
                            return;
                        }


                        // The dialog stays open here, so the listener decides when to call
                        // dismissDialog.
                        if (positiveListener != null) {
                            positiveListener.onPositiveClick(text);
                        }

                    }
                });

        inputField = editText.getEditText();
        titleView = dialog.getTitleView();
        editText.addTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the field removes any validation error shown earlier. Editing to other
                // text keeps the error until the next confirm.
                if (TextUtils.isEmpty(s.toString())) {
                    inputField.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        inputField.requestFocus();
        dialog.setOnShowListener(this);
        dialog.setOnDismissListener(this);

        // ADJUST_NOTHING stops the activity layout from resizing or panning when the keyboard
        // opens for this dialog. dismissDialog later replaces this mode.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    public void setInputText(String text) {
        // Null or empty text leaves the field untouched. Otherwise the cursor is placed after the
        // last character.
        if (!TextUtils.isEmpty(text)) {
            inputField.setText(text);
            inputField.setSelection(text.length());
        }
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void dismissDialog() {
        // Hides the keyboard first, then sets ALWAYS_HIDDEN so the keyboard stays hidden when the
        // activity window regains focus.
        KeyboardUtils.hideSoftInput(inputField);
        Window window = activity.getWindow();
        // Without an activity window, only the dialog itself is dismissed.
        if (window == null) {
            dialog.dismiss();
            return;
        }

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // When ScreenUtils.isLandscape() holds, fullscreen immersive mode is restored since showing the keyboard can
        // bring the system bars back.
        if (ScreenUtils.isLandscape()) {
            // The immersive flags need KitKat or later. Older versions get only the window
            // FLAG_FULLSCREEN set below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        dialog.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (showChangeListener != null) {
            showChangeListener.onShowChanged(false);
        }
    }

    @Override
    public void onShow(final DialogInterface dialog) {
        if (showChangeListener != null) {
            showChangeListener.onShowChanged(true);
        }
        // Posts the keyboard request 20 ms later on the field's message queue instead of making it
        // inside the show callback. The null check tests the shown dialog parameter, not the
        // field.
        inputField.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    KeyboardUtils.showSoftInput(inputField);
                }
            }
        }, 20);
    }

    public void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Only one listener is kept, so a second call replaces the first.
     */
    public void setOnPositiveClick(PositiveClickListener listener) {
        this.positiveListener = listener;
    }

    public void setOnShowChangeListener(ShowChangeListener listener) {
        this.showChangeListener = listener;
    }

    public interface ShowChangeListener {
        void onShowChanged(boolean isShow);
    }

    public interface PositiveClickListener {
        void onPositiveClick(String text);
    }
}
