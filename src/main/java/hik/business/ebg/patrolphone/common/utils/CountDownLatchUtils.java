/*
 * Lets a caller wait up to a timeout for another thread to count down a shared latch, skipping the
 * wait when data is already present, then runs a continuation callback.
 */
package hik.business.ebg.patrolphone.common.utils;

import android.text.TextUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CountDownLatchUtils {

    /**
     * 等待其他线程的数据，已有数据时直接继续，否则最多等待指定秒数
     *
     * @param seconds   最长等待时间
     * @param callBack  结果回调
     */
    public static void waitForData(int seconds, AwiatCallBack callBack) {
        CountDownLatch latch = new CountDownLatch(1);
        // The callback keeps the latch so the producing thread can count it down and release the
        // wait below.
        String data = callBack.getAwiatData(latch);
        try {
            if (!TextUtils.isEmpty(data)) {
                LogUtils.debug("CountDownLatchUtils", "awiat() int secord : " + seconds + " data : " + data);
                return;
            }
            latch.await(seconds, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            LogUtils.error("CountDownLatchUtils", "awiat() seconde : " + seconds + " exception : " + e.getMessage());
        } finally {
            // Runs after the early return, a timeout or an interrupt; the result of await is
            // ignored, so a timeout and a countDown lead to the same continuation.
            callBack.doCountinue();
        }
    }

    public interface AwiatCallBack {

        /**
         * 判断其他线程发送的消息
         */
        String getAwiatData(CountDownLatch latch);

        /**
         * 拿到其他线程发送的数据以后，回调
         */
        void doCountinue();

    }

}
