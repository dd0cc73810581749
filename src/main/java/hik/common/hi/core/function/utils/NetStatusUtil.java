/*
 * Answers whether the device has a connected network, using the application context held by
 * HiModuleManager.
 */
package hik.common.hi.core.function.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import hik.common.hi.framework.manager.HiModuleManager;

public class NetStatusUtil {

    /** Whether the device has a connected network. */
    public static boolean isNetConnectivity() {
        ConnectivityManager manager = (ConnectivityManager) HiModuleManager.getInstance()
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service, or no active network, gives false. An active network that is
        // still connecting also counts as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
