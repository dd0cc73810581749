package hik.common.gx.analytics.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Current local time as yyyyMMdd'T'HHmmss.SSS text, used for event ids and time stamps. Each call
 * builds its own SimpleDateFormat, so no formatter instance is shared between threads.
 */
public class TimeFormat {
  public static String formatNow() {
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss.SSS");
    return format.format(new Date());
  }
}
