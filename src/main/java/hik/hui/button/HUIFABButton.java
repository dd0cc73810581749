/*
 * Draws a square, round, elevated floating button with a bitmap icon centered on it, using
 * HUIButton's per-state background colors. Every constructor ends in setup, which loads the icon
 * and sizes from the huifabbutton attributes, falls back to a fixed color if no background color
 * is set yet, then calls setPrimaryColor and setSideLength. setPrimaryColor derives the pressed
 * and disabled backgrounds and the icon's pressed alpha, which onDraw reads. getIcon rescales the
 * stored bitmap to iconWidth by iconHeight each time the view draws.
 */
package hik.hui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

import hik.common.hui.button.R;
import hik.common.hui.button.widget.BaseHUIButton;
import hik.hui.button.base.HUIButton;

/**
 * <p><b>Package</b> hik.hui.button
 * <p><b>Project</b> HUI
 * <p><b>Classname</b> HUIFABButton
 */
@Deprecated
public class HUIFABButton extends HUIButton {

    /**
     * 图标
     */
    private Bitmap icon;

    /**
     * 宽度
     */
    private int iconWidth;

    /**
     * 高度
     */
    private int iconHeight;


    /**
     * 大小
     */
    private int sideLength;

    /**
     * Used only to draw the icon; onDraw changes its alpha for the pressed state.
     */
    private Paint paint = new Paint();

    /**
     * Icon alpha while pressed: setPrimaryColor sets 102 for white backgrounds and 255 for all
     * other colors.
     */
    private int pressedAlpha = 255;

    /**
     * Passes null to setup, so every attribute takes its default.
     */
    public HUIFABButton(Context context) {
        super(context);
        setup(null);
    }

    public HUIFABButton(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
        setup(attributeSet);
    }

    /**
     * Delegates with imageButtonStyle as the default style attribute, so setup still runs once.
     */
    public HUIFABButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, R.attr.imageButtonStyle);
    }

    protected void setup(AttributeSet attributeSet) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.huifabbutton);
        int iconResId = typedArray.getResourceId(R.styleable.huifabbutton_hui_button_icon, 0);
        // Resource id 0 means the attribute is absent; the icon then stays null until setIcon is
        // called, and the paint style is changed only on this path.
        if (iconResId != 0) {
            icon = BaseHUIButton.drawableToBitmap(getContext(), iconResId);
            paint.setStyle(Paint.Style.STROKE);
        }

        iconWidth = typedArray.getDimensionPixelSize(R.styleable.huifabbutton_hui_button_iconWidth,
                getContext().getResources().getDimensionPixelSize(R.dimen.hui_button_img_width));
        iconHeight = typedArray.getDimensionPixelSize(R.styleable.huifabbutton_hui_button_iconHeight,
                getContext().getResources().getDimensionPixelSize(R.dimen.hui_button_img_height));
        sideLength = typedArray.getDimensionPixelSize(R.styleable.huifabbutton_hui_button_sideLength,
                getContext().getResources().getDimensionPixelSize(R.dimen.hui_button_side_length));
        // normalBackgroundColor is inherited; 0 here means no background has been set before
        // setup, so a fixed opaque color is used instead.
        if (normalBackgroundColor == 0) {
            normalBackgroundColor = 0xFFE72528;
        }
        typedArray.recycle();
        // Running the value through the setter derives the pressed and disabled shades and
        // pressedAlpha even when the default was kept.
        setPrimaryColor(normalBackgroundColor);
        setSideLength(sideLength);
    }


    /**
     * 设置按钮主色
     */
    public void setPrimaryColor(@ColorInt int color) {
        normalBackgroundColor = color;
        int red = (color >> 16) & 0xFF;
        int green = (color >> 8) & 0xFF;
        int blue = (color) & 0xFF;
        // A white RGB is detected whatever its alpha.
        if ((color & 0xFFFFFF) == 0xFFFFFF) {
            pressedBackgroundColor = normalBackgroundColor;
            // White keeps one background for all three states, so the only pressed feedback is the
            // icon fading to alpha 102 in onDraw.
            unableBackgroundColor = pressedBackgroundColor;
            pressedAlpha = 102;
        } else {
            // Other colors get one opaque shade with each channel scaled by 0.9 and truncated,
            // used for both pressed and disabled: 0xFF6432C8 (100, 50, 200) gives 0xFF5A2DB4 (90,
            // 45, 180), and the input alpha is dropped.
            pressedAlpha = 255;
            //计算比例
            pressedBackgroundColor = Color.rgb((int) (red * 0.9), (int) (green * 0.9), (int) (blue * 0.9));
            unableBackgroundColor = pressedBackgroundColor;
        }

        setStateBackgroundColor(normalBackgroundColor, pressedBackgroundColor, unableBackgroundColor);
    }

    /**
     * 设置大小
     */
    public void setSideLength(int sideLength) {
        // Width and height both take sideLength so the view stays square, which onDraw relies on
        // when it centers the icon using only the height.
        this.sideLength = sideLength;
        //设置宽高 设置的时候是设置的均值的值  我们保持正方形
        setWidth(this.sideLength);
        setHeight(this.sideLength);
        setRound(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setElevation takes pixels and exists only from API 21, hence the version check.
            setElevation(15);
        }
    }


    /**
     * 设置图标  可以用BitmapFactory.decodeResource进行解析
     */
    public void setIcon(Bitmap icon) {
        // postInvalidate schedules a redraw and may be called from a thread other than the UI
        // thread.
        this.icon = icon;
        postInvalidate();
    }

    /**
     * Converts the drawable resource to a bitmap through BaseHUIButton before the redraw.
     */
    public void setIcon(int id) {
        this.icon = BaseHUIButton.drawableToBitmap(getContext(), id);
        postInvalidate();
    }

    /**
     * 获取图标
     */
    private Bitmap getIcon() {
        if (this.icon == null) {
            return null;
        }
        float w = this.icon.getWidth();
        float h = this.icon.getHeight();
        Matrix matrix = new Matrix();
        // Scaling applies only when both target sizes are non-zero, otherwise the copy keeps the
        // source size; a 48x48 bitmap with iconWidth and iconHeight 24 scales by 0.5 to 24x24, and
        // w and h are floats so the ratios are not integer-divided.
        if (iconHeight != 0 && iconWidth != 0) {
            matrix.postScale(iconWidth / w, iconHeight / h);
        }
        // A new filtered bitmap is created on every call, and onDraw calls this once per frame.
        return Bitmap.createBitmap(this.icon, 0, 0, (int) w, (int) h, matrix, true);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring to this count keeps any canvas state changes from reaching the
        // parent's drawing.
        final int saveCount = canvas.getSaveCount();
        canvas.save();

        Bitmap icon = getIcon();
        if (icon != null) {
            // Both offsets use the measured height, which equals the width while the view keeps
            // the square size set by setSideLength.
            int left = (getMeasuredHeight() - icon.getWidth()) / 2;
            int top = (getMeasuredHeight() - icon.getHeight()) / 2;
            if (isPressed()) {
                paint.setAlpha(pressedAlpha);
            } else {
                paint.setAlpha(255);
            }
            canvas.drawBitmap(icon, left, top, paint);
        }

        canvas.restoreToCount(saveCount);
        // The parent draws after the icon, so anything it paints lands on top of it.
        super.onDraw(canvas);
    }


}
