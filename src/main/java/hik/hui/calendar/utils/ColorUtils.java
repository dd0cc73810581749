/*
 * Static helpers that turn the library's neutral and brand color resources into ARGB ints through
 * ContextCompat.getColor, which reads each one from the given context's resources.
 */
package hik.hui.calendar.utils;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import hik.hui.calendar.R;

/**
 * Holds no state; every method is static and takes the context whose resources supply the color.
 */
public class ColorUtils {

    /**
     * getNeutral maps to the 100 step, and the numbered getters step down through 90, 70, 40, 30,
     * 20, 12, 8, 6 and 4, so a higher getter suffix gives a lower resource step.
     */
    @ColorInt
    public static int getNeutral(Context context) {
        return ContextCompat.getColor(context, R.color.hui_neutral_100);
    }

    @ColorInt
    public static int getNeutral1(Context context) {
        return ContextCompat.getColor(context, R.color.hui_neutral_90);
    }

    @ColorInt
    public static int getNeutral2(Context context) {
        return ContextCompat.getColor(context, R.color.hui_neutral_70);
    }

    @ColorInt
    public static int getNeutral3(Context context) {
        return ContextCompat.getColor(context, R.color.hui_neutral_40);
    }

    @ColorInt
    public static int getNeutral4(Context context) {
        return ContextCompat.getColor(context, R.color.hui_neutral_30);
    }

    @ColorInt
    public static int getNeutral5(Context context) {
        return ContextCompat.getColor(context, R.color.hui_neutral_20);
    }

    @ColorInt
    public static int getNeutral6(Context context) {
        return ContextCompat.getColor(context, R.color.hui_neutral_12);
    }

    @ColorInt
    public static int getNeutral7(Context context) {
        return ContextCompat.getColor(context, R.color.hui_neutral_8);
    }

    @ColorInt
    public static int getNeutral8(Context context) {
        return ContextCompat.getColor(context, R.color.hui_neutral_6);
    }

    @ColorInt
    public static int getNeutral9(Context context) {
        return ContextCompat.getColor(context, R.color.hui_neutral_4);
    }

    /**
     * Reads the resource suffixed f, which sits outside the numeric sequence of the other neutral
     * getters.
     */
    @ColorInt
    public static int getNeutralf(Context context) {
        return ContextCompat.getColor(context, R.color.hui_neutral_f);
    }

    /**
     * Returns the brand color, which is kept apart from the neutral scale.
     */
    @ColorInt
    public static int getBrand(Context context) {
        return ContextCompat.getColor(context, R.color.hui_brand);
    }
}
