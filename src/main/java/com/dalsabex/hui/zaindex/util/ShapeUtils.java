package com.dalsabex.hui.zaindex.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * 构建具有不同颜色状态的背景形状.
 */
public class ShapeUtils {


    /**
     * 创建一个 {@link StateListDrawable}.
     *
     * @param normal          普通状态下的 Drawable.
     * @param pressed         按下状态下的 Drawable.
     * @param focused         选中状态下的 Drawable.
     * @param windowFocused   窗口获得焦点时使用的 Drawable.
     *
     * @return A new {@link StateListDrawable} instance.
     * 一个包含定义的状态 Drawable 的新实例 {@link StateListDrawable}.
     */
    public static StateListDrawable createStateListDrawable(Drawable normal, Drawable pressed, Drawable focused, Drawable windowFocused) {
        // StateListDrawable picks the first matching state set, so order matters. Pressed must
        // come before enabled, and the empty set last as the fallback.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
        drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, focused);
        drawable.addState(new int[]{android.R.attr.state_enabled}, normal);
        // Reached only when the view is disabled but focused, because every enabled state already
        // matched above.
        drawable.addState(new int[]{android.R.attr.state_focused}, focused);
        drawable.addState(new int[]{android.R.attr.state_window_focused}, windowFocused);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }


    /**
     * 创建一个{@link GradientDrawable}，它可以用作形状的基本元素.
     *
     * @param solidColor  形状内部的颜色.
     * @param strokeColor  形状边缘的颜色.
     * @param strokeWidth  形状边缘的厚度.
     * @param cornerRadius  形状的圆角半径(以像素为单位).
     * @param shape         形状的类型，如 {@link GradientDrawable#RECTANGLE}.
     *
     * @return A new {@link GradientDrawable} instance.
     */
    public static GradientDrawable createShape(int solidColor, int strokeColor, int strokeWidth, float cornerRadius, int shape) {
        // 创建一个渐变的Drawable.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(solidColor);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setShape(shape);
        return gradientDrawable;
    }

    /**
     * Colors are matched by index to the states array, with the same first-match order as
     * createStateListDrawable. Both arrays must keep the same length and order.
     */
    public static ColorStateList createColorStateList(
            int colorNormal,
            int colorActivated,
            int colorFocused,
            int colorWindowFocused) {

        // A set of states and colors
        int[] colors = new int[]{
                colorActivated,
                colorFocused,
                colorNormal,
                colorFocused,
                colorWindowFocused,
                colorNormal,
        };
        int[][] states = new int[][]{
                // Pressed state
                {android.R.attr.state_pressed, android.R.attr.state_enabled},
                // Enabled and focused state
                {android.R.attr.state_enabled, android.R.attr.state_focused},
                // Normal state
                {android.R.attr.state_enabled},
                // Focused state
                {android.R.attr.state_focused},
                // Window has focus state
                {android.R.attr.state_window_focused},
                // Default state
                new int[]{},
        };

        return new ColorStateList(states, colors);

    }

    public static Drawable tintDrawable(Context context, int drawableId, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable == null) {
            return null;
        }
        // Wrapping lets a tint be applied on older API levels. The returned drawable must be used
        // in place of the original.
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(color));
        return drawable;
    }
}
