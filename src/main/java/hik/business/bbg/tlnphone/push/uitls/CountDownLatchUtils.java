/*
 * Blocks the calling thread for up to a given number of seconds until a task's result is ready,
 * then calls doCountinue. It creates a one-count latch, passes it to getAwiatData, and skips the
 * wait when the returned data is already a final value.
 */
package hik.business.bbg.tlnphone.push.uitls;

import android.text.TextUtils;

import hik.business.bbg.tlnphone.push.callback.AwiatCallBack;
import hik.common.bbg.tlnphone_net.utils.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CountDownLatchUtils {

    private static final String TAG = "CountDownLatchUtils";

    public static void await(int second, AwiatCallBack callBack) {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        String data = callBack.getAwiatData(countDownLatch);
        Logger.d(TAG, "当前线程 : " + Thread.currentThread().getName());
        try {
            // Empty, "9999" and "10000" are treated as not ready. For example, "10002" continues
            // at once, while "9999" waits until the task counts the latch down or the seconds
            // elapse.
            if (!TextUtils.isEmpty(data)
                    && !"9999".equals(data)
                    && !"10000".equals(data)) {
                callBack.doCountinue();
                Logger.d(TAG, "awiat() int second : " + second + " data : " + data);
            } else {
                countDownLatch.await(second, TimeUnit.SECONDS);
                callBack.doCountinue();
            }
        } catch (Exception e) {
            Logger.e(TAG, "awiat() second : " + second + " exception : " + e.getMessage());
            callBack.doCountinue();
        }
    }
}
