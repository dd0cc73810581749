/*
 * Base type for a calendar cell's background, picked through create by shape type. Holds the five
 * rectangles that subclasses fill in updateBounds and read back when they build the stroke, solid
 * and position drawables. cornerRadius is set here from 16dp and is only used by subclasses that
 * round their corners.
 */
package hik.common.hui.calendar.itemview.background;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import hik.common.hui.common.utils.DisplayUtils;

/**
 * Item背景绘制，根据不同形状显示不同的背景效果
 */
public abstract class ItemBackground {
    /**
     * 圆形背景
     */
    public static int SHAPE_CIRCLE = 0;

    /**
     * 长方形背景
     */
    public static int SHAPE_RECT = 1;

    /**
     * 背景形状
     */
    public int shapeType;

    /**
     * 选择部分的背景
     */
    public Rect cellBounds = new Rect();

    /**
     * 右部分的背景
     */
    public Rect rightBounds = new Rect();

    /**
     * 左部分的背景
     */
    public Rect leftBounds = new Rect();

    /**
     * 整行的背景
     */
    public Rect rowBounds = new Rect();

    /**
     * 点点部分Rect
     */
    public Rect dotBounds = new Rect();

    /**
     * RoundRect的圆角
     */
    public int cornerRadius;

    /**
     * Subclasses use this to reach resources and display metrics.
     */
    protected View itemView;

    public ItemBackground(View itemView, int shapeType) {
        this.shapeType = shapeType;
        this.itemView = itemView;
        // 16dp in pixels. RoundRectBackground uses it as the radius of every rounded corner.
        this.cornerRadius = DisplayUtils.dp2px(itemView.getContext(), 16.0F);
    }

    /**
     * 根据形状获取ItemBackground
     *
     * @param itemView  当前view
     * @param shapeType 形状类型
     */
    public static ItemBackground create(View itemView, int shapeType) {
        ItemBackground itemBackground = null;

        // SHAPE_CIRCLE and SHAPE_RECT are static but not final, so these comparisons use whatever
        // values they hold at call time.
        if (shapeType == SHAPE_CIRCLE) {
            itemBackground = new CircleBackground(itemView, shapeType);
        } else if (shapeType == SHAPE_RECT) {
            itemBackground = new RoundRectBackground(itemView, shapeType);
        } else {
            // Any shape value that is not recognised falls back to a circle.
            itemBackground = new CircleBackground(itemView, shapeType);
        }

        return itemBackground;
    }

    /**
     * 更新背景
     *
     * @param w view的宽度
     * @param h view的高度
     */
    public abstract void updateBounds(int w, int h);

    /**
     * 绘制状态背景
     *
     * @param color 颜色
     */
    public abstract Drawable getStrokeDrawable(int color);

    /**
     * 绘制纯色背景
     *
     * @param color 颜色
     */
    public abstract Drawable getSolidDrawable(int color);

    /**
     * 绘制Position背景
     *
     * @param position 位置（1-开头，2-结尾，3-中间，4-开头结尾）
     * @param color    颜色
     */
    public abstract Drawable getPositionDrawable(int position, int color);
}
