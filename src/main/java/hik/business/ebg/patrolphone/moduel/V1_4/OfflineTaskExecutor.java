/*
 * Runs offline upload actions on a fixed pool of five threads, each wrapped in an UploadTask that
 * calls the action's execute. TaskCallback is the interface the upload manager's ProgressCallback
 * implements to count each result.
 */
package hik.business.ebg.patrolphone.moduel.V1_4;

import hik.business.ebg.patrolphone.moduel.V1_4.a.OfflineAction;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class OfflineTaskExecutor {

    Executor threadPool = Executors.newFixedThreadPool(5);

    void execute(Runnable runnable){
        threadPool.execute(runnable);
    }

    public interface TaskCallback {
        void onResult(boolean newPunchIn);
    }

    public static class UploadTask implements Runnable{
        private OfflineAction item;
        public UploadTask(OfflineAction offlineAction){
            item = offlineAction;
        }
        @Override
        public void run() {
            item.execute();
        }
    }
}
