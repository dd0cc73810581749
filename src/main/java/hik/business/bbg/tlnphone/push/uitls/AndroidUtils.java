/*
 * Static helpers that return the host application's package name, taken from the module manager's
 * application context, and the device API level, Build.VERSION.SDK_INT.
 */
package hik.business.bbg.tlnphone.push.uitls;

import android.os.Build;

import hik.common.hi.framework.manager.HiModuleManager;

public class AndroidUtils {

    public static String getPackageName() {
        return HiModuleManager.getInstance().getApplicationContext().getApplicationInfo().packageName;
    }

    public static int getTagVersion() {
        return Build.VERSION.SDK_INT;
    }
}
