/*
 * Shows a confirmation dialog whose message travels in the fragment arguments set by newInstance,
 * so the text is kept when the fragment is recreated. The positive button calls the registered
 * ClickCallback, while the negative button only closes the dialog.
 */
package hik.business.ebg.patrolphone.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import hik.business.ebg.patrolphone.R;

/**
 * 打卡点说明，确定后去打卡
 */
public class ClockInfoDialog extends DialogFragment {

    public interface ClickCallback {
        void onClick();
    }

    /**
     * Set only through setOnClickListener and not stored in the arguments; while it is null the
     * positive button just closes the dialog.
     */
    private ClickCallback callback;

    public static ClockInfoDialog newInstance(String message) {
        ClockInfoDialog dialog = new ClockInfoDialog();
        Bundle args = new Bundle();
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnClickListener(ClickCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // When the dialog was not created through newInstance, getArguments is null and the dialog
        // shows no message.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.patrolphone_clock_info)
                .setMessage(getArguments() == null ? null : getArguments().getString("message"))
                .setNegativeButton(R.string.patrolphone_cancel, null)
                .setPositiveButton(R.string.patrolphone_sure, (d, w) -> {
                    if (callback != null) {
                        callback.onClick();
                    }
                })
                .create();
    }
}
