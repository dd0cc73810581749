/*
 * Builds stepper backgrounds: a filled, stroked GradientDrawable, and a state list that picks one
 * of four drawables from the view's state.
 */
package com.dalsabex.hui.stepper.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableFactory {
    public static StateListDrawable createStateDrawable(Drawable enable, Drawable disable, Drawable focus, Drawable focusWithoutFramework) {
        // StateListDrawable uses the first entry whose states all match, so order decides: a
        // pressed enabled view gets disable, an enabled focused one focus, any other enabled one
        // enable; a disabled focused view gets focus, a disabled view in a focused window
        // focusWithoutFramework, and the empty set catches the rest with enable.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, disable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, focus);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, enable);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, focus);
        stateListDrawable.addState(new int[]{android.R.attr.state_window_focused}, focusWithoutFramework);
        stateListDrawable.addState(new int[]{}, enable);
        return stateListDrawable;
    }

    public static GradientDrawable createGradientDrawable(int solidColor, int strokeColor, int strokeWidth, float radius, int shape) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(solidColor);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setShape(shape);
        return gradientDrawable;
    }
}
