/*
 * A two-button confirm dialog assembled by its Builder. The Builder holds the texts, colors and
 * listeners, and build() inflates the layout, hides any row whose text is empty, and wires the
 * clicks. The yes button does not dismiss the dialog by itself; the no button dismisses it only
 * when no cancel listener is set.
 */
package hik.common.ebg.custom.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import hik.common.ebg.custom.R;
import hik.common.ebg.custom.widget.text.CustomClearEditText;

/**
 * 基础的两个按钮的dialog
 */
public class YesOrNoDialog extends Dialog {
    /**
     * The constructors are private, so instances come only from Builder.build with the dialog
     * theme style.
     */
    private YesOrNoDialog(@NonNull Context context) {
        this(context, R.style.bbg_public_style_dialog_yes_or_no);
    }

    private YesOrNoDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;

        private boolean cancelable;

        private String noText;
        private DialogInterface.OnCancelListener cancelListener;

        private String yesText;

        /**
         * Zero means "keep the layout color", so a color value of exactly 0 can never be applied.
         */
        private int yesTextColor, noTextColor;

        private DialogInterface.OnClickListener clickListener;
        private String title;
        private int gravity;

        private String message;
        private DialogInterface.OnDismissListener dismissListener;
        private boolean cancelOnTouchOutside;
        private boolean showEdit;

        private CustomClearEditText editText;

        /**
         * Sets the defaults: localized cancel and confirm texts, cancelable, dismiss on outside
         * touch, centered title and no edit field. The title, gravity, dismiss listener and these
         * flags have no setters in Builder, so build always uses these values.
         */
        public Builder(Context context) {
            this.context = context;
            this.noText = context.getString(R.string.ebg_custom_string_cancel);
            this.yesText = context.getString(R.string.ebg_custom_string_confirm);
            this.showEdit = false;
            this.cancelable = true;
            this.gravity = Gravity.CENTER;
            this.cancelOnTouchOutside = true;
        }

        /**
         * Passing an empty or null text hides the no button together with the vertical divider.
         */
        public YesOrNoDialog.Builder setNoButton(String noText, DialogInterface.OnCancelListener cancelListener) {
            this.noText = noText;
            this.cancelListener = cancelListener;
            return this;
        }

        public YesOrNoDialog.Builder setYesButton(String yesText, DialogInterface.OnClickListener clickListener) {
            this.yesText = yesText;
            this.clickListener = clickListener;
            return this;
        }

        public YesOrNoDialog.Builder setYesTextColor(int yesTextColor) {
            this.yesTextColor = yesTextColor;
            return this;
        }

        public YesOrNoDialog.Builder setNoTextColor(int noTextColor) {
            this.noTextColor = noTextColor;
            return this;
        }

        public YesOrNoDialog.Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public YesOrNoDialog build() {
            // Each call builds a new dialog, so one Builder can produce several dialogs that share
            // the same settings.
            YesOrNoDialog dialog = new YesOrNoDialog(context);
            View contentView = LayoutInflater.from(context).inflate(R.layout.ebg_custom_dialog_yes_or_no, null, false);
            dialog.setContentView(contentView);
            dialog.setOnDismissListener(dismissListener);
            TextView tvNo = contentView.findViewById(R.id.tv_dialog_no);
            if (TextUtils.isEmpty(noText)) {
                // The divider is hidden when either button is absent, so a lone button shows no
                // separator.
                contentView.findViewById(R.id.line_vertical).setVisibility(View.GONE);
                tvNo.setVisibility(View.GONE);
            } else {
                tvNo.setText(noText);
                tvNo.setOnClickListener(v -> onNoClicked(dialog, v));
            }
            // The color is applied even when the button is hidden, which has no visible effect.
            if (noTextColor != 0) {
                tvNo.setTextColor(noTextColor);
            }
            TextView tvYes = contentView.findViewById(R.id.tv_dialog_yes);
            if (TextUtils.isEmpty(yesText)) {
                contentView.findViewById(R.id.line_vertical).setVisibility(View.GONE);
                tvYes.setVisibility(View.GONE);
            } else {
                tvYes.setText(yesText);
                tvYes.setOnClickListener(v -> onYesClicked(dialog, tvYes, v));
            }
            if (yesTextColor != 0) {
                tvYes.setTextColor(yesTextColor);
            }
            TextView tvTitle = contentView.findViewById(R.id.tv_dialog_title);
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
            }
            tvTitle.setGravity(gravity);
            TextView tvMessage = contentView.findViewById(R.id.tv_dialog_msg);
            if (TextUtils.isEmpty(message)) {
                tvMessage.setVisibility(View.GONE);
            } else {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText(message);
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            // The edit field takes the message's place: the message view is hidden even when a
            // message is set. The field is kept in editText on the Builder.
            if (showEdit) {
                editText = contentView.findViewById(R.id.et_dialog_msg);
                contentView.findViewById(R.id.line_et_msg).setVisibility(View.VISIBLE);
                editText.setVisibility(View.VISIBLE);
                tvMessage.setVisibility(View.GONE);
            }
            return dialog;
        }

        /**
         * The listener's onCancel is called directly instead of dialog.cancel(), so when a
         * listener is set the dialog stays open unless the listener dismisses it.
         */
        private void onNoClicked(YesOrNoDialog dialog, View v) {
            if (cancelListener != null) {
                cancelListener.onCancel(dialog);
            } else {
                dialog.dismiss();
            }
        }

        /**
         * The yes view's id is passed as the "which" argument. With no listener, a tap does
         * nothing and the dialog stays open.
         */
        private void onYesClicked(YesOrNoDialog dialog, TextView yesView, View v) {
            if (clickListener != null) {
                clickListener.onClick(dialog, yesView.getId());
            }
        }
    }
}
