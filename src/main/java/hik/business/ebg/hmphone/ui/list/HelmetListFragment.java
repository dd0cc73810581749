/*
 * Shows the helmet list in two modes chosen by the BUNDLE_UI_TYPE argument: 1 for the detail list
 * and 2 for search. In list mode it refreshes as soon as setup completes. In search mode it
 * reports the start and end of each search to the hosting HistoryListener, and it loads more pages
 * by calling the presenter directly. The presenter reads every query value through the getters. A
 * getter whose field is null falls back to the fragment arguments, and each setter stores its
 * value and starts a refresh only when none is running.
 */
package hik.business.ebg.hmphone.ui.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import hik.business.ebg.ceqmphone.ui.pickgroup.HmLoadMoreView;
import hik.business.ebg.hmphone.R;
import hik.business.ebg.hmphone.bean.NodeBean;
import hik.common.ebg.custom.adapter.BaseEmptyAdapter;
import hik.common.ebg.custom.list.CustomListFragment;
import hik.common.ebg.custom.history.HistoryListener;

import java.util.List;

public class HelmetListFragment extends CustomListFragment<HelmetListContract.View, HelmetListPresenter, BaseEmptyAdapter> implements HelmetListContract.View {


    private Integer uiType;
    private String searchKeyword;
    private String regionId;
    private String workType;
    private String helmetStatus;
    private NodeBean teamBean;
    private HistoryListener searchListener;

    @Override
    protected BaseEmptyAdapter createAdapter() {
        return createHelmetAdapter();
    }

    /**
     * All query values travel as arguments, so the getters can recover them even before any setter
     * has been called.
     */
    public static HelmetListFragment newInstance(int uiType, String regionId, NodeBean teamBean, String workType, String helmetStatus) {

        HelmetListFragment fragment = new HelmetListFragment();
        Bundle args = new Bundle();
        args.putInt("BUNDLE_UI_TYPE", uiType);
        args.putString("BUNDLE_REGION_ID", regionId);
        args.putParcelable("BUNDLE_TEAM_BEAN", teamBean);
        args.putString("BUNDLE_WORK_TYPE", workType);
        args.putString("BUNDLE_HELMET_STATUS", helmetStatus);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    protected void initRecyclerView() {
        // The empty state differs by mode: a no-data message for the list, a no-results message
        // for search.
        if (1 == getUiType()) {
            configErrorDefault(R.mipmap.ebg_custom_empty_ic_error, R.mipmap.ebg_custom_empty_ic_nodata, "暂无安全帽明细");
        } else {
            configErrorDefault(R.mipmap.ebg_custom_empty_ic_error, R.mipmap.ebg_custom_empty_ic_search, "暂无搜索结果");
        }
        mLoadMoreView = new HmLoadMoreView(getContext());
        initRecyclerView(true, true);
    }

    // 创建列表adapter
    protected HelmetListAdapter createHelmetAdapter() {
        return new HelmetListAdapter(getContext());
    }

    @Override
    protected void onItemClick(View view, int position) {
    }

    @Override
    protected void initComplete() {

        // Search mode is detected here by the host activity's type, but elsewhere by uiType. A
        // search host must therefore both implement HistoryListener and pass uiType 2, because
        // searchListener is set only on this branch.
        if (getActivity() instanceof HistoryListener) { // 搜索列表
            searchListener = (HistoryListener) getActivity();
        } else {    // 列表页
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        if (2 == getUiType()) {     //  搜索页面，通知外部搜索开始
            searchListener.onSearchStart(true);
        }
    }

    @Override
    public void onLoadMore() {
        // In search mode the page number is advanced here and the next page is fetched with
        // isRefresh false, which skips the base class handling.
        if (2 == getUiType()) {     //  搜索页面
            curPageNo++;
            ((HelmetListPresenter) mPresenter).fetchListData(false);
        } else {
            super.onLoadMore();
        }
    }

    @Override
    public void requestDataSuccess(boolean isRefresh, List list, boolean loadMore) {
        super.requestDataSuccess(isRefresh, list, loadMore);
        //  搜索页面，通知外部搜索结束
        if (2 == getUiType()) {
            searchListener.onSearchFinish(true);
        }
    }

    @Override
    public void requestDataFaile(String error) {
        super.requestDataFaile(error);
        //  搜索页面，通知外部搜索结束
        if (2 == getUiType()) {     //  搜索页面
            searchListener.onSearchFinish(false);
        }
    }


    /**
     * The value is read from the arguments once and then cached; getInt yields 0 if the key is
     * missing.
     */
    public int getUiType() {
        if (uiType == null) {
            uiType = getArguments().getInt("BUNDLE_UI_TYPE");
        }
        return uiType;
    }


    /**
     * Returns whether a refresh started; if one is already running, the keyword is still stored
     * and used by the next fetch.
     */
    public boolean setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
        return refreshIfIdle();
    }

    @Override
    public String getSearchKeyword() {
        // A null or empty keyword is sent as "".
        return TextUtils.isEmpty(searchKeyword) ? "" : searchKeyword;
    }

    @Override
    public String getRegionId() {
        if (regionId == null) {
            regionId = getArguments().getString("BUNDLE_REGION_ID");
        }
        return regionId;
    }

    @Override
    public String getTeamId() {
        if (teamBean == null) {
            teamBean = getArguments().getParcelable("BUNDLE_TEAM_BEAN");
        }
        // When isUnit is true the node id is sent as the team id; getUnitId sends it only when
        // isUnit is false. So for a non-null bean, exactly one of the two carries the id and the
        // other is "".
        return teamBean == null || !teamBean.isUnit? "" : teamBean.getNodeId();
    }

    public boolean setTeamBean(NodeBean teamBean) {
        this.teamBean = teamBean;
        return refreshIfIdle();
    }

    @Override
    public String getUnitId() {
        if (teamBean == null) {
            teamBean = getArguments().getParcelable("BUNDLE_TEAM_BEAN");
        }
        return teamBean == null || teamBean.isUnit? "" : teamBean.getNodeId();
    }

    public boolean setWorkType(String workType) {
        this.workType = workType;
        return refreshIfIdle();
    }

    @Override
    public String getWorkType() {
        // Because the check is for null, clearing the filter with null makes this getter read the
        // argument value again.
        if (workType == null) {
            workType = getArguments().getString("BUNDLE_WORK_TYPE");
        }
        return workType;
    }

    public boolean setHelmetStatus(String helmetStatus) {
        this.helmetStatus = helmetStatus;
        return refreshIfIdle();
    }

    @Override
    public String getHelmetStatus() {
        if (helmetStatus == null) {
            helmetStatus = getArguments().getString("BUNDLE_HELMET_STATUS");
        }
        return helmetStatus;
    }

    /**
     * Returns false when the refresh layout is not built yet or a refresh is running. Otherwise
     * autoRefresh starts the refresh cycle, which fetches again using the current getter values.
     */
    private boolean refreshIfIdle() {
        if (mRefreshLayout != null && mRefreshLayout.getState() != RefreshState.Refreshing) {
            mRefreshLayout.autoRefresh();
            return true;
        }
        return false;
    }


}
