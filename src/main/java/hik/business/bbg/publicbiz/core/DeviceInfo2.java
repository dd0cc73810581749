package hik.business.bbg.publicbiz.core;

import android.content.Context;

import androidx.annotation.StringRes;

import com.blankj.utilcode.util.NetworkUtils;

import hik.common.hi.framework.manager.HiFrameworkApplication;

/** Texts of the app's resources without a context at hand, and the device's network address. */
public class DeviceInfo2 {

    /**
     * Goes through the framework's application instance, so no activity is needed; args fill the
     * string's format specifiers.
     */
    public static String getString(@StringRes int resId, Object... args) {
        return HiFrameworkApplication.getInstance().getString(resId, args);
    }

    /** The device's IPv4 address ("" when it has none). */
    public static String getIpAddress(Context context) {
        // The context is not used; true asks for the IPv4 form.
        return NetworkUtils.getIPAddress(true);
    }
}
