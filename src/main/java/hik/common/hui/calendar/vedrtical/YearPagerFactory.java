/*
 * Adapter for a pager whose pages each cover config.yearPagerCount years, drawn by
 * HUIYearPagerView. The same count drives both the YearRange position model and the
 * YearTitleFormat, so page indexes and titles group years the same way. Titles use
 * config.pagerTitleFormat or the library's default year pattern.
 */
package hik.common.hui.calendar.vedrtical;

import android.content.Context;

import hik.common.hui.calendar.CalendarAttrs;
import hik.common.hui.calendar.R;
import hik.common.hui.calendar.data.CalendarDay;
import hik.common.hui.calendar.format.TitleFormat;
import hik.common.hui.calendar.format.YearTitleFormat;
import hik.common.hui.calendar.daterange.DateRangeIndex;
import hik.common.hui.calendar.index.YearRange;
import hik.common.hui.calendar.pageview.HUICalendarPagerView;
import hik.common.hui.calendar.pageview.HUIYearPagerView;

/**
 * Pager adapter whose pages each cover config.yearPagerCount years.
 */
public class YearPagerFactory extends CalendarAdapter {

    @Override
    protected HUICalendarPagerView createPagerView(CalendarAttrs config) {
        return createYearPagerView(config);
    }

    YearPagerFactory(Context context, CalendarAttrs config) {
        super(context, config);
    }

    @Override
    protected DateRangeIndex createPositionModel(CalendarDay startDay, CalendarDay endDay) {
        return new YearRange(startDay, endDay, config.yearPagerCount);
    }

    protected HUIYearPagerView createYearPagerView(CalendarAttrs config) {
        return new HUIYearPagerView(getContext(), config);
    }

    @Override
    protected TitleFormat createTitleFormatter() {
        // A formatter already held is reused. Otherwise the pattern falls back to the yyyy title
        // string resource and is wrapped together with the number of years per page.
        if (titleFormatter != null) {
            return titleFormatter;
        }
        String format = config.pagerTitleFormat == null ?
                context.getResources().getString(R.string.hui_calendar_yyyy_title) :
                config.pagerTitleFormat;
        return new YearTitleFormat(config.yearPagerCount, format);
    }


}
