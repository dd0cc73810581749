/*
 * Static helpers for the module's date strings, built on SimpleDateFormat: they parse and format
 * "yyyy-MM-dd HH:mm:ss" text, shorten it for display and shift it to GMT+9. Each method creates
 * its own formatter per call, so no formatter state is shared between calls.
 */
package hik.bussiness.bbg.tlnphone.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ValueUtils {
    /**
     * 字符串比较
     *
     * @param str    原始字符
     * @param strCom 比较字符
     * @return true: 字符串相等，false: 字符串不相等
     */
    public static boolean strComparestr(String str, String strCom) {
        // Hash codes are compared first as a quick rejection, and equal hashes still need equals
        // because different strings can share a hash. Both arguments must be non-null.
        if (str.hashCode() == strCom.hashCode()) {
            if (str.equals(strCom)) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * description: 类型转换
     *
     * @param time   日期字符串
     * @param format 格式
     * @return long 时间戳，解析失败时为 0
     */
    public static long convert2long(String time, String format) {
        // Stays 0 when parsing fails. Parsing uses the device's default time zone.
        long l = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date date = sdf.parse(time);
            l = date.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return l;
    }

    public static String greenDate2strDate(String dataStr) {
        if (TextUtils.isEmpty(dataStr)) {
            return "";
        }
        // Turns every T into a space and cuts at the first dot, so "yyyy-MM-ddTHH:mm:ss.SSS"
        // becomes "yyyy-MM-dd HH:mm:ss". Text with neither character is returned unchanged.
        if (dataStr.contains("T")) {
            dataStr = dataStr.replace("T", " ");
        }
        if(dataStr.contains(".")){
            dataStr = dataStr.substring(0, dataStr.indexOf("."));
        }
        return dataStr;
    }

    public static String strDate2str(String strDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        try {
            Date data = dateFormat.parse(strDate);
            Date today = new Date();
            // On the same calendar day in the default zone, the result is the fixed prefix plus
            // hour:minute. Minutes under 10 get a leading zero but hours do not, so 9:05 shows as
            // 9:05 and 14:30 as 14:30. Other days use yyyy/MM/dd HH:mm, and unparseable input
            // gives an empty string.
            if (data.getDate() == today.getDate()
                    && data.getMonth() == today.getMonth()
                    && data.getYear() == today.getYear()) {
                if (data.getMinutes() > 9) {
                    return "\u4eca\u5929" + data.getHours() + ":" + data.getMinutes();
                } else {
                    return "\u4eca\u5929" + data.getHours() + ":0" + data.getMinutes();
                }
            } else {
                return dateFormat2.format(data);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取当前时间
     */
    public static String getCurrentTime() {
        // Uses the same pattern that strDate2str parses, in the default zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(new Date());

    }

    /**
     * 本地时间字符串 --》GMT+9 时间字符串
     */
    public static String LocalToGTM(String dateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // Null comes back as is, and so does any text that fails to parse.
        if (dateFormat == null) {
            return dateFormat;
        }
        try {
            // The text is read as device-local time and the same instant is written in GMT+9. On a
            // device at GMT+8, 10:00:00 becomes 11:00:00, and the date rolls over when the shift
            // crosses midnight.
            sdf.setTimeZone(TimeZone.getDefault());
            long timestamp = sdf.parse(dateFormat).getTime();
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+9"));
            return sdf.format(timestamp);
        } catch (Exception e) {
            e.printStackTrace();
            return dateFormat;
        }
    }

}
