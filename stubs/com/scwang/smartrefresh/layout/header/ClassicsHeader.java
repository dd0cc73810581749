/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.header.ClassicsHeader):
 * a header with an arrow, a progress spinner, a state title and the time of the last refresh.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    private final TextView arrowView;
    private final ProgressBar progressView;
    private final TextView titleView;
    private final TextView timeView;
    private DateFormat timeFormat = new SimpleDateFormat("上次更新 M-d HH:mm", Locale.CHINA);
    private Date lastTime;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = dp(12);
        setPadding(pad, pad, pad, pad);
        arrowView = new TextView(context);
        // The arrow is a text glyph that never turns, unlike the library's drawable arrow, which
        // rotates once the pull passes the release point.
        arrowView.setText("↓");
        progressView = new ProgressBar(context);
        progressView.setVisibility(GONE);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(dp(10), 0, 0, 0);
        titleView = new TextView(context);
        titleView.setText("下拉可以刷新");
        timeView = new TextView(context);
        timeView.setVisibility(GONE);
        texts.addView(titleView);
        texts.addView(timeView);
        addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(progressView, new LayoutParams(dp(20), dp(20)));
        addView(texts);
        setTextSizeTitle(16f);
        setTextSizeTime(12f);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public ClassicsHeader setTimeFormat(DateFormat format) {
        timeFormat = format;
        showTime();
        return this;
    }

    /** In sp. */
    public ClassicsHeader setTextSizeTitle(float size) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    /** In sp. */
    public ClassicsHeader setTextSizeTime(float size) {
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    /** In dp. */
    public ClassicsHeader setDrawableArrowSize(float size) {
        arrowView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        return this;
    }

    /** In dp. */
    public ClassicsHeader setDrawableProgressSize(float size) {
        LayoutParams params = (LayoutParams) progressView.getLayoutParams();
        params.width = dp(size);
        params.height = dp(size);
        progressView.setLayoutParams(params);
        return this;
    }

    private void showTime() {
        if (lastTime != null) {
            timeView.setText(timeFormat.format(lastTime));
            timeView.setVisibility(VISIBLE);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        boolean refreshing = newState == RefreshState.Refreshing;
        arrowView.setVisibility(refreshing ? GONE : VISIBLE);
        progressView.setVisibility(refreshing ? VISIBLE : GONE);
        if (refreshing) {
            titleView.setText("正在刷新...");
        } else if (newState == RefreshState.PullDownToRefresh) {
            titleView.setText("下拉可以刷新");
        } else if (oldState == RefreshState.Refreshing) {
            titleView.setText("刷新完成");
            // Kept only in this view, so it is lost with it. The library's ClassicsHeader stores
            // the last update time in shared preferences.
            lastTime = new Date();
            showTime();
        }
    }
}
