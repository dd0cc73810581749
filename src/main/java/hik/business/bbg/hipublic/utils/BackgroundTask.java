package hik.business.bbg.hipublic.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** A task that runs once on the shared background thread. */
public abstract class BackgroundTask implements Callable<Object> {
    /**
     * One thread for every task: tasks run one at a time in submit order, so a long task delays
     * the rest.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public Future<Object> execute() {
        return EXECUTOR.submit(this);
    }
}
