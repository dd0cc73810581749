package hik.hui.calendar.format;

import androidx.annotation.NonNull;

import hik.hui.calendar.data.CalendarDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Formats a day as title text using a date format pattern.
 */
public class TitleFormatter implements DateFormatter {

  /**
   * SimpleDateFormat keeps mutable state, so one instance should not format from several threads
   * at once.
   */
  private final DateFormat formatter;

  /**
   * Creates a formatter for the given pattern in the default locale.
   *
   * @param format Date format pattern
   */
  public TitleFormatter(String format) {
    // The default locale is read once here; later changes to it do not affect this formatter.
    formatter = new SimpleDateFormat(format, Locale.getDefault());
  }

  @Override
  @NonNull
  public String format(@NonNull CalendarDay day) {
    return formatter.format(day.getDate());
  }
}
