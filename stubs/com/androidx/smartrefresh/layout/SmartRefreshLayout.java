/*
 * Stand-in for the repackaged SmartRefreshLayout 1.x (com.androidx.smartrefresh.layout.SmartRefreshLayout):
 * the com.scwang stand-in's layout, reporting to this package's listener types.
 */
package com.androidx.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.androidx.smartrefresh.layout.api.RefreshLayout;
import com.androidx.smartrefresh.layout.listener.OnLoadMoreListener;
import com.androidx.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends com.scwang.smartrefresh.layout.SmartRefreshLayout implements RefreshLayout {

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    protected void onRefreshStarted() {
        super.onRefreshStarted();
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    @Override
    protected boolean hasLoadMoreListener() {
        return loadMoreListener != null;
    }

    @Override
    protected void onLoadMoreStarted() {
        loadMoreListener.onLoadMore(this);
    }
}
