package hik.common.hui.calendar.data;

import androidx.annotation.NonNull;

import java.util.Calendar;
import java.util.List;

/**
 * A picked span of days, from start to end.
 */
public class DateRange {

    public final CalendarDay start;
    public final CalendarDay end;

    public DateRange(@NonNull CalendarDay start, @NonNull CalendarDay end) {
        this.start = start;
        this.end = end;
    }

    /**
     * @param days sorted days; the first and the last become the ends
     */
    public static DateRange from(@NonNull List<CalendarDay> days) {
        // An empty list throws IndexOutOfBoundsException; a single day gives a range that starts
        // and ends on it.
        return new DateRange(days.get(0), days.get(days.size() - 1));
    }

    /**
     * @return the range from the earliest to the latest of this range's ends and the given days
     */
    public DateRange merge(@NonNull List<CalendarDay> days) {
        CalendarDay min = start;
        CalendarDay max = end;
        for (CalendarDay day : days) {
            // Compared by day only; an empty list returns the same ends in a new range.
            if (day.compareDate(min) < 0) {
                min = day;
            }
            if (day.compareDate(max) > 0) {
                max = day;
            }
        }
        return new DateRange(min, max);
    }

    /**
     * @return true if the sorted days are exactly this range's two ends
     */
    public boolean isSameAs(@NonNull List<CalendarDay> days) {
        // Order matters: the first day must equal start and the second must equal end.
        return days.size() == 2 && start.equals(days.get(0)) && end.equals(days.get(1));
    }

    /**
     * @return true if the range is one week: it starts on the first day of the week and ends
     * within six days
     */
    public boolean isValid(int firstDayOfWeek) {
        // getCalendar() gives a fresh calendar each call, so moving endOfWeek leaves start
        // untouched.
        Calendar endOfWeek = start.getCalendar();
        endOfWeek.add(Calendar.DATE, 6);
        return start.getCalendar().get(Calendar.DAY_OF_WEEK) == firstDayOfWeek
                && end.compareDate(CalendarDay.from(endOfWeek)) <= 0;
    }

    /**
     * @return the two ends, to be marked selected
     */
    public CalendarDay[] toArray() {
        return new CalendarDay[]{start, end};
    }
}
