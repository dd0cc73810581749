/*
 * Wraps android.util.Log, emitting a message only while TlnphoneConfig.isAllowLogcat is true and
 * prefixing each tag, so the tag AssetUtils appears as tlnpush-AssetUtils. The flag is read on
 * every call, so changing it takes effect at once.
 */
package hik.common.bbg.tlnphone_net.utils;

import android.util.Log;

public class Logger {


    public static void i(String tag, String msg) {
        if (TlnphoneConfig.isAllowLogcat) {
            Log.i("tlnpush-" + tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (TlnphoneConfig.isAllowLogcat) {
            Log.e("tlnpush-" + tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (TlnphoneConfig.isAllowLogcat) {
            Log.d("tlnpush-" + tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (TlnphoneConfig.isAllowLogcat) {
            Log.v("tlnpush-" + tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (TlnphoneConfig.isAllowLogcat) {
            Log.w("tlnpush-" + tag, msg);
        }
    }
}
