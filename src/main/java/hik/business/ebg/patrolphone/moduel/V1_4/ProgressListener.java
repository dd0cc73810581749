/*
 * Reports a task's start, integer progress and finish through three separate notifications.
 */
package hik.business.ebg.patrolphone.moduel.V1_4;

public interface ProgressListener {
    void onStart();

    void onProgress(int progress);

    void onFinish();
}
