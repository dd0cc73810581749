/*
 * Stand-in for the repackaged SmartRefreshLayout 1.x (com.androidx.smartrefresh.layout.api.RefreshLayout):
 * the refresh layout as its listeners and callers see it.
 */
package com.androidx.smartrefresh.layout.api;

import com.androidx.smartrefresh.layout.listener.OnLoadMoreListener;
import com.androidx.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    void setEnableLoadMore(boolean enabled);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void finishRefresh();

    void finishLoadMore();

    /** Ends loading; no more load-more until the next refresh. */
    void finishLoadMoreWithNoMoreData();
}
