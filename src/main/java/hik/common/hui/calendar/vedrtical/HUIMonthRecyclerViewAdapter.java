/*
 * Month-granularity vertical adapter in which each list item is a whole year. MonthPageRangeIndex
 * turns the bounds into year positions, each item holds an HUIMonthPagerView, and the title
 * pattern defaults to the yyyy title resource unless a formatter or config.titlePattern is set.
 */
package hik.common.hui.calendar.vedrtical;

import android.content.Context;

import androidx.collection.SparseArrayCompat;

import hik.common.hui.calendar.CalendarConfig;
import hik.common.hui.calendar.R;
import hik.common.hui.calendar.data.CalendarDay;
import hik.common.hui.calendar.daterange.DateRangeIndex;
import hik.common.hui.calendar.format.TitleFormat;
import hik.common.hui.calendar.format.PatternDateFormatter;
import hik.common.hui.calendar.pageview.HUICalendarPagerView;
import hik.common.hui.calendar.pageview.HUIMonthPagerView;

/**
 * 创建回收列表的每一项的View月模式
 *
 */
public class HUIMonthRecyclerViewAdapter extends HUICalendarRecyclerViewAdapter {

    HUIMonthRecyclerViewAdapter(Context context, CalendarConfig config) {
        super(context, config);
    }

    @Override
    protected DateRangeIndex createRangeIndex(CalendarDay minDate, CalendarDay maxDate) {
        return new MonthPageRangeIndex(minDate, maxDate);
    }

    @Override
    protected HUICalendarPagerView createPagerView(CalendarConfig config) {
        return createMonthPagerView(config);
    }

    protected HUIMonthPagerView createMonthPagerView(CalendarConfig config) {
        return new HUIMonthPagerView(getContext(), config);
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

    // 每一页为一年，按年份差计算位置
    private class MonthPageRangeIndex implements DateRangeIndex {
        private final CalendarDay startMonth;
        private final int monthCount;
        private SparseArrayCompat<CalendarDay> monthCache = new SparseArrayCompat<>();

        MonthPageRangeIndex(CalendarDay minDate, CalendarDay maxDate) {
            this.startMonth = CalendarDay.from(minDate.year(), minDate.month(), 1);
            CalendarDay endMonth = CalendarDay.from(maxDate.year(), maxDate.month(), 1);
            // startMonth must be assigned before this line, because indexOf reads it. The count is
            // the year difference plus one: a min in year Y and a max in year Y+5 give indexOf 5
            // and 6 items, and the months and days of the bounds do not change it.
            monthCount = indexOf(endMonth) + 1;
        }

        @Override
        public int getCount() {
            return monthCount;
        }

        @Override
        public int indexOf(CalendarDay day) {
            // Only the year is used, so every day of a year maps to the same position; a day in an
            // earlier year than startMonth gives a negative value.
            return day.year() - startMonth.year();
        }

        @Override
        public CalendarDay getItem(int position) {
            // The cache lives in this index instance, so rebuildIndex or updateRange starts with
            // an empty one.
            CalendarDay item = monthCache.get(position);
            if (item != null) {
                return item;
            }
            // An item is always month 1, day 1 of the page's year, which is the date bind passes
            // to the title formatter and the pager view.
            item = CalendarDay.from(startMonth.year() + position, 1, 1);
            monthCache.put(position, item);
            return item;
        }
    }
}
