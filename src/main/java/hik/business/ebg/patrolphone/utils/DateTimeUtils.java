/*
 * Formats timestamps, appending a "+08:00"-style zone offset when the session cache flag says so
 * or, if that flag is unset, when the first installed product is not released as "domestic". It
 * also turns an end time into Chinese day/hour/minute text and formats stay durations according to
 * the engine version.
 */
package hik.business.ebg.patrolphone.utils;

import hik.business.ebg.patrolphone.InspectionSessionCache;
import hik.business.ebg.patrolphone.PATROLENGINR_V;
import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiProductInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 时间日期相关功能
 */
public class DateTimeUtils {


    /**
     * 格式化时间，需要时在末尾附带时区偏移（形如 +08:00）
     *
     * @param fmt  需要转换的时间的模式
     */
    public static String formatDateTime(long time, String fmt) {
        String result;
        // A non-null session flag overrides the product check. True adds the offset; false gives
        // the plain pattern.
        if (InspectionSessionCache.getInstance().getFlag() != null) {
            if (InspectionSessionCache.getInstance().getFlag()) {
                String timeZoneStr = new SimpleDateFormat(fmt + " Z", Locale.getDefault()).format(new Date(time));
                // The "Z" output follows fmt and a space, so fmt.length()+4 falls after the space,
                // the sign and two hour digits, and a colon inserted there turns " +0800" into "
                // +08:00". This relies on the fmt part formatting to exactly fmt.length()
                // characters, as numeric patterns do.
                timeZoneStr = timeZoneStr.substring(0, fmt.length() + 4) + ":" + timeZoneStr.substring(fmt.length() + 4);
                result = timeZoneStr;
            } else {
                result = new SimpleDateFormat(fmt).format(new Date(time));
            }
        } else if (isOverseasProduct()) {
            String timeZoneStr = new SimpleDateFormat(fmt + " Z", Locale.getDefault()).format(new Date(time));
            timeZoneStr = timeZoneStr.substring(0, fmt.length() + 4) + ":" + timeZoneStr.substring(fmt.length() + 4);
            result = timeZoneStr;

        } else {
            result = new SimpleDateFormat(fmt).format(new Date(time));
        }
        return result;
    }

    /**
     * 计算距离结束时间的剩余时间（天/小时/分钟），不足1分钟按1分钟计
     */
    public static synchronized String getRemainingTime(long endTime) {
        String ret = "";
        // An end time already reached is reported as one minute rather than zero or negative.
        if (System.currentTimeMillis() >= endTime) {
            ret = "1" + "" + "分钟";
            return ret;
        }

        // This holds whole minutes, truncated (ms / 60000). For example, 90 minutes left gives
        // "1小时30分钟", and 1500 minutes gives hours 25 and "1天1小时0分钟".
        int deltaSecond = (int) ((endTime - System.currentTimeMillis()) / (1000 * 60));
        if (deltaSecond == 0) {
            ret = "1" + "" + "分钟";
        } else if (deltaSecond < 60) {
            ret = deltaSecond + "" + "分钟";
        } else {
            int hours = deltaSecond / 60;
            if (hours < 24) {
                ret = hours + "" + "小时" + deltaSecond % 60 + "" + "分钟";
            } else {
                ret = hours / 24 + "" + "天" + hours % 24 + "" + "小时" + deltaSecond % 60 + "" +
                        "分钟";
            }
        }
        return ret;
    }

    private static boolean isOverseasProduct() {
        // Only the first product's release scope counts, and a null or empty list is treated as
        // domestic.
        List<HiProductInfo> hikProductList = HiCoreServerClient.getInstance().getProducts();
        // 是否国外版本
        return hikProductList != null && hikProductList.size() > 0 && !"domestic".equals(hikProductList.get(0).getReleaseScope());
    }

    /**
     * 格式化停留时长
     */
    public static String formatDuration(int time) {
        // From V1_4_1 on, values above 60 are divided by 60 with the remainder dropped (90 gives
        // "1h") and values up to 60 get "min". Older engines just append "h".
        if (PatrolGlobals.engineVersion.getVersion() >= PATROLENGINR_V.V1_4_1.getVersion()) {
            if (time > 60) {
                return "" + time / 60 + "h";
            } else {
                return "" + time + "min";
            }
        }
        return time + "h";
    }
}
