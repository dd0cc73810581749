/*
 * Builds and shows full-width dialogs pinned to the bottom of the screen, using one layout,
 * bbg_appportal_dialog_from_bottom. showDialogFromBottom shows one message with OK and cancel.
 * showDialog fills up to three option rows plus the OK row, and hides any row whose text is null.
 * Both methods set the content first. They then widen the window to getScreenWidth, set bottom
 * gravity and the slide animation, and return the dialog already on screen so the caller can
 * dismiss it.
 */
package hik.business.bbg.appportal.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import hik.business.bbg.appportal.R;

/**
 * 底部弹出的dialog
 */
public class BottomConfirmDialog {
    /**
     * 带确定和取消按钮的dialog
     * @param context 上下文
     * @param message dialog的内容
     * @param onClickListener 确定事件监听
     */
    public static Dialog showDialogFromBottom(Context context, String message, View.OnClickListener onClickListener){
        final Dialog dialog = new Dialog(context, R.style.DialogFromBottomStyle);
        // Cancelable, so the back key closes the dialog without reaching the caller's listener.
        dialog.setCancelable(true);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.bbg_appportal_dialog_from_bottom, null);
        dialog.setContentView(dialogView);

        TextView tvMessage = dialogView.findViewById(R.id.bottom_dialog_message);
        tvMessage.setText(message);
        dialogView.findViewById(R.id.bottom_dialog_cancel_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The OK listener is attached as given, so OK does not close this dialog; the caller's
        // listener has to dismiss the returned dialog.
        dialogView.findViewById(R.id.bottom_dialog_ok_txt).setOnClickListener(onClickListener);

        //定义Dialog布局和参数
        Window dialogWindow = dialog.getWindow();
        // The attributes are read, changed and written back with setAttributes; the width set on
        // lp takes effect only through that call.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width in pixels from the display metrics, e.g. 1080 on a 1080-pixel-wide screen, so the
        // dialog spans edge to edge.
        lp.width = getScreenWidth(context); //宽度
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogAnimFromBottom);
        dialogWindow.setAttributes(lp);
        // Shown before returning, so callers receive a dialog that is already visible.
        dialog.show();
        return dialog;
    }

    /**
     * 自定义通知
     * @param context 上下文
     * @param message1 3个按钮的字，为null时隐藏
     * @param message2
     * @param message3
     * @param okButtonText 确定按钮的字，为null时隐藏
     * @param onClickListener 点击事件监听，点击后关闭dialog
     */
    public static Dialog showDialog(Context context, String message1, String message2, String message3, String okButtonText, View.OnClickListener onClickListener) {
        final Dialog dialog = new Dialog(context, R.style.DialogFromBottomStyle);
        dialog.setCancelable(true);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.bbg_appportal_dialog_from_bottom, null);
        dialog.setContentView(dialogView);

        // Wraps the caller's listener so every option row and OK first dismisses and then forwards
        // the tapped view; the view's id tells which row was chosen. The listener is only
        // dereferenced when a row is tapped.
        final View.OnClickListener listener = (View view) -> {
            dialog.dismiss();
            onClickListener.onClick(view);
        };
        TextView tvMessage = dialogView.findViewById(R.id.bottom_dialog_message);
        // Unlike rows two and three, this row is not set VISIBLE and keeps whatever visibility the
        // layout gives it.
        if(message1!=null){
            tvMessage.setText(message1);
            tvMessage.setOnClickListener(listener);
        }else{
            tvMessage.setVisibility(View.GONE);
        }
        TextView tvMessage2 = dialogView.findViewById(R.id.bottom_dialog_message2);
        if(message2!=null){
            tvMessage2.setVisibility(View.VISIBLE);
            tvMessage2.setText(message2);
            tvMessage2.setOnClickListener(listener);
        }else{
            tvMessage2.setVisibility(View.GONE);
        }
        TextView tvMessage3 = dialogView.findViewById(R.id.bottom_dialog_message3);
        if(message3!=null){
            tvMessage3.setVisibility(View.VISIBLE);
            tvMessage3.setText(message3);
            tvMessage3.setOnClickListener(listener);
        }else{
            tvMessage3.setVisibility(View.GONE);
        }
        TextView tvOkButtonText = dialogView.findViewById(R.id.bottom_dialog_ok_txt);
        // A null OK text hides the OK row, leaving only the option rows and cancel.
        if(okButtonText == null){
            tvOkButtonText.setVisibility(View.GONE);
        }else{
            tvOkButtonText.setVisibility(View.VISIBLE);
            tvOkButtonText.setText(okButtonText);
            tvOkButtonText.setOnClickListener(listener);
        }
        // Cancel only dismisses and never reaches the caller's listener.
        dialogView.findViewById(R.id.bottom_dialog_cancel_txt).setOnClickListener(( View view) -> dialog.dismiss());
        //定义Dialog布局和参数
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = getScreenWidth(context); //宽度
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogAnimFromBottom);
        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * 获取屏幕的宽度
     * @param c
     * @return
     */
    private static int getScreenWidth(Context c) {
        // Reads the default display's width in pixels through the Activity's window manager, so
        // the context must be an Activity; a null context yields 0.
        DisplayMetrics dm = new DisplayMetrics();
        if (c == null) {
            return 0;
        } else {
            ((Activity) c).getWindowManager().getDefaultDisplay().getMetrics(dm);
            return dm.widthPixels;
        }
    }
}
