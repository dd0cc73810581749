/*
 * Builds and shows tip dialogs with a title, a message and buttons; outside touches cannot close
 * them. The getTipDialog overloads use bbg_appportal_dialog_sample_tip with one OK button, wired
 * to a View or a DialogInterface listener. The icon variant uses bbg_appportal_dialog_finger_tip
 * and reveals its tip_icon. The six-text variant also shows two extra button rows with their
 * dividers. Each method shows the dialog before returning, and no button dismisses it on its own.
 */
package hik.business.bbg.appportal.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hik.business.bbg.appportal.R;

public class TipDialog {

    public static Dialog getTipDialog(Context context, String title, String message, String okText,
                                      View.OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.bbg_appportal_dialog_sample_tip, null);

        TextView tvTitle = view.findViewById(R.id.tip_title);
        tvTitle.setText(title);

        TextView tvTip = view.findViewById(R.id.tip_view);
        tvTip.setText(message);

        TextView tvOk = view.findViewById(R.id.tip_ok);
        tvOk.setText(okText);

        // The listener receives tvOk as the view; closing the dialog is left to it.
        tvOk.setOnClickListener(listener);

        Dialog dialog = new Dialog(context, R.style.alertView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);

        dialog.show();
        return dialog;
    }

    public static Dialog getTipDialog(Context context, String title, String message, String okText,
                                      DialogInterface.OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.bbg_appportal_dialog_sample_tip, null);

        TextView tvTitle = view.findViewById(R.id.tip_title);
        tvTitle.setText(title);

        TextView tvTip = view.findViewById(R.id.tip_view);
        tvTip.setText(message);

        TextView tvOk = view.findViewById(R.id.tip_ok);
        tvOk.setText(okText);

        Dialog dialog = new Dialog(context, R.style.alertView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);

        dialog.show();
        // Attached after the dialog exists because the lambda passes that dialog as the
        // DialogInterface, with BUTTON_POSITIVE as the which argument.
        tvOk.setOnClickListener(view2 -> listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
        return dialog;
    }

    public static Dialog getTipDialogWithIcon(Context context, String title, String message, String okText,
                                              View.OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.bbg_appportal_dialog_finger_tip, null);
        ImageView image = view.findViewById(R.id.tip_icon);
        // Only visibility is set here; the image itself comes from the layout.
        image.setVisibility(View.VISIBLE);


        TextView tvTitle = view.findViewById(R.id.tip_title);
        tvTitle.setText(title);

        TextView tvTip = view.findViewById(R.id.tip_view);
        tvTip.setText(message);

        TextView tvOk = view.findViewById(R.id.tip_ok);
        tvOk.setText(okText);

        tvOk.setOnClickListener(listener);

        Dialog dialog = new Dialog(context, R.style.alertView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * All three buttons share one listener, so it tells them apart by view id: tip_btn1, tip_btn2
     * or tip_ok.
     */
    public static Dialog getTipDialog(Context context, String title, String message,
                                      String okText1, String okText2, String okText3,
                                      View.OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.bbg_appportal_dialog_sample_tip, null);

        TextView tvTitle = view.findViewById(R.id.tip_title);
        tvTitle.setText(title);

        TextView tvTip = view.findViewById(R.id.tip_view);
        tvTip.setText(message);

        //第一排按钮
        TextView tvOk1 = view.findViewById(R.id.tip_btn1);
        tvOk1.setText(okText1);
        tvOk1.setVisibility(View.VISIBLE);
        // The extra rows and their dividers are made visible here; the single-button variants
        // leave them as the layout sets them.
        view.findViewById(R.id.divider1).setVisibility(View.VISIBLE);
        tvOk1.setOnClickListener(listener);

        //第二排按钮
        TextView tvOk2 = view.findViewById(R.id.tip_btn2);
        tvOk2.setText(okText2);
        tvOk2.setVisibility(View.VISIBLE);
        view.findViewById(R.id.divider2).setVisibility(View.VISIBLE);
        tvOk2.setOnClickListener(listener);

        TextView tvOk = view.findViewById(R.id.tip_ok);
        tvOk.setText(okText3);
        // The third button, the layout's usual OK slot, gets a translucent black text color to set
        // it apart from the two rows above.
        tvOk.setTextColor(Color.parseColor("#B3000000"));
        tvOk.setOnClickListener(listener);

        Dialog dialog = new Dialog(context, R.style.alertView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }
}
