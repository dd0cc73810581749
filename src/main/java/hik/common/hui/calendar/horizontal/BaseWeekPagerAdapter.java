/*
 * Supplies the day-based pages for the calendar pager. It builds a RangePositionModel over the
 * date range and creates one HUIDayPagerView per position, seeded with that position's day. It
 * maps an existing page back to its position through the same model. Every day comparison and list
 * lookup goes through CalendarDay.compareByUnit with the fixed compareUnit, so two days count as
 * equal whenever they match at that unit.
 */
package hik.common.hui.calendar.horizontal;

import android.content.Context;

import androidx.annotation.NonNull;

import hik.common.hui.calendar.CalendarAttrs;
import hik.common.hui.calendar.model.DateRange;
import hik.common.hui.calendar.model.RangePositionModel;
import hik.common.hui.calendar.data.CalendarDay;
import hik.common.hui.calendar.pageview.HUICalendarPagerView;
import hik.common.hui.calendar.pageview.HUIDayPagerView;

import java.util.List;

public class BaseWeekPagerAdapter extends CalendarPagerAdapter {

    public BaseWeekPagerAdapter(Context context, CalendarAttrs attrs) {
        super(context, attrs);
    }

    @Override
    protected DateRange createModel(CalendarDay minDate, CalendarDay maxDate) {
        return new RangePositionModel(minDate, maxDate);
    }

    @Override
    protected int compareDays(CalendarDay day1, CalendarDay day2) {
        // A null on either side yields -2, which callers testing for a negative result read as
        // "before". As a result, the base adapter's pruneSelection drops a null selected date
        // whenever a minimum date is set.
        if(day1 == null || day2 == null) {
            return -2;
        }
        return day1.compareByUnit(day2, compareUnit);
    }

    @Override
    protected int indexOfDay(List days, CalendarDay targetDay) {
        if (days == null || targetDay == null) {
            return -1;
        }
        // Linear scan that returns the index of the first day matching the target at compareUnit.
        for (int i = 0; i < days.size(); i++) {
            CalendarDay day = (CalendarDay) days.get(i);
            if (targetDay.compareByUnit(day, compareUnit) == 0) {
                return i; //暂时不考虑多个相同的情况
            }
        }
        return -1;
    }

    @Override
    protected boolean isPageView(Object object) {
        return object instanceof HUIDayPagerView;
    }

    /**
     * 计算页面视图在数据模型中的位置
     */
    protected int positionOfMonth(HUIDayPagerView pageView) {
        //拿到月份的具体日期
        CalendarDay firstDay = pageView.getMonth();
        //获得在数据模型中的位置
        return getModel().positionOf(firstDay);
    }

    @Override
    protected int getPagePosition(HUICalendarPagerView view) {
        // The position comes straight from the model, without the min/max clamping that the
        // adapter's public positionOf applies.
        return positionOfMonth((HUIDayPagerView)view);
    }

    @NonNull
    protected HUIDayPagerView createDayView(int position, CalendarAttrs attrs) {
        HUIDayPagerView pageView = new HUIDayPagerView(getContext(), attrs, getRangeConfig(), false);
        pageView.setFirstViewDay(getDayAt(position)); //设置页面显示的日期
        return pageView;
    }

    @NonNull
    @Override
    protected HUICalendarPagerView createPageView(int position, CalendarAttrs attrs) {
        return createDayView(position, attrs);
    }
    private static int compareUnit = 5;
}
