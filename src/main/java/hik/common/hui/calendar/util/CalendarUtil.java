package hik.common.hui.calendar.util;

import java.util.Calendar;

/**
 * Calendar helpers of the calendar views.
 */
public class CalendarUtil {

    public static Calendar getInstance() {
        // The locale also decides the calendar's own first day of the week.
        return Calendar.getInstance(CalendarLocale.getLocale());
    }

    /**
     * @return the {@link Calendar#DAY_OF_WEEK} of the calendar's day
     */
    public static int getDayOfWeek(Calendar calendar) {
        // 1 is Calendar.SUNDAY and 7 is Calendar.SATURDAY, whatever the locale.
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
