/*
 * Stand-in for the repackaged SmartRefreshLayout 1.x (com.androidx.smartrefresh.layout.listener.OnLoadMoreListener).
 */
package com.androidx.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.androidx.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
