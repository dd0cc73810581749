/*
 * Fragment that lists groups page by page through GroupListPresenter, shows them in
 * GroupHistoryAdapter and returns the tapped group to the calling activity. A refresh or load-more
 * asks the presenter to fetch data. The presenter calls requestDataSuccess, which reapplies the
 * keyword highlight, and then updateHeadCount. The host activity, when it implements
 * HistoryListener, is told when each search starts and finishes. search stores a new keyword and
 * starts a refresh that reads it back through getKeyword.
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
import hik.common.ebg.custom.adapter.BaseEmptyAdapter;
import hik.common.ebg.custom.list.CustomListFragment;
import hik.common.ebg.custom.history.HistoryListener;

import java.util.List;

public class GroupListFragment2 extends CustomListFragment<GroupListContract.View2, GroupListPresenter, BaseEmptyAdapter> implements GroupListContract.View2 {
  private String keyword;
  private HistoryListener listener;
  /**
   * Read from the arguments in initComplete; when true, a chosen group is also sent to every
   * registered extra-title listener.
   */
  private boolean needHandle;
  public static GroupListFragment2 newInstance(boolean needHandle){
    GroupListFragment2 groupListFragment=new GroupListFragment2();
    Bundle bundle=new Bundle();
    bundle.putBoolean("BUNDLE_NEED_HAND",needHandle);
    groupListFragment.setArguments(bundle);
    return groupListFragment;
  }
  @Override
  protected BaseEmptyAdapter createAdapter() {
    return createHistoryAdapter();
  }

  @Override
  protected void initRecyclerView() {
    configErrorDefault(
        R.mipmap.ebg_custom_empty_ic_error,
        R.mipmap.ebg_custom_empty_ic_nodata,
        "暂无数据");
    mLoadMoreView=new HmLoadMoreView(getContext());
    initRecyclerView(true, true);
  }

  protected GroupHistoryAdapter createHistoryAdapter() {
    return new GroupHistoryAdapter(getContext());
  }

  @Override
  protected void initComplete() {
    mRefreshLayout.autoRefresh();
    if(getActivity() instanceof HistoryListener){
      this.listener=(HistoryListener)getActivity();
    }
    // Arguments always exist when the fragment is built by newInstance; otherwise the flag
    // defaults to false.
    this.needHandle=getArguments().getBoolean("BUNDLE_NEED_HAND",false);
  }

  @Override
  public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    super.onRefresh(refreshLayout);
    listener.onSearchStart(true);
  }

  /**
   * Advances the page counter before fetching, so the presenter's getPageNo call sees the next
   * page. The false flag tells updateHeadCount to update the header rather than add another one.
   */
  @Override
  public void onLoadMore() {
    curPageNo++;
    ((GroupListPresenter) mPresenter).fetchListData(false);
  }

  @Override
  public void requestDataSuccess(boolean flag, List list, boolean isMore) {
    super.requestDataSuccess(flag, list, isMore);
    ((GroupHistoryAdapter) mDataAdapter).setKeyword(keyword);
    listener.onSearchFinish(true);
  }

  @Override
  public void requestDataFaile(String msg) {
    super.requestDataFaile(msg);
    listener.onSearchFinish(false);
  }

  @Override
  protected void onItemClick(View view, int position) {
    // Position 0 is the count header and cannot be picked.
    if (position == 0) {
      return;
    }
    RegionListResponse.ListBean item=(RegionListResponse.ListBean)((GroupHistoryAdapter)mDataAdapter).getItem(position);
    KeyValueBean bean = new KeyValueBean();
    bean.setKey(item.getKey());
    bean.setValue(item.getValue());
    // Extra-title listeners are notified before the activity finishes, so they receive the key and
    // value first.
    if (needHandle) {
      for (CcmPhoneExtraTitleListener listener : CcmPhoneExtraManager.getInstance().getExtraTitleListener()) {
        listener.gainTitleSuccess(bean.getKey(),bean.getValue());
      }
    }
    Intent data = new Intent();
    data.putExtra("BUNDLE_SELECTED_GROUP", bean);
    getActivity().setResult(Activity.RESULT_OK, data);
    getActivity().finish();

  }

  @Override
  public void updateHeadCount(boolean isNew, long count) {
    // A refresh inserts a new header row at index 0 that holds the total. Later pages only
    // overwrite the header's value and redraw that single row.
    if (isNew) {

          RegionListResponse.ListBean listBean=new RegionListResponse.ListBean();
          listBean.setName(String.valueOf(count));
          ((GroupHistoryAdapter)mDataAdapter).insert(listBean,0);
          ((GroupHistoryAdapter)mDataAdapter).notifyDataSetChanged();

        } else {
          if(((GroupHistoryAdapter) mDataAdapter).getData().get(0)!=null) {
            ((RegionListResponse.ListBean) ((GroupHistoryAdapter) mDataAdapter).getData().get(0)).setValue(String.valueOf(count));
            ((GroupHistoryAdapter) mDataAdapter).notifyItemChanged(0);
          }
        }

  }

  @Override
  public String getKeyword() {
    // Null or empty keywords are both sent as an empty string.
    return TextUtils.isEmpty(keyword) ? "" : keyword;
  }

  /**
   * The keyword is stored even when false is returned, so the next refresh still searches with it.
   * The method returns false before the view exists or while a refresh is already running.
   */
  public boolean search(String keyword) {
    this.keyword = keyword;
    if (mRefreshLayout == null || mRefreshLayout.getState() == RefreshState.Refreshing) {
      return false;
    }
    mRefreshLayout.autoRefresh();
    return true;
  }
}
