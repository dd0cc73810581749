/*
 * Draws calendar cell backgrounds as rounded rectangles that fill a fixed share of the cell.
 * updateBounds works out a centred rectangle and the one-sided extensions used for range bands.
 * Each drawable getter then builds a GradientDrawable, sets its bounds and rounds chosen corners
 * through applyCorners, so the ends of a range are rounded only on their outer side.
 */
package hik.common.hui.calendar.itemview.background;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class RoundRectBackground extends GradientBackground {
    /**
     * Share of the cell's width and height covered by the centred rectangle.
     */
    private float widthRatio = 0.85f;
    private float heightRatio = 0.68f;

    public RoundRectBackground(View itemView, int shapeType) {
        super(itemView, shapeType);
    }

    @Override
    public void updateBounds(int w, int h) {
        // Example: w=100, h=80 gives hw=85 and hh=54 (54.4 cut down). cellBounds is then
        // (7,13,92,67).
        int hw = (int) (w * widthRatio);
        int hh = (int) (h * heightRatio);
        cellBounds.set((w - hw) / 2, (h - hh) / 2, w / 2 + hw / 2, h / 2 + hh / 2);
        // From the rectangle's left edge to the cell's right edge, so the start of a range joins
        // the next cell.
        rightBounds.set(cellBounds.left, cellBounds.top, w, cellBounds.bottom);
        leftBounds.set(0, cellBounds.top, cellBounds.right, cellBounds.bottom);
        rowBounds.set(0, cellBounds.top, w, cellBounds.bottom);
        dotBounds.set(cellBounds.left, cellBounds.top, cellBounds.right, cellBounds.bottom);
    }

    @Override
    public Drawable getStrokeDrawable(int color) {
        GradientDrawable drawable = newStrokeDrawable(color);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setBounds(cellBounds);
        // All four corners get the same radius, so the outline is a plain rounded rectangle.
        applyCorners(drawable, cornerRadius, cornerRadius, cornerRadius, cornerRadius);
        return drawable;
    }

    @Override
    public Drawable getSolidDrawable(int color) {
        GradientDrawable drawable = newSolidDrawable(color);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setBounds(cellBounds);
        applyCorners(drawable, cornerRadius, cornerRadius, cornerRadius, cornerRadius);
        return drawable;
    }

    /**
     * 绘制Position背景，每个圆角值顺序从上开始，顺时针
     *
     * @param position 位置
     * @param color    颜色
     */
    @Override
    public Drawable getPositionDrawable(int position, int color) {
        // No drawable is returned when the position is 0.
        if (position == 0) {
            return null;
        }
        // Values other than 0 to 4 still return this solid rectangle, with no bounds or corners
        // set here.
        GradientDrawable drawable = newSolidDrawable(color);
        drawable.setShape(GradientDrawable.RECTANGLE);
        if (position == 3) {
            drawable.setBounds(rowBounds);
            applyCorners(drawable, 0, 0, 0, 0);
        } else if (position == 2) {
            drawable.setBounds(leftBounds);
            // End position: the right corners are rounded and the left ones square, so the left
            // side meets the previous cell flat.
            applyCorners(drawable, 0, cornerRadius, cornerRadius, 0);
        } else if (position == 1) {
            drawable.setBounds(rightBounds);
            // Start position: the left corners are rounded and the right side stays square toward
            // the next cell.
            applyCorners(drawable, cornerRadius, 0, 0, cornerRadius);
        } else if (position == 4) {
            drawable.setBounds(dotBounds);
            applyCorners(drawable, cornerRadius, cornerRadius, cornerRadius, cornerRadius);
        }
        return drawable;
    }

    /**
     * 根据4个圆角的值绘制GradientDrawable型的Drawable
     *
     * @param left_top     左上圆角值
     * @param right_top    右上圆角值
     * @param right_bottom 右下圆角值
     * @param left_bottom  左下圆角值
     */
    private void applyCorners(GradientDrawable drawable, float left_top, float right_top, float right_bottom,
            float left_bottom) {
        // setCornerRadii takes x and y radius pairs in the order top-left, top-right,
        // bottom-right, bottom-left. Each pair repeats one value, so every corner is circular.
        drawable.setCornerRadii(new float[] { left_top, left_top, right_top, right_top, right_bottom, right_bottom,
                left_bottom, left_bottom });
    }
}
