package hik.business.bbg.appportal.utils;

import android.os.Build;

import java.io.File;

/** Whether the phone is rooted: a test-keys build or an su binary in the usual places. */
public class RootUtil {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
        "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su",
        "/data/local/xbin/su", "/system/app/Superuser.apk"};

    public static boolean isDeviceRooted() {
        // Build.TAGS may be null. "test-keys" marks a system image not signed with release keys.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        // Stops at the first path that exists. One entry is an APK rather than an su binary.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
