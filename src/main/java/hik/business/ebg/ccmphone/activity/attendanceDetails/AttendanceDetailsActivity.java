/*
 * Shows one worker's attendance records for the date range and summary row passed in the starting
 * intent, as a pull-to-refresh, load-more list with a status filter. initView reads the intent
 * extras, binds the views and asks the presenter for page 1. The presenter answers through
 * showSuccessAttendanceDetail or showFailAttendanceDetail. The fields pageNo and attendanceStatus
 * are shared by every request: refresh and the filter reset pageNo to 1, load-more increments it,
 * and a failure rolls it back. initListener uses mTitleBar and views assigned in initView, so it
 * must run after initView.
 */
package hik.business.ebg.ccmphone.activity.attendanceDetails;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import hik.business.ebg.ccmphone.R;
import hik.business.ebg.ccmphone.adapter.AttendanceDetailsAdapter;
import hik.business.ebg.ccmphone.bean.response.AttendanceDetailResponse;
import hik.business.ebg.ccmphone.bean.response.AttendanceStatistics;
import hik.business.ebg.ccmphone.bean.response.AttendanceStatusBean;
import hik.business.ebg.ccmphone.widget.CircleImageView;
import hik.business.ebg.ccmphone.window.AttendanceStatusPopupWindow;
import hik.common.ebg.custom.base.CustomMvpActivity;
import hik.common.ebg.custom.widget.CustomTitleBar;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * description :  出勤明细页面
 */
public class AttendanceDetailsActivity extends CustomMvpActivity<AttendanceDetailsContract.View, AttendanceDetailsPresenter>
    implements AttendanceDetailsContract.View {

    /**
     * Longest organization path shown before its front is cut to "...".
     */
    private static final int MAX_LENGTH = 32;
    /**
     * Longest worker name shown before its tail is cut to "...".
     */
    private static final int MAX_WORK_TYPE_NAME_LENGTH = 16;
    private static final String SEPARATION_EXPRESSION = "/";
    private static final String CONTRACTION_EXPRESSION = "-";
    private static final String ELLIPSIS_EXPRESSION = "...";
    private TextView daysTv;
    private FrameLayout emptyData;
    private CircleImageView photo;
    private TextView noPhoto;
    private RecyclerView recyclerview;
    private TextView hoursTv;
    private TextView nameTv;
    private TextView workTv;
    private CustomTitleBar mTitleBar;
    private TextView timeQuantum;
    private TextView tvStatus;
    private SmartRefreshLayout mRefreshLayout;
    private AttendanceDetailsAdapter mAdapter;
    /**
     * Options for the status popup, built in initView in the order 不限, 正常, 异常, with only the first
     * selected.
     */
    private ArrayList<AttendanceStatusBean> statusDatas;
    /**
     * Page of the latest request, starting at 1 and sent with every call to the presenter.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private String startDate, endDate;
    /**
     * Summary row from the intent. Both this class and the presenter dereference it without a null
     * check, so the "list_bean" extra must be present.
     */
    private AttendanceStatistics.ListBean listBean;
    private TextView siteUnitTeamName;
    /**
     * Status filter sent to the server: "" means no filter (the presenter then omits it), "1" is
     * 正常 and "0" is 异常.
     */
    private String attendanceStatus = "";



    @Override
    protected int getContentView() {
        return R.layout.ebg_ccmphone_activity_attendance_details;
    }


    @Override
    protected void initView() {
        statusDatas = new ArrayList<>();
        // Each index adds exactly one bean at its own position, so the list ends with three
        // entries in a fixed order.
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                AttendanceStatusBean bean = new AttendanceStatusBean();
                bean.setSelected(true);
                bean.setAttendanceStatus("不限");
                statusDatas.add(0, bean);
            }
            if (i == 1) {
                AttendanceStatusBean bean = new AttendanceStatusBean();
                bean.setSelected(false);
                bean.setAttendanceStatus("正常");
                statusDatas.add(1, bean);
            }
            if (i == 2) {
                AttendanceStatusBean bean = new AttendanceStatusBean();
                bean.setSelected(false);
                bean.setAttendanceStatus("异常");
                statusDatas.add(2, bean);
            }
        }
        listBean = (AttendanceStatistics.ListBean) getIntent().getSerializableExtra("list_bean");
        startDate = getIntent().getStringExtra("start_date");
        endDate = getIntent().getStringExtra("end_date");
        mTitleBar = CustomTitleBar.fromActivity(this).setLeftClickListener(v -> finish());
        mRefreshLayout = findViewById(R.id.refresh_layout);
        emptyData = findViewById(R.id.ebg_ccmphone_empty_data);
        recyclerview = findViewById(R.id.ebg_ccmphone_recyclerview);
        nameTv = findViewById(R.id.ebg_ccmphone_name_tv);
        workTv = findViewById(R.id.ebg_ccmphone_work_tv);
        daysTv = findViewById(R.id.tv_days);
        hoursTv = findViewById(R.id.ebg_ccmphone_hours_tv);
        photo = findViewById(R.id.ebg_ccmphone_photo);
        noPhoto = findViewById(R.id.ebg_ccmphone_no_photo);
        tvStatus = findViewById(R.id.ebg_ccmphone_tv_status);
        timeQuantum = findViewById(R.id.tv_site_name_and_date);
        siteUnitTeamName = findViewById(R.id.ebg_ccmphone_site_unit_team_name);
        // Both dates are rewritten from '-' to '/' before being put into the range label.
        timeQuantum.setText(StringUtils.getString(R.string.ebg_ccmphone_chinese_separation, getFormatDate(startDate), getFormatDate(endDate)));
        //设置 adapter
        mAdapter = new AttendanceDetailsAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(mAdapter);
        // The first load is a refresh, so its result replaces the list and fills the header.
        mPresenter.getAttendanceDetailResponseInfo(true, pageNo, pageSize, startDate, endDate, attendanceStatus, listBean);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> { //刷新
            // Pull-to-refresh always restarts from the first page, keeping the current status
            // filter.
            pageNo = 1;
            mPresenter.getAttendanceDetailResponseInfo(true, pageNo, pageSize, startDate, endDate, attendanceStatus, listBean);
        });
        // Load-more asks for the next page; pageNo is rolled back if the request fails.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> { //加载
            pageNo++;
            mPresenter.getAttendanceDetailResponseInfo(false, pageNo, pageSize, startDate, endDate, attendanceStatus, listBean);
        });
    }

    /**
     * 获取格式化后的日期
     *
     * @param dateParams 日期
     */
    private String getFormatDate(String dateParams) {
        // Null or empty input gives an empty string rather than failing.
        if (TextUtils.isEmpty(dateParams)) {
            return "";
        }
        if (!dateParams.contains(CONTRACTION_EXPRESSION)) {
            return dateParams;
        }
        // String.replace changes every '-', so a pattern such as "yyyy-MM-dd" becomes
        // "yyyy/MM/dd".
        return dateParams.replace(CONTRACTION_EXPRESSION, SEPARATION_EXPRESSION);

    }

    /**
     * 根据状态获取箭头
     *
     * @param planState 是否是上箭头 false--下箭头
     */
    private Drawable getRightDrawable(boolean planState) {
        Drawable drawableRight = ContextCompat.getDrawable(this,
            planState ? R.mipmap.ebg_ccmphone_arrows_up_icon : R.mipmap.ebg_ccmphone_arrows_down_icon);
        if (drawableRight != null) {
            // Bounds must be set because setCompoundDrawables draws nothing for a drawable with
            // empty bounds.
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),
                drawableRight.getMinimumHeight());
        }
        return drawableRight;
    }


    @SuppressLint("CheckResult")
    @Override
    protected void initListener() {
        mTitleBar.setCenterText("出勤明细");
        // throttleFirst ignores further taps for 500 ms after one is handled, so a double tap does
        // not open two popups.
        RxView.clicks(tvStatus).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(e -> {
            AttendanceStatusPopupWindow popuWindow = new AttendanceStatusPopupWindow(this, statusDatas, data -> {
                tvStatus.setText(data.getAttendanceStatus());
                // Maps the chosen label to the server code; any other label leaves
                // attendanceStatus unchanged.
                switch (data.getAttendanceStatus()){
                    case "不限":
                        attendanceStatus = "";
                        break;
                    case "正常":
                        attendanceStatus = "1";
                        break;
                    case "异常":
                        attendanceStatus = "0";
                        break;
                }
                // A new filter restarts paging and reloads as a refresh, so the old rows are
                // replaced.
                pageNo = 1;
                mPresenter.getAttendanceDetailResponseInfo(true, pageNo, pageSize, startDate, endDate, attendanceStatus, listBean);
            });
            //下箭头变成上箭头
            tvStatus.setCompoundDrawables(null, null, getRightDrawable(true), null);
            // Sizing the popup to the list area makes it cover the list below the filter row.
            popuWindow.setHeight(mRefreshLayout.getHeight());
            popuWindow.showPopupWindow(tvStatus, 0, 0);
            // The date-range label is hidden while the popup is open and shown again by the
            // dismiss listener below.
            timeQuantum.setVisibility(View.INVISIBLE);
            //上箭头变成下箭头
            popuWindow.setOnDismissListener(() -> {
                tvStatus.setCompoundDrawables(null, null, getRightDrawable(false), null);
                timeQuantum.setVisibility(View.VISIBLE);
            });
        });
    }

    public void showLoading(String msg) {

    }

    public void showLoadingHUI(String msg) {

    }

    public void cancelLoading() {

    }

    public void requestDataFail(int errorCode, String message) {

    }

    @Override
    public void showSuccessAttendanceDetail(boolean isRefresh, AttendanceDetailResponse attendanceDetailResponse) {
        // A null response returns before the refresh or load-more indicator is finished.
        if (attendanceDetailResponse == null) {
            return;
        }
        if (isRefresh) {
            mRefreshLayout.finishRefresh();
            // An empty first page clears the adapter and shows the empty view; a non-empty one
            // hides the empty view.
            if (attendanceDetailResponse.getList() == null || attendanceDetailResponse.getList().isEmpty()) {
                mAdapter.clearDataSet();
                emptyData.setVisibility(View.VISIBLE);
            } else {
                emptyData.setVisibility(View.GONE);
            }
        } else {
            // Without a next page the footer is closed with no-more-data, so further load-more
            // gestures stop asking.
            if (attendanceDetailResponse.isHasNext()) {
                mRefreshLayout.finishLoadMore();
            } else {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
        if (attendanceDetailResponse.getList() != null) {
            // A refresh replaces the adapter's rows and a load-more appends to them; a null list
            // leaves the rows as they were.
            if (isRefresh) {
                mAdapter.setDataSet(attendanceDetailResponse.getList());
            } else {
                mAdapter.addData(attendanceDetailResponse.getList());
            }
        }
        // Header fields change only on a refresh, and each only when its value is non-empty, so a
        // missing value keeps the previous text.
        if (isRefresh) {
            if (!StringUtils.isEmpty(attendanceDetailResponse.getWorkerName())) {
                nameTv.setText(getWorkName(attendanceDetailResponse.getWorkerName()));
            }
            if (!StringUtils.isEmpty(attendanceDetailResponse.getWorkName())) {
                workTv.setText(attendanceDetailResponse.getWorkName());
            }
            if (!StringUtils.isEmpty(attendanceDetailResponse.getAttendanceDays())) {
                daysTv.setText("出勤" + attendanceDetailResponse.getAttendanceDays() + "天");
            }
            if (!StringUtils.isEmpty(attendanceDetailResponse.getAttendanceHours())) {
                hoursTv.setText(attendanceDetailResponse.getAttendanceHours() + "小时");
            }

            siteUnitTeamName.setText(getOrganizationPath(listBean.getSiteName(), listBean.getUnitName(), listBean.getTeamName()));
            // An empty worker name shows the photo view. Otherwise the text badge is shown with
            // the first character of the name.
            if (TextUtils.isEmpty(attendanceDetailResponse.getWorkerName())) {
                photo.setVisibility(View.VISIBLE);
                noPhoto.setVisibility(View.GONE);
            } else {
                photo.setVisibility(View.GONE);
                noPhoto.setVisibility(View.VISIBLE);
                noPhoto.setBackground(getResources().getDrawable(R.drawable.ebg_ccmphone_photo_shape));
                noPhoto.setText(attendanceDetailResponse.getWorkerName().substring(0, 1));
            }
        }
    }

    private String getWorkName(String workerName) {
        String finalWorkName;
        // A 20-character name becomes its first 16 characters plus "...", 19 in all; a
        // 16-character name is kept as is.
        if (workerName.length() > MAX_WORK_TYPE_NAME_LENGTH) {
            //超过16个字符时截断，末尾加省略号
            finalWorkName = workerName.substring(0, MAX_WORK_TYPE_NAME_LENGTH) + ELLIPSIS_EXPRESSION;
        } else {
            finalWorkName = workerName;
        }
        return finalWorkName;
    }

    /**
     * 获取项目管理路径--超过32位时只保留后32位，前面部分用‘...’代替
     *
     * @param siteName    场地名称
     * @param unitName    单位名称
     * @param teamName   施工队名称
     */
    private String getOrganizationPath(String siteName, String unitName, String teamName) {
        // Joins site, unit and team with backslashes, skipping empty parts.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(siteName)) {
            builder.append(siteName);
            builder.append("\\");
        }
        if (!TextUtils.isEmpty(unitName)) {
            builder.append(unitName);
        } else {
            // With no unit, the backslash added after the site is removed so the team is not
            // preceded by two separators. For example, site "A", no unit and team "T" gives "A\T".
            int index = builder.indexOf("\\");
            if (index >= 0) {
                builder.deleteCharAt(index);
            }
        }
        if (!TextUtils.isEmpty(teamName)) {
            builder.append("\\");
            builder.append(teamName);
        }
        int length = builder.length();
        String title = builder.toString();
        // For a 40-character path, "..." is followed by the last 32 characters, substring(8), so
        // the team end stays visible.
        if (length > MAX_LENGTH) {
            title = ELLIPSIS_EXPRESSION
                + builder.substring(length - MAX_LENGTH);
        }
        return title;
    }

    @Override
    public void showFailAttendanceDetail(String msg) {
        // Any failure shows the empty view and stops both indicators. The toast shows the
        // presenter's message.
        emptyData.setVisibility(View.VISIBLE);
        // Only a page above 1 is rolled back, so a failed load-more is retried for the same page
        // and a failed refresh stays at 1.
        if (pageNo > 1) {
            pageNo--;
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        ToastUtils.showShort(msg);
    }
}
