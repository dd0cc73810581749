/*
 * Reports whether the framework application's active network exists and is connected, returning
 * false when there is no active network.
 */
package hik.business.ebg.fcphone.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import hik.common.hi.framework.manager.HiFrameworkApplication;

public class NetworkUtils2 {

    public static boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) HiFrameworkApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return null != activeNetworkInfo && activeNetworkInfo.isConnected();
    }
}
