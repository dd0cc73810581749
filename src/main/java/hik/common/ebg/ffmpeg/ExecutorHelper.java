/*
 * Submits one Runnable to a newly created single-thread executor and returns that executor, the
 * caller's only handle for shutting it down.
 */
package hik.common.ebg.ffmpeg;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorHelper {

    /**
     * 在单线程中执行任务
     */
    public static ExecutorService runOnSingleThread(Runnable runnable) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(runnable);
        return executor;
    }

}
