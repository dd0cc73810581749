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
}
