package hik.business.bbg.hipublic.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/** What the phone's ROM does with the status bar (MIUI, Flyme, EMUI and stock Android). */
public class DeviceUtils {

    @SuppressLint("PrivateApi")
    private static String property(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            // The receiver is null because get is a static method.
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }

    private static String miuiVersion() {
        String version = property("ro.miui.ui.version.name");
        return version == null ? "" : version;
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(miuiVersion());
    }

    /**
     * Versions are matched exactly: "V9" or any later name matches none of these four checks.
     */
    public static boolean isMiuiLegacy() {
        return "V5".equals(miuiVersion());
    }

    public static boolean isMiuiClassic() {
        return "V6".equals(miuiVersion());
    }

    public static boolean isMiuiOld() {
        return "V7".equals(miuiVersion());
    }

    public static boolean isMiuiEarly() {
        return "V8".equals(miuiVersion());
    }

    public static boolean isFlyme() {
        // Build.DISPLAY is lower-cased, so "Flyme" matches in any case.
        return "meizu".equalsIgnoreCase(Build.BRAND) || Build.DISPLAY.toLowerCase().contains("flyme");
    }

    public static boolean isEmui() {
        return !TextUtils.isEmpty(property("ro.build.version.emui"));
    }

    public static boolean isCustomRom() {
        return isMiui() || isFlyme() || isEmui();
    }

    /** Old EMUI draws a taller status bar over translucent windows. */
    public static boolean isLargeStatusBarDevice() {
        return isEmui() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /** Flyme before M honours only the translucent flag. */
    public static boolean isTranslucentStatusOnlyDevice() {
        return isFlyme() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /** ZTE and Vivo ROMs before Oreo break immersive layouts. */
    public static boolean needsOreoForImmersive() {
        // Checks the maker only; the Android version is not looked at here.
        return "zte".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Before M, only MIUI and Flyme can darken the status bar icons. */
    public static boolean isLightStatusBarUnsupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !isMiui() && !isFlyme();
    }

    public static boolean isLightFlagSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** A notch phone may report a status bar taller than the one it shows. */
    public static boolean mayHideStatusBar(Context context) {
        // True for MIUI, Flyme or EMUI from P on. Whether the phone has a notch is not checked.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && isCustomRom();
    }
}
