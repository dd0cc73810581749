/*
 * Reports whether the caller runs on the main thread by comparing loopers.
 */
package hik.business.ebg.patrolphone.common.utils;

import android.os.Looper;

public class ThreadUtils2 {
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
