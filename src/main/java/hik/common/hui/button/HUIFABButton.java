/*
 * Draws a round, square-sized floating button with a bitmap icon over the inherited background.
 * Each constructor ends in setup, which reads the icon, icon size and side length from the
 * huifabbutton styleable. If no background colour has been set yet, setup supplies a fixed opaque
 * one, then applies colours through setPrimaryColor and size through setSideLength. On each
 * onDraw, getIcon rescales the stored bitmap to iconWidth×iconHeight. The icon is drawn with an
 * alpha that depends on the pressed state, and the superclass draws afterwards.
 */
package hik.common.hui.button;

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

import hik.common.hui.button.base.HUIButton;
import hik.common.hui.button.widget.BaseHUIButton;

/**
 * 此控件已废弃。
 */
@Deprecated
public class HUIFABButton extends HUIButton {
    /**
     * Used as both width and height in pixels.
     */
    private int sideLength;
    private Bitmap icon;
    private Paint iconPaint = new Paint();
    /**
     * Icon alpha used only while pressed: 102 for a white background, 255 otherwise.
     */
    private int iconAlpha = 255;
    /**
     * Target icon size in pixels; if either dimension is 0 the bitmap is drawn at its own size.
     */
    private int iconWidth;
    private int iconHeight;

    public HUIFABButton(Context context) {
        super(context);
        // With null attrs every styleable read returns its resource default.
        setup(null);
    }

    public HUIFABButton(Context context, AttributeSet attrs) {
        // The two-argument constructor passes imageButtonStyle as the default style, while the
        // one-argument constructor runs setup without attributes.
        this(context, attrs, R.attr.imageButtonStyle);
    }

    public HUIFABButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs);
    }

    protected void setup(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.huifabbutton);
        // A zero id means no icon attribute, so icon stays null and onDraw draws only through the
        // superclass.
        int res = ta.getResourceId(R.styleable.huifabbutton_hui_button_icon, 0);
        if (res != 0) {
            icon = BaseHUIButton.drawableToBitmap(getContext(), res);
            iconPaint.setStyle(Paint.Style.STROKE);
        }
        iconWidth = ta.getDimensionPixelSize(R.styleable.huifabbutton_hui_button_iconWidth, getContext().getResources().getDimensionPixelSize(R.dimen.hui_button_img_width));
        iconHeight = ta.getDimensionPixelSize(R.styleable.huifabbutton_hui_button_iconHeight, getContext().getResources().getDimensionPixelSize(R.dimen.hui_button_img_height));
        sideLength = ta.getDimensionPixelSize(R.styleable.huifabbutton_hui_button_sideLength, getContext().getResources().getDimensionPixelSize(R.dimen.hui_button_side_length));

        // Only a still-zero inherited background gets the fixed default, so a colour set earlier
        // is kept.
        if (normalBackgroundColor == 0) {  // 未设置背景色时使用默认颜色
            normalBackgroundColor = 0xFFE72528;
        }
        ta.recycle();

        // The argument is only tested for white; the pressed shade is built from the colour
        // channels of the argument, and the argument also becomes the normal background.
        setPrimaryColor(normalBackgroundColor);
        setSideLength(sideLength);
    }

    /**
     * hui_button_primaryColor，色值为白色时按下态背景不变，图标半透明显示
     * @param color ARGB color value
     */
    public void setPrimaryColor(@ColorInt int color) {
        normalBackgroundColor = color;
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        // The test ignores alpha. White keeps the background unchanged when pressed and disabled
        // and fades the pressed icon to alpha 102. Any other colour gets a pressed and disabled
        // shade of 90% per channel, truncated and fully opaque: 0xFF646464 becomes 0xFF5A5A5A.
        if ((color & 0xFFFFFF) == 0xFFFFFF) {
            pressedBackgroundColor = normalBackgroundColor;
            unableBackgroundColor = pressedBackgroundColor;
            iconAlpha = (int) (0.4 * 255);
        } else {
            iconAlpha = 255;
            pressedBackgroundColor = Color.rgb((int) (r * 0.9), (int) (g * 0.9), (int) (b * 0.9));
            unableBackgroundColor = pressedBackgroundColor;
        }
        setStateBackgroundColor(normalBackgroundColor, pressedBackgroundColor, unableBackgroundColor);
    }

    public void setSideLength(int sideLength) {
        this.sideLength = sideLength;
        setWidth(this.sideLength);
        setHeight(this.sideLength);
        setRound(true);
        // Elevation exists only from API 21; the value is in pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(15);
        }
    }

    public void setIcon(Bitmap bitmap) {
        icon = bitmap;
        // postInvalidate schedules a redraw and may be called off the UI thread; the scaling size
        // is not changed.
        postInvalidate();
    }

    public void setIcon(int res) {
        icon = BaseHUIButton.drawableToBitmap(getContext(), res);
        postInvalidate();
    }

    /**
     * Returns a new bitmap on every call. For example, a 96×96 source with a 48×48 target gives
     * scale 0.5 and a filtered 48×48 result.
     */
    private Bitmap getIcon() {
        if (icon == null) {
            return null;
        }
        float w = icon.getWidth();
        float h = icon.getHeight();
        Matrix m = new Matrix();
        if (iconHeight != 0 && iconWidth != 0) {
            float scaleWidth = (iconWidth * 1.f) / w;
            float scaleHeight = (iconHeight * 1.f) / h;
            m.postScale(scaleWidth, scaleHeight);
        }
        return Bitmap.createBitmap(icon, 0, 0, (int) w, (int) h, m, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = canvas.getSaveCount();
        canvas.save();
        Bitmap bitmap = getIcon();
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Both offsets are taken from the measured height; with a 168 px side and a 48 px
            // icon, x = y = 60.
            int x = (getMeasuredHeight() - width) / 2;
            int y = (getMeasuredHeight() - height) / 2;
            // Only the pressed state lowers the alpha; the enabled state is not checked here.
            if (isPressed()) {
                iconPaint.setAlpha(iconAlpha);
            } else {
                iconPaint.setAlpha(255);
            }
            canvas.drawBitmap(bitmap, x, y, iconPaint);
        }
        // The restore balances the save above, and super.onDraw runs after the icon, so anything
        // the superclass paints lands on top of it.
        canvas.restoreToCount(count);
        super.onDraw(canvas);
    }
}
