/*
 * Shows a device's history records as a paged, refreshable list. The device id comes from the
 * fragment arguments and the time range from setTimeRange, and the presenter reads both back
 * through the getters when it builds a request.
 */
package hik.business.ebg.ceqmphone.ui.history;

import android.os.Bundle;
import android.view.View;

import hik.business.ebg.ceqmphone.R;
import hik.common.ebg.custom.adapter.BaseEmptyAdapter;
import hik.common.ebg.custom.list.CustomListFragment;

public class ListModeFragment extends CustomListFragment<ListModeContract.View2, ListModePresenter, BaseEmptyAdapter> implements ListModeContract.View2 {
  private String startTime;
  private String endTime;

  public static ListModeFragment newInstance(String deviceUuid) {
    Bundle bundle = new Bundle();
    bundle.putString("device_id", deviceUuid);
    ListModeFragment fragment = new ListModeFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.ebg_cepmphone_fragment_history_list;
  }

  @Override
  protected BaseEmptyAdapter createAdapter() {
    return createListAdapter();
  }

  /**
   * createAdapter returns whatever this method builds, so overriding it changes the list's
   * adapter.
   */
  protected MonitorItemAdapter createListAdapter() {
    return new MonitorItemAdapter(getContext());
  }

  @Override
  protected void initRecyclerView() {
    initRecyclerView(true, true);
    // Sets the error image, the empty image and the empty-state text shown when a load returns no
    // rows.
    configErrorDefault(
        R.mipmap.ebg_custom_empty_ic_error,
        R.mipmap.ebg_custom_empty_ic_nodata,
        "暂无数据");
  }

  @Override
  protected void onItemClick(View view, int position) {
  }

  @Override
  protected void initComplete() {

  }

  @Override
  public String getDeviceId() {
    return getArguments().getString("device_id");
  }

  @Override
  public String getStartTime() {
    return startTime;
  }

  @Override
  public String getEndTime() {
    return endTime;
  }

  @Override
  public void requestDataFaile(String message) {
    // One specific error message names the field as endTime; that word is replaced with a Chinese
    // label before the base class shows the message.
    if (message.equals("endTime晚于当前时间")) {
      message = message.replace("endTime", "截止时间");
    }
    super.requestDataFaile(message);
  }

  public void setTimeRange(String startTime, String endTime) {
    this.startTime = startTime;
    this.endTime = endTime;
    // The range is stored first so the getters already return the new values to any reload that
    // autoRefresh starts.
    mRefreshLayout.autoRefresh();
  }
}
