/*
 * Shows a helmet-wearing overview for one region: totals, online and wear rates, a pie chart and a
 * trend line chart, each drawn in a WebView from a bundled HTML page. The presenter fetches the
 * data and calls back into the show methods here. Each chart bean is filled before its page is
 * loaded, and the page's onPageFinished pushes the current bean as JSON, so a bean must be built
 * before its loadUrl. The selected region and team live in the presenter's stored history; picking
 * a region or a tree node updates that history and fetches again, as do startup, pull-to-refresh
 * and a ten-minute timer.
 */
package hik.business.ebg.hmphone.ui.overview;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;

import hik.business.bbg.hipublic.other.Navigator;
import hik.business.ebg.ccmphone.entry.CcmPhoneExtraManager;
import hik.business.ebg.ccmphone.entry.ExtraTitleBean;
import hik.business.ebg.hmphone.R;
import hik.business.ebg.hmphone.bean.EChartView;
import hik.business.ebg.hmphone.bean.EChartsPieBean;
import hik.business.ebg.hmphone.bean.EchartsLineBean;
import hik.business.ebg.hmphone.bean.KeyValueBean;
import hik.business.ebg.hmphone.bean.NodeBean;
import hik.business.ebg.hmphone.bean.response.WearInfoResponse;
import hik.business.ebg.hmphone.bean.response.WearTrendResponse;
import hik.business.ebg.hmphone.ui.list.HelmetListActivity;
import hik.business.ebg.hmphone.ui.pickgroup.PickGroupActivity;
import hik.business.ebg.hmphone.ui.pickgroup.orgTree.enter.TreeActivity;
import hik.business.ebg.hmphone.ui.pickgroup.orgTree.enter.TreeFragment2;
import hik.common.bbg.refresh.SwipeRefreshLayout;
import hik.common.ebg.custom.base.MvpFragment;
import hik.common.ebg.custom.net.RxTransformers;
import hik.common.ebg.custom.utils.AmountFormatter;
import hik.common.ebg.custom.widget.CustomTitleBar;

import io.reactivex.Observable;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class OverViewFragment extends
    MvpFragment<OverViewContract.View2, OverViewPresenter> implements
    OverViewContract.View2 {

  private CustomTitleBar titleBar;
  private SwipeRefreshLayout refreshLayout;
  private NestedScrollView scrollView;

  private TextView teamNameText;
  private TextView gotoHelmetText;

  private TextView helmetTotalValue;
  private TextView onlineRateValue;
  private TextView helmetTotalKey;
  private TextView onlineRateKey;
  private TextView helmetRateValue;
  private TextView helmetRateKey;

  private LinearLayout rateEmptyLayout;
  private ImageView rateEmptyIcon;
  private TextView rateEmptyText;
  private LinearLayout trendEmptyLayout;
  private ImageView trendEmptyIcon;
  private TextView trendEmptyText;
  private LinearLayout emptyLayout;
  private ImageView emptyIcon;
  private TextView emptyText;

  private FrameLayout treeContainer;
  /**
   * Child fragment holding the team tree for the current region; it is replaced when the region
   * changes.
   */
  private TreeFragment2 treeFragment;
  /**
   * Root of the tree now shown; setupTreeFragment compares its id with the region key so the tree
   * is rebuilt only for a different region.
   */
  private NodeBean currentNode;

  private EChartView rateChart;
  private EChartView trendChart;
  /**
   * Kept between refreshes; the pie page reads it through Gson when it finishes loading, as does
   * lineBean for the line page.
   */
  private EChartsPieBean pieBean;
  private EchartsLineBean lineBean;

  /**
   * Index 0 is the pie page used by rateChart, index 1 the line page used by trendChart.
   */
  private final String[] chartUrls = new String[]{
      "file:///android_asset/hmphone/HelmetPieCharts.html",
      "file:///android_asset/hmphone/HelmetLineCharts.html"
  };

  /**
   * Only the lengths of these two patterns are used, 19 and 8 characters, to recognise date-time
   * and time labels in buildLineBean.
   */
  private String dateTimePattern = "yyyy-MM-dd HH:mm:ss";
  private String timePattern = "HH:mm:ss";

  /**
   * Mirrors whether treeContainer is shown; toggled by the team label and reset when a node is
   * picked.
   */
  private boolean treeVisible = false;


  public static OverViewFragment newInstance() {
    return new OverViewFragment();
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.ebg_hmphone_fragment_overview;
  }

  /**
   * Seeds the region history from the site title held by CcmPhoneExtraManager, if one exists, so
   * the first fetch targets that site instead of the first region the server lists. bindListeners
   * must run after every view is found, because it also starts the first fetch and the
   * auto-refresh timer, whose callbacks touch those views.
   */
  @Override
  protected void initView(View fragmentView) {

    // 从工地中获取到的当前工地
    ExtraTitleBean extraTitleBean = CcmPhoneExtraManager.getInstance()
        .getExtraTitleBean();
    KeyValueBean preRegion = null;
    if (extraTitleBean!=null){
      preRegion = new KeyValueBean();
      preRegion.setKey(extraTitleBean.getUuid());
      preRegion.setValue(extraTitleBean.getName());

      // Stored before bindListeners triggers fetchDetailData, which reads this history to decide
      // whether a region list is needed.
      mPresenter.setRegionHistory(preRegion);
    }


    // 获取控件
    titleBar = CustomTitleBar.find(fragmentView)
        .setLeftClickListener(this::onBackClicked)
        .setCenterIcon(R.mipmap.ebg_hmphone_arrow_ic_down)
        .setCenterText(extraTitleBean==null ? "" : extraTitleBean.getName());

    scrollView = fragmentView.findViewById(R.id.scroll_view);

    teamNameText = fragmentView.findViewById(R.id.tv_team_name);
    gotoHelmetText = fragmentView.findViewById(R.id.tv_goto_helmet);

    helmetTotalValue = fragmentView.findViewById(R.id.tv_helmet_total_value);
    onlineRateValue = fragmentView.findViewById(R.id.tv_online_rate_value);
    helmetTotalKey = fragmentView.findViewById(R.id.tv_helmet_total_key);
    onlineRateKey = fragmentView.findViewById(R.id.tv_online_rate_key);

    rateChart = fragmentView.findViewById(R.id.rate_web_view);

    helmetRateValue = fragmentView.findViewById(R.id.tv_helmet_rate_value);
    helmetRateKey = fragmentView.findViewById(R.id.tv_helmet_rate_key);

    trendChart = fragmentView.findViewById(R.id.trend_web_view);

    refreshLayout = fragmentView.findViewById(R.id.swipe_refresh);

    rateEmptyLayout = fragmentView.findViewById(R.id.layout_empty_rate);
    rateEmptyIcon = fragmentView.findViewById(R.id.iv_empty_rate);
    rateEmptyText = fragmentView.findViewById(R.id.tv_empty_rate);

    trendEmptyLayout = fragmentView.findViewById(R.id.layout_empty_trend);
    trendEmptyIcon = fragmentView.findViewById(R.id.iv_empty_trend);
    trendEmptyText = fragmentView.findViewById(R.id.tv_empty_trend);

    emptyLayout = fragmentView.findViewById(R.id.layout_empty);
    emptyIcon = fragmentView.findViewById(R.id.iv_empty);
    emptyText = fragmentView.findViewById(R.id.tv_empty);

    treeContainer = fragmentView.findViewById(R.id.fragment_tree);
    bindListeners();

    // 如果从工地拿到的有值
    if (extraTitleBean!=null){
      // Builds the tree at once; without a site title, showRegion builds it after the presenter
      // has chosen a region.
      setupTreeFragment(preRegion);
    }
  }

  private void onBackClicked(View view) {
    Objects.requireNonNull(getActivity()).finish();
  }

  private void bindListeners() {

    // Taps within 500 ms of an accepted tap are dropped, so a quick double tap neither toggles the
    // tree twice nor opens the helmet list twice.
    RxView.clicks(teamNameText)
        .throttleFirst(500L, TimeUnit.MILLISECONDS)
        .subscribe(this::toggleTreeVisibility);

    RxView.clicks(gotoHelmetText)
        .throttleFirst(500L, TimeUnit.MILLISECONDS)
        .subscribe(this::openHelmetList);


    refreshLayout.setRefreshListener(new SwipeRefreshLayout.IRefreshListener() {
      @Override
      public void onRefresh(SwipeRefreshLayout view) {
        mPresenter.fetchDetailData(true);
      }
    });


    // A chart page can only take data after it has loaded, so the bean is serialised and handed
    // over in onPageFinished; each later loadUrl hands over whatever the bean holds at that
    // moment.
    rateChart.setWebViewClient(new WebViewClient(){

      @Override
      public void onPageFinished(WebView view, String url) {
        rateChart.setData(new Gson().toJson(pieBean));
      }
    });
    trendChart.setWebViewClient(new WebViewClient(){
      @Override
      public void onPageFinished(WebView view, String url) {
        trendChart.setData(new Gson().toJson(lineBean));
      }
    });

    // 拉取数据
    mPresenter.fetchDetailData(true);
    // 启动自动刷新
    startAutoRefresh();
  }

  /**
   * 显示隐藏班组结构树
   */
  private void toggleTreeVisibility(Object never) throws Exception {

    // INVISIBLE rather than GONE keeps the container's space in the layout.
    if (treeVisible){
      treeVisible = false;
      treeContainer.setVisibility(View.INVISIBLE);
    }else{
      treeVisible = true;
      treeContainer.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 跳转至安全帽列表
   */
  private void openHelmetList(Object never) throws Exception {
    // Passes the stored region as a root node together with the stored team, so the list opens
    // with the same selection as this page.
    Navigator.forFragment(this, HelmetListActivity.class)
        .withParcelableExtra("BUNDLE_ROOT_NODE", buildRootNode())
        .withParcelableExtra("BUNDLE_TEAM_BEAN", mPresenter.getTeamHistory())
        .start();
  }


  /**
   * 添加树控件
   */
  private void setupTreeFragment(KeyValueBean region) {
    // A null region leaves the current tree untouched.
    if (region==null){
      return;
    }
    // Returns when a tree already exists for this region, that is when currentNode is set and its
    // id equals region.getKey(); repeated showRegion calls on each refresh therefore keep the
    // existing tree and its state.
    if (!(currentNode==null || !currentNode.getNodeId().equals(region.getKey()))){
      return;
    }

    NodeBean rootNode = new NodeBean();
    rootNode.setRootNode(true);
    rootNode.setNodeId(region.getKey());
    rootNode.setNodeName(region.getValue());

    treeFragment = TreeFragment2.newInstance(rootNode);
    currentNode = rootNode;
    // replace drops any tree built for an earlier region; the container starts hidden until the
    // team label is tapped.
    getChildFragmentManager().beginTransaction().replace(R.id.fragment_tree, treeFragment).commit();
    treeContainer.setVisibility(View.INVISIBLE);
    treeFragment.setOnNodeSelectListener(new TreeFragment2.OnNodeSelectListener() {
      @Override
      public void onUnitSelected(NodeBean nodeBean, int type) {
        // A selection closes the tree. Picking the root clears the team history so the presenter
        // falls back to its whole-region default node; any other node is stored as the team, and
        // refreshTeamData updates the label and fetches again.
        treeVisible = false;
        treeContainer.setVisibility(View.INVISIBLE);
        if (nodeBean != null) {
          if (nodeBean.isRootNode()){
            mPresenter.setTeamHistory("");
          }else{
            mPresenter.setTeamHistory(nodeBean);
          }
          refreshTeamData();
        }
      }
    });
  }


  /**
   * First tick comes after ten minutes, then one every ten minutes; binding to the lifecycle ends
   * the timer with the fragment.
   */
  public void startAutoRefresh() {
    Observable.interval(10, TimeUnit.MINUTES)
        .compose(RxTransformers.observableWithLifecycle(bindToLifecycle()))
        .subscribe(this::onAutoRefreshTick);
  }

  private void onAutoRefreshTick(Long along) throws Exception {
    // false skips the wait indicator, so timed refreshes run without interrupting the user.
    mPresenter.fetchDetailData(false);
  }


  /**
   * Request code 1 is the region picker opened by openPickGroup, and code 2 a node chosen in
   * TreeActivity; other results go to the base class.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == Activity.RESULT_OK && requestCode==1){
      KeyValueBean region = PickGroupActivity.getSelectedGroup(data);
      mPresenter.setRegionHistory(region);
      titleBar.setCenterText(region==null ? "" : region.getValue());
      // The team is cleared before refreshTeamData so the label shows the default node name rather
      // than a team of the previous region.
      mPresenter.setTeamHistory("");
      refreshTeamData();
      // Often a no-op: when the picked region has a key, refreshTeamData has already reached
      // showRegion synchronously, which built the tree for this key.
      setupTreeFragment(region);
    }
    else if (resultCode == Activity.RESULT_OK && requestCode == 2) {
      NodeBean nodeBean = TreeActivity.getSelectedNode(data);
      if (nodeBean == null) {
        return;
      }
      if (nodeBean.isRootNode()){
        mPresenter.setTeamHistory("");
      }else {
        mPresenter.setTeamHistory(nodeBean);
      }
      refreshTeamData();
    }
    else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }


  private void refreshTeamData() {
    // Reads the stored team, so after a clear the label shows the default name from
    // getTeamHistory; true makes the fetch show the wait indicator.
    teamNameText.setText(mPresenter.getTeamHistory().getNodeName());
    mPresenter.fetchDetailData(true);
  }


  /**
   * 一个根节点
   */
  private NodeBean buildRootNode() {
    // Built from region history, which getRegionHistory never returns as null, so this node exists
    // even before a region is chosen.
    KeyValueBean region = mPresenter.getRegionHistory();
    NodeBean node = new NodeBean();
    node.setNodeId(region.getKey());
    node.setNodeName(region.getValue());
    node.setRootNode(true);
    return node;
  }



  @Override
  public void showRegion(KeyValueBean keyValueBean) {

    // Undoes showEmpty: hides the page-level empty state, restores title and team label, and
    // re-enables the title tap for choosing a region.
    emptyLayout.setVisibility(View.GONE);


    // 设置显示标题
    titleBar.setCenterText(keyValueBean.getValue());
    teamNameText.setText(mPresenter.getTeamHistory().getNodeName());
    // 重新选择工地
    titleBar.setCenterClickListener(this::openPickGroup);
    // Ensures a tree exists for this region; the key check inside makes it cheap on refresh.
    setupTreeFragment(keyValueBean);
  }


  private void openPickGroup(View view) {
    Navigator.forFragment(this, PickGroupActivity.class)
        .startForResult(1);
  }



  /**
   * Used when no region can be shown; clearing the title tap keeps the region picker closed until
   * showRegion sets it again.
   */
  @Override
  public void showEmpty(String msg) {
    refreshLayout.refreshComplete(false);
    emptyLayout.setVisibility(View.VISIBLE);
    titleBar.setCenterText("-");
    titleBar.setCenterClickListener(null);

    emptyText.setText(msg);
    emptyIcon.setImageResource(R.mipmap.ebg_custom_empty_ic_error);
  }

  @Override
  public void showWearInfo(WearInfoResponse wearInfoResponse) {
    // true ends the pull-to-refresh animation as a success; error paths pass false.
    refreshLayout.refreshComplete(true);
    // 获取到空数据
    if (wearInfoResponse==null){
      // 认为是无数据错误
      showWearInfoError("暂无数据");
      // Must follow showWearInfoError, which sets the error icon; this swaps in the no-data icon
      // for an empty body.
      rateEmptyIcon.setImageResource(R.mipmap.ebg_custom_empty_ic_nodata);
    }else {
      rateChart.setVisibility(View.VISIBLE);
      rateEmptyLayout.setVisibility(View.INVISIBLE);


      // 显示正常数据
      helmetTotalValue.setText(AmountFormatter.formatAmount(wearInfoResponse.getTotalNum()));
      helmetTotalKey.setText(
          getString(R.string.ebg_hmphone_string_wear_total, AmountFormatter.unitSuffix(wearInfoResponse.getTotalNum())));
      // The "%" is stripped because the unit is shown separately, for example "85.5%" becomes
      // "85.5"; a null or empty percent shows "-".
      onlineRateValue.setText(
          TextUtils.isEmpty(wearInfoResponse.getOnlinePieChart().getPercent()) ?
              "-" :
              wearInfoResponse.getOnlinePieChart().getPercent().replace("%", ""));
      helmetRateValue.setText(
          TextUtils.isEmpty(wearInfoResponse.getWearRate().getPercent()) ?
              "-" :
              wearInfoResponse.getWearRate().getPercent().replace("%", ""));

      // 图表数据在页面加载完成后设置
      buildPieBean(wearInfoResponse);
      // Loaded only after buildPieBean so onPageFinished serialises the new data.
      rateChart.loadUrl(chartUrls[0]);
    }
  }

  @Override
  public void showWearInfoError(String error) {
    refreshLayout.refreshComplete(false);
    // Hides the chart, shows the section's empty view, and resets the summary figures to
    // placeholders.
    rateChart.setVisibility(View.INVISIBLE);
    rateEmptyLayout.setVisibility(View.VISIBLE);

    rateEmptyText.setText(error);
    rateEmptyIcon.setImageResource(R.mipmap.ebg_custom_empty_ic_error);
    helmetTotalValue.setText("-");
    helmetTotalKey.setText(getString(R.string.ebg_hmphone_string_wear_total, ""));
    onlineRateValue.setText("-");
    helmetRateValue.setText("0");
  }


  @Override
  public void showWearTrend(WearTrendResponse wearTrendResponse) {
    // 无数据视为一个错误
    if (wearTrendResponse == null) {
      showWearTrendError("暂无数据");
      // Same order as the info section: the error call sets the error icon first, then this swaps
      // in the no-data icon.
      trendEmptyIcon.setImageResource(R.mipmap.ebg_custom_empty_ic_nodata);
    } else {
      // 显示图表内容
      trendChart.setVisibility(View.VISIBLE);
      trendEmptyLayout.setVisibility(View.INVISIBLE);

      buildLineBean(wearTrendResponse);
      // Loaded only after buildLineBean so onPageFinished sends the new series.
      trendChart.loadUrl(chartUrls[1]);
    }

  }

  @Override
  public void showWearTrendError(String error) {
    trendChart.setVisibility(View.INVISIBLE);
    trendEmptyLayout.setVisibility(View.VISIBLE);
    trendEmptyText.setText(error);
    trendEmptyIcon.setImageResource(R.mipmap.ebg_custom_empty_ic_error);

    helmetRateValue.setText("-");
  }


  /**
   * Only the status pie data is copied in; the same bean object is reused on every call.
   */
  private EChartsPieBean buildPieBean(WearInfoResponse wearInfoResponse) {
    if (pieBean == null) {
      pieBean = new EChartsPieBean();
    }
    pieBean.setStatusPieChart(wearInfoResponse.getStatusPieChart());
    return pieBean;
  }

  /**
   * Shortens X labels to hour and minute: a 19-character label containing a space keeps only the
   * part after the space, and any 8-character label then keeps its first 5 characters, so a time
   * "10:30:00" becomes "10:30"; labels of other lengths pass through unchanged.
   */
  private EchartsLineBean buildLineBean(WearTrendResponse wearTrendResponse) {
    if (lineBean == null) {
      lineBean = new EchartsLineBean();
    }
    List<String> xValue = new LinkedList<>();
    for (String s : wearTrendResponse.getXValue()) {
      String value;
      if (dateTimePattern.length()==s.length() && s.contains(" ")){
        s = s.split(" ")[1];
      }
      if (timePattern.length()==s.length()){
        int length = 5;
        value = s.substring(0, length);
      }else{
        value = s;
      }
      xValue.add(value);
    }
    List<WearTrendResponse.RowsBean> yValue = wearTrendResponse.getRows();
    EchartsLineBean.YValueBean bean = new EchartsLineBean.YValueBean();
    for (WearTrendResponse.RowsBean rowsBean : yValue) {
      bean.setName(rowsBean.getName());
      bean.setData(rowsBean.getYValueList());
    }

    lineBean.setXValue(xValue);
    lineBean.setYValue(bean);
    return lineBean;
  }


}
