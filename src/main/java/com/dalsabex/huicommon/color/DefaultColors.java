/*
 * Fallback theme colors as #RRGGBB strings. They are public and mutable: ColorObject copies them
 * when an instance is built and reads them again for empty fields. brandColor and neutralColor
 * must keep this form because the alpha shades are prefixed onto them.
 */
package com.dalsabex.huicommon.color;

public class DefaultColors {

    /**
     * 品牌色
     */
    public static String brandColor = "#E62428";

    /**
     * 预览色
     */
    public static String brandPreColor = "#E62428";

    /**
     * 提醒信息色
     */
    public static String urgentColor = "#FA3239";

    /**
     * 移动>温暖色
     */
    public static String warningColor = "#FF952C";

    /**
     * 警告 > 警告
     */
    public static String remindColor = "#FFCC00";

    /**
     * 语义色>成功
     */
    public static String successColor = "#02BF0F";

    /**
     * 语义色>信息
     */
    public static String infoColor = "#2196F3";

    /**
     * 文字点击色
     */
    public static String linkColor = "#3875f6";

    /**
     * 中性色
     */
    public static String neutralColor = "#000000";

    /**
     * 中性色反转色
     */
    public static String neutralFColor = "#FFFFFF";
}
