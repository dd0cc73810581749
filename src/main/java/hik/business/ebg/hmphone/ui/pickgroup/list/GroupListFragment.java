/*
 * Shows a paged, searchable list of groups loaded through a GroupListPresenter, and hands the
 * tapped entry back to the host activity as a KeyValueBean result before finishing it. Refresh,
 * load-more and the presenter's success or failure callbacks report the start and end of each
 * search to the host through SearchCallBack. The search keyword comes from PickGroupActivity when
 * getSearchContent is asked, or from search(). Row 0 is a header row that carries a count and
 * cannot be picked. When the fragment is created with needHand true, a pick is also sent to every
 * title listener registered with CcmPhoneExtraManager.
 */
package hik.business.ebg.hmphone.ui.pickgroup.list;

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
import hik.business.ebg.ceqmphone.ui.pickgroup.HmLoadMoreView;
import hik.business.ebg.hmphone.R;
import hik.business.ebg.hmphone.bean.KeyValueBean;
import hik.business.ebg.hmphone.bean.response.RegionListResponse;
import hik.business.ebg.hmphone.ui.pickgroup.PickGroupActivity;
import hik.common.ebg.custom.adapter.CustomRecycleAdapter;
import hik.common.ebg.custom.history.SearchCallBack;
import hik.common.ebg.custom.list.BaseListFragment;

import java.util.List;

/**
 * 类描述：选择分组
 */
public class GroupListFragment extends BaseListFragment implements GroupListContract.View {
    /**
     * Last search text; set by search() or read from PickGroupActivity in getSearchContent, and
     * passed to the adapter after each successful load.
     */
    private String keyword;
    /**
     * The host activity, captured in initComplete only when it implements SearchCallBack;
     * otherwise it stays null.
     */
    private SearchCallBack searchCallBack;
    /**
     * Read from the arguments in initComplete; when true, a pick is also broadcast to the extra
     * title listeners.
     */
    private boolean needHand;

    @Override
    protected CustomRecycleAdapter createAdapter() {
        return newAdapter();
    }

    /**
     * Stores the flag in the arguments bundle under "BUNDLE_NEED_HAND", where initComplete reads
     * it back.
     */
    public static GroupListFragment newInstance(boolean needHand) {
        GroupListFragment fragment = new GroupListFragment();
        Bundle args = new Bundle();
        args.putBoolean("BUNDLE_NEED_HAND", needHand);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initRecyclerView() {
        configErrorDefault(R.mipmap.ebg_custom_empty_ic_error, R.mipmap.ebg_custom_empty_ic_nodata, "没有找到符合条件的工地");
        // The custom load-more view is assigned before initRecyclerView(true, true) is called.
        mLoadMoreView = new HmLoadMoreView(getContext());
        initRecyclerView(true, true);
    }

    protected GroupListAdapter newAdapter() {
        return new GroupListAdapter(getContext());
    }

    @Override
    protected void initComplete() {
        // Starts the first load through the refresh layout; the callback and the flag are assigned
        // right after it in this same call.
        mRefreshLayout.autoRefresh();
        if (getActivity() instanceof SearchCallBack) {
            searchCallBack = (SearchCallBack) getActivity();
        }
        // Falls back to false if the key is absent.
        needHand = getArguments().getBoolean("BUNDLE_NEED_HAND", false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // Tells the host that a search has started; this relies on searchCallBack having been
        // captured in initComplete.
        searchCallBack.onSearchStart(true);
    }

    @Override
    public void onLoadMore() {
        // The page counter is advanced before the presenter is asked for the next page.
        curPageNo++;
        ((GroupListPresenter) mPresenter).fetchListData(false);
    }

    @Override
    public void requestDataSuccess(boolean refresh, List data, boolean isLoadMoreEnable) {
        super.requestDataSuccess(refresh, data, isLoadMoreEnable);
        ((GroupListAdapter) mDataAdapter).setKeyword(keyword);
        // Reports a finished search only after the base class and the adapter have received the
        // new data and keyword.
        searchCallBack.onSearchFinish(true);
    }

    @Override
    public void requestDataFaile(String errorMsg) {
        super.requestDataFaile(errorMsg);
        // Reports the search as finished without success after the base class has handled the
        // error message.
        searchCallBack.onSearchFinish(false);
    }

    @Override
    protected void onItemClick(View view, int position) {
        // Row 0 is the header row that setHeaderData inserts, so taps on it are ignored.
        if (position == 0) return;
        RegionListResponse.ListBean listBean = (RegionListResponse.ListBean) ((GroupListAdapter) mDataAdapter).getItem(position);
        KeyValueBean pickResult = new KeyValueBean();
        pickResult.setKey(listBean.getKey());
        pickResult.setValue(listBean.getValue());
        // Each registered title listener receives the key and value before the result is returned.
        if (needHand) {
            for (CcmPhoneExtraTitleListener titleListener : CcmPhoneExtraManager.getInstance().getExtraTitleListener()) {
                titleListener.gainTitleSuccess(pickResult.getKey(), pickResult.getValue());
            }
        }
        Intent intent = new Intent();
        // The result goes back under "BUNDLE_SELECTED_GROUP" with RESULT_OK, and then the host
        // activity is closed.
        intent.putExtra("BUNDLE_SELECTED_GROUP", pickResult);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void setHeaderData(boolean isEmpty, long count) {
        // When isEmpty is true, a new header bean named with the count (count 12 gives "12") is
        // inserted at row 0 and the whole list is redrawn. Otherwise the existing row 0 gets the
        // count as its value and only that row is refreshed.
        if (isEmpty) {
            RegionListResponse.ListBean listBean = new RegionListResponse.ListBean();
            listBean.setName(String.valueOf(count));
            ((GroupListAdapter) mDataAdapter).insert(listBean, 0);
            ((GroupListAdapter) mDataAdapter).notifyDataSetChanged();
        } else {
            if (((GroupListAdapter) mDataAdapter).getData().get(0) != null) {
                ((RegionListResponse.ListBean) ((GroupListAdapter) mDataAdapter).getData().get(0))
                        .setValue(String.valueOf(count));
                ((GroupListAdapter) mDataAdapter).notifyItemChanged(0);
            }
        }
    }

    @Override
    public String getSearchContent() {
        // Each time this is called the keyword is re-read from the host when it is a
        // PickGroupActivity; otherwise the value last stored by search() is used.
        if (getActivity() instanceof PickGroupActivity) {
            keyword = ((PickGroupActivity) getActivity()).getKeyword();
        }
        // A null or empty keyword is returned as "".
        return TextUtils.isEmpty(keyword) ? "" : keyword;
    }

    public boolean search(String keyword) {
        this.keyword = keyword;
        // Returns false without refreshing when the layout does not exist yet or a refresh is
        // already running; the keyword is stored either way.
        if (mRefreshLayout == null || mRefreshLayout.getState() == RefreshState.Refreshing) {
            return false;
        } else {
            mRefreshLayout.autoRefresh();
            return true;
        }
    }

}
