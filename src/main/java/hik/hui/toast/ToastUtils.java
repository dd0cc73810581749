package hik.hui.toast;

import android.content.Context;

/**
 * Short toast in the HUI style, used by the business screens for plain messages.
 */
public class ToastUtils {

    /**
     * Shows the message in the HUI toast layout, without an icon.
     */
    public static void show(Context context, String msg) {
        // msg is passed on unchecked, null or empty included.
        HuiToast.showToast(context, msg);
    }
}
