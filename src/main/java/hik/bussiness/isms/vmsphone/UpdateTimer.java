/*
 * Runs a task on a Handler repeatedly, and the task itself asks for its next run through
 * scheduleNext or scheduleUpdate. start posts the task at once. pause blocks later reposts but
 * leaves any post that is already queued. stop removes the queued runs of the task and drops the
 * handler.
 */
package hik.bussiness.isms.vmsphone;

import android.os.Handler;
import android.util.Log;
import android.view.View;

public class UpdateTimer {
    private Handler handler = null;
    private Runnable task = null;
    private int delay = 0;
    private boolean running = false;
    private boolean paused = false;

    public UpdateTimer(View view) {
        // View.getHandler returns null while the view is detached, and start then creates a
        // Handler on the calling thread's looper.
        handler = view.getHandler();
    }

    public void start(Runnable task) { //定时任务开始执行
        if (task == null) {
            return;
        }

        if (handler == null) {
            handler = new Handler();
        }

        this.task = task;
        running = true;
        paused = false;
        handler.postDelayed(this.task, 0);
        Log.d("ISMSTimer", "ISMSTimer startTime !");
    }

    public boolean isStopped() {
        return !running;
    }

    public void scheduleNext() {
        if (handler == null) {
            return;
        }

        if (running) {
            if (!paused) {
                handler.postDelayed(task, delay);
            }
        } else {
            handler.postDelayed(null, 0);
        }
    }

    public void scheduleUpdate(int msInterval) {
        if (handler == null) {
            return;
        }

        if (running) {
            if (!paused) {
                handler.postDelayed(task, msInterval);
            }
        } else {
            handler.postDelayed(null, 0);
        }
    }

    public void pause() {
        paused = true;
        Log.d("ISMSTimer", "ISMSTimer pauseUpdateTime !");
    }

    public void resume() {
        if (paused) {
            paused = false;
            scheduleNext();
        }
        Log.d("ISMSTimer", "ISMSTimer resumeUpdateTime !");
    }

    /**
     * After stop the handler is null, so a later start creates a new one on the calling thread.
     */
    public void stop() {
        running = false;

        if (handler != null) {
            handler.removeCallbacks(task);
            handler = null;
        }
        Log.d("ISMSTimer", "ISMSTimer stopTime !");
    }
}
