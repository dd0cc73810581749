/*
 * Year-granularity vertical adapter. Positions come from a YearRangeIndex built with
 * config.yearStart, and items hold HUIYearPagerView. Titles use a YearDateFormatter that also
 * receives yearStart.
 */
package hik.common.hui.calendar.vedrtical;

import android.content.Context;

import hik.common.hui.calendar.CalendarConfig;
import hik.common.hui.calendar.R;
import hik.common.hui.calendar.data.CalendarDay;
import hik.common.hui.calendar.daterange.DateRangeIndex;
import hik.common.hui.calendar.daterange.YearRangeIndex;
import hik.common.hui.calendar.format.TitleFormat;
import hik.common.hui.calendar.format.YearDateFormatter;
import hik.common.hui.calendar.pageview.HUICalendarPagerView;
import hik.common.hui.calendar.pageview.HUIYearPagerView;

/**
 * 创建回收列表的每一项的View年模式
 *
 */
public class HUIYearRecyclerViewAdapter extends HUICalendarRecyclerViewAdapter {

    HUIYearRecyclerViewAdapter(Context context, CalendarConfig config) {
        super(context,config);
    }

    @Override
    protected DateRangeIndex createRangeIndex(CalendarDay minDate, CalendarDay maxDate) {
        // The same config.yearStart goes to both this index and the formatter, so the item
        // positions and their titles use one year boundary.
        return new YearRangeIndex(minDate, maxDate, config.yearStart);
    }

    @Override
    protected HUICalendarPagerView createPagerView(CalendarConfig config) {
        return createYearPagerView(config);
    }

    protected HUIYearPagerView createYearPagerView(CalendarConfig config) {
        return new HUIYearPagerView(getContext(), config);
    }

    @Override
    protected TitleFormat createFormatter() {
        if (formatter != null) {
            // A formatter set through setFormatter wins. Otherwise a new YearDateFormatter is
            // built on each call from config.yearStart and either config.titlePattern or the yyyy
            // title string resource.
            return formatter;
        }
        String titlePattern = config.titlePattern == null ?
                getContext().getResources().getString(R.string.hui_calendar_yyyy_title) :
                config.titlePattern;
        return new YearDateFormatter(config.yearStart, titlePattern);
    }
}
