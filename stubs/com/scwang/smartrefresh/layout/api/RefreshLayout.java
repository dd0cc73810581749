/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshLayout):
 * the refresh layout as its listeners and callers see it.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    void setEnableRefresh(boolean enabled);

    void setEnableLoadMore(boolean enabled);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Shows the header and tells the refresh listener, as a pull down does. */
    boolean autoRefresh();

    void finishRefresh();

    void finishRefresh(boolean success);

    void finishLoadMore();

    /** Ends loading; no more load-more until the next refresh. */
    void finishLoadMoreWithNoMoreData();

    RefreshState getState();
}
