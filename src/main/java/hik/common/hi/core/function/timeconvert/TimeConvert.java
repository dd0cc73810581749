package hik.common.hi.core.function.timeconvert;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Local times to the platform's ISO 8601 form ("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").
 */
public class TimeConvert {

    private TimeConvert() {
    }

    /**
     * A local "yyyy-MM-dd'T'HH:mm:ss" time in the given time zone (the phone's when empty) as ISO
     * 8601 with its offset. A range's start gets .000 milliseconds, its end .999, so the whole
     * last second counts. A time that does not parse is returned as it came.
     */
    public static String LocalTimeToISOTime(String localTime, String timeZoneId, boolean isStart) {
        if (TextUtils.isEmpty(localTime)) {
            return localTime;
        }
        // An unknown zone id gives GMT rather than an error.
        TimeZone zone = TextUtils.isEmpty(timeZoneId) ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZoneId);
        // Locale.ROOT keeps ASCII digits. Parsing is lenient, so out-of-range fields roll over
        // instead of failing, and text after the seconds is ignored.
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);
        in.setTimeZone(zone);
        Date date;
        try {
            date = in.parse(localTime);
        } catch (ParseException e) {
            return localTime;
        }
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);
        out.setTimeZone(zone);
        SimpleDateFormat offset = new SimpleDateFormat("XXX", Locale.ROOT);
        offset.setTimeZone(zone);
        // "…T08:30:00" in Asia/Shanghai gives "…T08:30:00.000+08:00" as a start and "….999+08:00"
        // as an end; a zero offset prints "Z".
        return out.format(date) + (isStart ? ".000" : ".999") + offset.format(date);
    }
}
