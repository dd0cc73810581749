/*
 * List screen base in which a SmartRefreshLayout wraps a SwipeRecyclerView whose adapter shows an
 * empty or error view when it has no rows. Pull-to-refresh resets to page 1 and load-more advances
 * the page, both asking the ListPresenter to fetch; the presenter reads getPageNo and getPageSize
 * and answers with requestDataSuccess or requestDataFaile, which replace or append rows and settle
 * the refresh header and the load-more footer. Subclasses call one of the initRecyclerView
 * overloads from initRecyclerView(), which runs before the adapter exists, and receive
 * initComplete() once everything is wired.
 */
package hik.common.ebg.custom.list;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration;

import hik.common.ebg.custom.R;
import hik.common.ebg.custom.adapter.BaseEmptyAdapter;
import hik.common.ebg.custom.base.MvpFragment;
import hik.common.ebg.custom.widget.loading.RecyclerLoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带下拉刷新(可开启和关闭)、到底自动加载更多(可开启和关闭)、RecyclerView的基类
 * <p>
 * 属性控制：pullRefreshEnabled、loadMoreEnabled
 * <p>
 * 使用SwipeRecyclerView作为列表显示，SmartRefreshLayout作为下拉刷新控件
 */
public abstract class CustomListFragment<V extends ListView2,
        P extends ListPresenter<V>,
        A extends BaseEmptyAdapter> extends MvpFragment<V, P>
        implements OnRefreshListener, SwipeRecyclerView.LoadMoreListener, ListView2 {

    /**
     * Both flags stay false until initRecyclerView(...) sets them; requestComplete restores
     * refresh and auto-load from these values.
     */
    protected boolean mPullRefreshEnabled = false;

    protected boolean mLoadMoreEnabled = false;

    // 列表View
    protected SwipeRecyclerView mRecyclerView;

    // 刷新View
    protected SmartRefreshLayout mRefreshLayout;

    // 底部
    protected RecyclerLoadMoreView mLoadMoreView;

    // 数据适配器
    protected A mDataAdapter;

    /**
     * 空页面处理
     */
    private String mEmptyDescr;

    /**
     * Image shown on the empty view after a failed fetch; mEmptyResId is the one shown for no
     * data. configErrorDefault replaces both.
     */
    @DrawableRes
    private int mErrorResId = R.mipmap.ebg_custom_empty_ic_error;

    @DrawableRes
    private int mEmptyResId = R.mipmap.ebg_custom_empty_ic_nodata;

    protected View mEmptyView;

    // 页码从1开始
    protected int curPageNo = 1;

    // 分页大小
    public static final int REQUEST_PAGE_SIZE = 20;

    /**
     * Page size the presenter reads; 20 unless setPageSize changes it.
     */
    protected int curPageSize = REQUEST_PAGE_SIZE;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the page reached before recreation so the next load-more continues from
            // there; without a saved value it stays 1.
            curPageNo = savedInstanceState.getInt("pageNo", 1);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pageNo", curPageNo);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.ebg_custom_layout_list_only;
    }

    @Override
    protected void initView(View root) {
        mRefreshLayout = root.findViewById(R.id.refresh_layout);
        // The layout's own load-more stays off; paging at the bottom comes from
        // SwipeRecyclerView's footer instead.
        mRefreshLayout.setEnableLoadMore(false);

        mRecyclerView = root.findViewById(R.id.swipe_recycler_view);

        // Built in code and added to the list only when load-more is enabled.
        mLoadMoreView = new RecyclerLoadMoreView(getContext());

        mEmptyView = root.findViewById(R.id.layout_empty);
        mEmptyDescr = getString(R.string.ebg_custom_string_no_data);

        // The subclass hook runs before createAdapter, so it can set up the RecyclerView but not
        // the adapter.
        initRecyclerView();

        mDataAdapter = createAdapter();
        mDataAdapter.setNotifyOnChange(true);
        mDataAdapter.setEmptyView(mEmptyView);
        // The empty view starts in its no-data look; requestDataFaile switches it to the error
        // image and message.
        mDataAdapter.setEmptyImage(R.id.iv_empty, mEmptyResId)
                .setEmptyText(R.id.tv_empty, mEmptyDescr);
        mRecyclerView.setAdapter(mDataAdapter);

        initComplete();
    }

    /**
     * The images and text apply from the next result callback on; the empty view itself is only
     * handed to the adapter inside initView.
     */
    public void configErrorDefault(@DrawableRes int errorResId, @DrawableRes int emptyResId,
                                   String emptyDescr) {
        configErrorDefault(mEmptyView, errorResId, emptyResId, emptyDescr);
    }

    public void configErrorDefault(View emptyView, @DrawableRes int errorResId,
                                   @DrawableRes int emptyResId, String emptyDescr) {
        mEmptyView = emptyView;
        mErrorResId = errorResId;
        mEmptyResId = emptyResId;
        mEmptyDescr = emptyDescr;
    }

    protected void initRecyclerView(boolean pullRefreshEnabled, boolean loadMoreEnabled) {
        // A span count of 1 gives a single-column linear list.
        initRecyclerView(1, pullRefreshEnabled, loadMoreEnabled);
    }

    /**
     * 初始化RecyclerView
     * @param spanCol               列数
     * @param refreshEnabled        是否支持下拉刷新
     * @param loadMoreEnabled       是否支持加载更多
     */
    protected void initRecyclerView(int spanCol, boolean refreshEnabled, boolean loadMoreEnabled) {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DefaultItemDecoration(0, 0, 0));

        // A spanCol of 1, 0 or a negative value gives a vertical linear list; 3, for example,
        // gives a three-column grid.
        if (spanCol <= 1) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        } else {
            mRecyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), spanCol));
        }

        mPullRefreshEnabled = refreshEnabled;
        mLoadMoreEnabled = loadMoreEnabled;

        mRefreshLayout.setEnableRefresh(mPullRefreshEnabled);
        // With auto load-more on, the list calls onLoadMore when scrolled to its end.
        mRecyclerView.setAutoLoadMore(mLoadMoreEnabled);
        if (mPullRefreshEnabled) {
            mRefreshLayout.setOnRefreshListener(this);
        }
        if (mLoadMoreEnabled) {
            // The footer doubles as the load-more view, so loadMoreFinish updates what it shows.
            mRecyclerView.setLoadMoreView(mLoadMoreView);
            mRecyclerView.addFooterView(mLoadMoreView);
            mRecyclerView.setLoadMoreListener(this);
        }

        mRecyclerView.setOnItemClickListener((v, adapterPosition) -> onItemClick(v, adapterPosition));

    }

    protected abstract void initRecyclerView();

    protected abstract A createAdapter();

    protected abstract void onItemClick(View v, int adapterPosition);

    protected abstract void initComplete();

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh always restarts at page 1, and auto load-more is off until requestComplete
        // ends the refresh, so a scroll to the bottom cannot send a second request alongside it.
        curPageNo = 1;
        mRecyclerView.setAutoLoadMore(false); // 当刷新时，停止加载更多
        ((ListPresenter) mPresenter).fetchListData(true);
    }

    /**
     * 列表滚到底部时加载下一页数据
     */
    @Override
    public void onLoadMore() {
        // The page is advanced before the fetch so the presenter reads the new number;
        // requestDataFaile steps it back. Pull-to-refresh is off until requestComplete, keeping a
        // single request in flight.
        curPageNo++;
        mRefreshLayout.setEnableRefresh(false);
        ((ListPresenter) mPresenter).fetchListData(false);
    }

    @Override
    public int getPageNo() {
        return curPageNo;
    }

    public void setPageNo(int pageNo) {
        this.curPageNo = pageNo;
    }

    @Override
    public int getPageSize() {
        return curPageSize;
    }

    public void setPageSize(int pageSize) {
        this.curPageSize = pageSize;
    }

    @Override
    public void requestDataSuccess(boolean isRefresh, List list, boolean hasMore) {
        // A null list is treated as an empty page.
        if (null == list) {
            list = new ArrayList();
        }
        // Runs before the rows change: during a refresh it clears the adapter first, so setData or
        // add work on an empty list.
        requestComplete(true);
        if (isRefresh) {
            mDataAdapter.setData(list);
        } else {
            // Load-more appends; e.g. a second page of 20 rows after 20 gives 40 items.
            mDataAdapter.add(list);
        }
        // With no rows at all the no-data empty view is shown and the list is reported empty with
        // no more pages, so auto-load stops.
        if (mDataAdapter.getItemCount() == 0) {
            mDataAdapter.setEmptyImage(R.id.iv_empty, mEmptyResId).setEmptyText(R.id.tv_empty, mEmptyDescr);
            mLoadMoreView.setErrorPrompt("");
            mRecyclerView.loadMoreFinish(true, false);
        } else {
            mLoadMoreView.setErrorPrompt("");
            // hasMore from the presenter decides whether reaching the bottom fetches another page.
            mRecyclerView.loadMoreFinish(false, hasMore);
        }
    }

    @Override
    public void requestDataFaile(String message) {
        showToast(message);
        // Undoes the increment made by onLoadMore: a failed fetch of page 3 leaves curPageNo at 2,
        // so the next scroll asks for page 3 again. Page 1 is never lowered.
        curPageNo = curPageNo > 1 ? curPageNo - 1 : curPageNo;
        requestComplete(false);
        // 没有列表数据时显示错误页，否则在底部显示错误提示
        if (mDataAdapter.getItemCount() == 0) {
            // An empty data set keeps the adapter on its empty view, now with the error image and
            // the failure message as its text.
            mDataAdapter.setData(new ArrayList());
            mDataAdapter.setEmptyImage(R.id.iv_empty, mErrorResId).setEmptyText(R.id.tv_empty, message);
            mLoadMoreView.setErrorPrompt("");
            mRecyclerView.loadMoreFinish(true, false);
        } else {
            mLoadMoreView.setErrorPrompt(message);
            // Existing rows stay; the footer shows the message and hasMore true keeps paging open
            // for another try.
            mRecyclerView.loadMoreFinish(true, true);
        }
    }

    public void requestComplete(boolean success) {
        // Closes any wait dialog opened for this request.
        hideWait();
        // A refreshing header means the reply belongs to pull-to-refresh: old rows are dropped,
        // the header ends with the given result and auto-load returns if enabled. Because of this
        // clear, a failed refresh shows the error page even when rows were visible before.
        // Otherwise pull-to-refresh is set back to its configured state after onLoadMore turned it
        // off.
        if (mRefreshLayout.getState() == RefreshState.Refreshing) {
            // 执行刷新逻辑
            mDataAdapter.clear();
            mRefreshLayout.finishRefresh(success);
            // 刷新结束只有加载更多开启时，才设置自动加载
            mRecyclerView.setAutoLoadMore(mLoadMoreEnabled);
        } else {
            mRefreshLayout.setEnableRefresh(mPullRefreshEnabled);
        }
    }
}
