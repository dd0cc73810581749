package hik.business.bbg.hipublic.widget.message;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

import hik.business.bbg.hipublic.widget.dialog.TipDialog2;

/**
 * Shows a short message over the current screen: {@link #show()} as a toast, {@link #showError()}
 * and {@link #showWarning()} as a tip dialog with an icon that closes itself.
 */
public class MessageDialogHelper {
    private static final long TIP_DURATION = 1500;
    private final Context context;
    private CharSequence message;

    /**
     * Built only through with().
     */
    private MessageDialogHelper(Context context) {
        this.context = context;
    }

    public static MessageDialogHelper with(Context context) {
        return new MessageDialogHelper(context);
    }

    public MessageDialogHelper setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public MessageDialogHelper setMessage(@StringRes int message) {
        // The context must be non-null here. show() tolerates a null context only when the message
        // was given as text.
        this.message = context.getText(message);
        return this;
    }

    public void show() {
        // A null or empty message shows nothing.
        if (context != null && message != null && message.length() > 0) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showError() {
        showTip(TipDialog2.ICON_TYPE_ERROR);
    }

    public void showWarning() {
        // A warning is shown with the info icon.
        showTip(TipDialog2.ICON_TYPE_INFO);
    }

    private void showTip(int type) {
        // a dialog needs an activity window; elsewhere the message goes out as a toast
        if (!(context instanceof Activity) || message == null || message.length() == 0) {
            show();
            return;
        }
        TipDialog2 dialog = new TipDialog2.TipDialogBuilder(context)
                .setType(type)
                .setMessage(message)
                .build();
        dialog.show();
        // Closes the tip after TIP_DURATION. The isShowing check covers a tip the user or the
        // activity already closed.
        dialog.getWindow().getDecorView().postDelayed(() -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }, TIP_DURATION);
    }
}
