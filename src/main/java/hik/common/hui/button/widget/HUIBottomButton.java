/*
 * Bottom action button in one of four looks chosen by an XML type, which decides its fill, stroke
 * and text colours. readAttributes stores the type and the round-corner flag. initStyle, still
 * inside the base constructor, then picks the corner radius, gravity and height, fills the three
 * text colours and builds three GradientDrawable backgrounds for that type. Nothing reaches the
 * view until the first draw. Then applyStyle sets gravity, height and text colours, and installs
 * the state background if the view has none yet.
 */
package hik.common.hui.button.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import hik.common.hui.button.R;
import hik.common.hui.button.util.ColorBlender;

/**
 * Desc: 底部按钮
 */

class HUIBottomButton extends BaseHUIButton {

    /**
     * Values of the hui_btn_bottom_type attribute. Any other value matches no case, leaving the
     * drawables and colour lists null, so applyStyle only sets gravity and height.
     */
    private static final int TYPE_BOTTOM_BLUE = 0;
    private static final int TYPE_BOTTOM_GRAY = 1;
    private static final int TYPE_BOTTOM_BLUE_TEXT = 2;
    private static final int TYPE_BOTTOM_BLACK_TEXT = 3;

    private int bottomType;
    private boolean roundCorner;
    private int bottomHeight;
    /**
     * Read by createBackground. Its initializer runs after the base constructor, so it is back to
     * 0 once construction ends, after the drawables were already built with it.
     */
    private int strokeWidth = 0;

    public HUIBottomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HUIBottomButton);
        // The type defaults to 0, the blue type, and the corner flag defaults to off.
        bottomType = a.getInt(R.styleable.HUIBottomButton_hui_btn_bottom_type, 0);
        roundCorner = a.getBoolean(R.styleable.HUIBottomButton_hui_btn_round_corner, false);
        a.recycle();
    }

    @Override
    protected void initStyle() {
        // Without the round-corner flag, cornerRadius stays 0.
        if (roundCorner) {
            cornerRadius = loadDimension(R.dimen.hui_button_corner_radius);
        }

        // Gravity and height are only stored here; applyStyle applies them on the first draw.
        gravity = Gravity.CENTER;
        bottomHeight = (int) loadDimension(R.dimen.hui_button_large_size_height);

        // Both steps must come after cornerRadius is set above, because createBackgrounds passes
        // it to each drawable.
        applyTextColors();
        createBackgrounds();
    }

    /**
     * 根据按钮类型创建各状态背景
     */
    private void createBackgrounds() {
        switch (bottomType) {
            case TYPE_BOTTOM_BLUE:
                normalDrawable = createBackground(loadColor(R.color.hui_brand), cornerRadius);
                pressedDrawable = createBackground(loadColor(R.color.hui_brand_pre), cornerRadius);
                unableDrawable = createBackground(ColorBlender.applyAlpha(0.4f, loadColor(R.color.hui_brand)), cornerRadius);
                stateBackground = getStateListBackgroundDrawable();
                break;
            case TYPE_BOTTOM_GRAY:
                Log.d("HUIBottomButton", "cornerRadius " + cornerRadius);
                // Must come before the createBackground calls, which read strokeWidth; the other
                // types keep a stroke width of 0.
                strokeWidth = dpToPx(getContext(), 1);
                normalDrawable = createBackground(loadColor(R.color.hui_white), cornerRadius);
                pressedDrawable = createBackground(loadColor(R.color.hui_neutral6), cornerRadius);
                unableDrawable = createBackground(ColorBlender.applyAlpha(0.4f, loadColor(R.color.hui_neutral9)), cornerRadius);
                stateBackground = getStateListBackgroundDrawable();
                break;
            case TYPE_BOTTOM_BLUE_TEXT:
            case TYPE_BOTTOM_BLACK_TEXT:
                normalDrawable = createBackground(loadColor(R.color.hui_white), cornerRadius);
                pressedDrawable = createBackground(loadColor(R.color.hui_neutral6), cornerRadius);
                unableDrawable = createBackground(ColorBlender.applyAlpha(0.4f, loadColor(R.color.hui_white)), cornerRadius);
                stateBackground = getStateListBackgroundDrawable();
                break;
        }
    }

    private void applyTextColors() {
        switch (bottomType) {
            case TYPE_BOTTOM_BLUE:
                normalTextColor = loadColor(R.color.hui_button_primary_normal_color);
                pressedTextColor = loadColor(R.color.hui_button_primary_pressed_color);
                unableTextColor = ColorBlender.applyAlpha(0.4f, loadColor(R.color.hui_button_primary_disabled_color));
                textColorStates = getTextColorStateList();
                break;
            case TYPE_BOTTOM_GRAY:
                normalTextColor = loadColor(R.color.hui_button_secondary_normal_color);
                pressedTextColor = loadColor(R.color.hui_button_secondary_pressed_color);
                unableTextColor = loadColor(R.color.hui_button_secondary_disabled_color);
                textColorStates = getTextColorStateList();
                break;
            case TYPE_BOTTOM_BLUE_TEXT:
                normalTextColor = loadColor(R.color.hui_brand);
                pressedTextColor = loadColor(R.color.hui_brand);
                unableTextColor = ColorBlender.applyAlpha(0.4f, loadColor(R.color.hui_brand));
                textColorStates = getTextColorStateList();
                break;
            case TYPE_BOTTOM_BLACK_TEXT:
                normalTextColor = loadColor(R.color.hui_neutral2);
                pressedTextColor = loadColor(R.color.hui_neutral2);
                unableTextColor = ColorBlender.applyAlpha(0.4f, loadColor(R.color.hui_neutral2));
                textColorStates = getTextColorStateList();
                break;
        }
    }

    private GradientDrawable createBackground(@ColorInt int fillColor, float cornerRadius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // With RADIAL_GRADIENT and two colours, the fill runs from transparent to fillColor rather
        // than being flat.
        gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        gradientDrawable.setStroke(strokeWidth, loadColor(R.color.hui_button_stroke_color));
        gradientDrawable.setColors(new int[]{Color.TRANSPARENT, fillColor});
        return gradientDrawable;
    }

    @Override
    @Nullable
    protected StateListDrawable getStateListBackgroundDrawable() {
        // Returns null only when all three drawables are null, as for an unknown type.
        return createStateDrawable(normalDrawable, pressedDrawable, unableDrawable);
    }

    @Override
    protected ColorStateList getTextColorStateList() {
        // The argument order matches createTextColorStateList's normal, pressed, unable.
        return createTextColorStateList(normalTextColor, pressedTextColor, unableTextColor);
    }

    @Override
    protected void applyStyle() {
        // Runs once, from the first onDraw.
        setGravity(gravity);
        if (bottomHeight != 0) {
            setHeight(bottomHeight);
        }
        if (textColorStates != null) {
            setTextColor(textColorStates);
        }
        // The state background is installed only when the view has no background at this point, so
        // an existing one is kept.
        if (getBackground() == null) {
            if (stateBackground != null) {
                setBackground(stateBackground);
                return;
            }
        }
    }

    @Override
    public void setHeight(int pixels) {
        super.setHeight(pixels);
        // Recording the value means a height set before the first draw is the one applyStyle uses;
        // a height of 0 makes applyStyle skip setting the height.
        this.bottomHeight = pixels;
    }
}
