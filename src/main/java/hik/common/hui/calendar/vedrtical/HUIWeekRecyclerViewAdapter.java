/*
 * Turns a day click into a week-range click. The constructor installs this adapter as the base
 * class's click listener, and the overriding setOnDateClickListener stores the caller's listener
 * separately. A clicked day's week runs from config.firstDayOfWeek to six days later, with the end
 * capped at the current day unless config.allowFuture is set. That week is reported to the caller
 * as a DateRange through onRangeClickListener.
 */
package hik.common.hui.calendar.vedrtical;

import android.content.Context;

import hik.common.hui.calendar.CalendarConfig;
import hik.common.hui.calendar.data.CalendarDay;
import hik.common.hui.calendar.data.DateRange;
import hik.common.hui.calendar.itemview.HUIBaseItemView;
import hik.common.hui.calendar.pageview.OnItemClickListener;

import java.util.Calendar;

/**
 * 周模式选择，点击某天时回调该天所在的一周
 *
 */
public class HUIWeekRecyclerViewAdapter extends HUIDayRecyclerViewAdapter implements OnItemClickListener {

    /**
     * Receives the computed week ranges; while it is null, clicks are ignored.
     */
    private OnItemClickListener rangeClickListener;

    HUIWeekRecyclerViewAdapter(Context context, CalendarConfig config){
        super(context,config);
        // super is required here: calling the override would store this adapter in
        // rangeClickListener instead of the base field, and pager clicks would never reach
        // onItemClickListener.
        super.setOnDateClickListener(this);
    }

    @Override
    public void setOnDateClickListener(OnItemClickListener listener) {
        this.rangeClickListener = listener;
    }


    @Override
    public void onItemClickListener(HUIBaseItemView item) {
        if (rangeClickListener == null) {
            return;
        }
        // The clone keeps the Calendar from toCalendar unchanged by the date arithmetic below.
        Calendar calendar = (Calendar) item.getDate().toCalendar().clone();
        CalendarDay startDate= CalendarDay.fromCalendar(getWeekStart(calendar));
        CalendarDay endDate = CalendarDay.fromCalendar(getWeekEnd(calendar,config.allowFuture));
        rangeClickListener.onRangeClickListener(new DateRange(startDate, endDate));
    }

    /**
     * 获取开始时间
     */
    private Calendar getWeekStart(Calendar calendar){
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        Calendar weekStartCalendar = (Calendar)calendar.clone();
        // Uses Calendar constants from Sunday 1 to Saturday 7. With firstDayOfWeek 2, a Tuesday
        // (3) moves back 1 day, and a Sunday (1) moves back 1+7-2 = 6 days to the previous Monday.
        if (dayOfWeek>=config.firstDayOfWeek){
            weekStartCalendar.add(Calendar.DAY_OF_WEEK, -(dayOfWeek-config.firstDayOfWeek));
        }else {
            weekStartCalendar.add(Calendar.DAY_OF_WEEK, -(dayOfWeek + 7 - config.firstDayOfWeek));
        }
        return weekStartCalendar;
    }

    /**
     * 获取结束时间
     */
    private Calendar getWeekEnd(Calendar calendar,boolean allowFuture){
        Calendar weekEndCalendar = getWeekStart(calendar);
        // The end is always the start plus 6 days, so both ends are computed from the same week
        // start.
        weekEndCalendar.add(Calendar.DAY_OF_WEEK,6);
        if (allowFuture){
            return weekEndCalendar;
        }
        //不允许选未来的数据
        Calendar now = Calendar.getInstance();
        //如果结束的时间小于当前时间则选中的时候是结束的时间否则选择当前的时间
        if (weekEndCalendar.get(Calendar.YEAR)<now.get(Calendar.YEAR)
            || (weekEndCalendar.get(Calendar.YEAR)==now.get(Calendar.YEAR)
            && weekEndCalendar.get(Calendar.DAY_OF_YEAR)<=now.get(Calendar.DAY_OF_YEAR))){
            return weekEndCalendar;
        }else {
            return now;
        }

    }

    /**
     * Range clicks that reach this adapter are dropped; only onItemClickListener forwards anything
     * to rangeClickListener.
     */
    @Override
    public void onRangeClickListener(DateRange range) {

    }
}
