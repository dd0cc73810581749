package hik.common.hui.calendar.daterange;

import hik.common.hui.calendar.data.CalendarDay;

/**
 * Interface to allow a sparse mapping between CalendarDays and ints. This is used to provide indicies for the view pager.
 */
public interface DateRangeIndex {

    /**
     * Get this size of the range.
     *
     * @return number of entries in the range
     */
    int getCount();

    /**
     * Get the day for the provided index.
     *
     * @param index index of the day to be retrieved.
     * @return calendar day at the supplied index
     */
    CalendarDay getItem(int index);

    /**
     * Get the index of the supplied day in the range.
     *
     * @param day to be indexed
     * @return index of the provided day
     */
    int indexOf(CalendarDay day);

}
