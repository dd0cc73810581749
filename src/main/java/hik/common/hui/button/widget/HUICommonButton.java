/*
 * Text button whose look comes from a size attribute plus per-state background drawables and text
 * colors held in BaseHUIButton fields. readAttributes reads the size. initStyle first calls two
 * hook methods that subclasses override to build drawables and colors, then fills the text, height
 * and padding fields for sizes 1 and 2. applyStyle pushes those fields onto the view. The
 * overridden TextView setters only record their value until initialized is true, so applyStyle can
 * apply it. setCornerRadius reshapes the three state drawables corner by corner.
 */
package hik.common.hui.button.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import hik.common.hui.button.R;

public class HUICommonButton extends BaseHUIButton {

    /**
     * Per-corner radii in pixels, zero until setCornerRadius is called; getRadius expands them
     * into the eight-value array GradientDrawable expects.
     */
    protected float topLeftRadius = 0f;
    protected float bottomLeftRadius = 0f;
    protected float topRightRadius = 0f;
    protected float bottomRightRadius = 0f;

    /**
     * Values recorded by initStyle or the overridden setters and applied in applyStyle; a zero or
     * null height, padding, textSize or ellipsize there leaves that attribute as TextView has it.
     */
    protected int height;
    protected int paddingLeft;
    protected int paddingRight;
    protected float textSize;
    protected TextUtils.TruncateAt ellipsize;
    protected boolean singleLine;
    /**
     * Value of hui_btn_size: 1 selects the small style, 2 the large one, and any other value,
     * including the default 0, leaves the text fields unset.
     */
    protected int size;

    public HUICommonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HUICommonButton);
        size = typedArray.getInt(R.styleable.HUICommonButton_hui_btn_size, 0);
        typedArray.recycle();
    }

    @Override
    protected void initStyle() {
        // The hooks run before the size switch, so the colors a subclass sets in setupTextColors
        // are the ones getTextColorStateList combines below.
        applyCornerRadius();
        setupTextColors();

        // Both sizes share single-line text cut with an end ellipsis, centered gravity and the
        // same horizontal padding; they differ only in text size (sp) and height dimension.
        switch (size) {
            case 1:
                //小按钮
                textColorStates = getTextColorStateList();
                singleLine = true;
                ellipsize = TextUtils.TruncateAt.END;
                gravity = Gravity.CENTER;
                textSize = 16;
                height = (int) loadDimension(R.dimen.hui_button_small_size_height);
                paddingLeft = (int) loadDimension(R.dimen.hui_button_horizontal_padding);
                paddingRight = (int) loadDimension(R.dimen.hui_button_horizontal_padding);
                break;
            case 2:
                //大按钮
                textColorStates = getTextColorStateList();
                singleLine = true;
                ellipsize = TextUtils.TruncateAt.END;
                gravity = Gravity.CENTER;
                textSize = 18;
                height = (int) loadDimension(R.dimen.hui_button_large_size_height);
                paddingLeft = (int) loadDimension(R.dimen.hui_button_horizontal_padding);
                paddingRight = (int) loadDimension(R.dimen.hui_button_horizontal_padding);
                break;
            // Every field keeps its initial zero, null or false, so applyStyle skips padding,
            // ellipsize, text size and height.
            default:
                break;
        }
    }

    @Override
    protected void applyStyle() {

        if (paddingLeft != 0 || paddingRight != 0) {//LinearButton不会特殊处理padding
            // Top and bottom padding are always forced to 0 here.
            setPadding(paddingLeft, 0, paddingRight, 0);
        }

        setGravity(gravity);

        // Applied in every case; singleLine stays false unless size 1 or 2 or a setter turned it
        // on.
        setSingleLine(singleLine);

        if (ellipsize != null) {
            setEllipsize(ellipsize);
        }

        if (textSize != 0) {//LinearButton不会特殊处理textsize
            // Passed in sp units, so the 16 and 18 from initStyle are scaled by the user's font
            // size setting.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }

        //if button size is small or large, fixed the height
        if (Float.valueOf(16).equals(textSize) || Float.valueOf(18).equals(textSize)) {
            // textSize is boxed and compared by value, so a text size of exactly 16 or 18 set
            // later through setTextSize also fixes the height, while size 1 or 2 with a different
            // text size set afterwards does not.
            if (height != 0) {
                setHeight(height);
            }
        }

        if (textColorStates != null) {
            setTextColor(textColorStates);
        }

        // A background already on the view takes precedence over the state list built by the
        // subclass hooks.
        if (getBackground() == null && stateBackground != null) {
            setBackground(stateBackground);
        }

        if (backgroundColorStates != null) {
            // DARKEN keeps the darker of tint and background for each channel, so the tint can
            // only darken the drawables.
            ViewCompat.setBackgroundTintList(this, backgroundColorStates);
            ViewCompat.setBackgroundTintMode(this, PorterDuff.Mode.DARKEN);
        }
    }

    @Override
    public void setTextColor(int color) {
        // Storing the single color as a list means applyStyle, if it runs afterwards, sets this
        // color instead of the state colors.
        super.setTextColor(color);
        textColorStates = ColorStateList.valueOf(color);
    }

    @Override
    public void setTextSize(float size) {
        // Until initialized is true only the field changes; applyStyle applies it through the
        // two-argument setTextSize in sp, which this override does not intercept.
        this.textSize = size;
        if (initialized) {
            super.setTextSize(size);
        }
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        this.ellipsize = where;
        if (initialized) {
            super.setEllipsize(where);
        }
    }

    @Override
    public void setSingleLine() {
        this.singleLine = true;
        if (initialized) {
            super.setSingleLine();
        }
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
        if (initialized) {
            super.setSingleLine(singleLine);
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Top and bottom are passed on but not recorded, so applyStyle reapplies only the
        // horizontal values.
        this.paddingLeft = left;
        this.paddingRight = right;
        if (initialized) {
            super.setPadding(left, top, right, bottom);
        }
    }

    @Nullable
    @Override
    protected StateListDrawable getStateListBackgroundDrawable() {
        // Combines the normal, pressed and disabled drawables as last set by the applyCornerRadius
        // hook or setCornerRadius.
        return createStateDrawable(normalDrawable, pressedDrawable, unableDrawable);
    }

    @Override
    protected ColorStateList getTextColorStateList() {
        return createTextColorStateList(normalTextColor, pressedTextColor, unableTextColor);
    }

    public void setCornerRadius(float topLeftRadius, float bottomLeftRadius, float topRightRadius, float bottomRightRadius) {

        this.topLeftRadius = topLeftRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomRightRadius = bottomRightRadius;

        // The drawables must be non-null GradientDrawable instances; another type fails the cast
        // and null fails in applyRadius, both before the background is replaced.
        normalDrawable = applyRadius((GradientDrawable) this.normalDrawable, getRadius());
        pressedDrawable = applyRadius((GradientDrawable) this.pressedDrawable, getRadius());
        unableDrawable = applyRadius((GradientDrawable) this.unableDrawable, getRadius());
        setBackgroundDrawable(this.normalDrawable, this.pressedDrawable, this.unableDrawable);
    }

    /**
     * 获取圆角像素值
     */
    protected float[] getRadius() {
        // Pairs of x and y radii, clockwise from top-left, the order
        // GradientDrawable.setCornerRadii reads; for example setCornerRadius(8, 0, 8, 0) gives
        // {8,8,8,8,0,0,0,0}, rounding only the top corners.
        float[] radius = new float[8];
        radius[0] = radius[1] = topLeftRadius;
        radius[2] = radius[3] = topRightRadius;
        radius[4] = radius[5] = bottomRightRadius;
        radius[6] = radius[7] = bottomLeftRadius;
        return radius;
    }

    /**
     * 设置不同状态按钮的圆角像素值
     */
    @NonNull
    protected GradientDrawable applyRadius(@NonNull GradientDrawable drawable, final float[] radius) {
        // Changes the drawable passed in and returns that same instance.
        drawable.setCornerRadii(radius);
        return drawable;
    }

    protected float getCornerRadius() {
        // Returns the base field as it is; HUILinearButton overrides this to load the value from a
        // dimension first.
        return cornerRadius;
    }

    public float getTopLeftRadius() {
        return topLeftRadius;
    }

    public float getBottomLeftRadius() {
        return bottomLeftRadius;
    }

    public float getTopRightRadius() {
        return topRightRadius;
    }

    public float getBottomRightRadius() {
        return bottomRightRadius;
    }

    /**
     * Hook for subclasses to build the state drawables and stateBackground; it does nothing here.
     */
    protected void applyCornerRadius() {

    }

    /**
     * Hook for subclasses to set the normal, pressed and disabled text colors before initStyle's
     * size switch reads them.
     */
    protected void setupTextColors() {

    }
}
