/*
 * An AbsListView.OnScrollListener wrapper that forwards scroll events to the wrapped delegate and
 * logs them. It also fires an idle callback each time the scroll state changes to
 * SCROLL_STATE_IDLE.
 */
package hik.common.gx.analytics.listener;

import android.util.Log;
import android.widget.AbsListView;

public class ScrollListenerProxy implements AbsListView.OnScrollListener {

    private AbsListView.OnScrollListener delegate;
    private ScrollIdleCallback idleCallback;

    public interface ScrollIdleCallback {
        void onIdle();
    }

    public ScrollListenerProxy(AbsListView.OnScrollListener delegate, ScrollIdleCallback idleCallback) {
        this.delegate = delegate;
        this.idleCallback = idleCallback;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // onScroll only forwards and logs, so the idle callback depends only on state changes.
        if (delegate != null) {
            delegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        Log.v("OnScrollListenerProxy", "onScroll ");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // The delegate is told first. The idle callback runs after it and only for
        // SCROLL_STATE_IDLE, while touch-scroll and fling states are just forwarded.
        if (delegate != null) {
            delegate.onScrollStateChanged(view, scrollState);
        }

        if (idleCallback != null) {
            if (scrollState == SCROLL_STATE_IDLE) {
                idleCallback.onIdle();
            }
        }
        Log.v("OnScrollListenerProxy", "onScrollStateChanged " + scrollState);
    }
}
