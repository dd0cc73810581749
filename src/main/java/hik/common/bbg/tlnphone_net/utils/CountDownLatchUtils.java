package hik.common.bbg.tlnphone_net.utils;

import android.text.TextUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CountDownLatchUtils {
    private static final String TAG = "CountDownLatchUtils";


    /**
     * Runs doCountinue once per call, through the finally block, whether the data was there at once
     * or not.
     */
    public static void awiat(int secord, AwiatCallBack back) {
        CountDownLatch latch = new CountDownLatch(1);
        String data = back.getAwiatData(latch);
        try {
            if (!TextUtils.isEmpty(data)) {
                // Data is already present, so the wait is skipped; the finally block calls
                // doCountinue.
                Logger.i(TAG, "awiat() int secord : " + secord + " data : " + data);
                return;
            }

            // Waits up to secord seconds for the callback to count the latch down, then continues
            // with or without data.
            latch.await(secord, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Logger.e(TAG, "awiat() seconde : " + secord + " exception : " + e.getMessage());
        } finally {
            back.doCountinue();
        }
    }


    public interface AwiatCallBack {
        /**
         * Receives the latch and must count it down once the data arrives; a non-empty return
         * skips the wait.
         */
        String getAwiatData(CountDownLatch latch);

        void doCountinue();
    }
}
