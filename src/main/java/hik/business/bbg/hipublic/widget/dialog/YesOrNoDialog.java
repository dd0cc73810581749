/*
 * Builds a plain Dialog in code rather than from a layout. It holds a vertical column with an
 * optional title, the message, and a right-aligned row of at most two buttons, negative before
 * positive. Each button calls its listener, if any, and then always dismisses, so the dismiss
 * listener runs after the button's own. The negative button passes the dialog straight to an
 * OnCancelListener without calling cancel on the dialog.
 */
package hik.business.bbg.hipublic.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A dialog with a title, a message and up to two buttons (a button with no text is not shown). */
public class YesOrNoDialog extends Dialog {

    private YesOrNoDialog(Context context) {
        super(context);
    }

    /** Builds the dialog the way an AlertDialog is built. */
    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private boolean cancelable = true;
        private String negativeText;
        private DialogInterface.OnCancelListener negativeListener;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        /**
         * Set on the dialog even when null; it runs on every dismiss, whether from a button or a
         * cancel.
         */
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnCancelListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public YesOrNoDialog create() {
            final YesOrNoDialog dialog = new YesOrNoDialog(context);
            // 16 dp in pixels, truncated: at density 2.75 this is 44.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            // A null or empty title leaves out the title row entirely.
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(18);
                root.addView(titleView);
            }
            // The message row is always added, even with a null message; its padding is half the
            // gap above and a full gap below, 8 dp and 16 dp.
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setPadding(0, pad / 2, 0, pad);
            root.addView(messageView);
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            // A button with null or empty text is left out. With both left out, the dialog closes
            // only by being cancelled, when cancelable, or from code.
            if (!TextUtils.isEmpty(negativeText)) {
                Button no = new Button(context);
                no.setText(negativeText);
                no.setOnClickListener(v -> {
                    if (negativeListener != null) {
                        negativeListener.onCancel(dialog);
                    }
                    // Dismiss runs after the listener, so the listener still sees the dialog
                    // showing.
                    dialog.dismiss();
                });
                buttons.addView(no);
            }
            if (!TextUtils.isEmpty(positiveText)) {
                Button yes = new Button(context);
                yes.setText(positiveText);
                yes.setOnClickListener(v -> {
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    dialog.dismiss();
                });
                buttons.addView(yes);
            }
            root.addView(buttons);
            dialog.setContentView(root);
            // false keeps the back key from closing the dialog.
            dialog.setCancelable(cancelable);
            dialog.setOnDismissListener(dismissListener);
            return dialog;
        }
    }
}
