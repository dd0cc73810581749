package hik.hui.calendar;

import android.content.Context;

import androidx.collection.SparseArrayCompat;

import hik.hui.calendar.data.CalendarDay;
import hik.hui.calendar.format.DateFormatter;
import hik.hui.calendar.format.HuiDefaultDateFormatYMDFormatter;

/**
 * Just Display 12 months
 *
 */
class HuiYearRecyclerViewAdapter extends HuiCalendarRecyclerViewAdapter {

    /**
     * Create a new adapter.
     *
     * @param context The current context to use for theming
     */
    HuiYearRecyclerViewAdapter(Context context) {
        // Passes 0 to the base adapter.
        super(context, 0);
    }

    @Override
    protected DateRangeIndex createRangeIndex(CalendarDay firstViewDay, CalendarDay lastViewDay) {
        return new DateRangeYearly(firstViewDay, lastViewDay);
    }

    @Override
    protected HuiYearPagerView createCalendarPagerView() {
        return new HuiYearPagerView(getContext());
    }

    @Override
    protected DateFormatter getItemTitleFormat() {
        // The title pattern comes from a string resource and is formatted in the default locale.
        return new HuiDefaultDateFormatYMDFormatter(getContext().getResources().getString(R.string.hui_calendar_yyyy_title));
    }

    /**
     * A class to encapsulate the concept of a range of years
     */
    private class DateRangeYearly implements DateRangeIndex {
        private final CalendarDay min;
        private final int count;

        private SparseArrayCompat<CalendarDay> dayCache = new SparseArrayCompat<>();

        /**
         * Create the range
         *
         * @param min The minimum day in the range
         * @param max The maximum day in the range
         */
        DateRangeYearly(CalendarDay min, CalendarDay max) {
            // Normalised to the first day of its month before indexing.
            this.min = CalendarDay.from(min.getYear(), min.getMonth(), 1);
            CalendarDay temp = CalendarDay.from(max.getYear(), max.getMonth(), 1);
            // Counts whole years inclusive; min 2020 and max 2023 give 2023 - 2020 + 1 = 4 pages.
            // Relies on min already being assigned.
            count = indexOf(temp) + 1;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public int indexOf(CalendarDay day) {
            // Only the year matters, so any month within a year maps to the same page index.
            return day.getYear() - min.getYear();
        }

        @Override
        public CalendarDay getItem(int position) {
            CalendarDay cached = dayCache.get(position);
            if (cached != null) {
                return cached;
            }

            // Each page is anchored on January 1 of its year; results are cached per position so
            // the same instance is returned again.
            CalendarDay value = CalendarDay.from(min.getYear() + position, 1, 1);
            dayCache.put(position, value);
            return value;
        }
    }

}
