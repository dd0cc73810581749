/*
 * Shows one site's real-time attendance as a pie chart in a web-page chart view, grouped either by
 * work type or by participating unit, with two tabs to switch between them. initData reads the
 * site id, name and starting grouping from the intent and asks the presenter for that grouping.
 * Each presenter callback stores the list, toggles the chart and empty views, and either pushes
 * the data to the chart or first loads the local HTML page. One Handler runs two timers: a
 * ten-minute re-request of the active grouping, and a one-second page reload that repeats until
 * onPageFinished sets urlLoaded and draws the stored data.
 */
package hik.business.ebg.ccmphone.activity.realtimeAttendanceDetails;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import hik.business.ebg.ccmphone.R;
import hik.business.ebg.ccmphone.bean.response.UnitAttendanceDetail;
import hik.business.ebg.ccmphone.bean.response.WorkTypeAttendanceDetail;
import hik.business.ebg.ccmphone.util.EChartsUtils;
import hik.business.ebg.ceqmphone.view.EChartView;
import hik.common.ebg.custom.base.CustomMvpActivity;
import hik.common.ebg.custom.widget.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时出勤详情
 */
public class RealTimeAttendanceDetailsActivity extends
    CustomMvpActivity<RealTimeAttendanceDetailContract.View, RealTimeAttendanceDetailPresenter>
    implements View.OnClickListener, RealTimeAttendanceDetailContract.View {

    public static final String SITE_UUID = "site_uuid";
    public static final String SITE_NAME = "site_name";
    public static final String SHOW_BY = "show_by";
    /**
     * Values for the SHOW_BY extra, also matched against mShowType in showPieChart and the refresh
     * tick, where the literal 0 equals SHOW_BY_WORK_TYPE.
     */
    public static final int SHOW_BY_WORK_TYPE = 0;
    public static final int SHOW_BY_UNIT_TYPE = 1;
    private static final String ATTENDANCE_DETAIL_WEB_VIEW_URL =
        "file:///android_asset/MoreAttendStatistics/MoreAttendStatistics.html";
    /**
     * In seconds; callers multiply by 1000L, so 10 * 60 = 600 s becomes 600000 ms, ten minutes.
     */
    private static final int REFRESH_TIME = 10 * 60;
    /**
     * Active grouping, set from the intent and by tab taps; read by the refresh tick and
     * showPieChart to pick the request and the list to draw.
     */
    private int mShowType;
    private EChartView mPieWebView;
    private String mSiteId;
    private String mSiteName;
    private TextView mWorkTypeTv;
    private TextView mJoinUnitTv;
    private CustomTitleBar mTitleBar;
    private FrameLayout mEmptyView;
    /**
     * Last non-empty lists per grouping, kept apart so showPieChart can draw the active one once
     * the page finishes loading; empty responses leave them untouched.
     */
    private List<WorkTypeAttendanceDetail> mWorkDataSet = new ArrayList<>();
    private List<UnitAttendanceDetail> mUnitDataSet = new ArrayList<>();
    private static final int TICK_WHAT = 2;
    private static final int URL_LOAD_TICK = 1;
    /**
     * Set only by onPageFinished and never reset, so after the first load every later response
     * draws at once.
     */
    private boolean urlLoaded = false;
    /**
     * Delay in milliseconds between page-load retries.
     */
    private static final int URL_LOADED_TIME = 1000;
    /**
     * Created with no Looper argument, so it binds to the thread that builds the activity, and
     * every message runs on that thread.
     */
    private final Handler startTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Refresh tick: restyles the tabs and re-requests the current grouping; the next tick
            // is queued by that request's callback, not here.
            if (msg.what == TICK_WHAT) {
                if (mShowType == 0) {
                    setSelectedStatus(mWorkTypeTv, mJoinUnitTv);
                    mPresenter.getAttendanceDetailByWorkType(mSiteId);
                } else {
                    setSelectedStatus(mJoinUnitTv, mWorkTypeTv);
                    mPresenter.getAttendanceDetailByUnit(mSiteId);
                }
            } else if (msg.what == URL_LOAD_TICK) {
                // Reschedules itself before reloading, so the page is retried once a second until
                // urlLoaded becomes true; a tick that arrives after that does nothing and ends the
                // chain.
                if (!urlLoaded) {
                    this.sendEmptyMessageDelayed(URL_LOAD_TICK, URL_LOADED_TIME);
                    mPieWebView.loadUrl(ATTENDANCE_DETAIL_WEB_VIEW_URL);

                }
            } else {
                super.handleMessage(msg);
            }
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.ebg_ccmphone_activity_real_time_attendance_details;
    }

    @Override
    protected void initView() {
        mTitleBar = CustomTitleBar.fromActivity(this)
                                  .setLeftClickListener(view -> finish());
        mWorkTypeTv = findViewById(R.id.tv_work_type);
        mWorkTypeTv.setOnClickListener(this);
        mJoinUnitTv = findViewById(R.id.tv_join_unit);
        mJoinUnitTv.setOnClickListener(this);
        mPieWebView = findViewById(R.id.wv_chart);
        mEmptyView = findViewById(R.id.fl_empty_view);
        initData();
    }

    /**
     * Pre-selects the work-type tab before reading the intent; with no intent it returns without
     * any request, leaving mSiteId null.
     */
    private void initData() {
        mTitleBar.setCenterText("实时出勤详情");
        mWorkTypeTv.setSelected(true);
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        mSiteId = intent.getStringExtra(SITE_UUID);
        mSiteName = intent.getStringExtra(SITE_NAME);
        // A missing extra defaults to work type, and any value other than SHOW_BY_WORK_TYPE takes
        // the unit branch below.
        mShowType = intent.getIntExtra(SHOW_BY, SHOW_BY_WORK_TYPE);
        if (mShowType == SHOW_BY_WORK_TYPE) {
            setSelectedStatus(mWorkTypeTv, mJoinUnitTv);
            mPresenter.getAttendanceDetailByWorkType(mSiteId);
        } else {
            setSelectedStatus(mJoinUnitTv, mWorkTypeTv);
            // 按单位统计
            mPresenter.getAttendanceDetailByUnit(mSiteId);
        }
    }

    @Override
    protected void initListener() {
        // Marks the page ready and draws whatever list is already stored, covering responses that
        // arrived before the page finished loading.
        mPieWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                urlLoaded = true;
                showPieChart();
            }
        });
    }

    /**
     * Converts the active grouping's list with EChartsUtils and hands it to the chart; an empty
     * list skips the call, so the chart keeps what it showed before.
     */
    private void showPieChart() {
        switch (mShowType) {
            case SHOW_BY_WORK_TYPE:
                if (!mWorkDataSet.isEmpty()) {
                    mPieWebView.setData(EChartsUtils.transform2EChart(mWorkDataSet, mSiteName));
                }
                break;
            case SHOW_BY_UNIT_TYPE:
                if (!mUnitDataSet.isEmpty()) {
                    mPieWebView.setData(EChartsUtils.transform2EChart(mUnitDataSet, mSiteName));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // mShowType is updated even when the tapped tab is already active, but a request is sent
        // only when the selection actually changes.
        int id = v.getId();
        if (id == R.id.tv_work_type) {
            // 按工种统计
            mShowType = SHOW_BY_WORK_TYPE;
            if (!mWorkTypeTv.isSelected()) {
                setSelectedStatus(mWorkTypeTv, mJoinUnitTv);
                mPresenter.getAttendanceDetailByWorkType(mSiteId);
            }
        } else if (id == R.id.tv_join_unit) {
            // 按单位统计
            mShowType = SHOW_BY_UNIT_TYPE;
            if (!mJoinUnitTv.isSelected()) {
                setSelectedStatus(mJoinUnitTv, mWorkTypeTv);
                mPresenter.getAttendanceDetailByUnit(mSiteId);
            }
        }
    }

    /**
     * The chosen tab becomes selected, 18sp, bold and neutral_90; the other becomes unselected,
     * 16sp and neutral_40.
     */
    private void setSelectedStatus(TextView selectTv, TextView unSelectTv) {
        selectTv.setSelected(true);
        selectTv.setTextColor(ContextCompat.getColor(this, R.color.hui_neutral_90));
        selectTv.setTextSize(18f);
        selectTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        unSelectTv.setSelected(false);
        unSelectTv.setTextColor(ContextCompat.getColor(this, R.color.hui_neutral_40));
        unSelectTv.setTextSize(16f);
    }

    @Override
    public void onGetAttendanceDetailByWorkTypeSuccess(@NonNull List<WorkTypeAttendanceDetail> dataList) {
        // Each response queues the next refresh, so the ten-minute poll only continues while
        // requests keep completing. A pending tick is replaced, so tab taps do not add chains.
        startTimeHandler.removeMessages(TICK_WHAT);
        startTimeHandler.sendEmptyMessageDelayed(TICK_WHAT, REFRESH_TIME * 1000L);
        // An empty list swaps the chart for the empty view and returns before touching
        // mWorkDataSet.
        if (dataList.isEmpty()) {
            mPieWebView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            return;
        }
        mPieWebView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mWorkDataSet.clear();
        mWorkDataSet.addAll(dataList);
        // If the page is ready, draw now; otherwise load it and start the one-second retry, and
        // onPageFinished draws this list later.
        if (urlLoaded) {
            showPieChart();
        } else {
            mPieWebView.loadUrl(ATTENDANCE_DETAIL_WEB_VIEW_URL);
            startTimeHandler.sendEmptyMessageDelayed(URL_LOAD_TICK, URL_LOADED_TIME);
        }

    }

    @Override
    public void onGetAttendanceDetailByWorkTypeFailure(@NonNull String errMsg) {
        // A failure still queues the next refresh, so polling continues after errors; only the
        // chart is hidden, and the empty view is not shown.
        startTimeHandler.removeMessages(TICK_WHAT);
        startTimeHandler.sendEmptyMessageDelayed(TICK_WHAT, REFRESH_TIME * 1000L);
        mPieWebView.setVisibility(View.GONE);
    }

    @Override
    public void onGetAttendanceDetailByUnitSuccess(@NonNull List<UnitAttendanceDetail> dataList) {
        // Same flow as the work-type success path, but the list goes into mUnitDataSet.
        startTimeHandler.removeMessages(TICK_WHAT);
        startTimeHandler.sendEmptyMessageDelayed(TICK_WHAT, REFRESH_TIME * 1000L);
        if (dataList.isEmpty()) {
            mPieWebView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            return;
        }
        mPieWebView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mUnitDataSet.clear();
        mUnitDataSet.addAll(dataList);
        if (urlLoaded) {
            showPieChart();
        } else {
            mPieWebView.loadUrl(ATTENDANCE_DETAIL_WEB_VIEW_URL);
            startTimeHandler.sendEmptyMessageDelayed(URL_LOAD_TICK, URL_LOADED_TIME);
        }

    }

    @Override
    public void onGetAttendanceDetailByUnitFailure(@NonNull String errMsg) {
        startTimeHandler.removeMessages(TICK_WHAT);
        startTimeHandler.sendEmptyMessageDelayed(TICK_WHAT, REFRESH_TIME * 1000L);
        mPieWebView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Removes both pending refresh and page-load ticks, so no presenter call or page reload
        // happens after destroy.
        startTimeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Loading and error hooks are empty here, so no loading indicator or error message comes from
     * them.
     */
    public void cancelLoading() {}

    public void requestDataFail(int code, String msg) {}

    public void showLoading(String msg) {}

    public void showLoadingHUI(String msg) {}
}
