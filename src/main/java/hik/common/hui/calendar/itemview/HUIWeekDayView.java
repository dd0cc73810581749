/*
 * A header cell showing a weekday label above the date columns. It reuses the base item view's
 * centering and spans but measures at a fixed 40dp height, and it reports a date state of -1. With
 * that state the base availability check passes whatever afterTodayEnable says, and styling never
 * picks the state-0 style. The label comes from string resources under the default formatter or
 * from a custom WeekDayFormatter, and swapping the formatter re-renders the stored day at once.
 */
package hik.common.hui.calendar.itemview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;

import hik.common.hui.calendar.CalendarAttrs;
import hik.common.hui.calendar.R;
import hik.common.hui.calendar.format.WeekDayFormatter;
import hik.common.hui.calendar.util.CalendarUtil;

import java.util.Calendar;

/**
 * description: 日历item表头图标， SUN ,MON,TUE 等等，根据设置不同的语言进行展示
 */
@SuppressLint("ViewConstructor")
public class HUIWeekDayView extends HUIBaseItemView {

    private int dayOfWeek;
    /**
     * DEFAULT is compared by identity in setDayOfWeek to choose between resource labels and
     * formatter output.
     */
    private WeekDayFormatter formatter = WeekDayFormatter.DEFAULT;

    public HUIWeekDayView(Context context, int dayOfWeek) {
        super(context);
        setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setTextAlignment(TEXT_ALIGNMENT_CENTER);
        }
        // Stores the day and sets its text together; size and color stay at base defaults until
        // setTextStyle is called.
        setDayOfWeek(dayOfWeek);
    }

    /**
     * 设置字体大小，颜色
     */
    public void setTextStyle(CalendarAttrs attrs) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, attrs.weekDayTextSize);
        setTextColor(attrs.weekDayTextColor);
    }

    /**
     * 设置周标题格式化类和参数
     *
     * @param formatter    得到文字内容
     */
    public void setWeekDayFormatter(WeekDayFormatter formatter) {
        // null falls back to DEFAULT, and the stored day is rendered again so the new formatter
        // shows immediately.
        this.formatter = formatter != null ? formatter : WeekDayFormatter.DEFAULT;
        setDayOfWeek(dayOfWeek);
    }

    /**
     * 设置item 中显示的文字，通过 {@link Calendar#DAY_OF_WEEK } 表示周一到周日
     *
     * @param dayOfWeek 该标签表示周几
     */
    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
        // The default labels come from the string resources; a formatter set by the caller is used
        // in their place.
        if (formatter == WeekDayFormatter.DEFAULT) {
            // setText(int) resolves the string resource id that getLabel returns.
            setText(getLabel());
        } else {
            setText(formatter.format(dayOfWeek));
        }
    }

    /**
     * 设置item 中显示的文字，通过 {@link Calendar#DAY_OF_WEEK } 表示周一到周日
     *
     * @param calendar 该标签表示周几
     */
    public void setDayOfWeek(Calendar calendar) {
        // CalendarUtil turns the Calendar into a day-of-week int, which the int overload then
        // renders.
        this.setDayOfWeek(CalendarUtil.getDayOfWeek(calendar));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int w;
        if (widthMode == MeasureSpec.EXACTLY) {
            w = parentWidth;
        } else {
            w = getResources().getDimensionPixelSize(R.dimen.hui_calendar_32dp);
        }
        // 最小宽度为32dp
        w = Math.max(w, getResources().getDimensionPixelSize(R.dimen.hui_calendar_32dp));
        // Same width rule as the base cell, but with a fixed 40dp height instead of 48dp.
        int h = getResources().getDimensionPixelSize(R.dimen.hui_calendar_40dp);
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
        );
    }

    private int getLabel() {
        if (dayOfWeek == Calendar.SUNDAY) {
            return R.string.hui_calendar_sun;
        }
        if (dayOfWeek == Calendar.MONDAY) {
            return R.string.hui_calendar_mon;
        }
        if (dayOfWeek == Calendar.TUESDAY) {
            return R.string.hui_calendar_tue;
        }


        if (dayOfWeek == Calendar.WEDNESDAY) {
            return R.string.hui_calendar_wen;
        }
        if (dayOfWeek == Calendar.THURSDAY) {
            return R.string.hui_calendar_thur;
        }
        if (dayOfWeek == Calendar.FRIDAY) {
            return R.string.hui_calendar_fri;
        }
        if (dayOfWeek == Calendar.SATURDAY) {
            return R.string.hui_calendar_sat;
        }
        // Any value outside SUNDAY to SATURDAY falls back to the Sunday label.
        return R.string.hui_calendar_sun;
    }

    @Override
    public int getDateState() {
        // Fixed -1 instead of reading date, so the header never depends on the today placeholder
        // set in the base constructor.
        return -1;
    }
}
