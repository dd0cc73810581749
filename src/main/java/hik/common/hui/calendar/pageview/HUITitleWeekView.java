/*
 * Shows one row of seven weekday headers as HUIWeekDayView children, starting from a chosen first
 * day and wrapping from 7 back to 1. setFirstDayOfWeek rebuilds the children only when the day
 * actually changes. setAttr stores the attributes and restyles the children with the weekday text
 * colour and size. Measuring and layout go through HUICalendarPagerView's static helpers, using
 * the safe padding, an 8dp spacing, one row and seven columns.
 */
package hik.common.hui.calendar.pageview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import hik.common.hui.calendar.CalendarAttrs;
import hik.common.hui.calendar.R;
import hik.common.hui.calendar.itemview.HUIWeekDayView;

import java.util.Calendar;

public class HUITitleWeekView extends ViewGroup {
    private int firstDayOfWeek;
    private CalendarAttrs attr;
    // 安全边距
    private final int safePadding = getResources().getDimensionPixelSize(R.dimen.hui_safe_padding);
    /**
     * 8dp converted to pixels once, when the view is constructed.
     */
    private final int itemSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0F, getResources().getDisplayMetrics());
    public HUITitleWeekView(Context context, AttributeSet atr) {
        super(context, atr);
        setBackgroundColor(ContextCompat.getColor(context, R.color.hui_calendar_background));
        // firstDayOfWeek starts at 0, so this call always builds the first seven children. attr is
        // still null at this point, so they stay unstyled until setAttr is called.
        setFirstDayOfWeek(Calendar.SUNDAY);
    }

    public void setAttr(CalendarAttrs attr) {
        // attr is stored before setFirstDayOfWeek because a rebuild styles its new children from
        // this field.
        this.attr = attr;
        setFirstDayOfWeek(attr.firstDayOfWeek);
        int childCount = getChildCount();

        for(int i = 0; i < childCount; ++i) {
            // The cast holds because buildDayViews adds only HUIWeekDayView children.
            applyAttr((HUIWeekDayView)getChildAt(i), this.attr);
        }

    }

    public void setFirstDayOfWeek(int dayOfWeek) {
        // Skipping an unchanged value avoids throwing away and recreating all seven children.
        if (firstDayOfWeek == dayOfWeek) {
            return;
        }

        firstDayOfWeek = dayOfWeek;
        buildDayViews(dayOfWeek);
    }

    private void buildDayViews(int firstDayOfWeek) {
        removeAllViews();

        int dayOfWeek = firstDayOfWeek;

        for(int i = 0; i < getColumns(); ++i) {
            HUIWeekDayView child = new HUIWeekDayView(this.getContext(), dayOfWeek);
            applyAttr(child, this.attr);
            addView(child);
            ++dayOfWeek;
            // Wraps back to the first day value. For example, starting at 2 gives 2 to 7, then 8 %
            // 7 = 1 for the seventh column.
            if (dayOfWeek > 7) {
                dayOfWeek %= 7;
            }
        }

    }

    /**
     * A null attr leaves the child as it is. Otherwise the child gets a fresh CalendarAttrs whose
     * default text colour and size come from the weekday colour and size.
     */
    private void applyAttr(HUIWeekDayView child, CalendarAttrs attr) {
        if(attr == null) return;
        CalendarAttrs item = new CalendarAttrs();
        item.defaultTextColor = attr.weekDayTextColor;
        item.defaultTextSize = attr.weekDayTextSize;
        child.setAttr(item);
    }

    private int getColumns() {
        return 7;
    }

    private int getRows() {
        return 1;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shared helper sizes the grid of items inside the safe padding and spacing, and
        // returns the width and height to report.
        HUICalendarPagerView.MeasuredSize measuredSize = HUICalendarPagerView.measureItems(widthMeasureSpec, heightMeasureSpec, this, safePadding, itemSpacing, getRows(), getColumns());
        setMeasuredDimension(measuredSize.width, measuredSize.height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        HUICalendarPagerView.layoutItems(this, safePadding, itemSpacing, getColumns());
    }
}
