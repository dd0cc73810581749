/*
 * Small numeric and text helpers: a check for whether a value has a fraction at two decimals,
 * polar-to-Cartesian conversion, and text truncation.
 */
package hik.common.chart.util;

import android.graphics.PointF;

import java.util.Locale;

public class MathUtil {

    public static boolean hasDecimalPart(double value) {
        String valueStr = String.format(Locale.US, "%.2f", value);
        double decimalValue = Double.parseDouble(valueStr.substring(valueStr.indexOf(".")));
        return decimalValue > 0;
    }

    /**
     * Takes the angle in degrees. Example: 90° with hypotenuse 10 gives about (0, 10).
     */
    public static PointF polarToPoint(float angle, float hypotenuse) {
        float radian = (float) Math.toRadians(angle);
        float x = (float) (Math.cos(radian) * hypotenuse);
        float y = (float) (Math.sin(radian) * hypotenuse);
        return new PointF(x, y);
    }

    public static String truncate(String text, int length) {
        if (StringUtil.isEmpty(text)) {
            return "";
        }
        // Example: "abcdefg" with length 5 becomes "abcde...", so the result can be three
        // characters longer than length.
        return text.length() > length ? text.substring(0, length) + "..." : text;
    }

}
