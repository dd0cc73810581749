/*
 * Day-granularity vertical adapter. Positions come from a DayDateRangeIndex over the bounds, and
 * each item holds an HUIDayPagerView built with the configured first day of the week. Titles use a
 * PatternDateFormatter. HUIWeekRecyclerViewAdapter builds on this class.
 */
package hik.common.hui.calendar.vedrtical;

import android.content.Context;

import hik.common.hui.calendar.CalendarConfig;
import hik.common.hui.calendar.R;
import hik.common.hui.calendar.data.CalendarDay;
import hik.common.hui.calendar.daterange.DateRangeIndex;
import hik.common.hui.calendar.daterange.DayDateRangeIndex;
import hik.common.hui.calendar.format.TitleFormat;
import hik.common.hui.calendar.format.PatternDateFormatter;
import hik.common.hui.calendar.pageview.HUICalendarPagerView;
import hik.common.hui.calendar.pageview.HUIDayPagerView;

/**
 * 创建回收列表的每一项的View日模式
 *
 */
public class HUIDayRecyclerViewAdapter extends HUICalendarRecyclerViewAdapter {

    HUIDayRecyclerViewAdapter(Context context, CalendarConfig config) {
        super(context,config);
    }

    @Override
    protected DateRangeIndex createRangeIndex(CalendarDay minDate, CalendarDay maxDate) {
        return new DayDateRangeIndex(minDate, maxDate);
    }

    @Override
    protected HUICalendarPagerView createPagerView(CalendarConfig config) {
        return createDayPagerView(config);
    }

    protected HUIDayPagerView createDayPagerView(CalendarConfig config) {
        // getFirstDayOfWeek reads config.firstDayOfWeek, which HUIWeekRecyclerViewAdapter also
        // uses to compute week starts.
        return new HUIDayPagerView(getContext(), config, getFirstDayOfWeek(), true);
    }

    @Override
    protected TitleFormat createFormatter() {
        // A formatter set through setFormatter wins. Otherwise a new PatternDateFormatter is built
        // on each call, which bind makes whenever a holder changes date, from config.titlePattern
        // or the month-title string resource.
        if (formatter != null) {
            return formatter;
        }
        String titlePattern = config.titlePattern == null ?
                getContext().getResources().getString(R.string.hui_calendar_month_title) :
                config.titlePattern;
        return new PatternDateFormatter(titlePattern);
    }
}
