/*
 * Supplies one process-wide background executor for face-detection work. getIns returns a lazily
 * created singleton, and its execute, submit and shutDown all act on one static
 * ThreadPoolExecutor. Queued work runs on threads named DetectFaceThreadPool#1, #2 and so on. Once
 * shutDown is called, the shared pool is closed for every caller.
 */
package hik.common.isms.facedetect;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 人脸检测线程池工作类
 */
public final class DetectFaceThreadPool {
    /**
     * 线程存活时间
     */
    private static final long KEEP_ALIVE = 2L;

    /**
     * 线程池大小
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int MAXIMUM_POOL_SIZE = 12;
    /**
     * The core size is one more than the processor count, capped at 12: 4 cores give 5 threads and
     * 16 cores give 12. Because the LinkedBlockingQueue below is unbounded, ThreadPoolExecutor
     * never starts threads beyond the core size; extra tasks wait in the queue.
     */
    private static final int CORE_POOL_SIZE = Math.min(CPU_COUNT + 1, MAXIMUM_POOL_SIZE);

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {

        private final AtomicInteger mCount = new AtomicInteger(1);

        @SuppressWarnings("checkstyle:DesignForExtension")
        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "DetectFaceThreadPool#" + mCount.getAndIncrement());
        }
    };
    private static final ExecutorService THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(), sThreadFactory);

    private static class ThreadPoolUtilHolder {
        private static final DetectFaceThreadPool sInstance = new DetectFaceThreadPool();
    }

    public static DetectFaceThreadPool getIns() {
        return ThreadPoolUtilHolder.sInstance;
    }

    private DetectFaceThreadPool() {
        Log.v("DetectFaceThreadPool", "您当前使用手机的CPU核心数：CPU_COUNT=" + CPU_COUNT);
    }

    /**
     * 执行一个异步任务，具体由系统线程池去调用
     *
     * @param r 任务
     */
    public void execute(Runnable r) {
        // After shutDown, the task is dropped without running and without an exception, while
        // submit hands its task straight to the executor.
        if (!THREAD_POOL_EXECUTOR.isShutdown()) {
            THREAD_POOL_EXECUTOR.execute(r);
        }
    }

    /**
     * 异步执行，可以拿到返回值
     */
    public <T> Future<T> submit(Callable<T> task) {
        return THREAD_POOL_EXECUTOR.submit(task);
    }

    public void shutDown() {
        THREAD_POOL_EXECUTOR.shutdown();
    }
}
