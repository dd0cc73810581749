/*
 * Supplies fixed display strings: the module title, used as the default page title, and a unit
 * label.
 */
package hik.business.ebg.patrolphone.utils;

/**
 * 模块名称文字
 */
public final class PatrolUtils {
    private PatrolUtils() {
    }

    public static String getTitle() {
        return "巡检";
    }

    public static String getUnitName() {
        return "代理";
    }
}
