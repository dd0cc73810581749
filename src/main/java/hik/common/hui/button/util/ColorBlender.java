package hik.common.hui.button.util;

import android.graphics.Color;

/**
 * Colour helpers for the button states.
 */
public class ColorBlender {

    /**
     * The colour with its alpha scaled by the given factor (0.4f gives a 40% disabled look).
     */
    public static int applyAlpha(float alpha, int color) {
        // Scales the colour's existing alpha, so a half-transparent colour gets fainter still:
        // 0.4f on alpha 128 gives 51.
        int a = Math.round(Color.alpha(color) * alpha);
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }
}
