/*
 * Abstract base for the time picker panels: it inflates the layout a subclass names, lets the
 * subclass wire its views, and pins its own height to the picker height plus the title bar height.
 * Subclasses are expected to assign titleView in setupViews; the title, confirm and cancel setters
 * forward to it and do nothing while it is null. Minimum, maximum and current time are lazily
 * created calendars cached for the view's lifetime.
 */
package hik.common.bbg.picktime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import hik.common.bbg.picktime.PickTimeUtils;
import hik.common.bbg.picktime.R;

import java.util.Calendar;

/**
 * 时间添加布局基类 <br> <br>
 * <p>
 *
 * 布局如下： <br>
 * <p>
 * ┌────────────┐<br>
 * │ TitleBar<dialogTitle>   │ <br>
 * ├────────────┤ <br>
 * │ TimeViews<timePick> │ <br>
 * └────────────┘ <br>
 * <p>
 */
public abstract class BaseTimeView extends LinearLayout {

    protected final int height;
    protected final int padding;
    private Calendar minTime;
    private Calendar maxTime;
    private Calendar nowTime;
    protected DialogTitleView titleView;
    /**
     * Defaults to the Calendar.YEAR field constant; only stored and returned here.
     */
    protected int mode = Calendar.YEAR;

    public BaseTimeView(Context context) {
        this(context, null);
    }

    public BaseTimeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setupViews runs here, before height and padding are assigned, so subclass code in it
        // reads both as 0.
        inflate(context, getLayoutRes(), this);
        setupViews(context);

        height = getDimenPx(R.dimen.bbg_picktime_pick_view_height)
                + getDimenPx(R.dimen.bbg_picktime_title_height);
        padding = getDimenPx(R.dimen.bbg_pciktime_pick_view_padding);
    }

    private int getDimenPx(int dimenRes) {
        return getContext().getResources().getDimensionPixelSize(dimenRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's height spec and always measures to exactly height pixels.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 设置时间选择框标题
     *
     * @param title 标题
     */
    public void setDialogTitle(String title) {
        if (titleView != null) {
            titleView.setTitle(title);
        }
    }

    /**
     * 设置确认按钮的监听事件
     */
    public void setConfirmAction(OnClickListener listener) {
        if (titleView != null) {
            titleView.setConfirmAction(listener);
        }
    }

    /**
     * 设置取消按钮的监听事件
     */
    public void setCancelAction(OnClickListener listener) {
        if (titleView != null) {
            titleView.setCancelAction(listener);
        }
    }

    /**
     * 返回最小时间，默认为 1970 年 2 月 1 日
     */
    protected Calendar getMinTime() {
        // Created once and reused; callers get the cached object itself, so changing it moves the
        // stored lower bound.
        if (minTime == null) {
            minTime = Calendar.getInstance();
            minTime.set(Calendar.YEAR, 1970);
            minTime.set(Calendar.MONTH, Calendar.FEBRUARY);
            minTime.set(Calendar.DAY_OF_MONTH, 1);
            minTime.set(Calendar.HOUR_OF_DAY, 0);
            minTime.set(Calendar.MINUTE, 0);
            minTime.set(Calendar.SECOND, 0);
        }

        return minTime;
    }

    /**
     * 返回最大时间，默认为十年后的 2 月 1 日
     */
    protected Calendar getMaxTime() {
        if (maxTime == null) {
            maxTime = Calendar.getInstance();
            // Ten years after the year of the first call, on February 1 at 00:00:00.
            maxTime.set(Calendar.YEAR, maxTime.get(Calendar.YEAR) + 10);
            maxTime.set(Calendar.MONTH, Calendar.FEBRUARY);
            maxTime.set(Calendar.DAY_OF_MONTH, 1);
            maxTime.set(Calendar.HOUR_OF_DAY, 0);
            maxTime.set(Calendar.MINUTE, 0);
            maxTime.set(Calendar.SECOND, 0);
        }

        return maxTime;
    }

    protected Calendar getNowTime() {
        // Captured on first use and never refreshed, so later calls keep that first moment.
        if (nowTime == null) {
            nowTime = Calendar.getInstance();
        }

        return nowTime;
    }

    protected int getNowDayCount() {
        Calendar calendar = getNowTime();
        // Passes the Calendar.MONTH value, which is 0 for January.
        return PickTimeUtils.getDaysInMonth(calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH));
    }

    @LayoutRes
    protected abstract int getLayoutRes();

    protected abstract void setupViews(Context context);

}
