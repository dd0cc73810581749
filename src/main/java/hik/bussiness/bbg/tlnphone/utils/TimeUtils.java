package hik.bussiness.bbg.tlnphone.utils;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times of list rows and details. The server sends ISO times ("2024-05-01T08:30:00.000+08:00") or
 * plain ones ("2024-05-01 08:30:00"); they are shown as "yyyy-MM-dd HH:mm:ss" in this device's
 * zone when the ISO form is on, else as the server wrote them.
 */
public class TimeUtils {

    public static final String FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * The form with milliseconds is tried first. XXX accepts both "Z" and "+08:00".
     */
    private static final String[] ISO_FORMATS = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX"};

    public static String getTime(Context context, String time, String serverTime, boolean isIsoTimeOpen) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        if (isIsoTimeOpen) {
            for (String format : ISO_FORMATS) {
                try {
                    Date date = new SimpleDateFormat(format, Locale.US).parse(time);
                    // The parsed instant is formatted in this device's default zone.
                    return new SimpleDateFormat(FORMAT, Locale.getDefault()).format(date);
                } catch (ParseException e) {
                    // next form
                }
            }
        }
        // This path is used when the ISO switch is off or neither ISO form parses. For example,
        // "2024-05-01T08:30:00.000+08:00" becomes "2024-05-01 08:30:00", with the zone dropped,
        // not applied. Plain times pass through unchanged.
        return time.replace('T', ' ').replaceAll("(\\.\\d+)?([+-]\\d\\d:\\d\\d|Z)$", "");
    }
}
