package hik.hui.calendar.format;

import hik.hui.calendar.utils.CalendarUtils;

/**
 * A class for provide instance of {@link java.util.Calendar}.
 */
public interface CalendarProvider {

  /**
   * Default version of a calendar provider
   */
  CalendarProvider DEFAULT = new CalendarHolder(CalendarUtils.getInstance());
}
