package hik.common.ebg.scrawl;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Description :Yes or no dialog
 */
class YesOrNoDialog extends Dialog {

    /**
     * Instances come only from Builder.create(), always with the scrawl_custom_dialog theme.
     */
    private YesOrNoDialog(@NonNull Context context) {
        this(context, R.style.scrawl_custom_dialog);
    }

    private YesOrNoDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Called with the clicked button's view after the dialog has been dismissed.
     */
    public interface OnButtonClickListener {
        /**
         * On button click.
         *
         * @param v the v
         */
        void onButtonClick(View v);
    }

    /**
     * The type Builder.
     */
    public static class Builder {
        private Context context;

        /**
         * Instantiates a new Builder.
         *
         * @param context the context
         */
        public Builder(Context context) {
            this.context = context;
            // By default both buttons show the cancel and ok strings, and back or an outside touch
            // cancels the dialog.
            negativeText = context.getString(R.string.scrawl_cancel);
            positiveText = context.getString(R.string.scrawl_ok);

            cancelable = true;
            canceledOnTouchOutside = true;
        }

        private OnButtonClickListener negativeListener;

        private OnButtonClickListener positiveListener;

        /**
         * cancel button text
         */
        private String negativeText;

        /**
         * cancel button text color
         */
        private int negativeColor;
        /**
         * sure button text
         */
        private String positiveText;
        /**
         * sure button text color
         */
        private int positiveColor;
        /**
         * title
         */
        private String title;
        /**
         * dialog message;
         */
        private String message;
        /**
         * Can it be canceled
         */
        private boolean cancelable;
        /**
         * Whether touching outside cancels the dialog
         */
        private boolean canceledOnTouchOutside;

        /**
         * Sets negative button.
         *
         * @param negativeText     the negative button text
         * @param buttonClickView  OnClickListener
         * @return the negative button
         */
        public Builder setNegativeButton(String negativeText, OnButtonClickListener buttonClickView) {
            // Null or empty text hides this button in create(). A null listener still lets the
            // click dismiss the dialog.
            this.negativeText = negativeText;
            this.negativeListener = buttonClickView;
            return this;
        }

        /**
         * Sets positive button.
         *
         * @param positiveText    the positive button text
         * @param buttonClickView OnClickListener
         * @return the positive button
         */
        public Builder setPositiveButton(String positiveText, OnButtonClickListener buttonClickView) {
            // Same rules as the negative button: empty text hides the button, and a null listener
            // only dismisses.
            this.positiveText = positiveText;
            this.positiveListener = buttonClickView;
            return this;
        }

        /**
         * Sets title.
         *
         * @param title the title
         * @return the title
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Sets message.
         *
         * @param message the message
         * @return the message
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Create dialog
         *
         * @return the dialog
         */
        public YesOrNoDialog create() {
            // Each call inflates a fresh view and dialog, so one Builder can create several
            // dialogs that share the same listeners.
            YesOrNoDialog dialog = new YesOrNoDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.scrawl_dialog_yes_or_no, null, false);
            dialog.setContentView(view);

            TextView contentView;
            //No
            TextView negativeButton = view.findViewById(R.id.tv_dialog_no);
            // An empty label hides the button and also the divider between the two buttons, so a
            // single remaining button has no separator.
            if (TextUtils.isEmpty(negativeText)) {
                view.findViewById(R.id.line_vertical).setVisibility(View.GONE);
                negativeButton.setVisibility(View.GONE);
            } else {
                negativeButton.setText(negativeText);
                negativeButton.setOnClickListener(v -> onNegativeClicked(dialog, v));
            }
            // Zero means no colour was set, and the layout's text colour is kept.
            if (negativeColor != 0) {
                negativeButton.setTextColor(negativeColor);
            }

            //YES
            TextView positiveButton = view.findViewById(R.id.tv_dialog_yes);
            if (TextUtils.isEmpty(positiveText)) {
                // Hiding either button also hides the shared divider.
                view.findViewById(R.id.line_vertical).setVisibility(View.GONE);
                positiveButton.setVisibility(View.GONE);
            } else {
                positiveButton.setText(positiveText);
                positiveButton.setOnClickListener(v -> onPositiveClicked(dialog, v));
            }
            if (positiveColor != 0) {
                positiveButton.setTextColor(positiveColor);
            }

            //title
            contentView = view.findViewById(R.id.tv_dialog_title);
            // Title and message are each shown only when non-empty, so a dialog may have either
            // one, both or neither.
            if (TextUtils.isEmpty(title)) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(title);
            }

            //message
            contentView = view.findViewById(R.id.tv_dialog_msg);
            if (TextUtils.isEmpty(message)) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(message);
            }

            //Can it be canceled
            dialog.setCancelable(cancelable);
            //Whether touching outside cancels the dialog
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }

        private void onNegativeClicked(YesOrNoDialog dialog, View view) {
            // Dismisses first, so the listener always runs with this dialog already closed.
            dialog.dismiss();
            if (negativeListener != null) {
                negativeListener.onButtonClick(view);
            }
        }

        private void onPositiveClicked(YesOrNoDialog dialog, View view) {
            dialog.dismiss();
            if (positiveListener != null) {
                positiveListener.onButtonClick(view);
            }
        }
    }
}
