/*
 * Keeps at most one toast and one loading dialog in static fields: each show call first cancels or
 * dismisses the previous one, and cancel or hideLoading clears the field. The toast uses the
 * application context; the dialog uses the given context, which must be able to show a window, and
 * stays referenced until hideLoading runs.
 */
package hik.common.isms.basic.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * 视频模块的提示：短提示与加载中对话框（同一时间各只有一个）
 */
public class ToastUtils {
    private static Toast toast;
    private static Dialog loading;

    private ToastUtils() {
    }

    public static void show(Context context, @StringRes int resId) {
        cancel();
        // The application context keeps the static toast from referencing the caller's context.
        toast = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public static void showLoading(Context context, @StringRes int resId, boolean cancelable) {
        hideLoading();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp in pixels, used both around the content and as the gap between spinner and text.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(resId);
        text.setPadding(padding, 0, 0, 0);
        content.addView(text);
        loading = new Dialog(context);
        loading.setContentView(content);
        loading.setCancelable(cancelable);
        loading.show();
    }

    public static void hideLoading() {
        if (loading != null) {
            if (loading.isShowing()) {
                loading.dismiss();
            }
            // Cleared even when already dismissed, for example cancelled by the user, so the next
            // call starts fresh.
            loading = null;
        }
    }
}
