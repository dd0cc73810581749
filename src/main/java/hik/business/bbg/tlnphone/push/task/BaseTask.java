/*
 * Base for one-shot asynchronous tasks whose result a caller polls through getDoTaskResponse. The
 * caller may hand in a CountDownLatch, which the subclass counts down once the result arrives.
 * doTask marks a run in flight so that judgeTask does not start a second one. releaseWaitThread
 * counts the stored latch down and then clears it.
 */
package hik.business.bbg.tlnphone.push.task;

import java.util.concurrent.CountDownLatch;

/**
 * 任务基类
 *
 */
public abstract class BaseTask<T> {

    protected volatile boolean doTask = false;

    protected volatile CountDownLatch countDownLatch;

    protected volatile T doTaskResponse;

    public void doTaskWork() {
        doTask = true;
        doTask();
    }

    protected abstract void doTask();

    public T getDoTaskResponse(CountDownLatch... countDownLatchs) {
        // Exactly one latch is stored for the subclass to release. Zero or several latches instead
        // release any latch kept from an earlier call.
        if (countDownLatchs != null && countDownLatchs.length == 1) {
            countDownLatch = countDownLatchs[0];
        } else {
            releaseWaitThread();
        }
        judgeTask();
        return doTaskResponse;
    }

    public abstract void judgeTask();

    public void releaseWaitThread() {
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
        countDownLatch = null;
    }

    public void setDoTaskResponse(T doTaskResponse) {
        this.doTaskResponse = doTaskResponse;
    }
}
