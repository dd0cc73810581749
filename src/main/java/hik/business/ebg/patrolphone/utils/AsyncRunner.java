/*
 * Runs AsyncJob instances on one shared cached thread pool. The pool reuses idle threads and
 * creates new ones when all threads are busy, so jobs may run concurrently in no fixed order.
 */
package hik.business.ebg.patrolphone.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程执行任务
 */
public final class AsyncRunner {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private AsyncRunner() {
    }

    public interface AsyncJob {
        void run();
    }

    public static void execute(final AsyncJob job) {
        EXECUTOR.execute(job::run);
    }
}
