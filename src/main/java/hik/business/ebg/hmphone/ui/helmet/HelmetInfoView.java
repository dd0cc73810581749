/*
 * Builds a card showing a hollow pie chart of helmet wear, drawn by a local HTML page in a
 * WebView, or an empty or error panel instead. One shared instance inflates the card for the
 * helmet-management key, registers as a title listener and fetches wear info for the title it
 * receives. The data is kept in pieData and is handed to the page as JSON once the page has
 * finished loading. Titles and refreshes do nothing until the view has been created. release drops
 * the view and destroys the WebView.
 */
package hik.business.ebg.hmphone.ui.helmet;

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

import hik.business.bbg.appportal.assembly.IRefreshEntry;
import hik.business.bbg.hipublic.other.Navigator;
import hik.business.ebg.ccmphone.entry.CcmPhoneExtraManager;
import hik.business.ebg.ccmphone.entry.CcmPhoneExtraTitleListener;
import hik.business.ebg.hmphone.HelmetDataManager;
import hik.business.ebg.hmphone.MenuContainerActivity;
import hik.business.ebg.hmphone.R;
import hik.business.ebg.hmphone.ResponseObserver;
import hik.business.ebg.hmphone.bean.EChartView;
import hik.business.ebg.hmphone.bean.EChartsPieBean;
import hik.business.ebg.hmphone.bean.response.CustomResponse;
import hik.business.ebg.hmphone.bean.response.WearInfoResponse;
import hik.common.ebg.custom.net.RxTransformers;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class HelmetInfoView implements CcmPhoneExtraTitleListener {

    /**
     * Only one local chart page exists, and showWearInfo loads this first entry.
     */
    private final String[] chartUrls = {"file:///android_asset/hmphone/HelmetHollowPieCharts.html"};
    private String title;
    private View rootView;
    private EChartsPieBean pieData;

    private EChartView chartView;
    private TextView pieTitle;
    private LinearLayout emptyLayout;
    private ImageView emptyIcon;
    private TextView emptyText;

    Context context;
    private TextView gotoText;

    /**
     * Declared volatile so that the double-checked lock in getInstance hands out only a fully
     * built instance.
     */
    private static volatile HelmetInfoView instance = null;

    private HelmetInfoView() {
    }

    public static HelmetInfoView getInstance() {
        if (null == instance) {
            synchronized (HelmetInfoView.class) {
                if (null == instance) {
                    instance = new HelmetInfoView();
                }
            }
        }
        return instance;
    }

    /**
     * Only the helmet-management key builds the card; any other key yields null.
     */
    public View createView(Context context, String key) {
        if (key.equals("hmphone_helmet_mgt")) {
            return initView(context);
        }
        return null;
    }

    /**
     * Inflates once per context and reuses the root view, so a screen built anew does not get the
     * old screen's view; the latest caller's context is kept.
     */
    private View initView(Context context) {
        // 已加载
        if (rootView != null && this.context == context) {
            return rootView;
        }
        this.context = context;
        // Registers only when no view exists yet, on the first build or after release, so
        // rebuilding for a new context does not add the listener a second time.
        if (rootView == null) {
            CcmPhoneExtraManager.getInstance().addExtraTitleListener(this);
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.ebg_hmphone_layout_extra_echarts, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) context.getResources().getDimension(R.dimen.vertical_dp_243));
        rootView.setLayoutParams(layoutParams);

        pieTitle = rootView.findViewById(R.id.tv_pie_title);
        gotoText = rootView.findViewById(R.id.tv_extra_goto);

        chartView = rootView.findViewById(R.id.rate_web_view);
        emptyLayout = rootView.findViewById(R.id.layout_empty_rate);
        emptyIcon = rootView.findViewById(R.id.iv_empty_rate);
        emptyText = rootView.findViewById(R.id.tv_empty_rate);

        Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.ebg_hmphone_arrow_ic_next);
        DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.hui_brand));
        gotoText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        // The lambda captures this call's context, so the link opens from the screen that built
        // this view; taps within 500 ms of an accepted tap are dropped.
        RxView.clicks(gotoText).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> openHelmetMgt(context, o));

        chartView.setWebViewClient(new WebViewClient() {

            // The data reaches the chart only after the page loads, so pieData must be built
            // before loadUrl; after showError, the value serialized is null.
            @Override
            public void onPageFinished(WebView view, String url) {
                chartView.setData(new Gson().toJson(pieData));
            }
        });
        // A new card starts in the empty state, and the no-data icon replaces the error icon that
        // showError sets.
        showError("暂无数据");
        emptyIcon.setImageResource(R.mipmap.ebg_custom_empty_ic_nodata);
        return rootView;
    }

    private static void openHelmetMgt(Context context, Object o) throws Exception {
        Navigator.forActivityClass(context, MenuContainerActivity.class).withStringExtra("MENU_KEY",
                "hmphone_helmet_mgt").start();
    }

    @Override
    public void gainTitleSuccess(String title, String tagCode) {
        // Titles that arrive before the view exists are ignored, so a later refresh finds no title
        // and returns at once.
        if (rootView == null) {
            return;
        }
        this.title = title;
        refresh(null);
    }

    /**
     * Each path shown calls refreshComplete once when a callback is given, including both early
     * returns, so the caller's refresh indicator ends in each of these cases.
     */
    public void refresh(IRefreshEntry refreshResponse) {
        if (rootView == null) {
            if (refreshResponse != null) {
                refreshResponse.refreshComplete();
            }
            return;
        }
        if (TextUtils.isEmpty(title)) {
            if (refreshResponse != null) {
                refreshResponse.refreshComplete();
            }
            return;
        }
        // Requests wear info for the title, with the other two arguments empty, off the main
        // thread, and delivers the result on the main thread.
        HelmetDataManager.getInstance().getWearInfo(title, "", "").compose(RxTransformers.ioToMainSingle()).subscribe(new ResponseObserver<CustomResponse<WearInfoResponse>>() {
            @Override
            protected void onDataLoaded(CustomResponse<WearInfoResponse> data) {
                showWearInfo(data.getData());
                if (refreshResponse != null) {
                    refreshResponse.refreshComplete();
                }
            }

            @Override
            protected void onErrorMessage(String msg) {
                showError(msg);
                if (refreshResponse != null) {
                    refreshResponse.refreshComplete();
                }
            }
        });
    }

    private void showWearInfo(WearInfoResponse wearInfoResponse) {
        // A successful call with no payload is shown as no data rather than as an error, with the
        // icon swapped after showError runs.
        if (wearInfoResponse == null) {
            showError("暂无数据");
            emptyIcon.setImageResource(R.mipmap.ebg_custom_empty_ic_nodata);
        } else {
            chartView.setVisibility(View.VISIBLE);
            pieTitle.setVisibility(View.VISIBLE);
            gotoText.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.INVISIBLE);
            buildPieData(wearInfoResponse);
            chartView.loadUrl(chartUrls[0]);
        }
    }

    private void showError(String msg) {
        pieData = null;
        chartView.setVisibility(View.INVISIBLE);
        pieTitle.setVisibility(View.VISIBLE);
        gotoText.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyText.setText(msg);
        emptyIcon.setImageResource(R.mipmap.ebg_custom_empty_ic_error);
    }

    //刷新饼图
    private EChartsPieBean buildPieData(WearInfoResponse wearInfoResponse) {
        // Reuses one bean across refreshes; showError sets it to null, so the next success creates
        // a fresh bean.
        if (null == pieData) {
            pieData = new EChartsPieBean();
        }
        pieData.setStatusPieChart(wearInfoResponse.getStatusPieChart());
        // getWearRate() is read without a null check, so the response must carry it; an empty
        // percent such as "" is displayed as "-%".
        pieData.setPercent(TextUtils.isEmpty(wearInfoResponse.getWearRate().getPercent()) ? "-%" : wearInfoResponse.getWearRate().getPercent());
        return pieData;
    }

    @Override
    public void gainTitleFaile(String failMessage) {
        if (rootView == null) {
            return;
        }
        // Clearing the title makes later refreshes return early until a new title arrives.
        title = "";
        showError(failMessage);
    }


    /**
     * After this, the next initView inflates the card again and registers the listener again;
     * until then, chartView still points at the destroyed WebView.
     */
    public void release() {
        rootView = null;
        if (chartView != null) {
            chartView.destroy();
        }
    }

    public void onPause() {
    }
}
