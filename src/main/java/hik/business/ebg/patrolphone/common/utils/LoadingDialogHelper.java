/*
 * Keeps one process-wide loading dialog through a singleton created lazily by a holder class. show
 * replaces the stored Dialog with a new full-screen, non-cancelable dialog built from the loading
 * layout, and dismiss closes and forgets it.
 */
package hik.business.ebg.patrolphone.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import hik.business.ebg.patrolphone.R;

public class LoadingDialogHelper {

    private Dialog dialog;

    private static class Holder {
        private static LoadingDialogHelper instance = new LoadingDialogHelper();
    }

    public static LoadingDialogHelper getInstance() {
        return Holder.instance;
    }

    /**
     * Each call dismisses the earlier dialog, then builds a new one and replaces the stored
     * reference. dismiss reaches only the latest dialog.
     */
    public void show(final Context context) {
        if (context == null) {
            return;
        }
        dismiss();
        View v = LayoutInflater.from(context).inflate(R.layout.ebg_patrolcommon_loading, null);
        dialog = new Dialog(context, R.style.progressBarStyle);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        }
        // Neither back nor an outside touch cancels it, so only dismiss closes it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Exceptions from showing are swallowed, leaving the dialog stored but not visible.
        try {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a later dismiss does nothing.
        dialog = null;
    }
}
