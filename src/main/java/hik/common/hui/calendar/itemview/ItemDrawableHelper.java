package hik.common.hui.calendar.itemview;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import hik.common.hui.calendar.CalendarAttrs;

/**
 * Description: 绘制日期上圆点
 */
public class ItemDrawableHelper {
    /**
     * Width and height are used only when an offset is -1, to center horizontally or put the mark
     * at the bottom.
     */
    private int width;          // item上可绘制区域的宽度
    private int height;         // item上可绘制区域的高度

    private Drawable normalDrawable;
    /**
     * The IsColor flags mark drawables made from a color, the only ones setRadius resizes.
     */
    private boolean normalIsColor;

    private Drawable selectedDrawable;
    private boolean selectedIsColor;

    private Drawable disabledDrawable;
    private boolean disabledIsColor;

    private CalendarAttrs attr;
    private Context context;

    public ItemDrawableHelper(@NonNull CalendarAttrs attrs, Context context) {
        attr = attrs;
        this.context = context;
    }

    /**
     * 初始化时设置Item大小
     * 未设置偏移量时，width和height决定绘制位置
     *
     * @param width  The width for your drawable.
     * @param height The height for your drawable.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * 设置绘制点的颜色
     *
     * @param color 非选中状态绘制点的颜色
     */
    public void setNormalColor(int color) {
        normalDrawable = createColorDrawable(color);
        normalIsColor = true;
    }

    /**
     * take care, orientation is affected by
     * {@link #setSize(int, int)}、
     * {@link #setOffset(Point)}、
     * {@link #setRadius(int)}
     *
     * @param drawable your normal drawable
     */
    public void setNormalDrawable(Drawable drawable) {
        normalDrawable = drawable;
        normalIsColor = false;
    }

    /**
     * Get the normal state drawable.
     *
     * @return the normal state drawable
     */
    public Drawable getNormalDrawable() {
        // When nothing has been set, a drawable resource is used if one is configured (nonzero),
        // otherwise a dot in the configured color.
        if (normalDrawable == null) {
            if (attr.markNormalDrawableRes != 0) {
                normalDrawable = context.getResources().getDrawable(attr.markNormalDrawableRes);
                normalIsColor = false;
            } else {
                normalDrawable = createColorDrawable(attr.markNormalColor);
                normalIsColor = true;
            }
        }
        positionDrawable(normalDrawable);
        return normalDrawable;
    }

    /**
     * Takes a color and constructs a drawable with the color.
     *
     * @param color the color of the drawable.
     */
    public void setSelectedColor(int color) {
        selectedDrawable = createColorDrawable(color);
        selectedIsColor = true;
    }

    /**
     * take care, orientation is affected by
     * {@link #setSize(int, int)}、
     * {@link #setOffset(Point)}、
     * {@link #setRadius(int)}
     *
     * @param drawable your selected drawable
     */
    public void setSelectedDrawable(Drawable drawable) {
        selectedDrawable = drawable;
        selectedIsColor = false;
    }

    /**
     * Get the selected state drawable.
     *
     * @return the selected state drawable
     */
    public Drawable getSelectedDrawable() {
        if (selectedDrawable == null) {
            if (attr.markSelectedDrawableRes != 0) {
                selectedDrawable = context.getResources().getDrawable(attr.markSelectedDrawableRes);
                selectedIsColor = false;
            } else {
                selectedDrawable = createColorDrawable(attr.markSelectedColor);
                selectedIsColor = true;
            }
        }
        positionDrawable(selectedDrawable);
        return selectedDrawable;
    }

    /**
     * Takes a color and constructs a drawable with the color.
     *
     * @param color the color of the drawable.
     */
    public void setDisabledColor(int color) {
        disabledDrawable = createColorDrawable(color);
        disabledIsColor = true;
    }

    /**
     * take care, orientation is affected by
     * {@link #setSize(int, int)}、
     * {@link #setOffset(Point)}、
     * {@link #setRadius(int)}
     *
     * @param drawable your disabled drawable
     */
    public void setDisabledDrawable(Drawable drawable) {
        disabledDrawable = drawable;
        disabledIsColor = false;
    }

    /**
     * Get the disabled state drawable.
     *
     * @return the disabled state drawable
     */
    public Drawable getDisabledDrawable() {
        if (disabledDrawable == null) {
            if (attr.markDisabledDrawableRes != 0) {
                disabledDrawable = context.getResources().getDrawable(attr.markDisabledDrawableRes);
                disabledIsColor = false;
            } else {
                disabledDrawable = createColorDrawable(attr.markDisabledColor);
                disabledIsColor = true;
            }
        }
        positionDrawable(disabledDrawable);
        return disabledDrawable;
    }

    /**
     * Get the bounds info of item.
     *
     * @return x,y for width, height
     */
    public Point getSize() {
        return new Point(width, height);
    }

    /**
     * Set the left/top offset for your drawable.
     * A value of -1 places the drawable centered horizontally / at the bottom.
     *
     * @param offset offsets for your drawable
     */
    public void setOffset(Point offset) {
        // A null offset leaves the current offsets unchanged.
        if (offset == null) {
            return;
        }
        attr.markOffsetX = offset.x;
        attr.markOffsetY = offset.y;
    }

    /**
     * 设置颜色绘制点的半径，只影响由颜色生成的 drawable
     *
     * @param radius radius for your drawable
     */
    public void setRadius(int radius) {
        attr.markRadius = radius;
        // The bounds size is the diameter. Example: radius 4 gives an 8x8 dot.
        radius = attr.markRadius * 2;


        // Only the width and height change here; the next get call positions the dot again.
        if (normalIsColor && normalDrawable != null) {
            Rect bounds = normalDrawable.getBounds();
            bounds.right = bounds.left + radius;
            bounds.bottom = bounds.top + radius;
            normalDrawable.setBounds(bounds);
        }

        if (selectedIsColor && selectedDrawable != null) {
            Rect bounds = selectedDrawable.getBounds();
            bounds.right = bounds.left + radius;
            bounds.bottom = bounds.top + radius;
            selectedDrawable.setBounds(bounds);
        }

        if (disabledIsColor && disabledDrawable != null) {
            Rect bounds = disabledDrawable.getBounds();
            bounds.right = bounds.left + radius;
            bounds.bottom = bounds.top + radius;
            disabledDrawable.setBounds(bounds);
        }
    }

    /**
     * Re-position the bounds for {@code drawable}.
     *
     * @param drawable drawable image
     */
    private void positionDrawable(Drawable drawable) {
        // Bitmaps and vectors use their own pixel or intrinsic size; other drawables keep the size
        // of their current bounds.
        Rect originalBounds = drawable.getBounds();
        Rect newBounds = new Rect(originalBounds);
        int mDrawableWidth;
        int mDrawableHeight;

        if (drawable instanceof BitmapDrawable) {
            mDrawableWidth = ((BitmapDrawable) drawable).getBitmap().getWidth();
            mDrawableHeight = ((BitmapDrawable) drawable).getBitmap().getHeight();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                (drawable instanceof VectorDrawable
                        || drawable instanceof VectorDrawableCompat)) {
            mDrawableWidth = drawable.getIntrinsicWidth();
            mDrawableHeight = drawable.getIntrinsicHeight();
        } else {
            mDrawableWidth = originalBounds.right - originalBounds.left;
            mDrawableHeight = originalBounds.bottom - originalBounds.top;
        }

        if (attr.markOffsetX != -1) {
            newBounds.left = attr.markOffsetX;
            newBounds.right = newBounds.left + mDrawableWidth;
        } else {
            // Centered horizontally. Example: width 48 and an 8px dot gives left 20, right 28.
            newBounds.left = width / 2 - mDrawableWidth / 2;
            newBounds.right = newBounds.left + mDrawableWidth;
        }

        if (attr.markOffsetY != -1) {
            newBounds.top = attr.markOffsetY;
            newBounds.bottom = newBounds.top + mDrawableHeight;
        } else {
            // At the bottom edge. Example: height 48 and an 8px dot gives top 40, bottom 48.
            newBounds.top = height - mDrawableHeight;
            newBounds.bottom = newBounds.top + mDrawableHeight;
        }
        drawable.setBounds(newBounds);
    }

    /**
     * Takes a color and constructs a drawable with the color
     *
     * @param color the color of the drawable.
     */
    private Drawable createColorDrawable(int color) {
        GradientDrawable draw = new GradientDrawable();

        draw.setColor(color);
        draw.setShape(GradientDrawable.OVAL);

        // The bounds start at the origin; positionDrawable moves them when the drawable is
        // fetched.
        draw.setBounds(0, 0, attr.markRadius * 2, attr.markRadius * 2);
        return draw;
    }
}
