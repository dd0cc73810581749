/*
 * Stand-in for EasyRecyclerView (com.jude.easyrecyclerview.EasyRecyclerView): a RecyclerView inside
 * a pull-to-refresh layout, with a progress spinner shown from setAdapterWithProgress until the
 * adapter's data first changes.
 */
package com.jude.easyrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.ColorRes;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Has no empty, error or custom progress views, unlike the library, which inflates them from
 * layout attributes and shows them through showEmpty, showError and showProgress.
 */
public class EasyRecyclerView extends FrameLayout {

    protected RecyclerView mRecycler;
    protected SwipeRefreshLayout mPtrLayout;
    private ProgressBar progressView;
    private RecyclerView.AdapterDataObserver progressObserver;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPtrLayout = new SwipeRefreshLayout(context);
        mPtrLayout.setEnabled(false);
        mRecycler = new RecyclerView(context);
        mPtrLayout.addView(mRecycler, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mPtrLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressView = new ProgressBar(context);
        progressView.setVisibility(GONE);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    public RecyclerView getRecyclerView() {
        return mRecycler;
    }

    public SwipeRefreshLayout getSwipeToRefresh() {
        return mPtrLayout;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mRecycler.getLayoutManager();
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecycler.setLayoutManager(manager);
    }

    public RecyclerView.Adapter getAdapter() {
        return mRecycler.getAdapter();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        stopProgress();
        mRecycler.setAdapter(adapter);
    }

    public void setAdapterWithProgress(final RecyclerView.Adapter adapter) {
        setAdapter(adapter);
        progressView.setVisibility(VISIBLE);
        mPtrLayout.setVisibility(INVISIBLE);
        progressObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                stopProgress();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                stopProgress();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                stopProgress();
            }
        };
        adapter.registerAdapterDataObserver(progressObserver);
    }

    /**
     * The list is shown after any data change, even with no items, where the library shows its
     * empty view when the adapter's count is zero.
     */
    private void stopProgress() {
        if (progressObserver != null) {
            mRecycler.getAdapter().unregisterAdapterDataObserver(progressObserver);
            progressObserver = null;
        }
        progressView.setVisibility(GONE);
        mPtrLayout.setVisibility(VISIBLE);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mPtrLayout.setEnabled(true);
        mPtrLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        mPtrLayout.setRefreshing(refreshing);
    }

    public void setRefreshingColorResources(@ColorRes int... colors) {
        mPtrLayout.setColorSchemeResources(colors);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecycler.addItemDecoration(decoration);
    }

    public void scrollToPosition(int position) {
        mRecycler.scrollToPosition(position);
    }
}
