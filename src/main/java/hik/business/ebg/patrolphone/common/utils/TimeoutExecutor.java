package hik.business.ebg.patrolphone.common.utils;

import android.text.TextUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TimeoutExecutor {
    /**
     * If doInBackground returns non-empty data, no wait happens. Otherwise it blocks until the latch opens
     * or the given seconds pass. Either way onTimeout then runs once.
     */
    public static void awaitWithTimeout(int seconde, TimeoutTask task) {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        String data = task.doInBackground(countDownLatch);
        try {
            if (!TextUtils.isEmpty(data)) {
                ErrorLogger.debug("CountDownLatchUtils", "awiat() int secord : " + seconde + " data : " + data);
            } else {
                // The result of await is ignored, so a timeout and a countdown look the same to
                // the caller.
                countDownLatch.await(seconde, TimeUnit.SECONDS);
            }
        } catch (InterruptedException error) {
            ErrorLogger.error("CountDownLatchUtils", "awiat() seconde : " + seconde + " exception : " + error.getMessage());
        } finally {
            task.onTimeout();
        }
    }

    public interface TimeoutTask {
        String doInBackground(CountDownLatch countDownLatch);

        void onTimeout();
    }
}
