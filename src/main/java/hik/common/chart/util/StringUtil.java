/*
 * Null-safe emptiness check: true for null or "", false for strings that are only whitespace.
 */
package hik.common.chart.util;

public class StringUtil {

    public static boolean isEmpty(String text) {
        return text == null || "".equals(text);
    }

}
