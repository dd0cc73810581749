/*
 * Adapter for a pager with one page per year, each page drawn by HUISeasonPagerView. Pages are
 * indexed by a YearRange that steps one year at a time, and titles use the configured or default
 * year pattern. The sorted selection the base adapter returns has its second date moved forward
 * two months before it is handed out.
 */
package hik.common.hui.calendar.vedrtical;

import android.content.Context;

import hik.common.hui.calendar.CalendarAttrs;
import hik.common.hui.calendar.R;
import hik.common.hui.calendar.data.CalendarDay;
import hik.common.hui.calendar.format.DateTitleFormatter;
import hik.common.hui.calendar.format.TitleFormat;
import hik.common.hui.calendar.daterange.DateRangeIndex;
import hik.common.hui.calendar.index.YearRange;
import hik.common.hui.calendar.pageview.HUICalendarPagerView;
import hik.common.hui.calendar.pageview.HUISeasonPagerView;

import java.util.List;

/**
 * Pager adapter whose pages are whole years, each showing that year's four quarters.
 */
public class SeasonPagerFactory extends CalendarAdapter {

    @Override
    protected HUICalendarPagerView createPagerView(CalendarAttrs config) {
        return createSeasonPagerView(config);
    }

    SeasonPagerFactory(Context context, CalendarAttrs config) {
        super(context, config);
    }

    @Override
    protected DateRangeIndex createPositionModel(CalendarDay startDay, CalendarDay endDay) {
        // A step of 1 gives one page per year. YearPagerFactory passes config.yearPagerCount here
        // instead.
        return new YearRange(startDay, endDay, 1);
    }

    protected HUISeasonPagerView createSeasonPagerView(CalendarAttrs config) {
        return new HUISeasonPagerView(getContext(), config);
    }

    @Override
    protected TitleFormat createTitleFormatter() {
        if (titleFormatter != null) {
            return titleFormatter;
        }
        String format = config.pagerTitleFormat == null ?
                context.getResources().getString(R.string.hui_calendar_yyyy_title) :
                config.pagerTitleFormat;
        return new DateTitleFormatter(format);
    }

    @Override List<CalendarDay> getSortedSelectedDates() {
        List<CalendarDay> calendarDays = super.getSortedSelectedDates();
        // With no selection or a single date there is no second entry to shift, so the list goes
        // back exactly as super returned it.
        if (calendarDays.size() < 2) {
            return calendarDays;
        }
        // The entry at index 1 is replaced with one that has the same year and day but the month
        // plus two, so month 4 becomes month 6. The change is made in place in the list super
        // returned, and that same list is returned.
        CalendarDay calendarDay = calendarDays.get(1);
        calendarDays.set(1, CalendarDay.from(calendarDay.getYear(), calendarDay.getMonth() + 2,
                calendarDay.getDay()));
        return calendarDays;
    }
}
