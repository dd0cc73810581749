/*
 * Central source of the module's text, divider, highlight and menu colors and text sizes. Colors
 * are resolved from resources through ISMSUtils on each call; sizes are fixed sp values.
 */
package hik.common.isms.basic.utils;

import androidx.annotation.ColorInt;

import hik.common.isms.basic.R;

/**
 * 视频模块主题色
 */
public class ThemeUtils {

    private ThemeUtils() {
    }

    /**
     * 正文文字颜色
     */
    @ColorInt
    public static int getTextColor() {
        return ISMSUtils.getColor(R.color.isms_text_color);
    }

    /**
     * 列表分割线颜色
     */
    @ColorInt
    public static int getDividerColor() {
        return ISMSUtils.getColor(R.color.isms_divider_color);
    }

    /** 路径条：选中项、相邻项、较远项的文字大小（sp） */
    public static float getSelectedTextSize() {
        // Sizes step down by 2 sp: 16 selected, 14 adjacent, 12 farther away.
        return 16f;
    }

    public static float getNearTextSize() {
        return 14f;
    }

    public static float getFarTextSize() {
        return 12f;
    }

    @ColorInt
    public static int getPrimaryTextColor() {
        // Reads the same resource as getTextColor; getThemeColor and getHighlightTextColor
        // likewise share one resource.
        return ISMSUtils.getColor(R.color.isms_text_color);
    }

    @ColorInt
    public static int getSecondaryTextColor() {
        return ISMSUtils.getColor(R.color.isms_text_secondary_color);
    }

    /** 主题色（选中、标题） */
    @ColorInt
    public static int getThemeColor() {
        return ISMSUtils.getColor(R.color.isms_text_highlight_color);
    }

    @ColorInt
    public static int getHighlightTextColor() {
        return ISMSUtils.getColor(R.color.isms_text_highlight_color);
    }

    /** 列表右划菜单：文字大小（sp）、删除项文字颜色、编辑项背景与文字颜色 */
    public static float getMenuTextSize() {
        return 15f;
    }

    @ColorInt
    public static int getDeleteMenuTextColor() {
        // Delete and edit menu text share one color resource; only the edit item has its own
        // background color.
        return ISMSUtils.getColor(R.color.isms_menu_text_color);
    }

    @ColorInt
    public static int getEditMenuBackgroundColor() {
        return ISMSUtils.getColor(R.color.isms_menu_edit_bg);
    }

    @ColorInt
    public static int getEditMenuTextColor() {
        return ISMSUtils.getColor(R.color.isms_menu_text_color);
    }
}
