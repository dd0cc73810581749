/*
 * Builds an AlertDialog whose buttons do not dismiss it on their own. create adds each button with
 * a text resource and an empty handler, and an on-show listener then gives each button view a
 * click handler that only calls the builder's listener. A button whose text resource is 0 is not
 * added. The positive listener has to dismiss the dialog itself; the negative button dismisses
 * only when it has no listener.
 */
package hik.business.bbg.hipublic.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.StringRes;

/** A title, a message and two buttons; each button's listener decides whether to dismiss. */
public class CommonDialog extends AlertDialog {

    private CommonDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * The back key and outside touches close the dialog unless these are turned off.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private CharSequence title;
        private CharSequence message;
        /**
         * String resource of the button text; 0, the default, means no button.
         */
        private int positiveText;
        private int negativeText;
        private DialogInterface.OnClickListener positive;
        /**
         * Called when the negative button is pressed, with no dismiss of its own.
         */
        private DialogInterface.OnCancelListener negative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Resolved now through the context with getText, so a styled string keeps its spans.
         */
        public Builder setTitle(@StringRes int title) {
            this.title = context.getText(title);
            return this;
        }

        public Builder setMessage(@StringRes int message) {
            this.message = context.getText(message);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /** The listener gets the dialog and the button. */
        public Builder setPositiveButton(@StringRes int text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positive = listener;
            return this;
        }

        /** The listener gets the dialog; without one the button closes the dialog. */
        public Builder setNegativeButton(@StringRes int text, DialogInterface.OnCancelListener listener) {
            negativeText = text;
            negative = listener;
            return this;
        }

        public CommonDialog create() {
            CommonDialog dialog = new CommonDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // the buttons do not close the dialog by themselves: the listeners dismiss it
            dialog.setOnShowListener(d -> {
                // getButton returns the button views only once the dialog is shown, which is why
                // this runs in the show listener. A listener set on the view replaces
                // AlertDialog's own handler, which would dismiss after each click. A caller's
                // later setOnShowListener replaces this listener, and the buttons then dismiss
                // again.
                if (positiveText != 0) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                        if (positive != null) {
                            positive.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
                if (negativeText != 0) {
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
                        if (negative != null) {
                            negative.onCancel(dialog);
                        } else {
                            dialog.dismiss();
                        }
                    });
                }
            });
            if (positiveText != 0) {
                // The empty handler only makes AlertDialog create the button; the show listener
                // gives the button its real behaviour.
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(positiveText), (d, w) -> { });
            }
            if (negativeText != 0) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(negativeText), (d, w) -> { });
            }
            return dialog;
        }
    }
}
