/*
 * Builds and fills a card that shows online attendance per work type as a hollow pie chart in a
 * WebView. getMenuExtraView inflates the card for its tag and registers the singleton as a title
 * listener. gainTitleSuccess stores the uuid and calls updataData, which requests statistics and
 * routes the result to requestInfoSuccess or requestInfoFaile. On success the list is cut to at
 * most eight slices, each label is padded for alignment, and the bean is sent to the page as JSON.
 * The card's link opens AttendanceActivity with the site currently held by CcmPhoneExtraManager.
 */
package hik.business.ebg.ccmphone.extra;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;

import hik.business.bbg.appportal.assembly.IRefreshEntry;
import hik.business.bbg.hipublic.other.Navigator;
import hik.business.ebg.ccmphone.CcmManage;
import hik.business.ebg.ccmphone.CcmSingleObserver;
import hik.business.ebg.ccmphone.R;
import hik.business.ebg.ccmphone.activity.attendance.AttendanceActivity;
import hik.business.ebg.ccmphone.bean.EChartsPieBean;
import hik.business.ebg.ccmphone.bean.response.CustomResponse;
import hik.business.ebg.ccmphone.bean.response.RegionListResponse;
import hik.business.ebg.ccmphone.bean.response.WorkTypeAttendanceDetail;
import hik.business.ebg.ccmphone.entry.CcmPhoneExtraManager;
import hik.business.ebg.ccmphone.entry.CcmPhoneExtraTitleListener;
import hik.business.ebg.ccmphone.entry.ExtraTitleBean;
import hik.business.ebg.ceqmphone.view.EChartView;
import hik.common.ebg.custom.utils.AmountFormatter;
import hik.common.ebg.custom.net.RxTransformers;
import hik.common.hi.framework.manager.HiFrameworkApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * 考勤统计的 Echarts
 */
public class CcmExtraEchartsView implements CcmPhoneExtraTitleListener {

    /**
     * Intent extra key under which the click handler passes the selected site to
     * AttendanceActivity; the value is null when no site is selected.
     */
    private static final String SITE_BEAN = "site_bean";
    /**
     * Upper bound on pie slices: longer lists keep their first seven entries and fold the rest
     * into an eighth slice.
     */
    private static final int MAX_TYPE_COUNT = 8;
    private View extraView;
    /**
     * Context the current extraView was inflated with; findView compares it by identity to decide
     * whether to inflate again.
     */
    private Context mViewContext;
    //空心饼图
    private final String[] charts = {"file:///android_asset/StatisticsHollowPieCharts/StatisticsHollowPieCharts.html"};
    private EChartView mRateWebView;
    private LinearLayout mLayoutEmptyRate;
    private ImageView mIvEmptyRate;
    private TextView mTvEmptyRate;
    /**
     * Chart data last built by packTOnlineEchartsBean; the same object is reused across requests
     * and is resent as JSON whenever the page finishes loading.
     */
    private EChartsPieBean mEChartsPieBean;
    private static volatile CcmExtraEchartsView singleton;
    /**
     * Uuid of the title whose statistics are shown. It is set to empty by gainTitleFaile, after
     * which updataData returns without making a request.
     */
    private String mTitleUuid;
    private TextView mTvPieTitle;
    private TextView mTvExtraGoto;

    private CcmExtraEchartsView() {
    }

    public static CcmExtraEchartsView getInstance() {
        if (singleton == null) {
            synchronized (CcmExtraEchartsView.class) {
                if (singleton == null) {
                    singleton = new CcmExtraEchartsView();
                }
            }
        }
        return singleton;
    }

    /**
     * Returns the chart card only for the tag ccmphone_statistics, and null for any other tag.
     */
    public View getMenuExtraView(Context context, String contentTag) {
        View view = null;
        if (contentTag.equals("ccmphone_statistics")) {
            view = findView(context);
        }
        return view;
    }

    private View findView(final Context context) {
        // The view is inflated again for a new context and the listener registered once; later calls
        // with the same context reuse it but rebind children and listeners below.
        if (extraView == null || mViewContext != context) {
            if (extraView == null) {
                //添加监听
                CcmPhoneExtraManager.getInstance().addExtraTitleListener(this);
            }
            mViewContext = context;
            extraView = LayoutInflater.from(context).inflate(R.layout.ebg_ccmphone_layout_extra_echarts, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.vertical_dp_215));
            extraView.setLayoutParams(layoutParams);
        }
        mTvPieTitle = extraView.findViewById(R.id.tv_pie_title);
        mTvExtraGoto = extraView.findViewById(R.id.tv_extra_goto);
        // Tints the arrow icon with the brand color using SRC_IN, so the color replaces the icon's
        // own color only where the icon is opaque.
        Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.ebg_cmmphone_arrow_ic_next);
        if (drawable != null) {
            DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
            DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.hui_brand));
            mTvExtraGoto.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        }
        mRateWebView = extraView.findViewById(R.id.rate_web_view);
        mLayoutEmptyRate = extraView.findViewById(R.id.layout_empty_rate);
        mIvEmptyRate = extraView.findViewById(R.id.iv_empty_rate);
        mTvEmptyRate = extraView.findViewById(R.id.tv_empty_rate);

        // throttleFirst drops taps that arrive within 500 ms of a handled one, so a double tap
        // opens one activity. The site is read at tap time, so it reflects the latest selection
        // rather than the one that existed when the view was built.
        RxView.clicks(mTvExtraGoto).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> {
            ExtraTitleBean extraTitleBean = CcmPhoneExtraManager.getInstance().getExtraTitleBean();
            RegionListResponse.ListBean regionBean = null;
            if (extraTitleBean != null) {
                regionBean = new RegionListResponse.ListBean();
                regionBean.setUuid(extraTitleBean.getUuid());
                regionBean.setName(extraTitleBean.getName());
            }
            Navigator.forActivityClass(
                    HiFrameworkApplication.getInstance(), AttendanceActivity.class)
                    .withParcelableExtra(SITE_BEAN, regionBean)
                    .start();
        });

        // Resends the current chart JSON after each page load, so the page receives the data once
        // it is ready even if the earlier setData call ran while it was still loading.
        mRateWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mRateWebView.setData(new Gson().toJson(mEChartsPieBean));
            }
        });
        return extraView;
    }

    @Override
    public void gainTitleSuccess(String uuid, String name) {
        // Ignored until the card has been built; only the uuid is kept, and the name is not used
        // here.
        if (extraView != null) {
            mTitleUuid = uuid;
            // Passes null, so neither result path calls refreshComplete for this reload.
            updataData(null);
        }
    }

    /**
     * When a refresh entry is given, each of the four exits (no card, no uuid, success, error)
     * calls refreshComplete, so the caller's refresh ends even when nothing is requested. On
     * success the data list goes to requestInfoSuccess; on failure the message goes to
     * requestInfoFaile.
     */
    public void updataData(final IRefreshEntry refreshEntry) {
        if (extraView == null) {
            if (refreshEntry != null) {
                refreshEntry.refreshComplete();
            }
            return;
        }
        if (TextUtils.isEmpty(mTitleUuid)) {
            if (refreshEntry != null) {
                refreshEntry.refreshComplete();
            }
            return;
        }

        CcmManage.getInstance().getWorkAttendanceOnlineStatisticsInfo(mTitleUuid)
                .compose(RxTransformers.ioToMainSingle())
                .subscribe(new CcmSingleObserver<CustomResponse<ArrayList<WorkTypeAttendanceDetail>>>() {
                    @Override
                    protected void onSuccessed(CustomResponse<ArrayList<WorkTypeAttendanceDetail>> result) {
                        requestInfoSuccess(result.getData());
                        if (refreshEntry != null) {
                            refreshEntry.refreshComplete();
                        }
                    }

                    @Override
                    protected void onErrored(String errMsg) {
                        requestInfoFaile(errMsg);
                        if (refreshEntry != null) {
                            refreshEntry.refreshComplete();
                        }
                    }
                });
    }

    /**
     * 请求成功
     */
    private void requestInfoSuccess(ArrayList<WorkTypeAttendanceDetail> typeList) {
        // A null or empty list is shown like a failure with a fixed text. The error icon set by
        // requestInfoFaile is then replaced with the no-data icon, so swapping these two calls
        // would leave the error icon showing.
        if (typeList == null || typeList.isEmpty()) {
            requestInfoFaile("\u6682\u65e0\u6570\u636e");
            mIvEmptyRate.setImageResource(R.mipmap.ebg_custom_empty_ic_nodata);
        } else {
            mRateWebView.setVisibility(View.VISIBLE);
            mTvPieTitle.setVisibility(View.VISIBLE);
            mTvExtraGoto.setVisibility(View.VISIBLE);
            mLayoutEmptyRate.setVisibility(View.INVISIBLE);

            // loadUrl reloads the chart page on every success, and the WebViewClient set in
            // findView sends the bean again when loading ends.
            mEChartsPieBean = packTOnlineEchartsBean(typeList);
            mRateWebView.loadUrl(charts[0]);
            mRateWebView.setData(new Gson().toJson(mEChartsPieBean));
        }
    }

    /**
     * 请求失败或无数据
     *
     * @param errMsg 显示的提示文字
     */
    private void requestInfoFaile(String errMsg) {
        // The title and link stay visible, so the attendance screen can still be opened. The chart
        // is hidden with INVISIBLE rather than GONE, so it keeps its space in the layout.
        mRateWebView.setVisibility(View.INVISIBLE);
        mTvPieTitle.setVisibility(View.VISIBLE);
        mTvExtraGoto.setVisibility(View.VISIBLE);

        mLayoutEmptyRate.setVisibility(View.VISIBLE);
        mTvEmptyRate.setText(errMsg);
        mIvEmptyRate.setImageResource(R.mipmap.ebg_custom_empty_ic_error);
    }

    /**
     * The total is summed over the combined set, so the folded slice counts too; for example,
     * amounts 3, 5 and 2 give 10, which is passed to AmountFormatter.formatThousands. magicChange
     * rewrites each entry's item label in place.
     */
    private EChartsPieBean packTOnlineEchartsBean(ArrayList<WorkTypeAttendanceDetail> typeList) {
        if (mEChartsPieBean == null) {
            mEChartsPieBean = new EChartsPieBean();
        }
        int personSize = 0;
        List<WorkTypeAttendanceDetail> workDataSet = getCombinedWorkDataSet(typeList);
        for (WorkTypeAttendanceDetail data : workDataSet) {
            personSize += data.getAmount();
            magicChange(data);
        }
        mEChartsPieBean.setStatusPieChart(workDataSet);
        mEChartsPieBean.setPercent(AmountFormatter.formatThousands(String.valueOf(personSize)));
        return mEChartsPieBean;
    }

    /**
     * 工种统计条目大于8时合并其他项
     */
    private List<WorkTypeAttendanceDetail> getCombinedWorkDataSet(ArrayList<WorkTypeAttendanceDetail> typeList) {
        // Trace with 10 entries: maxTypeCount is 8, entries 0 to 7 are copied, the loop sums
        // indices 7, 8 and 9, and that sum replaces slot 7, giving 8 slices. A list of 8 or fewer
        // entries is copied unchanged.
        int maxTypeCount = Math.min(MAX_TYPE_COUNT, typeList.size());
        // The subList is copied into a new ArrayList so that the set call below does not write
        // through to the caller's list.
        List<WorkTypeAttendanceDetail> workDataSet = new ArrayList<>(typeList.subList(0, maxTypeCount));

        if (maxTypeCount != typeList.size()) {
            int otherCount = 0;
            for (int i = MAX_TYPE_COUNT - 1; i < typeList.size(); i++) {
                WorkTypeAttendanceDetail workType = typeList.get(i);
                // Null entries in the folded range are skipped and add nothing to the count.
                if (workType != null) {
                    otherCount += workType.getAmount();
                }
            }
            WorkTypeAttendanceDetail workTypeAttendanceDetail = new WorkTypeAttendanceDetail();
            workTypeAttendanceDetail.setAmount(otherCount);
            // The folded slice gets a fixed label and replaces the eighth kept entry, whose amount
            // is already included in otherCount.
            workTypeAttendanceDetail.setWorkName("\u5176\u4ed6");
            workDataSet.set(MAX_TYPE_COUNT - 1, workTypeAttendanceDetail);
        }
        return workDataSet;
    }

    /**
     * 将左右两部分都拼接起来
     *
     * @param data 左侧为类型名，能左右对齐达到显示整齐的效果
     */
    private void magicChange(WorkTypeAttendanceDetail data) {
        // Builds a fixed-width label. The name is cut to 10 characters plus an ellipsis, padded
        // with spaces until its display width reaches 19, then the count is appended and padded.
        // Example: the name ab has width 4, so 15 spaces follow it.
        String leftName = data.getWorkName();
        if (leftName.length() > 10) {
            leftName = leftName.substring(0, 10) + "...";
        }
        int leftLength = 19;
        int neededSpace = leftLength - getChineseNumFromStrUtil(leftName);
        while (neededSpace >= 1) {
            leftName = leftName + " ";
            neededSpace--;
        }

        // 插数量
        String num;
        // Counts of 1000 or more show as 999+, which keeps the count at four characters or fewer.
        if (data.getAmount() >= 1000) {
            num = "999+";
        } else {
            num = String.valueOf(data.getAmount());
        }
        int rightLength = 8;
        // Padding is 8 minus twice the count's length: 5 gets 6 spaces, 42 gets 4, and 999+ gets
        // none.
        int neededNumSpace = rightLength - num.length() - num.length();

        while (neededNumSpace >= 1) {
            num = num + " ";
            neededNumSpace--;
        }
        data.setItem(leftName + num);
    }

    /**
     * 计算字符串的显示宽度：汉字计4，字母或数字计2，其他字符计1
     */
    private int getChineseNumFromStrUtil(String str) {
        int chineseNum = 0;
        String temp;
        // Example: a name of one ideograph followed by one digit has width 4 + 2 = 6.
        for (int i = 0; i < str.length(); i++) {
            temp = String.valueOf(str.charAt(i));
            // 中文
            if (Pattern.compile("[\\u4e00-\\u9fa5]").matcher(temp).matches()) {
                chineseNum = chineseNum + 4;
                // 字母或数字
            } else if (Pattern.compile("[a-zA-Z0-9]").matcher(temp).matches()) {
                chineseNum = chineseNum + 2;
            } else {
                chineseNum++;
            }
        }
        return chineseNum;
    }

    @Override
    public void gainTitleFaile(String message) {
        // Clears the uuid, so updataData does nothing until a new title succeeds, then shows the
        // failure message in the card.
        if (extraView != null) {
            mTitleUuid = "";
            requestInfoFaile(message);
        }
    }
}
