package hik.hui.calendar.format;

import hik.hui.calendar.utils.CalendarUtils;

import java.util.Calendar;

/**
 * A class for provide instance of {@link Calendar}.
 */
public class CalendarHolder implements CalendarProvider {

  private final Calendar calendar;

  /**
   * Instantiates a new instance.
   *
   * @param calendar source
   */
  public CalendarHolder(Calendar calendar) {
    // Reading a field makes the Calendar compute its fields now, before the instance is stored.
    calendar.get(Calendar.DAY_OF_WEEK);
    this.calendar = calendar;
  }

  /**
   * Instantiates a new instance. Uses {@link CalendarUtils#getInstance()}
   */
  public CalendarHolder() {
    this(CalendarUtils.getInstance());
  }
}
