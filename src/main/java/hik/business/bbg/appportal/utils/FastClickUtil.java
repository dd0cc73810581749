/*
 * Static helpers: a click debouncer that shares one lastClickTime across all callers, and a length
 * count that weighs non-ASCII characters double.
 */
package hik.business.bbg.appportal.utils;

import android.text.TextUtils;

/**
 * 快速点击的处理
 */

public class FastClickUtil {
    private static long lastClickTime;

    static public void initClickTime() {
        // Zero makes the next isFastClick return false, since the gap from 0 far exceeds any
        // window.
        lastClickTime = 0;
    }

    /**
     * The window is measured from the last accepted click, and rejected clicks do not move it.
     * With last at 1000 and ms at 500, a click at 1300 is fast, while one at 1600 is not and
     * becomes the new last. A negative gap, such as after a clock change, counts as not fast. An
     * ms of 0 or less disables the check without touching lastClickTime.
     */
    static public boolean isFastClick(long ms) {
        if (ms <= 0) return false;
        long nowClickTime = System.currentTimeMillis();
        long lastTime = nowClickTime - lastClickTime;
        if (lastTime >= 0 && lastTime <= ms) {
            return true;
        }
        lastClickTime = nowClickTime;
        return false;
    }


    /**
     * 获取字符串的长度和字节长度一致
     *
     * @param value
     * @return
     */
    public static int getStringBitLength(String value) {
        // Counts per UTF-16 char, so "ab中" gives 1 + 1 + 2 = 4. A character outside the BMP counts
        // 4, because it is stored as two surrogates.
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        int valueLength = 0;
        /* 获取字段值的长度，ASCII字符长度为1，其他字符（如中文）长度为2 */
        for (int i = 0; i < value.length(); i++) {
            /* 获取一个字符 */
            char temp = value.charAt(i);
            /* 判断是否为ASCII字符 */
            if (temp <= 127) {
                //长度为1
                valueLength += 1;
            } else {
                //长度为2
                valueLength += 2;
            }
        }

        return valueLength;
    }
}
