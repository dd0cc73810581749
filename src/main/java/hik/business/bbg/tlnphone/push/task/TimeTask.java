/*
 * Schedules a ConnectGuard run on TlnphonePushExecutors five minutes after doTask, through a
 * Handler on the main looper. judgeTask does nothing, and releaseWaitThread cancels the pending
 * message and discards the handler.
 */
package hik.business.bbg.tlnphone.push.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import hik.business.bbg.tlnphone.push.executor.TlnphonePushExecutors;
import hik.business.bbg.tlnphone.push.guard.ConnectGuard;

public class TimeTask extends BaseTask {
    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            TlnphonePushExecutors.getInstance().execute(new ConnectGuard());
        }
    };

    @Override
    public void judgeTask() {

    }

    @Override
    protected void doTask() {
        // 5 * 60 * 1000 = 300000 ms, which is five minutes.
        handler.sendEmptyMessageDelayed(0, 5 * 60 * 1000);
    }

    @Override
    public void releaseWaitThread() {
        handler.removeCallbacksAndMessages(null);
        // Once the handler is discarded, this instance cannot schedule again.
        handler = null;
    }
}
