/*
 * Round-ended button that paints a bitmap icon centered over a background filled with one tint
 * color. readAttributes reads the icon, its target size, the elevation and the tint, and initStyle
 * derives the pressed and disabled colors from the tint. Each onMeasure rebuilds the three state
 * drawables with a corner radius of half the measured height and installs them as the background.
 * onDraw scales the icon to the configured size, dims it while pressed when the tint's RGB
 * channels are all at maximum, and then lets TextView draw on top.
 */
package hik.common.hui.button.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import hik.common.hui.button.R;

public class HUIFloatingButton extends BaseHUIButton {
    private Bitmap icon;
    private int iconWidth;
    private int iconHeight;
    private int elevation;
    @ColorInt
    private int backgroundTint;
    @ColorInt
    private int pressedColor;
    @ColorInt
    private int disabledColor;
    private Paint paint;
    /**
     * Alpha used for the icon while pressed; it starts at 255 and onDraw lowers it to 102.
     */
    private int imageAlpha;

    public HUIFloatingButton(Context context) {
        super(context);
        this.paint = new Paint();
        this.imageAlpha = 255;
    }

    public HUIFloatingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.paint = new Paint();
        this.imageAlpha = 255;
    }

    public HUIFloatingButton(Context context, AttributeSet attrs) {
        // Delegates with imageButtonStyle as the default style attribute, so theme values for that
        // attribute apply.
        this(context, attrs, R.attr.imageButtonStyle);
    }

    @Override
    protected void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HUIFloatingButton);
        int id = typedArray.getResourceId(R.styleable.HUIFloatingButton_hui_btn_fab_drawable, 0);
        if (id != 0) {
            // Resource id 0 means the attribute is absent; the icon then stays null and nothing is
            // drawn over the background.
            this.icon = this.drawableToBitmap(this.getContext(), id);
        }

        this.iconWidth = typedArray.getDimensionPixelSize(R.styleable.HUIFloatingButton_hui_btn_fab_icon_width, this.getContext().getResources().getDimensionPixelSize(R.dimen.hui_button_img_width));
        this.iconHeight = typedArray.getDimensionPixelSize(R.styleable.HUIFloatingButton_hui_btn_fab_icon_height, this.getContext().getResources().getDimensionPixelSize(R.dimen.hui_button_img_height));
        this.elevation = typedArray.getDimensionPixelSize(R.styleable.HUIFloatingButton_hui_btn_fab_elevation, this.getContext().getResources().getDimensionPixelSize(R.dimen.hui_button_side_length));
        this.backgroundTint = typedArray.getColor(R.styleable.HUIFloatingButton_hui_btn_fab_backgroundTint, -1628888);
        // A color that resolves to 0 is treated like a missing one and gets the same fallback
        // tint.
        if (this.backgroundTint == 0) {
            this.backgroundTint = -1628888;
        }

        typedArray.recycle();
    }

    @Override
    protected void initStyle() {
        // Only derives pressedColor and disabledColor; the drawables that use them are built at
        // measure time.
        this.setPrimaryColor(this.backgroundTint);
        // setElevation exists only from API 21 (Lollipop); older devices get no shadow from this
        // value.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.setElevation(this.elevation);
        }
    }

    @Override
    protected ColorStateList getTextColorStateList() {
        return null;
    }

    @Nullable
    @Override
    protected StateListDrawable getStateListBackgroundDrawable() {
        return this.createStateDrawable(this.normalDrawable, this.pressedDrawable, this.unableDrawable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rebuilding after super.onMeasure lets the radius follow the new measured height; a new
        // background is installed on every measure pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.applyCornerRadius();
    }

    /**
     * Does not change backgroundTint, so the normal drawable keeps the attribute's tint and only
     * the pressed and disabled drawables follow the new color after the next measure.
     */
    public void setPrimaryColor(@ColorInt int color) {
        // Channels are taken from the packed ARGB int; alpha is ignored, and Color.rgb makes the
        // derived color fully opaque.
        int R = color >> 16 & 255;
        int G = color >> 8 & 255;
        int B = color & 255;
        // When all three RGB channels are 255 the pressed and disabled colors copy the
        // backgroundTint field rather than color; otherwise each channel is scaled by 0.9 and
        // truncated, e.g. (100, 150, 200) becomes (90, 135, 180).
        if ((color & 16777215) == 16777215) {
            this.pressedColor = this.backgroundTint;
            this.disabledColor = this.pressedColor;
        } else {
            this.pressedColor = Color.rgb((int) (R * 0.9D), (int) (G * 0.9D), (int) (B * 0.9D));
            this.disabledColor = this.pressedColor;
        }

    }

    private void applyCornerRadius() {
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(this.backgroundTint);
        // Half the height as radius makes the short sides fully round, e.g. a view 56 px tall gets
        // radius 28.
        normalDrawable.setCornerRadius(this.getMeasuredHeight() / 2.0F);
        this.normalDrawable = normalDrawable;
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setColor(this.pressedColor);
        pressedDrawable.setCornerRadius(this.getMeasuredHeight() / 2.0F);
        this.pressedDrawable = pressedDrawable;
        GradientDrawable unableDrawable = new GradientDrawable();
        unableDrawable.setColor(this.disabledColor);
        unableDrawable.setCornerRadius(this.getMeasuredHeight() / 2.0F);
        this.unableDrawable = unableDrawable;
        // getStateListBackgroundDrawable combines the three new drawables through the base
        // createStateDrawable.
        this.setBackground(this.getStateListBackgroundDrawable());
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
        // postInvalidate can be called off the UI thread; the size fields are kept, so the new
        // bitmap is scaled like the old one.
        this.postInvalidate();
    }

    public void setIcon(int resId) {
        this.icon = this.drawableToBitmap(this.getContext(), resId);
        this.postInvalidate();
    }

    /**
     * Returns a new bitmap scaled to iconWidth by iconHeight on each call, e.g. a 48x48 source
     * with both sizes 24 is scaled by 0.5; if either size is 0 the matrix stays identity and the
     * source size is kept.
     */
    private Bitmap getIcon() {
        if (this.icon == null) {
            return null;
        } else {
            float width = this.icon.getWidth();
            float height = this.icon.getHeight();
            Matrix matrix = new Matrix();
            if (this.iconHeight != 0 && this.iconWidth != 0) {
                float scaleW = this.iconWidth / width;
                float scaleH = this.iconHeight / height;
                matrix.postScale(scaleW, scaleH);
            }

            return Bitmap.createBitmap(this.icon, 0, 0, (int) width, (int) height, matrix, true);
        }
    }

    @Override
    protected void applyStyle() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring to the recorded count means super.onDraw starts from the same
        // canvas state.
        int sc = canvas.getSaveCount();
        canvas.save();
        // Once the tint's RGB channels are all 255 the pressed icon alpha becomes 102 of 255 and
        // stays at that value for later draws.
        if ((this.backgroundTint & 16777215) == 16777215) {
            this.imageAlpha = 102;
            Log.d("color", "imgAlpha = " + this.imageAlpha);
        }

        Bitmap bitmap = this.getIcon();
        if (bitmap != null) {
            // Both offsets use the measured height, which centers the icon in a square view; e.g.
            // a view 56 px tall and an icon 24 px wide give 16 for both.
            int left = (this.getMeasuredHeight() - bitmap.getWidth()) / 2;
            int top = (this.getMeasuredHeight() - bitmap.getHeight()) / 2;
            // Only the pressed state uses imageAlpha; every other state draws the icon fully
            // opaque.
            if (this.isPressed()) {
                Log.d("color", "imgAlpha = " + this.imageAlpha);
                this.paint.setAlpha(this.imageAlpha);
            } else {
                this.paint.setAlpha(255);
            }

            canvas.drawBitmap(bitmap, left, top, this.paint);
        }

        canvas.restoreToCount(sc);
        // Called last, so any text TextView draws lands over the icon.
        super.onDraw(canvas);
    }
}
