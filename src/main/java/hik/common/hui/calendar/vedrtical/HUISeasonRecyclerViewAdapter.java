/*
 * Season-style vertical adapter. Positions come from a MonthDateRangeIndex, items hold
 * HUISeasonPagerView, and titles default to the yyyy title resource. The sorted selection is
 * adjusted so that its second entry moves two months later.
 */
package hik.common.hui.calendar.vedrtical;

import android.content.Context;

import hik.common.hui.calendar.CalendarConfig;
import hik.common.hui.calendar.R;
import hik.common.hui.calendar.data.CalendarDay;
import hik.common.hui.calendar.daterange.DateRangeIndex;
import hik.common.hui.calendar.daterange.MonthDateRangeIndex;
import hik.common.hui.calendar.format.TitleFormat;
import hik.common.hui.calendar.format.PatternDateFormatter;
import hik.common.hui.calendar.pageview.HUICalendarPagerView;
import hik.common.hui.calendar.pageview.HUISeasonPagerView;

import java.util.List;

/**
 * 创建回收列表的每一项的View季节模式
 *
 */
public class HUISeasonRecyclerViewAdapter extends HUICalendarRecyclerViewAdapter {

    HUISeasonRecyclerViewAdapter(Context context, CalendarConfig config) {
        super(context,config);
    }

    @Override
    protected DateRangeIndex createRangeIndex(CalendarDay minDate, CalendarDay maxDate) {
        return new MonthDateRangeIndex(minDate, maxDate);
    }

    @Override
    protected HUICalendarPagerView createPagerView(CalendarConfig config) {
        return createSeasonPagerView(config);
    }

    protected HUISeasonPagerView createSeasonPagerView(CalendarConfig config) {
        return new HUISeasonPagerView(getContext(), config);
    }

    @Override
    protected TitleFormat createFormatter() {
        if (formatter != null) {
            return formatter;
        }
        String titlePattern = config.titlePattern == null ?
                getContext().getResources().getString(R.string.hui_calendar_yyyy_title) :
                config.titlePattern;
        return new PatternDateFormatter(titlePattern);
    }

    @Override
    List<CalendarDay> getSortedSelectedDates() {
        List<CalendarDay> selectedDates = super.getSortedSelectedDates();
        // With zero or one selection, the sorted copy is returned unchanged.
        if (selectedDates.size() < 2) {
            return selectedDates;
        }
        // super returns a fresh sorted copy, so changing it here leaves the adapter's own
        // selection untouched.
        CalendarDay date = selectedDates.get(1);
        int addMonth = 2;
        // Only the second sorted entry moves, by two months on the same day of the month; for
        // example, an entry at month 4 becomes month 6. Any third or later entries are returned as
        // they are.
        selectedDates.set(1, CalendarDay.from(date.year(), date.month() + addMonth, date.dayOfMonth()));
        return selectedDates;
    }
}
