/*
 * Callback contract for a processing run: begin, optional progress, then end.
 */
package hik.business.ebg.patrolphone.utils.mp4moovhead;

/**
 * 处理监听
 */
public interface OnHandleListener {

    void onBegin();

    void onEnd(int code, String reason);

    default void onProgress(int index, int maxCount){}

}
