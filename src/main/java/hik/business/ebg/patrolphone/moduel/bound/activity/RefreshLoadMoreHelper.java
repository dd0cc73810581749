/*
 * Keeps paging state for a RecyclerView list under a SwipeRefreshLayout. bind attaches the adapter
 * and registers this object as both listeners. A pull-down resets pageNum to 1 and calls
 * presenter.onDone, and a load-more request advances pageNum and passes it to
 * presenter.onProgress. The caller then reports back through onDataLoaded, onLoadEnd or
 * onLoadFailed, which use isLoadMore to append or replace rows and re-enable the gesture each
 * request turned off, so refresh and load-more do not overlap.
 */
package hik.business.ebg.patrolphone.moduel.bound.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import hik.business.ebg.patrolphone.common.callback.ResultListener;
import hik.common.bbg.refresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView分页查询的辅助类
 */
public class RefreshLoadMoreHelper implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.IRefreshListener {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private BaseQuickAdapter adapter;

    /**
     * Page length: onLoadFailed uses it to judge the list exhausted, and callers read it through
     * getPageSize for their query.
     */
    private int pageSize = 20;
    /**
     * 1-based page index, reset to 1 on every refresh.
     */
    private int pageNum = 1;
    /**
     * Set by onLoadMoreRequested and cleared only by onDataLoaded; onLoadFailed reads it but
     * leaves it unchanged.
     */
    private boolean isLoadMore = false;


    private ResultListener presenter;

    // 初始化Refresh和RecyclerView相关的部件，并给RecyclerView设置adapter
    public void bind(RecyclerView rv, SwipeRefreshLayout refresh, BaseQuickAdapter adapter) {
        this.recyclerView = rv;
        this.refreshLayout = refresh;
        this.adapter = adapter;

        setupListeners();
    }

    public void setPresenter(ResultListener presenter) {
        this.presenter = presenter;
    }

    /**
     * 调用该方法后， 会隐藏掉刷新的loading图标、而RecyclerView的loading图标则是通过
     * adapter.loadMoreComplete()来隐藏的
     */
    public void onDataLoaded(List data) {
        // A null result counts as an empty page, so a refresh with null clears the list.
        if (data == null) {
            data = new ArrayList();
        }

        // isLoadMore tells an appended page from a full refresh; an appended page keeps pageNum
        // even when it adds no rows (a caller may filter a fetched page down to none), so the
        // next pull asks for the page after it. The caller ends loading with onLoadEnd.
        if (isLoadMore) {
            adapter.addData(data);
            adapter.loadMoreComplete();
        } else {
            refreshLayout.refreshComplete(true);
            adapter.replaceData(data);
        }

        // Both gestures are turned back on here because onLoadMoreRequested disabled refresh and
        // onRefresh disabled load-more.
        isLoadMore = false;
        refreshLayout.setRefreshEnable(true);
        adapter.setEnableLoadMore(true);
        adapter.notifyDataSetChanged();
    }

    // 用于显示"没有更多数据……"提示
    public void onLoadEnd() {
        if (adapter != null) {
            adapter.loadMoreEnd();
        }
    }

    /**
     * 调用该方法后， 会隐藏掉刷新的loading图标、而RecyclerView的loading图标则是通过
     * adapter.loadMoreFail()来隐藏的
     */
    public void onLoadFailed() {
        if (isLoadMore) {
            // Rolls back the increment from onLoadMoreRequested so a retry asks for the same page;
            // failing on page 3 leaves pageNum at 2, and the next request goes back to 3.
            pageNum--;
            adapter.loadMoreFail();
        } else {
            refreshLayout.refreshComplete(true);
        }

        adapter.setEnableLoadMore(true);
        // Fewer rows than one page, e.g. 15 against a pageSize of 20, is taken to mean nothing
        // more exists, so the footer shows the end instead of another load.
        if (adapter.getData().size() < pageSize) {
            adapter.loadMoreEnd();
        }
        refreshLayout.setRefreshEnable(true);
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageNum() {
        return pageNum;
    }


    private void setupListeners() {
        // The adapter is set before the load-more listener, which is given the same RecyclerView.
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);
        refreshLayout.setRefreshListener(this);
    }


    @Override
    public void onLoadMoreRequested() {
        refreshLayout.setRefreshEnable(false);
        // pageNum is advanced before the presenter is called, so onProgress receives the page to
        // fetch, e.g. 2 right after the first page.
        pageNum++;
        isLoadMore = true;

        if (presenter == null) {
            return;
        }
        presenter.onProgress(pageNum);
    }

    @Override
    public void onRefresh(SwipeRefreshLayout view) {
        pageNum = 1;

        if (presenter == null) {
            return;
        }
        presenter.onDone();
        // 避免出现下拉刷新和上拉加载同时发生的问题
        adapter.setEnableLoadMore(false);
    }
}
