/*
 * Supplies month pages to the calendar pager. MonthList maps each pager position to the first day
 * of one month between the range ends, and each page is a HuiMonthPagerView built for that day. A
 * page's position is found again from its current day through indexOf, which ignores the day of
 * month.
 */
package hik.hui.calendar;

import android.content.Context;

import androidx.annotation.NonNull;

import hik.hui.calendar.data.CalendarDay;

/**
 * Pager adapter with one {@link HuiMonthPagerView} per month between the range ends.
 */
class CalendarPagerAdapter2 extends CalendarPagerAdapter<HuiMonthPagerView> {

    private final boolean afterTodayEnabled;

    CalendarPagerAdapter2(Context context, int weekStart, boolean afterTodayEnabled) {
        super(context, weekStart);
        this.afterTodayEnabled = afterTodayEnabled;
    }

    @Override
    protected int getPagePosition(HuiMonthPagerView page) {
        return getDayList().indexOf(page.getCurrentDay());
    }

    @Override
    protected boolean isPageView(Object object) {
        return object instanceof HuiMonthPagerView;
    }

    @NonNull
    @Override
    protected HuiMonthPagerView createPage(int position) {
        return new HuiMonthPagerView(getContext(), getDay(position), getWeekStart(), afterTodayEnabled);
    }

    @Override
    protected CalendarDayList createDayList(CalendarDay minDate, CalendarDay maxDate) {
        return new MonthList(minDate, maxDate);
    }

    /**
     * The months from min to max; each item is the first day of its month.
     */
    private static class MonthList implements CalendarDayList {
        private final CalendarDay min;
        private final int count;

        MonthList(CalendarDay min, CalendarDay max) {
            this.min = min;
            // The count includes both ends: min in November of one year and max in February of the
            // next gives 1 * 12 + 2 - 11 = 3, plus 1, so four pages.
            this.count = monthsFromMin(max) + 1;
        }

        private int monthsFromMin(CalendarDay day) {
            return (day.getYear() - min.getYear()) * 12 + day.getMonth() - min.getMonth();
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public CalendarDay getItem(int position) {
            // Months are counted zero-based from January of min's year: min in November and
            // position 2 give 10 + 2 = 12, so the year is min's year + 1 and the month is 12 % 12
            // + 1 = 1.
            int months = min.getMonth() - 1 + position;
            return CalendarDay.from(min.getYear() + months / 12, months % 12 + 1, 1);
        }

        @Override
        public int indexOf(CalendarDay day) {
            // The day of month plays no part, so any day maps to its month's page; days outside
            // the range give a negative or too-large index.
            return monthsFromMin(day);
        }
    }
}
