/*
 * Formats byte counts as text with one decimal in the largest fitting binary unit, adding "/s" for
 * a rate.
 */
package hik.common.isms.player.utils;

import java.text.DecimalFormat;

/**
 * 流量显示：当前速率与累计流量
 */
public class ISMSTrafficUtils {
    private static final long KB = 1024;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;

    private ISMSTrafficUtils() {
    }

    /**
     * @param traffic 每秒字节数
     * @return 如 "12.5KB/s"
     */
    public static String getCurrentTraffic(long traffic) {
        return format(traffic) + "/s";
    }

    /**
     * @param traffic 累计字节数
     * @return 如 "3.2MB"
     */
    public static String getTotalTraffic(long traffic) {
        return format(traffic);
    }

    /**
     * Negative input is clamped to 0. The unit is the largest one the value reaches. Example:
     * 12800 / 1024 = 12.5 gives "12.5KB", while 1023 stays "1023B" with no decimal. DecimalFormat
     * uses the default locale, so the separator may be a comma.
     */
    private static String format(long bytes) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        long value = Math.max(0, bytes);
        if (value >= GB) {
            return decimalFormat.format((double) value / GB) + "GB";
        } else if (value >= MB) {
            return decimalFormat.format((double) value / MB) + "MB";
        } else if (value >= KB) {
            return decimalFormat.format((double) value / KB) + "KB";
        }
        return value + "B";
    }
}
