/*
 * Supplies the month-style vertical list. Positions come from a RangePositionModel over the range.
 * Each holder gets an HUIDayPagerView built with the adapter's first day of the week. Titles use
 * the formatter set on the adapter if there is one. Otherwise they use config.pagerTitleFormat,
 * and failing that the default month title string.
 */
package hik.common.hui.calendar.vedrtical;

import android.content.Context;

import hik.common.hui.calendar.CalendarAttrs;
import hik.common.hui.calendar.R;
import hik.common.hui.calendar.daterange.DateRangeIndex;
import hik.common.hui.calendar.model.RangePositionModel;
import hik.common.hui.calendar.format.DateTitleFormatter;
import hik.common.hui.calendar.format.TitleFormat;
import hik.common.hui.calendar.data.CalendarDay;
import hik.common.hui.calendar.pageview.HUICalendarPagerView;
import hik.common.hui.calendar.pageview.HUIDayPagerView;

public class MonthAdapter extends CalendarAdapter {
    @Override
    protected HUICalendarPagerView createPagerView(CalendarAttrs attrs) {
        return createDayPagerView(attrs);
    }

    MonthAdapter(Context context, CalendarAttrs config) {
        super(context, config);
    }

    @Override
    protected DateRangeIndex createPositionModel(CalendarDay minDate, CalendarDay maxDate) {
        return new RangePositionModel(minDate, maxDate);
    }

    protected HUIDayPagerView createDayPagerView(CalendarAttrs attrs){
        // The first day of the week is read when the pager is created, so holders that already
        // exist keep their earlier value.
        return new HUIDayPagerView(getContext(), attrs, getFirstDayOfWeek(), true);
    }

    @Override
    protected TitleFormat createTitleFormatter() {
        if(titleFormatter != null){
            return titleFormatter;
        }
        // Without a set formatter, a new DateTitleFormatter is built on every call.
        String title = config.pagerTitleFormat == null ? context.getResources().getString(R.string.hui_calendar_month_title) : config.pagerTitleFormat;
        return new DateTitleFormatter(title);
    }
}
