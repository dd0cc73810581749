/*
 * Shows a short toast for a non-empty message, optionally replacing its view with the first given
 * layout. Layouts after the first are ignored, and a null context or empty message shows nothing.
 */
package hik.business.ebg.patrolphone.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.annotation.LayoutRes;

public class ToastUtils {

    public static void show(Context ctx, String message, @LayoutRes int... layout) {
        if (ctx == null || TextUtils.isEmpty(message)) {
            return;
        }

        Toast toast = Toast.makeText(ctx, message, Toast.LENGTH_SHORT);

        if (layout != null && layout.length > 0) {
            toast.setView(LayoutInflater.from(ctx).inflate(layout[0], null));
        }

        toast.show();
    }
}
