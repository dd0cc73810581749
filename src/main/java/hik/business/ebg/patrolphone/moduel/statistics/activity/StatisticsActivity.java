/*
 * Shows patrol statistics for one region and one plan schema over a date range: four rate cards, a
 * timeout ranking and a line chart of rate trends. initView builds the widgets and sets a default
 * seven-day range. loadData asks the presenter for the region tree and then the plan list.
 * showPlanSchemaList selects the first plan and calls loadStatistics, which sends three presenter
 * requests whose results come back through the StatisticView2 callbacks. The time picker, the plan
 * popup and the place pickers change the shared regionId, locationId, selectedPlan, startDate,
 * endDate and granularity fields before a reload.
 */
package hik.business.ebg.patrolphone.moduel.statistics.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.StatusViewHelper;
import hik.business.ebg.patrolphone.common.utils.ReflectionUtils;
import hik.business.ebg.patrolphone.moduel.api.domain.AsyncTreeResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.PlanSchemaListResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.StatisticRateTrendResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.StatisticResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.StatisticTaskTimeOutResponse;
import hik.business.ebg.patrolphone.moduel.inspection.activity.PlaceTreeActivity;
import hik.business.ebg.patrolphone.moduel.statistics.RefreshCallback;
import hik.business.ebg.patrolphone.moduel.statistics.StatisticChartHelper;
import hik.business.ebg.patrolphone.moduel.statistics.contract.StatisticContract;
import hik.business.ebg.patrolphone.moduel.statistics.presenter.StatisticPresenter;
import hik.business.ebg.patrolphone.utils.clickhook.ViewClickHook;
import hik.business.ebg.patrolphone.widget.ItemTypePopupView;
import hik.business.ebg.patrolphone.widget.PatrolphoneStatisticTimeoutView;
import hik.business.ebg.patrolphone.widget.StatisticView;
import hik.common.bbg.picktime.MixTypeLayout;
import hik.common.bbg.picktime.model.CustomPeriod;
import hik.common.bbg.picktime.model.PeriodType;
import hik.common.bbg.picktime.view.OnPeriodConfirmListener;
import hik.common.bbg.picktime.view.shadow.MixTypeShadow;
import hik.common.bbg.refresh.SwipeRefreshLayout;
import hik.common.chart.coordinate.CoordinateChartView;
import hik.common.chart.coordinate.line.LineCoordinate;
import hik.common.chart.util.DensityUtil2;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements StatisticView2 so the presenter can deliver results here, and OnPeriodConfirmListener
 * so the time picker can report confirmed ranges through onConfirm.
 */
public class StatisticsActivity  extends BaseActivity implements StatisticContract.StatisticView2,
        OnPeriodConfirmListener {

    private TextView titleText;

    /**
     * Used for the statistic and timeout-rank requests; the single-place picker replaces it.
     */
    private String regionId;
    /**
     * Used only for the rate-trend request; it starts equal to regionId and afterwards changes
     * only through the multi-location picker.
     */
    private String locationId;

    private SwipeRefreshLayout refreshLayout;
    private StatisticView issuePercentView, overduePercentView, patrolCoverView, rectifyView;

    private MixTypeLayout timeLayout;
    private CheckBox timeCheckBox;
    private CheckBox planCheckBox;
    /**
     * Starts in yyyy/MM/dd form from dateFormat; later holds whatever strings the picker or chart
     * helper pass back.
     */
    private String startDate;
    private String endDate;
    /**
     * Stays null until a non-empty plan list arrives, and loadStatistics does nothing while it is
     * null.
     */
    private PlanSchemaListResponse.PlanSchemaListBean selectedPlan;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
    private ItemTypePopupView itemTypePopup;
    /**
     * Popup positions index into this list, so it must be the same list the popup strings were
     * built from.
     */
    private PlanSchemaListResponse planList;

    private CoordinateChartView lineChart;
    private StatisticChartHelper chartHelper;

    private RecyclerView legendRecycler;

    /**
     * Either "day" or "month"; it is sent only with the rate-trend request and is recomputed on
     * every confirmed period.
     */
    private String granularity = "day";

    private LinearLayout timeoutLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_statistic;
    }

    @Override
    protected StatisticPresenter createPresenter() {
        return new StatisticPresenter(this);
    }

    @Override
    protected void initView() {
        View titleView=View.inflate(this, R.layout.patrolphone_header_inspectionlist, null);
        setTitleContent(titleView);
        RelativeLayout back=titleView.findViewById(R.id.patrolphone_header_inspectionlist_back_rl);
        titleText=titleView.findViewById(R.id.patrolphone_header_inspectionlist_title_tv);
        back.setOnClickListener(this::onBackClick);
        titleView.findViewById(R.id.ll_title).setOnClickListener(this::onTitleClick);

        initChart();

        issuePercentView = findView(R.id.patrolphone_statistic_issue_percent);
        issuePercentView.setColor("#FF6C4A", "#FF3212");
        issuePercentView.setTypeName("问题率", "巡检项总数", "问题数", "问题率");
        issuePercentView.setTips("系统中问题数占巡检项总数的比例");

        overduePercentView = findView(R.id.patrolphone_statistic_taskover_percent);
        overduePercentView.setColor("#54B2FF", "#0C76FF");
        overduePercentView.setTips("一段时间内巡检人无法在指定时间内完成的任务数占任务总数的比例");
        overduePercentView.setTypeName("任务超时率", "任务总数", "超时任务数", "超时率");

        patrolCoverView = findView(R.id.patrolphone_statistic_patrol_transover_percent);
        patrolCoverView.setColor("#FFA757", "#FF742E");
        patrolCoverView.setTips("实际完成巡检的对象数占巡检对象总数的比例");
        patrolCoverView.setTypeName("巡检覆盖率", "巡检对象总数", "完成数", "覆盖率");

        rectifyView = findView(R.id.patrolphone_statistic_issueover_percent);
        rectifyView.setColor("#A1D95B", "#34C442");
        rectifyView.setTips("实际整改完成问题数占问题总数的比例");
        rectifyView.setTypeName("整改完成率", "问题总数", "整改完成数", "完成率");

        refreshLayout = findView(R.id.patrolphone_statistic_swiperefresh);

        refreshLayout.setRefreshListener(new SwipeRefreshLayout.IRefreshListener() {
            @Override
            public void onRefresh(SwipeRefreshLayout refreshLayout) {
                loadStatistics();
            }
        });

        timeLayout = findView(R.id.patrolphone_statistic_time);
        timeLayout.setCancelAction(this::hideTimeLayout);
        timeLayout.setSelectAction(this);
        timeLayout.setPrevAction(this);
        timeLayout.setNextAction(this);
        // Disables the PROMOTION tab so it cannot be picked as a period type.
        timeLayout.setEnableTabPeriod(PeriodType.PROMOTION, false);

        timeCheckBox = findView(R.id.patrolphone_statistic_time_cb);
        planCheckBox = findView(R.id.patrolphone_statistic_plan_cb);
        timeoutLayout = findView(R.id.patrolphone_statistic_tasktimeout_ll);
        timeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the checked state is handled here; the picker is hidden by the cancel
                // action, the shadow hook and onConfirm. The private showTimeShadow is invoked by
                // reflection, and if that fails the error is printed while the layout stays
                // visible without its shadow.
                if (timeCheckBox.isChecked()) {
                    timeLayout.setVisibility(View.VISIBLE);
                    try {
                        Method method = timeLayout.getClass().getDeclaredMethod("showTimeShadow", boolean.class);
                        method.setAccessible(true);
                        method.invoke(timeLayout, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        planCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup's dismiss listener unchecks this box, so dismissing by any route keeps
                // the box in step.
                if (planCheckBox.isChecked()) {
                    itemTypePopup.show(findView(R.id.patrolphone_statistic_filter));
                } else {
                    itemTypePopup.dismiss();
                }
            }
        });

        // Closing the time picker when its shadow is clicked
        try {
            // Reads the picker's private mixTypeShadow field and hooks its click so that tapping
            // the shadow closes the picker and unchecks the box; if the field cannot be read, the
            // exception is printed and no hook is installed.
            Object object = ReflectionUtils.getFieldValue(timeLayout, "mixTypeShadow");
            ViewClickHook.hookOnClickListener((MixTypeShadow) object, new RefreshCallback() {
                @Override
                public void onResult() {
                    timeCheckBox.setChecked(false);
                    timeLayout.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The default range spans seven calendar days including today; for example, if today is
        // day 10 of the month, the start is day 4.
        Date currentDate = new Date();
        endDate = dateFormat.format(currentDate);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        calendar.add(Calendar.DAY_OF_MONTH, -6);
        startDate = dateFormat.format(calendar.getTime());

        timeCheckBox.setText(startDate + "-" + endDate);
        // A null callback here means no reload is triggered; the first load waits for the plan
        // list in showPlanSchemaList.
        chartHelper.loadXAxisByPeriod(PeriodType.WEEK, null, startDate, endDate, null);

        // Created after the checkbox listeners that use it, which is fine because those listeners
        // only run on later clicks.
        itemTypePopup = new ItemTypePopupView(this);
        itemTypePopup.setChoosedIndex(0);
        itemTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                planCheckBox.setChecked(false);
            }
        });
        itemTypePopup.mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position matches planList because the popup strings are added in list order
                // in showPlanSchemaList.
                selectedPlan = planList.getList().get(position);
                // The rectification card is shown only when the chosen plan has its rectify flag
                // set.
                rectifyView.setVisibility(selectedPlan.isRectifyFlag() ? View.VISIBLE : View.GONE);
                planCheckBox.setText(planList.getList().get(position).getPsName());
                itemTypePopup.dismiss();
                itemTypePopup.setChoosedIndex(position);
                planCheckBox.setChecked(false);
                // The reload is requested through the refresh layout, whose listener calls
                // loadStatistics with the new selectedPlan.
                refreshLayout.startRefresh();
            }
        });

        // The loading state is replaced either by showContent in showStatistic or by error tips in
        // the failure callbacks.
        statusViewHelper.showLoading();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onTitleClick(View v) {
        Intent intent = new Intent(this, PlaceTreeActivity.class);
        // Request code 10101 is the single-place selection handled in onActivityResult.
        startActivityForResult(intent, 10101);
        overridePendingTransition(R.anim.patrolphone_start_down, R.anim.patrolphone_silent);
    }

    private void hideTimeLayout() {
        timeLayout.setVisibility(View.GONE);
    }

    private void initChart() {
        lineChart = findView(R.id.patrolphone_statistic_line_chart);
        LineCoordinate lineCoordinate = new LineCoordinate(this);
        lineChart.addLayer(lineCoordinate);

        // The helper owns the chart's x axis and trend data; onConfirm and showRateTrend depend on
        // it existing before they run.
        chartHelper = new StatisticChartHelper(lineChart, null);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        legendRecycler = findView(R.id.patrolphone_statistic_line_chart_legend_parent);
        legendRecycler.setLayoutManager(linearLayoutManager);
        legendRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves the first legend item flush and adds an 8dp left gap before every later
                // item.
                if (parent.getChildAdapterPosition(view) == 0) {
                    return;
                } else {
                    outRect.left = DensityUtil2.dp2px(8.0F);
                }
            }
        });

        lineChart.bindLegendView(legendRecycler);
        lineChart.setOnItemClickListener(new CoordinateChartView.OnItemClickListener() {
            @Override
            public void onItemClick(String title, int selection) {
                // Tapping a chart item shows that item's title as the chart's floating title.
                lineChart.setSuspensionTitle(title);
            }
        });
    }

    @Override
    protected void loadData() {
        ((StatisticPresenter) presenter).loadAsyncTree(new StatisticPresenter.TreeCallback() {
            @Override
            public void onTreeLoaded(AsyncTreeResponse data, String errorMessage) {
                // On success the region becomes both regionId and locationId, and only then is the
                // plan list requested, so a failed tree load never reaches any statistics request.
                if (data != null) {
                    titleText.setText(data.getRegionName());
                    regionId = data.getRegionId();
                    locationId = regionId;
                    ((StatisticPresenter) presenter).loadPlanSchemaList();
                } else {
                    statusViewHelper.showTips(errorMessage, StatusViewHelper.TIPS_TYPE.NET_ERROR);
                }
            }
        });
    }

    /**
     * With no plan yet, this ends the refresh at once so the spinner does not keep running;
     * otherwise it sends three separate requests that can each succeed or fail on their own.
     */
    private void loadStatistics() {
        if (selectedPlan == null) {
            refreshLayout.refreshComplete(true);
            return;
        }
        ((StatisticPresenter) presenter).loadStatistic(regionId, selectedPlan.getPsId(), startDate, endDate);
        ((StatisticPresenter) presenter).loadTimeoutRank(regionId, selectedPlan.getPsId(), startDate, endDate);
        ((StatisticPresenter) presenter).loadRateTrend(locationId, selectedPlan.getPsId(), startDate, endDate, granularity);
    }

    @Override
    public void onConfirm(@NonNull PeriodType periodType, @Nullable CustomPeriod customPeriod, @NonNull String startDate, @NonNull String endDate) {
        timeCheckBox.setChecked(false);

        // Granularity is first set from the period type: QUARTER or YEAR gives "month" and any
        // other type gives "day".
        if (periodType == PeriodType.QUARTER || periodType == PeriodType.YEAR) {
            granularity = "month";
        } else {
            granularity = "day";
        }

        // A custom period overrides the first choice; for example, a custom MONTH range gives
        // "month" whatever the period type was, and any other custom period gives "day".
        if (customPeriod != null) {
            if (customPeriod == CustomPeriod.MONTH || customPeriod == CustomPeriod.QUARTER || customPeriod == CustomPeriod.YEAR) {
                granularity = "month";
            } else {
                granularity = "day";
            }
        }

        // A single-day range shows just one date on the box instead of "start-end".
        if (startDate.equals(endDate)) {
            timeCheckBox.setText(startDate);
        } else {
            timeCheckBox.setText(startDate + "-" + endDate);
        }

        timeLayout.setVisibility(View.GONE);

        // The fields take the picker's range first; the chart helper may then report a range of
        // its own through the callback, which replaces these values and triggers the reload.
        this.startDate = startDate;
        this.endDate = endDate;
        chartHelper.loadXAxisByPeriod(periodType, customPeriod, this.startDate, this.endDate, new StatisticChartHelper.RangeCallback() {
            @Override
            public void onRangeChanged(String startDate, String endDate) {
                StatisticsActivity.this.startDate = startDate;
                StatisticsActivity.this.endDate = endDate;

                refreshLayout.startRefresh();
            }
        });
    }

    @Override
    public void showStatistic(StatisticResponse statisticResponse) {
        // Ends the refresh and fills each card with a total first and the counted part second, in
        // the same order as the labels set in initView.
        statusViewHelper.showContent();
        refreshLayout.refreshComplete(true);
        issuePercentView.setValue(statisticResponse.getPatrolTaskItemNum(), statisticResponse.getProblemNum());
        overduePercentView.setValue(statisticResponse.getPatrolTaskNum(), statisticResponse.getTimeoutNum());
        patrolCoverView.setValue(statisticResponse.getPatrolObjNum(), statisticResponse.getCompleteNum());
        // 整改完成率
        rectifyView.setValue(statisticResponse.getRectifyProblemNum(), statisticResponse.getRectifyNum());
    }

    @Override
    public void showStatisticError(String errorMessage) {
        // Ends the refresh so the spinner stops, then replaces the content with network-error
        // tips.
        refreshLayout.refreshComplete(true);
        statusViewHelper.showTips(errorMessage, StatusViewHelper.TIPS_TYPE.NET_ERROR);
    }

    @Override
    public void showTimeoutRank(List<StatisticTaskTimeOutResponse> list) {
        // The ranking list is handed to a static helper that renders it into timeoutLayout.
        PatrolphoneStatisticTimeoutView.setStatisticTimeoutData(timeoutLayout, list);
    }

    @Override
    public void showTimeoutRankError(String errorMessage) {

    }

    @Override
    public void showRateTrend(StatisticRateTrendResponse response) {
        // The chart helper draws the trend against the x axis it built in loadXAxisByPeriod.
        chartHelper.showRateTrend(response);
    }

    @Override
    public void showRateTrendError(String errorMessage) {
    }

    @Override
    public void showPlanSchemaList(PlanSchemaListResponse planSchemaListResponse) {
        // A null or empty list changes nothing, so selectedPlan stays null and no statistics
        // request is sent.
        if(planSchemaListResponse.getList()!=null&&planSchemaListResponse.getList().size()>0){
            planList = planSchemaListResponse;
            // The first plan becomes the default, matching the popup's initial chosen index of 0.
            selectedPlan = planSchemaListResponse.getList().get(0);
            rectifyView.setVisibility(selectedPlan.isRectifyFlag() ? View.VISIBLE : View.GONE);
            planCheckBox.setText(planSchemaListResponse.getList().get(0).getPsName());
            List<String> strings = new ArrayList<>();
            for(int i=0 ; i<planSchemaListResponse.getList().size() ; i++) {
                strings.add(planSchemaListResponse.getList().get(i).getPsName());
            }
            // The strings are in list order, which keeps popup positions aligned with planList for
            // the item click handler.
            itemTypePopup.setDataWithoutAll(strings);


            // Calls loadStatistics directly instead of starting a refresh, so the first load runs
            // without the pull-to-refresh animation.
            loadStatistics();
        }
    }

    @Override
    public void showPlanSchemaError(String errorMessage) {

    }

    public void chooseMultiLocation(View view) {
        Intent intent = new Intent(this, PlaceTreeActivity.class);
        intent.putExtra("multi_select", true);
        // Request code 10102 asks the picker for multi-selection, and the result is handled
        // separately in onActivityResult.
        startActivityForResult(intent, 10102);
        overridePendingTransition(R.anim.patrolphone_start_down, R.anim.patrolphone_silent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picker results are ignored, so the current region, location and data
        // are kept.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 10101) {
            if(null==data){
                return;
            }
            String addressId = data.getStringExtra("addressId");
            // An address id of "0" leaves regionId unchanged, but the title is still updated and a
            // refresh still runs.
            if (!addressId.equals("0")) {
                regionId = addressId;
            }
            String addressName = data.getStringExtra("addressName");
            titleText.setText(addressName);

            // locationId is not changed here, so the trend chart keeps using the earlier location
            // while the statistics use the new region.
            refreshLayout.startRefresh();
        } else if (requestCode == 10102) {
            String locationId = data.getStringExtra("multi_selected_location");
            // A null or empty selection is ignored; otherwise only the rate trend is reloaded,
            // while the statistics and timeout rank keep their previous region.
            if (locationId != null && locationId.length() > 0) {
                this.locationId = locationId;
                ((StatisticPresenter) presenter).loadRateTrend(this.locationId, selectedPlan.getPsId(), startDate, endDate, granularity);
            }
        }
    }

}
