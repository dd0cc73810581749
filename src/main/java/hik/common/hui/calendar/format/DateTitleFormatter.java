/*
 * Formats a calendar day as text by converting it to a Date and applying one SimpleDateFormat
 * pattern.
 */
package hik.common.hui.calendar.format;

import androidx.annotation.NonNull;

import hik.common.hui.calendar.data.CalendarDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Formats a day with a date pattern such as "yyyy年M月".
 */
public class DateTitleFormatter implements TitleFormat {

    private final DateFormat dateFormat;

    public DateTitleFormatter(String pattern) {
        // The default locale is read once here, so a later change of default locale leaves this
        // formatter's output unchanged.
        dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
    }

    @Override
    public String format(@NonNull CalendarDay day) {
        return dateFormat.format(day.getDate());
    }
}
