/*
 * Turns the library's named color resources into packed ARGB ints for a given context, with one
 * static lookup per neutral shade plus one for the brand color. Each call goes through
 * ContextCompat.getColor, so the value comes from the context's current resources.
 */
package hik.hui.calendar.theme;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import hik.common.hui.calendar.R;

public class CalendarColors {

    @ColorInt
    public static int getNeutral70(Context context) {
        return ContextCompat.getColor(context, R.color.hui_neutral_70);
    }

    @ColorInt
    public static int getNeutral40(Context context) {
        return ContextCompat.getColor(context, R.color.hui_neutral_40);
    }

    @ColorInt
    public static int getNeutral20(Context context) {
        return ContextCompat.getColor(context, R.color.hui_neutral_20);
    }

    @ColorInt
    public static int getNeutral12(Context context) {
        return ContextCompat.getColor(context, R.color.hui_neutral_12);
    }

    @ColorInt
    public static int getNeutral8(Context context) {
        return ContextCompat.getColor(context, R.color.hui_neutral_8);
    }

    /**
     * Nothing is cached here or in the other getters, so each call does a new resource lookup.
     */
    @ColorInt
    public static int getNeutralF(Context context) {
        return ContextCompat.getColor(context, R.color.hui_neutral_f);
    }

    @ColorInt
    public static int getBrand(Context context) {
        return ContextCompat.getColor(context, R.color.hui_brand);
    }
}
