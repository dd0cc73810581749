/*
 * Adapter whose pages are indexed by calendar year, with each page drawn by HUIMonthPagerView and
 * titled by a date formatter. The base CalendarAdapter calls the create methods.
 * createPositionModel gets the two range ends and returns the nested range, which answers
 * getCount, indexOf and getItem by mapping each position to January 1 of one year, counted from
 * the start year.
 */
package hik.common.hui.calendar.vedrtical;

import android.content.Context;

import androidx.collection.SparseArrayCompat;

import hik.common.hui.calendar.CalendarAttrs;
import hik.common.hui.calendar.R;
import hik.common.hui.calendar.data.CalendarDay;
import hik.common.hui.calendar.format.DateTitleFormatter;
import hik.common.hui.calendar.format.TitleFormat;
import hik.common.hui.calendar.daterange.DateRangeIndex;
import hik.common.hui.calendar.pageview.HUICalendarPagerView;
import hik.common.hui.calendar.pageview.HUIMonthPagerView;

public class MonthPagerFactory extends CalendarAdapter {

    @Override
    protected HUICalendarPagerView createPagerView(CalendarAttrs config) {
        return createMonthPagerView(config);
    }

    MonthPagerFactory(Context context, CalendarAttrs config) {
        super(context, config);
    }

    @Override
    protected DateRangeIndex createPositionModel(CalendarDay startDay, CalendarDay endDay) {
        return new MonthRange(startDay, endDay);
    }

    protected HUIMonthPagerView createMonthPagerView(CalendarAttrs config) {
        return new HUIMonthPagerView(getContext(), config);
    }

    @Override
    protected TitleFormat createTitleFormatter() {
        // A formatter the adapter already holds is reused. Otherwise the configured pattern is
        // used, falling back to the library's yyyy title string resource.
        if (titleFormatter != null) {
            return titleFormatter;
        }
        String format = config.pagerTitleFormat == null ?
                context.getResources().getString(R.string.hui_calendar_yyyy_title) :
                config.pagerTitleFormat;
        return new DateTitleFormatter(format);
    }

    /** year轴的数据范围 */
    private class MonthRange implements DateRangeIndex {

        private final int monthCount;
        /**
         * Keeps the pages getItem has built, keyed by position, so repeat calls for a position
         * return the same CalendarDay object.
         */
        private SparseArrayCompat<CalendarDay> dayCache;
        private final CalendarDay startDay;

        MonthRange(CalendarDay startDay, CalendarDay endDay) {
            dayCache = new SparseArrayCompat<>();
            // The start is moved to the first of its month, and only its year is read afterwards.
            // It must be assigned before the next line, because indexOf reads it.
            this.startDay = CalendarDay.from(startDay.getYear(), startDay.getMonth(), 1);
            // The count is the year index of the end day plus one. For example, a start of
            // 2020-05-17 and an end of 2023-02-03 give 2023 - 2020 + 1 = 4 pages.
            monthCount = indexOf(CalendarDay.from(endDay.getYear(), endDay.getMonth(), 1))
                    + 1;
        }

        @Override
        public int getCount() {
            return monthCount;
        }

        @Override
        public int indexOf(CalendarDay day) {
            // The index is the difference in years only, so month and day are ignored. With a
            // start year of 2020, any day in 2022 maps to 2, and a day before 2020 gives a
            // negative index.
            return day.getYear() - startDay.getYear();
        }

        @Override public CalendarDay getItem(int position) {
            CalendarDay fetchedDay;
            if ((fetchedDay = dayCache.get(position)) != null) {
                return fetchedDay;
            } else {
                // A position not yet cached builds January 1 of the start year plus the position.
                // For example, position 2 from 2020 gives 2022-01-01.
                CalendarDay newDay = CalendarDay.from(
                        startDay.getYear() + position,
                        1,
                        1);
                dayCache.put(position, newDay);
                return newDay;
            }
        }
    }

}
