/*
 * Display helpers: the default start of a time query, which is midnight today in the device's time
 * zone, and date formatting to the minute.
 */
package hik.common.isms.corewrapper.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示工具：查询时间的默认起点与到分钟的显示格式
 */
public class HikTimeUtils {

    private HikTimeUtils() {
    }

    /** 默认查询开始时间：今天 00:00 */
    public static Calendar getDefaultStartCalendar() {
        return TimeUtils2.getTodayStartCalendar();
    }

    /** yyyy-MM-dd HH:mm */
    public static String formatDateMinute(Date date) {
        // Makes a new formatter on each call, since SimpleDateFormat instances cannot be shared
        // across threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }
}
