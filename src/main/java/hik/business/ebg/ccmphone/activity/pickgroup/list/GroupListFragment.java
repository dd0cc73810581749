/*
 * Paged, searchable list of sites shown by PickGroupActivity. It refreshes on its own once set up,
 * and GroupListPresenter fetches pages using this fragment's page number, page size and search
 * text. The rows and a total-count header are then pushed into GroupListAdapter. The start of a
 * refresh and each success or failure are reported to the host activity through HistoryListener.
 * Tapping any row except the header returns its key and value as the activity result, first
 * notifying the registered extra-title listeners when needHand is set.
 */
package hik.business.ebg.ccmphone.activity.pickgroup.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import hik.business.ebg.ccmphone.R;
import hik.business.ebg.ccmphone.activity.pickgroup.CmLoadMoreView;
import hik.business.ebg.ccmphone.activity.pickgroup.PickGroupActivity;
import hik.business.ebg.ccmphone.bean.response.KeyValueBean;
import hik.business.ebg.ccmphone.bean.response.RegionListResponse;
import hik.business.ebg.ccmphone.entry.CcmPhoneExtraManager;
import hik.business.ebg.ccmphone.entry.CcmPhoneExtraTitleListener;
import hik.common.ebg.custom.history.HistoryListener;
import hik.common.ebg.custom.list.CustomListFragment;

import java.util.List;

public class GroupListFragment extends CustomListFragment<GroupListContract.View, GroupListPresenter, GroupListAdapter> implements GroupListContract.View {

    private boolean needHand;
    private HistoryListener mSearchCallBack;
    private String mSearchContent;


    /**
     * The flag travels in the arguments, which initComplete reads back, so the fragment must be
     * created here for getArguments to be non-null.
     */
    public static GroupListFragment newInstance(boolean needHand) {

        Bundle args = new Bundle();
        args.putBoolean(PickGroupActivity.BUNDLE_NEED_HAND, needHand);
        GroupListFragment fragment = new GroupListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initRecyclerView() {
        configErrorDefault(R.mipmap.ebg_custom_empty_ic_error, R.mipmap.ebg_custom_empty_ic_nodata, "暂无数据");
        // CmLoadMoreView hides itself after every finished load.
        mLoadMoreView = new CmLoadMoreView(getContext());
        initRecyclerView(true, true);
    }

    @Override
    protected GroupListAdapter createAdapter() {
        return new GroupListAdapter(getContext());
    }

    @Override
    protected void initComplete() {
        mRefreshLayout.autoRefresh();
        // The host must implement HistoryListener, because onRefresh and the request callbacks
        // call mSearchCallBack without checking it.
        if (getActivity() instanceof HistoryListener) {
            mSearchCallBack = (HistoryListener) getActivity();
        }
        Bundle arguments = getArguments();
        needHand = arguments.getBoolean(PickGroupActivity.BUNDLE_NEED_HAND, false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        mSearchCallBack.onSearchStart(true);
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before fetching with isPullDownRefresh false. The presenter
        // then loads the next page, and setHeaderData updates the existing header instead of
        // inserting a new one.
        curPageNo++;
        mPresenter.fetchListData(false);
    }

    @Override
    public void requestDataSuccess(boolean isRefresh, List pageList, boolean hasNextPage) {
        super.requestDataSuccess(isRefresh, pageList, hasNextPage);
        // The keyword is applied after the base class has taken the rows, so the highlight matches
        // the search that produced them. The search box is then unlocked.
        mDataAdapter.setKeyword(mSearchContent);
        mSearchCallBack.onSearchFinish(true);
    }

    @Override
    public void requestDataFaile(String errorMessage) {
        super.requestDataFaile(errorMessage);
        mSearchCallBack.onSearchFinish(false);
    }

    @Override
    protected void onItemClick(View view, int position) {
        // Position 0 is the count header, so tapping it does nothing.
        if (position == 0) {
            return;
        }
        RegionListResponse.ListBean listBean = mDataAdapter.getItem(position);
        KeyValueBean keyValueBean = new KeyValueBean();
        keyValueBean.setKey(listBean.getKey());
        keyValueBean.setValue(listBean.getValue());
        // When needHand is set, every registered CcmPhoneExtraTitleListener receives the key and
        // value before the activity closes.
        if (needHand) {
            List<CcmPhoneExtraTitleListener> extraTitleListener = CcmPhoneExtraManager.getInstance().getExtraTitleListener();
            for (CcmPhoneExtraTitleListener titleListener : extraTitleListener) {
                titleListener.gainTitleSuccess(keyValueBean.getKey(), keyValueBean.getValue());
            }
        }
        Intent intent = new Intent();
        intent.putExtra(PickGroupActivity.BUNDLE_SELECTED_GROUP, keyValueBean);
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }

    @Override
    public void setHeaderData(boolean isHeaderRefresh, long totalCount) {
        // On a pull-down refresh, a new header row carrying the total (for example "25") is
        // inserted at position 0. On load-more, the existing header's value is overwritten and
        // only row 0 is redrawn.
        if (isHeaderRefresh) {
            RegionListResponse.ListBean item = new RegionListResponse.ListBean();
            item.setName(String.valueOf(totalCount));
            mDataAdapter.insert(item, 0);
            mDataAdapter.notifyDataSetChanged();
        } else {
            if (mDataAdapter.getData().get(0) != null) {
                mDataAdapter.getData().get(0).setValue(String.valueOf(totalCount));
                mDataAdapter.notifyItemChanged(0);
            }
        }
    }

    @Override
    public String getSearchContent() {
        // A null or empty search becomes "", so the presenter always sends a string.
        return TextUtils.isEmpty(mSearchContent) ? "" : mSearchContent;
    }

    public boolean setSearchContent(String searchContent) {
        mSearchContent = searchContent;
        // A refresh starts only when the layout exists and is not already refreshing. Otherwise
        // the text is only saved, and the next fetch reads it through getSearchContent.
        if (mRefreshLayout != null && mRefreshLayout.getState() != RefreshState.Refreshing) {
            mRefreshLayout.autoRefresh();
            return true;
        }
        return false;
    }
}
