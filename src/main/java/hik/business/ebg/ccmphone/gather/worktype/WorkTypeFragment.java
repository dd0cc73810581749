/*
 * Searchable, paged list of work types for one work class. A refresh, whether from pull, search,
 * clear or the first load, resets pageNo to 1, and scrolling to the end increments it. Both go
 * through the presenter, which calls back showWorkTypeList or requestWorkTypeListError. pageNo is
 * the shared state that decides whether a result replaces the list or is appended to it. Tapping a
 * row pops the back stack when the host is UserDetailActivity and then hands the item to the
 * listener.
 */
package hik.business.ebg.ccmphone.gather.worktype;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.daltato.extension.BaseRecyclerAdapter;
import com.daltato.extension.BaseViewHolder;
import com.daltato.extension.listener.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import hik.business.bbg.hipublic.utils.KeyboardUtils;
import hik.business.ebg.ccmphone.R;
import hik.business.ebg.ccmphone.bean.response.WorkTypeBean;
import hik.business.ebg.ccmphone.gather.detail.UserDetailActivity;
import hik.business.ebg.ccmphone.util.EditTextUtil;
import hik.business.ebg.ccmphone.widget.EmptyAbleSwipeRecyclerView;
import hik.common.ebg.custom.base.MvpFragment;
import hik.common.ebg.custom.widget.CustomTitleBar;
import hik.common.ebg.custom.widget.text.CustomClearEditText;

import java.util.List;

/**
 * Description:  工种
 */
public class WorkTypeFragment extends MvpFragment<WorkTypeContract.IView, WorkTypePresenter> implements SwipeRefreshLayout.OnRefreshListener, WorkTypeContract.IView {

    private CustomClearEditText etSearch;

    private View emptyView;
    private SwipeRefreshLayout refreshLayout;
    private EmptyAbleSwipeRecyclerView mListView;
    private WorkTypeListAdapter mAdapter;
    /**
     * 1-based page last requested. It stays 0 until the first refresh sets it to 1.
     */
    private int pageNo;
    private int pageSize = 20;

    private WorkTypeFragment.OnItemSelectListener onItemSelectListener;


    /**
     * Held per instance and read back from the arguments, so it survives recreation.
     */
    private String workClass;

    private CustomTitleBar titleBar;

    public static WorkTypeFragment newInstance(String proId) {
        WorkTypeFragment fragment = new WorkTypeFragment();
        Bundle args = new Bundle();
        args.putString("workClass", proId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.ebg_ccmphone_work_type_fragment;
    }

    @Override
    protected void initView(View view) {
        // If no arguments are present, workClass stays null and is still sent to the presenter.
        workClass = getArguments() != null ? getArguments().getString("workClass") : null;
        titleBar = CustomTitleBar.find(view).setCenterText("工种列表").setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow only acts when the host is UserDetailActivity; in any other host
                // it does nothing.
                if (mActivity instanceof UserDetailActivity) {
                    ((UserDetailActivity) mActivity).getSupportFragmentManager().popBackStack();
                }
            }
        });

        mListView = view.findViewById(R.id.type_list);
        refreshLayout = view.findViewById(R.id.refresh_layout);

        etSearch = view.findViewById(R.id.et_search);
        emptyView = view.findViewById(R.id.layout_empty);
        ImageView ivEmpty = emptyView.findViewById(R.id.iv_empty);
        ivEmpty.setBackgroundResource(R.mipmap.ebg_ccmphone_no_data);
        initList();
        initEvent();
        // The first load starts 400 ms after setup, plus the 500 ms inner delay in autoRefresh, so
        // the request goes out after about 900 ms.
        autoRefresh(400);
    }

    private void initList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        mListView.setLayoutManager(linearLayoutManager);
        mAdapter = new WorkTypeListAdapter(mActivity);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(emptyView, 1);
        mListView.setAutoLoadMore(true);
        mListView.useDefaultLoadMore();
        mListView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageNo is incremented before the request. requestWorkTypeListError rolls it
                // back, so a failed page is asked for again. For example, if page 3 fails, pageNo
                // returns to 2 and the next load-more requests 3.
                pageNo++;
                // The search box is read at the time of the request, so any unsubmitted text also
                // filters the next page.
                mPresenter.requestWorkTypeList(pageNo, pageSize, etSearch.getText() == null ? "" : etSearch.getText().toString(), workClass);
            }
        });
        refreshLayout.setOnRefreshListener(this);
    }

    private void initEvent() {
        refreshLayout.setOnRefreshListener(this);
        etSearch.setEnableIOSFeature(true);
        InputFilter inputFilterProhibitEmoji = EditTextUtil.getInputFilterProhibitEmoji();
        etSearch.setFilters(new InputFilter[]{inputFilterProhibitEmoji});
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action reloads the list. Returning true consumes every editor
                // action, including those that are ignored.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    autoRefresh(0L);
                    KeyboardUtils.hideKeyboard(etSearch);
                }
                return true;
            }
        });
        etSearch.setInputClearListener(new CustomClearEditText.InputClearListener() {
            @Override
            public void onInputClear() {
                // Clearing the box reloads the list with an empty keyword, which brings back the
                // unfiltered list.
                autoRefresh(0L);
                KeyboardUtils.hideKeyboard(etSearch);
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener<WorkTypeBean>() {
            @Override
            public void onItemClick(BaseViewHolder<WorkTypeBean> holder, View v, BaseRecyclerAdapter<WorkTypeBean> adapter, int position, WorkTypeBean item) {
                if (onItemSelectListener != null) {
                    // The fragment is popped before the listener runs, so the listener sees the
                    // host with this screen already removed. Without a listener, a tap neither
                    // pops nor notifies.
                    if (mActivity instanceof UserDetailActivity) {
                        ((UserDetailActivity) mActivity).getSupportFragmentManager().popBackStack();
                    }
                    onItemSelectListener.onItemSelected(item);
                }
            }
        });
    }

    public void setOnItemSelectListener(WorkTypeFragment.OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    /**
     * Does nothing before initView has found refreshLayout. Otherwise it scrolls to the top, shows
     * the spinner after time ms, and calls onRefresh 500 ms later. For example, autoRefresh(0)
     * sends the request about 500 ms after the call.
     */
    public void autoRefresh(long time) {
        if (refreshLayout == null) {
            return;
        }
        mListView.scrollToPosition(0);
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onRefresh();
                    }
                }, 500);
            }
        }, time);
    }

    public void closeRefresh() {
        if (refreshLayout == null) {
            return;
        }
        // The spinner is stopped through the view's message queue rather than directly.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes showWorkTypeList replace the data instead of appending to it.
        pageNo = 1;
        mPresenter.requestWorkTypeList(pageNo, pageSize, etSearch.getText() == null ? "" : etSearch.getText().toString(), workClass);
    }

    @Override
    public void showWorkTypeList(List<WorkTypeBean> items, boolean hasNext) {
        // Only a first-page result closes the refresh spinner; later pages only finish the
        // load-more footer.
        if (pageNo == 1) {
            closeRefresh();
            mAdapter.setDataList(items);
        } else {
            mAdapter.addDataList(items);
        }
        // hasNext false stops further automatic load-more until the next refresh.
        mListView.loadMoreFinish(false, hasNext);
        mListView.setStartCheck(true);
    }

    @Override
    public void requestWorkTypeListError(String msg) {
        ToastUtils.showShort(msg);
        closeRefresh();
        // After an error, load-more is marked as having nothing further, so the user has to
        // refresh to continue.
        mListView.loadMoreFinish(false, false);
        mListView.setStartCheck(true);
        if (pageNo > 1) pageNo--;
    }

    public void cancelLoading() {

    }

    public void requestDataFail(int operation, String errMsg) {

    }

    public void showLoading(String msg) {

    }

    public void showLoadingHUI(String msg) {

    }

    public interface OnItemSelectListener {
        void onItemSelected(WorkTypeBean bean);
    }
}
