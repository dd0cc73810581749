/*
 * Works out where a circular calendar cell's highlight and range band sit, and builds the
 * drawables for them. updateBounds must run first with the cell size, because every getter here
 * only copies one of the stored rectangles into a new drawable. Stroke and solid drawables are
 * ovals on the centred circle. Range positions get rectangles stretched toward the cell edges, so
 * that neighbouring cells join into one band.
 */
package hik.common.hui.calendar.itemview.background;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import hik.common.hui.calendar.R;
import hik.common.hui.common.drawable.DrawableUtils;

public class CircleBackground extends GradientBackground {
    /**
     * Half of the 32dp dimension, in pixels. For example, 32dp at 2x density is 64px, which gives
     * a radius of 32.
     */
    public int radius;

    public CircleBackground(View itemView, int shapeType) {
        super(itemView, shapeType);
        // Read once from resources at construction, so the circle keeps the same size whatever the
        // cell's width or height.
        radius = itemView.getResources().getDimensionPixelSize(R.dimen.hui_calendar_32dp) / 2;
    }

    @Override
    public void updateBounds(int w, int h) {
        // Centred square of side 2*radius. With w=100, h=80 and radius 32, this gives
        // (18,8,82,72).
        cellBounds.set(w / 2 - radius, h / 2 - radius, w / 2 + radius, h / 2 + radius);
        // Runs from the circle's left edge to the cell's right edge, so a start-of-range band
        // carries on into the next cell. With the numbers above: (18,8,100,72).
        rightBounds.set(w / 2 - radius, h / 2 - radius, w, h / 2 + radius);
        // Mirror of rightBounds: from the cell's left edge to the circle's right edge, for the end
        // of a range.
        leftBounds.set(0, h / 2 - radius, w / 2 + radius, h / 2 + radius);
        // Full cell width at the circle's height, so middle cells meet their neighbours with no
        // gap.
        rowBounds.set(0, h / 2 - radius, w, h / 2 + radius);
        dotBounds.set(w / 2 - radius, h / 2 - radius, w / 2 + radius, h / 2 + radius);
    }

    @Override
    public Drawable getStrokeDrawable(int color) {
        GradientDrawable drawable = newStrokeDrawable(color);
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setBounds(cellBounds);
        return drawable;
    }

    @Override
    public Drawable getSolidDrawable(int color) {
        GradientDrawable drawable = newSolidDrawable(color);
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setBounds(cellBounds);
        return drawable;
    }

    @Override
    public Drawable getPositionDrawable(int position, int color) {
        Drawable drawable = null;
        // Position 0, and any value outside 1 to 4, returns null, meaning no band is drawn.
        if (position == 0) {
            drawable = null;
        } else if (position == 3) {
            // The rounding values passed to DrawableUtils differ by position. Each result is then
            // placed in the rectangle that matches that position.
            drawable = DrawableUtils.createRoundDrawable(color, 0, 0, 0, 0);
            drawable.setBounds(rowBounds);
        } else if (position == 2) {
            drawable = DrawableUtils.createRoundDrawable(color, 0, 90, 0, 90);
            drawable.setBounds(leftBounds);
        } else if (position == 1) {
            drawable = DrawableUtils.createRoundDrawable(color, 90, 0, 90, 0);
            drawable.setBounds(rightBounds);
        } else if (position == 4) {
            drawable = DrawableUtils.createRoundDrawable(color, 90, 90, 90, 90);
            drawable.setBounds(dotBounds);
        }
        return drawable;
    }
}
