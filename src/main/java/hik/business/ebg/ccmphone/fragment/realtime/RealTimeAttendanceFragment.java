/*
 * Shows one site's real-time attendance as two charts drawn in WebViews: a line chart of the
 * arrival trend, and a pie chart broken down by work type or by unit. A site arrives through an
 * EventBus event. The fragment then asks the presenter for the trend plus whichever breakdown
 * mShowType selects, and pull-to-refresh, the tab clicks and a refresh string event repeat those
 * requests. Each success callback stores its list in a field and reloads the chart page. The
 * page-finished hook then reads that field to build the ECharts option, so data must be stored
 * before the load starts.
 */
package hik.business.ebg.ccmphone.fragment.realtime;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import hik.business.ebg.ccmphone.R;
import hik.business.ebg.ccmphone.activity.attendance.AttendanceActivity;
import hik.business.ebg.ccmphone.activity.realtimeAttendanceDetails.RealTimeAttendanceDetailsActivity;
import hik.business.ebg.ccmphone.bean.response.AttendanceTrend;
import hik.business.ebg.ccmphone.bean.response.RegionListResponse;
import hik.business.ebg.ccmphone.bean.response.UnitAttendanceDetail;
import hik.business.ebg.ccmphone.bean.response.WorkTypeAttendanceDetail;
import hik.business.ebg.ccmphone.util.EChartsUtils;
import hik.business.ebg.ceqmphone.view.EChartView;
import hik.common.ebg.custom.base.MvpFragment;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * desc   : 实时考勤
 */
public class RealTimeAttendanceFragment extends MvpFragment<RealTimeAttendanceContract.View, RealTimeAttendancePresenter> implements View.OnClickListener, RealTimeAttendanceContract.View {

    /**
     * Index 0 is the pie-chart page and index 1 the trend line page. Both are bundled assets,
     * reloaded on every successful response so that onPageFinished pushes the new data.
     */
    private static final String[] WEB_VIEW_ARRAY = {"file:///android_asset/AttendStatistics/AttendStatistics.html", "file:///android_asset/AttendTrend/AttendTrend.html"};

    /**
     * Slice limit for the pie chart; longer lists are folded so the chart never shows more than
     * eight entries.
     */
    private static final int MAX_TYPE_COUNT = 8;

    private TextView mWorkTypeTv;
    private TextView mJoinUnitTv;
    private TextView mReadMoreTv;
    private EChartView mPieWebView;
    private EChartView mLineWebView;
    private FrameLayout mEmptyPieView;
    private FrameLayout mEmptyLineView;
    /**
     * 0 means breakdown by work type and 1 by unit. It selects which request is sent and which
     * data set showPieChart draws, and it is passed to the details screen.
     */
    private int mShowType = 0;
    /**
     * These keep the last non-empty responses. The WebView page-finished hooks read them later, so
     * they outlive the callback that filled them.
     */
    private List<WorkTypeAttendanceDetail> mWorkDataSet = new ArrayList<>();
    private List<UnitAttendanceDetail> mUnitDataSet = new ArrayList<>();
    private ArrayList<AttendanceTrend> mAttendanceTrends = new ArrayList<>();
    private SmartRefreshLayout smartRefresh;
    /**
     * Null until a site event with a non-empty uuid arrives. While it is empty, refresh asks the
     * activity for a site and tab clicks only toast.
     */
    private String mSiteId;
    private String mSiteName;

    @Override
    protected int getLayoutRes() {
        return R.layout.ebg_ccmphone_real_time_attendance_fragment;
    }

    @Override
    protected void initView(android.view.View view) {
        // Registered here and unregistered in onDestroyView, so site and refresh events are
        // handled only while the view exists.
        EventBus.getDefault().register(this);
        mWorkTypeTv = view.findViewById(R.id.tv_work_type);
        mJoinUnitTv = view.findViewById(R.id.tv_join_unit);
        mReadMoreTv =view.findViewById(R.id.tv_more);
        mPieWebView =view.findViewById(R.id.ebg_ccmphone_pieWebView);
        mEmptyPieView =view.findViewById(R.id.fl_pie_empty);
        smartRefresh =view.findViewById(R.id.smart_refresh);
        mEmptyLineView =view.findViewById(R.id.fl_line_empty);
        mLineWebView =view.findViewById(R.id.ebg_ccmphone_personThreadWebView);
        mWorkTypeTv.setOnClickListener(this);
        mJoinUnitTv.setOnClickListener(this);
        mReadMoreTv.setOnClickListener(this);
        // Only pull-down refresh is used. Each refresh reloads the trend plus the current
        // breakdown, and the callbacks end the animation with finishRefresh.
        smartRefresh.setEnableLoadMore(false);
        smartRefresh.setOnRefreshListener(refreshLayout -> {
            // Without a site there is nothing to query, so the host AttendanceActivity is asked to
            // fetch sites; the answer comes back through getSitesResponse.
            if (StringUtils.isEmpty(mSiteId)) {
                if (mActivity instanceof AttendanceActivity) {
                    ((AttendanceActivity) mActivity).startRequestSite();
                }
                return;
            }
            mPresenter.getPersonsTrendStatistics(mSiteId);
            if (mShowType == 0) {
                mPresenter.getWorkAttendanceOnlineStatistics(mSiteId);
            } else {
                mPresenter.getUnitAttendanceOnlineStatistics(mSiteId);
            }
        });

        // Drawing waits until the page has loaded, because the chart page must exist before
        // setData can fill it; showPieChart reads mShowType at that moment.
        mPieWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                showPieChart();
            }
        });

        mLineWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Built from the stored trend list, which showSuccessPersonsTrendStatistics fills
                // just before loading this page.
                String option = EChartsUtils.transform2EChart(mAttendanceTrends);
                mLineWebView.setData(option);
            }
        });
    }

    /**
     * Copies the first eight work-type entries. When more exist, it replaces the eighth (index 7)
     * with a "其他" entry whose amount sums entries 7 onward. Example: 10 entries of amount 5 give
     * seven original slices plus one slice of 15 (entries 7, 8, 9), still eight in all. Eight or
     * fewer entries come back as a plain copy, and null entries add nothing to the sum.
     */
    private List<WorkTypeAttendanceDetail> getCombinedWorkDataSet() {
        int combinedLength = Math.min(MAX_TYPE_COUNT, mWorkDataSet.size());
        List<WorkTypeAttendanceDetail> combinedDataSet = new ArrayList<>(mWorkDataSet.subList(0, combinedLength));
        //没有合并项就不加“其他”
        if (combinedLength == mWorkDataSet.size()) {
            return combinedDataSet;
        }

        int totalAmount = 0;
        for (int i = 7; i < mWorkDataSet.size(); i++) {
            WorkTypeAttendanceDetail data = mWorkDataSet.get(i);
            if (data != null) {
                totalAmount += data.getAmount();
            }
        }
        WorkTypeAttendanceDetail response = new WorkTypeAttendanceDetail();
        response.setAmount(totalAmount);
        response.setWorkName("其他");
        // Overwrites rather than appends, so the result keeps exactly MAX_TYPE_COUNT items.
        combinedDataSet.set(7, response);

        return combinedDataSet;
    }

    /**
     * Same folding as getCombinedWorkDataSet, applied to the unit list and setting the unit name
     * instead of the work name.
     */
    private List<UnitAttendanceDetail> getCombinedUnitDataSet() {
        int combinedLength = Math.min(MAX_TYPE_COUNT, mUnitDataSet.size());
        List<UnitAttendanceDetail> combinedDataSet = new ArrayList<>(mUnitDataSet.subList(0, combinedLength));
        //没有合并项就不加“其他”
        if (combinedLength == mUnitDataSet.size()) {
            return combinedDataSet;
        }

        int totalAmount = 0;
        for (int i = 7; i < mUnitDataSet.size(); i++) {
            UnitAttendanceDetail data = mUnitDataSet.get(i);
            if (data != null) {
                totalAmount += data.getAmount();
            }
        }
        UnitAttendanceDetail response = new UnitAttendanceDetail();
        response.setAmount(totalAmount);
        response.setUnitName("其他");
        combinedDataSet.set(7, response);

        return combinedDataSet;
    }

    /**
     * Called from the pie page's onPageFinished. It picks the data set by mShowType, and any other
     * value leaves the chart untouched; the site name goes into the chart option.
     */
    private void showPieChart() {
        switch (mShowType) {
            case 0:
                String workOption = EChartsUtils.transform2EChart(getCombinedWorkDataSet(), mSiteName);
                mPieWebView.setData(workOption);
                break;
            case 1:
                String unitOption = EChartsUtils.transform2EChart(getCombinedUnitDataSet(), mSiteName);
                mPieWebView.setData(unitOption);
                break;
        }
    }

    /**
     * 获取站点
     */
    @Subscriber(mode = ThreadMode.MAIN)
    public void getSitesResponse(RegionListResponse.ListBean event) {
        // A missing site or empty uuid means no area is configured. All three charts go to their
        // empty state with the same message, no request is sent, and the previous mSiteId is kept.
        if (event == null || StringUtils.isEmpty(event.getUuid())) {
            smartRefresh.finishRefresh();
            showFailPersonsTrendStatistics("暂无数据，请前往平台保安区域配置");
            showFailUnitAttendanceOnlineStatistics("暂无数据，请前往平台保安区域配置");
            showFailWorkAttendanceOnlineStatistics("暂无数据，请前往平台保安区域配置");
            return;
        }
        this.mSiteId = event.getUuid();
        this.mSiteName = event.getName();
        mPresenter.getPersonsTrendStatistics(mSiteId);
        // Hidden until a breakdown response shows whether there are more than eight entries.
        mReadMoreTv.setVisibility(View.GONE);
        if (mShowType == 0) {
            mPresenter.getWorkAttendanceOnlineStatistics(mSiteId);
        } else {
            mPresenter.getUnitAttendanceOnlineStatistics(mSiteId);
        }
    }

    @Subscriber(mode = ThreadMode.MAIN)
    public void getMainEventBus(String event) {
        // This event reloads only the pie breakdown for the current mode, not the trend, using
        // mSiteId as it stands.
        if (event.equals("notify_to_refresh")) {
            if (mShowType == 0) {
                mPresenter.getWorkAttendanceOnlineStatistics(mSiteId);
            } else {
                mPresenter.getUnitAttendanceOnlineStatistics(mSiteId);
            }
        }
    }

    @Override
    public void onClick(android.view.View v) {
        int id = v.getId();
        if (id == R.id.tv_work_type) {
            // The mode and highlight change even without a site, so the chosen tab is the one
            // requested once a site arrives.
            mShowType = 0;
            mWorkTypeTv.setTextColor(ContextCompat.getColor(mActivity, R.color.ebg_ccmphone_c_1E7FFF));
            mJoinUnitTv.setTextColor(ContextCompat.getColor(mActivity, R.color.ebg_ccmphone_normal_text_color));
            if (StringUtils.isEmpty(mSiteId)) {
                smartRefresh.finishRefresh();
                ToastUtils.showShort("暂无数据，请前往平台保安区域配置");
                return;
            }
            mPresenter.getWorkAttendanceOnlineStatistics(mSiteId);

        } else if (id == R.id.tv_join_unit) {
            mShowType = 1;
            mJoinUnitTv.setTextColor(ContextCompat.getColor(mActivity, R.color.ebg_ccmphone_c_1E7FFF));
            mWorkTypeTv.setTextColor(ContextCompat.getColor(mActivity, R.color.ebg_ccmphone_normal_text_color));
            if (StringUtils.isEmpty(mSiteId)) {
                smartRefresh.finishRefresh();
                ToastUtils.showShort("暂无数据，请前往平台保安区域配置");
                return;
            }
            mPresenter.getUnitAttendanceOnlineStatistics(mSiteId);

        } else if (v.getId() == R.id.tv_more) {
            // Passes the site uuid, name and current mode as extras to the details screen.
            if (mActivity != null) {
                Intent intent = new Intent(mActivity, RealTimeAttendanceDetailsActivity.class);
                intent.putExtra("site_uuid", mSiteId);
                intent.putExtra("site_name", mSiteName);
                intent.putExtra("show_by", mShowType);
                startActivity(intent);
            }
        }

    }

    @Override
    public void showSuccessPersonsTrendStatistics(ArrayList<AttendanceTrend> attendanceTrends) {
        //定时器刷新
        EventBus.getDefault().post("restart_to_timer");
        smartRefresh.finishRefresh();
        // An empty trend hides the line chart and leaves mAttendanceTrends as it was, since no
        // page load follows.
        if (attendanceTrends.isEmpty()) {
            mLineWebView.setVisibility(android.view.View.GONE);
            mEmptyLineView.setVisibility(android.view.View.VISIBLE);
            return;
        }
        mEmptyLineView.setVisibility(android.view.View.GONE);
        mLineWebView.setVisibility(android.view.View.VISIBLE);
        // The list is filled before loadUrl because onPageFinished reads it to build the line
        // option.
        mAttendanceTrends.clear();
        mAttendanceTrends.addAll(attendanceTrends);
        mLineWebView.loadUrl(WEB_VIEW_ARRAY[1]);
    }

    @Override
    public void showFailPersonsTrendStatistics(String msg) {
        smartRefresh.finishRefresh();
        mEmptyLineView.setVisibility(android.view.View.VISIBLE);
        mLineWebView.setVisibility(android.view.View.GONE);
        ToastUtils.showShort(msg);
    }

    @Override
    public void showSuccessUnitAttendanceOnlineStatistics(ArrayList<UnitAttendanceDetail> workTypeAttendanceDetails) {
        //定时器刷新
        EventBus.getDefault().post("restart_to_timer");
        smartRefresh.finishRefresh();
        if (workTypeAttendanceDetails.isEmpty()) {
            showEmptyView();
            return;
        }
        showPieView();
        mUnitDataSet.clear();
        mUnitDataSet.addAll(workTypeAttendanceDetails);
        // More than eight units means the pie folds some into "其他", so the "more" link is shown.
        if (mUnitDataSet.size() > 8) {
            mReadMoreTv.setVisibility(android.view.View.VISIBLE);
        } else {
            mReadMoreTv.setVisibility(android.view.View.GONE);
        }
        mPieWebView.loadUrl(WEB_VIEW_ARRAY[0]);
    }

    @Override
    public void showFailUnitAttendanceOnlineStatistics(String msg) {
        smartRefresh.finishRefresh();
        showEmptyView();
        ToastUtils.showShort(msg);
    }

    @Override
    public void showSuccessWorkAttendanceOnlineStatistics(ArrayList<WorkTypeAttendanceDetail> workAttendanceDetails) {
        smartRefresh.finishRefresh();
        if (workAttendanceDetails.isEmpty()) {
            showEmptyView();
            return;
        }

        showPieView();
        mWorkDataSet.clear();
        mWorkDataSet.addAll(workAttendanceDetails);

        // Same rule as for units: the link appears only when the pie chart had to fold entries.
        if (mWorkDataSet.size() > 8) {
            mReadMoreTv.setVisibility(android.view.View.VISIBLE);
        } else {
            mReadMoreTv.setVisibility(android.view.View.GONE);
        }

        mPieWebView.loadUrl(WEB_VIEW_ARRAY[0]);
    }

    /**
     * showEmptyView and showPieView swap the pie WebView and its placeholder; the stored data sets
     * stay as they are.
     */
    private void showEmptyView() {
        mPieWebView.setVisibility(android.view.View.GONE);
        mEmptyPieView.setVisibility(android.view.View.VISIBLE);
    }

    private void showPieView() {
        mEmptyPieView.setVisibility(android.view.View.GONE);
        mPieWebView.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void showFailWorkAttendanceOnlineStatistics(String msg) {
        smartRefresh.finishRefresh();
        showEmptyView();
        ToastUtils.showShort(msg);
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops events from reaching this fragment once its views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * The loading hooks required by the view interfaces do nothing here; progress is shown by the
     * refresh layout instead.
     */
    @Override
    public void showLoadingHUI(String msg) {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void cancelLoading() {

    }

    @Override
    public void requestDataFail(int requestCode, String msg) {

    }
}
