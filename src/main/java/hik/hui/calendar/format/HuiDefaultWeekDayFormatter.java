package hik.hui.calendar.format;

import hik.hui.calendar.utils.CalendarUtils;

import java.util.Calendar;
import java.util.Locale;

public class HuiDefaultWeekDayFormatter implements WeekDayFormatter {

    private final Calendar calendar;

    public HuiDefaultWeekDayFormatter(Calendar calendar) {
        // Forces the calendar to compute its fields
        calendar.get(Calendar.DAY_OF_WEEK);
        // The calendar is mutated on every format call, so sharing it between threads or callers
        // is not synchronised here.
        this.calendar = calendar;
    }

    public HuiDefaultWeekDayFormatter() {
        this(CalendarUtils.getInstance());
    }

    @Override
    public CharSequence format(int dayOfWeek) {
        // Expects a Calendar DAY_OF_WEEK value from 1 (Sunday) to 7 (Saturday).
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        // Get the short name for the day of the week
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
    }
}
