/*
 * Routes clicks from the dialog's views by view id. The cancel view logs a neutral color from the
 * shared color object and closes the dialog. The positive and negative views pass the text they
 * display to the listener registered through the matching setter. Those listeners are called
 * directly, so each must be set before its view can be tapped.
 */
package com.dalsabex.hui.actionsheetview;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dalsabex.huicommon.HuiCommonSDK;

/**
 * Action sheet confirm dialog
 */
public class ConfirmAgainDialog extends BaseDialog implements View.OnClickListener {
    private OnNegativeClickListener negativeListener;
    private OnPositiveClickListener positiveListener;
    private TextView negativeText;
    private TextView positiveText;

    @Override
    public void onClick(View view) {
        // A view whose id matches none of the three branches is ignored.
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            Log.e("color", "onClick: " + HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutral9());
            dismiss();
        } else if (id == R.id.tv_positive) {
            // The tapped view is cast to TextView so the callback receives the label currently
            // shown, not a fixed string.
            positiveListener.onPositiveClick(((TextView) view).getText().toString());
        } else if (id == R.id.tv_negative) {
            negativeListener.onNegativeClick(((TextView) view).getText().toString());
        }
    }

    /**
     * Click the positive event
     *
     * @param listener positiveButton click callback
     */
    public void setOnPositiveClickListener(final OnPositiveClickListener listener) {
        this.positiveListener = listener;
    }

    /**
     * Click negative event
     *
     * @param listener negativeButton click callback
     */
    public void setOnNegativeListener(final OnNegativeClickListener listener) {
        this.negativeListener = listener;
    }

    public interface OnPositiveClickListener {
        /**
         * button listener
         */
        void onPositiveClick(String positiveString);
    }

    public interface OnNegativeClickListener {
        /**
         * button listener
         */
        void onNegativeClick(String negativeString);
    }
}
