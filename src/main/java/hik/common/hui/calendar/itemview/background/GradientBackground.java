/*
 * Gives circle and rounded-rectangle backgrounds two shared factories: one for a filled
 * GradientDrawable and one for a 1dp outline. Subclasses set the shape and bounds afterwards.
 */
package hik.common.hui.calendar.itemview.background;

import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;

public abstract class GradientBackground extends ItemBackground {
    public GradientBackground(View itemView, int shapeType) {
        super(itemView, shapeType);
    }

    /**
     * 构造实心GradientDrawable型Drawable
     *
     * @param color 颜色
     */
    protected GradientDrawable newSolidDrawable(int color) {
        // A new instance on every call, so changing one returned drawable never changes another.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    /**
     * 构造一个空心的GradientDrawable型Drawable
     *
     * @param color 颜色
     */
    protected GradientDrawable newStrokeDrawable(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // 1dp converted to pixels and cut down to an int. At density 3 this is 3px; at density 1.5
        // it is 1.5, which becomes 1.
        int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f,
                itemView.getResources().getDisplayMetrics());
        // 设置一个空心边框
        gradientDrawable.setStroke(strokeWidth, color);
        return gradientDrawable;
    }
}
