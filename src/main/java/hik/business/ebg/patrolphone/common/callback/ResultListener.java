/*
 * Two callbacks: one fires when a list load ends, the other reports a page number.
 */
package hik.business.ebg.patrolphone.common.callback;

/**
 * 列表加载完成 / 翻页回调
 */
public interface ResultListener {
    void onDone();

    void onProgress(int page);
}
