/*
 * Shows the paged, searchable site list inside PickGroupActivity and returns the tapped site as
 * the activity result. Loads go through GroupListPresenter, which reads the page number, page size
 * and keyword back from this view. Each success applies keyword highlighting and inserts or
 * updates the count header at row 0. Every start and end of a load is reported to the host through
 * HistoryListener, so the host can lock and unlock its search box. search() stores a keyword and
 * starts a refresh unless one is already running.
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
import hik.common.ebg.custom.list.CustomListFragment;
import hik.common.ebg.custom.history.HistoryListener;

import java.util.List;

/**
 * 工地数据列表
 */
public class GroupListFragment2 extends CustomListFragment<GroupListContract.View2, GroupListPresenter, GroupListAdapter> implements
        GroupListContract.View2 {

    /**
     * Last keyword passed to search; getKeyword replaces it with the activity's box text when
     * hosted by PickGroupActivity.
     */
    private String          keyword;
    /**
     * Host activity, set in initComplete when it implements HistoryListener.
     */
    private HistoryListener searchListener;
    /**
     * Copied from the arguments in initComplete; when true, a pick is also passed to the extra
     * title listeners.
     */
    private boolean needHand;

    @Override
    protected GroupListAdapter createAdapter() {
        return createGroupAdapter();
    }

    public static GroupListFragment2 newInstance(boolean needHand) {
        GroupListFragment2 fragment = new GroupListFragment2();
        Bundle bundle = new Bundle();
        bundle.putBoolean("BUNDLE_NEED_HAND", needHand);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initRecyclerView() {
        // Sets the error and empty images and the no-result message shown when a search matches no
        // site.
        configErrorDefault(R.mipmap.ebg_custom_empty_ic_error,
                R.mipmap.ebg_custom_empty_ic_nodata, "没有找到符合条件的工地");
        mLoadMoreView = new HmLoadMoreView(getContext());
        initRecyclerView(true, true);
    }

    protected GroupListAdapter createGroupAdapter() {
        return new GroupListAdapter(getContext());
    }

    @Override
    protected void initComplete() {
        // Starts the first load as soon as the list is ready.
        mRefreshLayout.autoRefresh();
        if (getActivity() instanceof HistoryListener) {
            searchListener = (HistoryListener) getActivity();
        }
        needHand = this.getArguments().getBoolean("BUNDLE_NEED_HAND",
                false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        super.onRefresh(refreshlayout);
        // Tells the host that a load started so it disables its search box.
        searchListener.onSearchStart(true);
    }

    @Override
    public void onLoadMore() {
        // Advances the page before fetching; refresh=false makes the presenter append the rows and
        // update the existing header in place.
        curPageNo++;
        ((GroupListPresenter) mPresenter).fetchListData(false);
    }

    @Override
    public void requestDataSuccess(boolean isRefresh, List items, boolean hasMoreRecord) {
        super.requestDataSuccess(isRefresh, items, hasMoreRecord);
        ((GroupListAdapter) mDataAdapter).setKeyword(keyword);
        searchListener.onSearchFinish(true);
    }

    @Override
    public void requestDataFaile(String msg) {
        super.requestDataFaile(msg);
        // Reports the end of the search after a failure too, so the host re-enables input.
        searchListener.onSearchFinish(false);
    }

    /**
     * 条目点击事件 选中工地
     **/
    @Override
    protected void onItemClick(View view, int position) {
        // Row 0 is the count header, not a site.
        if (position == 0) {
            return;
        }
        RegionListResponse.ListBean bean = (RegionListResponse.ListBean) ((GroupListAdapter)
                mDataAdapter).getItem(position);
        KeyValueBean item = new KeyValueBean();
        item.setKey(bean.getKey());
        item.setValue(bean.getValue());
        // Each registered title listener receives the key and name before the activity closes.
        if (this.needHand) {
            for (CcmPhoneExtraTitleListener titleListener : CcmPhoneExtraManager.getInstance().getExtraTitleListener()) {
                titleListener.gainTitleSuccess(item.getKey(), item.getValue());
            }
        }
        // The result goes back under the key that PickGroupActivity.getSelectedGroup reads; this
        // step is skipped when the fragment has no activity.
        if (getActivity() != null) {
            Intent data = new Intent();
            data.putExtra("BUNDLE_SELECTED_GROUP", item);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }

    }

    @Override
    public void updateCount(boolean where, long count) {
        // where is the presenter's refresh flag. A refresh inserts a new header bean at position 0
        // carrying the total, while a load-more only rewrites the existing header's value; for
        // example, a total of 45 becomes the text 45.
        if (where) {
            RegionListResponse.ListBean bean = new RegionListResponse.ListBean();
            bean.setName(String.valueOf(count));
            ((GroupListAdapter) mDataAdapter).insert(bean, 0);
            ((GroupListAdapter) mDataAdapter).notifyDataSetChanged();
        }
        else {
            if (((GroupListAdapter) mDataAdapter).getData().get(0) != null) {
                ((RegionListResponse.ListBean) ((GroupListAdapter) mDataAdapter).getData().get(0)).setValue(String.valueOf(count));
                ((GroupListAdapter) mDataAdapter).notifyItemChanged(0);
            }
        }
    }

    @Override
    public String getKeyword() {
        // The activity's current box text wins over the keyword stored by search, so each request
        // uses whatever is in the box; null or empty becomes an empty string.
        if (getActivity() instanceof PickGroupActivity) {
            keyword = ((PickGroupActivity) getActivity()).getSearchText();
        }
        return TextUtils.isEmpty(keyword) ? "" : keyword;
    }

    public boolean search(String text) {
        keyword = text;
        // While a refresh is running the new keyword is only stored, and false tells the caller
        // that no load started.
        if ((mRefreshLayout != null) &&
                (mRefreshLayout.getState() != RefreshState.Refreshing)) {
            mRefreshLayout.autoRefresh();
            return true;
        }
        return false;
    }
}
