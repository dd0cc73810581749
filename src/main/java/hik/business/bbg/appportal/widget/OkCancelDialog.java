/*
 * Builds a modal dialog from bbg_appportal_dialog_ok_cancel with a title, a message, and OK and
 * cancel buttons, and reports taps through OkCancelDialogClickListener. The five-argument overload
 * leaves the cancel label as the layout has it. The four-argument overload passes a fixed OK label
 * to that five-argument one. No button dismisses the dialog itself, and none of the methods shows
 * it; the caller does both.
 */
package hik.business.bbg.appportal.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import hik.business.bbg.appportal.R;

/**
 * 带确定和取消按钮的dialog
 */

public class OkCancelDialog {

    /**
     * Callback for the two buttons; neither call closes the dialog, so implementations must
     * dismiss it themselves.
     */
    public interface OkCancelDialogClickListener {
        void onOkClick();

        void onCancelClick();
    }

    public static Dialog createDialog(Context context, String title, String message, String okString, String cancelString,
                                      final OkCancelDialogClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.bbg_appportal_dialog_ok_cancel, null);
        TextView dialog_title = view.findViewById(R.id.dialog_title);
        TextView dialog_content = view.findViewById(R.id.dialog_content);

        dialog_title.setText(title);
        dialog_content.setText(message);

        TextView mOkTv = view.findViewById(R.id.dialog_ok_btn);
        TextView mCancelTv = view.findViewById(R.id.dialog_cancel_btn);

        mOkTv.setText(okString);
        mCancelTv.setText(cancelString);

        mOkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the button does nothing instead of throwing.
                if (listener != null) {
                    listener.onOkClick();
                }
            }
        });

        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Same null guard as OK; cancel is reported but the dialog stays open.
                    listener.onCancelClick();
                }
            }
        });

        Dialog dialog = new Dialog(context, R.style.alertView);
        // Outside touches cannot close it; setCancelable is left unchanged, so the back key can
        // still cancel it without either callback.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        return dialog;
    }


    /**
     * Same as the six-argument overload except that the cancel text is never set, so its label
     * comes from the layout.
     */
    public static Dialog createDialog(Context context, String title, String message, String okString,
                                      final OkCancelDialogClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.bbg_appportal_dialog_ok_cancel, null);
        TextView dialog_title = view.findViewById(R.id.dialog_title);
        TextView dialog_content = view.findViewById(R.id.dialog_content);

        dialog_title.setText(title);
        dialog_content.setText(message);

        TextView mOkTv = view.findViewById(R.id.dialog_ok_btn);
        TextView mCancelTv = view.findViewById(R.id.dialog_cancel_btn);

        mOkTv.setText(okString);

        mOkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOkClick();
                }
            }
        });

        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Cancel still forwards to onCancelClick even though its label was not
                    // supplied.
                    listener.onCancelClick();
                }
            }
        });

        Dialog dialog = new Dialog(context, R.style.alertView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        return dialog;
    }

    public static Dialog createDialog(Context context, String title, String message,
                                      final OkCancelDialogClickListener listener) {
        // Delegates with the fixed OK label "确定"; the cancel label stays as in the layout.
        return createDialog(context, title, message, "确定", listener);
    }
}
