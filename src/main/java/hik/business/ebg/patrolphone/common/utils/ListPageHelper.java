/*
 * Drives paged loading for a RecyclerView. Pull-to-refresh resets to page 1 and calls the loader's
 * onDone, while reaching the list end increments page and calls onProgress with it. The caller
 * reports results back through onDataLoaded or onLoadFailed. The loadingMore flag, set by a
 * load-more request, decides whether results are appended or replace the list, and refresh stays
 * disabled while a load-more is pending. bind must be called before the loading methods, since
 * they use the bound views and adapter.
 */
package hik.business.ebg.patrolphone.common.utils;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import hik.business.ebg.patrolphone.common.callback.ResultListener;
import hik.common.bbg.refresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ListPageHelper implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.IRefreshListener {

    private int pageSize = 20;
    private int page = 1;
    private boolean loadingMore = false;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private BaseQuickAdapter adapter;
    private ResultListener loader;

    public void bind(RecyclerView recyclerView, SwipeRefreshLayout refreshLayout, BaseQuickAdapter adapter) {
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.adapter = adapter;
        bindAdapter();
    }

    public void setLoader(ResultListener loader) {
        this.loader = loader;
    }

    public void onDataLoaded(List data) {
        if (null == data) {
            data = new ArrayList();
        }
        if (loadingMore) {
            adapter.addData(data);
            adapter.loadMoreComplete();
            if (data.size() == 0) {
                // An empty page undoes the increment, so a later request asks for the same page
                // again.
                page--;
                adapter.loadMoreEnd();
            } else if (data.size() > 0 && data.size() < pageSize) {
                adapter.loadMoreEnd();
            }
        } else {
            refreshLayout.refreshComplete(true);
            adapter.replaceData(data);
        }
        loadingMore = false;
        refreshLayout.setRefreshEnable(true);
        adapter.setEnableLoadMore(true);
        // Also covers a refreshed list shorter than one page: for example, 5 items after refresh
        // disables further load-more.
        if (adapter.getData().size() < pageSize) {
            adapter.loadMoreEnd();
        }
        adapter.notifyDataSetChanged();
    }

    public void onLoadFailed() {
        if (loadingMore) {
            // Undoes the increment from onLoadMoreRequested, so a retry requests the same page.
            page--;
            adapter.loadMoreFail();
        } else {
            refreshLayout.refreshComplete(true);
        }
        adapter.setEnableLoadMore(true);
        if (adapter.getData().size() < pageSize) {
            adapter.loadMoreEnd();
        }
        refreshLayout.setRefreshEnable(true);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    private void bindAdapter() {
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);
        refreshLayout.setRefreshListener(this);
    }

    public void reload() {
        page = 1;

        loader.onDone();
        adapter.setEnableLoadMore(false);
    }

    public void refresh() {
        refreshLayout.startRefresh();
        page = 1;
        // Load-more stays off until onDataLoaded or onLoadFailed re-enables it, so a page-2
        // request cannot overlap a reload.
        adapter.setEnableLoadMore(false);
    }

    @Override
    public void onRefresh(SwipeRefreshLayout refreshLayout) {
        page = 1;
        if (loader == null) {
            return;
        }
        loader.onDone();
        adapter.setEnableLoadMore(false);
    }

    @Override
    public void onLoadMoreRequested() {
        refreshLayout.setRefreshEnable(false);
        page++;
        loadingMore = true;
        if (loader == null) {
            return;
        }
        loader.onProgress(page);
    }
}
