/*
 * Builds a solid-color rectangle GradientDrawable with its own radius at each corner.
 */
package hik.common.hui.common.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableUtils {

    public static Drawable createRoundDrawable(int backgroundColor,int leftTopR,int rightTopR,int leftBottomR,int rightBottomR) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(backgroundColor);
        // GradientDrawable reads the eight values as x and y radius pairs in the order top-left,
        // top-right, bottom-right, bottom-left. That is why the bottom-right parameter is placed
        // before the bottom-left one. The radii are in pixels.
        float[] radii = new float[8];
        radii[0] = radii[1] = leftTopR;
        radii[2] = radii[3] = rightTopR;
        radii[4] = radii[5] = rightBottomR;
        radii[6] = radii[7] = leftBottomR;
        gradientDrawable.setCornerRadii(radii);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        return gradientDrawable;
    }
}
