/*
 * Shows a paged, searchable list of groups and hands the one the user taps back to the host
 * activity. Pull-to-refresh and load-more run through the base list fragment and the presenter.
 * The start and end of each request are reported to the activity through the SearchCallBack
 * captured in initComplete. After each successful load, the adapter gets the current search text
 * to highlight. A tap on any row past the header wraps that row's key and value in a KeyValueBean,
 * optionally notifies the registered title listeners, and finishes the activity with RESULT_OK.
 */
package hik.business.ebg.ceqmphone.ui.pickgroup.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import hik.business.ebg.ccmphone.entry.CcmPhoneExtraManager;
import hik.business.ebg.ccmphone.entry.CcmPhoneExtraTitleListener;
import hik.business.ebg.ceqmphone.R;
import hik.business.ebg.ceqmphone.bean.KeyValueBean;
import hik.business.ebg.ceqmphone.bean.response.RegionListResponse;
import hik.business.ebg.ceqmphone.ui.pickgroup.HmLoadMoreView;
import hik.common.ebg.custom.adapter.CustomRecycleAdapter;
import hik.common.ebg.custom.history.SearchCallBack;
import hik.common.ebg.custom.list.BaseListFragment;

import java.util.List;

public class GroupListFragment extends BaseListFragment implements GroupListContract.View {
    private SearchCallBack searchCallBack;

    private boolean needHand;
    private String searchContent;

    @Override
    protected CustomRecycleAdapter createAdapter() {
        return newGroupAdapter();
    }

    /**
     * 实例化Fragment
     *
     * @param needHand 勾选是否回传主题信息
     * @return Fragment实例
     */
    public static GroupListFragment newInstance4(boolean needHand) {
        GroupListFragment groupListFragment = new GroupListFragment();
        Bundle bundle = new Bundle();
        // The flag travels in the arguments bundle under BUNDLE_NEED_HAND and is read back in
        // initComplete.
        bundle.putBoolean("BUNDLE_NEED_HAND", needHand);
        groupListFragment.setArguments(bundle);
        return groupListFragment;
    }

    /**
     * init RecyclerView
     */
    @Override
    protected void initRecyclerView() {
        // Sets the error image, the empty-state image and the empty message; the custom load-more
        // view is assigned before the base setup call runs.
        configErrorDefault(R.mipmap.ebg_custom_empty_ic_error, R.mipmap.ebg_custom_empty_ic_nodata,
                "\u6682\u65e0\u6570\u636e");
        mLoadMoreView = new HmLoadMoreView(getContext());
        initRecyclerView(true, true);
    }

    protected GroupListAdapter newGroupAdapter() {
        return new GroupListAdapter(getContext());
    }

    /**
     * init data or other on super.onViewCreated() called end
     */
    @Override
    protected void initComplete() {
        mRefreshLayout.autoRefresh();//第一次进入页面的时候主动进行下拉刷新
        // searchCallBack stays null when the host activity does not implement SearchCallBack.
        if (getActivity() instanceof SearchCallBack) {
            this.searchCallBack = (SearchCallBack) getActivity();
        }
        // A missing flag defaults to false, so tapping a row then only returns the result and
        // notifies no title listeners.
        needHand = getArguments().getBoolean("BUNDLE_NEED_HAND", false);
    }

    /**
     * called when layout should refresh data
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        super.onRefresh(refreshlayout);
        searchCallBack.onSearchStart(true);
    }

    /**
     * called when layout should load more data
     */
    @Override
    public void onLoadMore() {
        // The page counter is advanced before the presenter is asked to fetch.
        curPageNo++;
        ((GroupListPresenter) mPresenter).fetchListData(false);
    }

    @Override
    public void requestDataSuccess(boolean refresh, List list, boolean hasMore) {
        super.requestDataSuccess(refresh, list, hasMore);
        ((GroupListAdapter) mDataAdapter).setSearchKeyword(searchContent);
        searchCallBack.onSearchFinish(true);
    }

    @Override
    public void requestDataFaile(String errMsg) {
        super.requestDataFaile(errMsg);
        searchCallBack.onSearchFinish(false);
    }

    @Override
    protected void onItemClick(View view, int position) {
        //header所在位置不能点击
        if (position == 0) {
            return;
        }
        // Only the key and value are copied into the result bean; nothing else from the row is
        // returned.
        RegionListResponse.ListBean bean = (RegionListResponse.ListBean) ((GroupListAdapter) mDataAdapter).getItem(position);
        KeyValueBean keyValueBean = new KeyValueBean();
        keyValueBean.setKey(bean.getKey());
        keyValueBean.setValue(bean.getValue());
        //依照是否需要返回文本信息作为通知依据
        if (needHand) {
            // Every listener registered with the manager receives the same key and value, in list
            // order, before the activity closes.
            List<CcmPhoneExtraTitleListener> list = CcmPhoneExtraManager.getInstance().getExtraTitleListener();
            for (CcmPhoneExtraTitleListener listener : list) {
                listener.gainTitleSuccess(keyValueBean.getKey(), keyValueBean.getValue());
            }
        }
        // The caller reads the pick from BUNDLE_SELECTED_GROUP in the result intent.
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_SELECTED_GROUP", keyValueBean);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Header的填写
     *
     * @param isChoice true 时插入头部项，false 时更新已有头部项的值
     * @param count    头部显示的数值
     */
    @Override
    public void setHeaderData(boolean isChoice, long count) {
        // The inserted header stores the count through setName, while the update branch writes it
        // through setValue. Inserting redraws the whole list; updating redraws only row 0.
        if (isChoice) {
            RegionListResponse.ListBean headItem = new RegionListResponse.ListBean();
            headItem.setName(String.valueOf(count));
            ((GroupListAdapter) mDataAdapter).insert(headItem, 0);
            ((GroupListAdapter) mDataAdapter).notifyDataSetChanged();
        } else if (((GroupListAdapter) mDataAdapter).getData().get(0) != null) {
            ((RegionListResponse.ListBean) ((GroupListAdapter) mDataAdapter).getData().get(0)).setValue(String.valueOf(count));
            ((GroupListAdapter) mDataAdapter).notifyItemChanged(0);
        }
    }

    @Override
    public String getSearchContent() {
        // Never returns null: a null or empty keyword becomes an empty string.
        return TextUtils.isEmpty(searchContent) ? "" : searchContent;
    }

    /**
     * 根据标题进行搜索
     *
     * @param name 根据搜索项标题进行搜索
     */
    public boolean applySearch(String name) {
        searchContent = name;
        // A search starts only when the refresh layout exists and is not already refreshing. The
        // return value tells the caller whether it started, and the keyword is stored either way.
        if ((mRefreshLayout != null) && (mRefreshLayout.getState() != RefreshState.Refreshing)) {
            mRefreshLayout.autoRefresh();
            return true;
        }
        return false;
    }
}
