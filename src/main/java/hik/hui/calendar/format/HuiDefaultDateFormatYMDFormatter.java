/*
 * Formats a CalendarDay by passing its Date to a java.text DateFormat, which is either built from
 * a pattern string or supplied directly.
 */
package hik.hui.calendar.format;

import androidx.annotation.NonNull;

import hik.hui.calendar.data.CalendarDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class HuiDefaultDateFormatYMDFormatter implements DateFormatter {

    private final DateFormat dateFormat;

    public HuiDefaultDateFormatYMDFormatter(String format) {
        // The default locale is read once here, so a later locale change does not alter this
        // instance's output.
        this.dateFormat = new SimpleDateFormat(format, Locale.getDefault());
    }

    /**
     * Construct a default month formatter
     *
     * @param dateFormat the format to use
     */
    public HuiDefaultDateFormatYMDFormatter(@NonNull DateFormat dateFormat) {
        // The DateFormat is stored as given, so its own pattern, locale and time zone decide the
        // output.
        this.dateFormat = dateFormat;
    }

    @NonNull
    @Override
    public String format(@NonNull CalendarDay day) {
        return dateFormat.format(day.getDate());
    }
}
