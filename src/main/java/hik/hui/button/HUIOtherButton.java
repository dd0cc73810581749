/*
 * Variant of HUIDefaultButton that defaults to a NEUTRALF background with brand-colored text and
 * border, and replaces all three color setters so that the brand color maps to the palette's
 * brand, brand-pressed and brand-alpha values. Any other color is derived locally, giving the same
 * color or a 90% shade when pressed and the input RGB at alpha 102 when disabled. setPrimaryColor
 * never calls the parent, so HUIDefaultButton's white-color branches do not apply here.
 */
package hik.hui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

import hik.common.hui.button.R;
import hik.common.hui.common.HUICommonManager;
import hik.common.hui.common.color.HUIColorNeutralEnum;

/**
 * <p><b>Package</b> hik.hui.button
 * <p><b>Project</b> HUI
 * <p><b>Classname</b> HUIOtherButton
 * <p><b>Description</b> 其余按钮
 */
@Deprecated
public class HUIOtherButton extends HUIDefaultButton {
    /**
     * Every constructor only forwards to HUIDefaultButton.
     */
    public HUIOtherButton(Context context) {
        super(context);
    }

    public HUIOtherButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HUIOtherButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Same attributes and order as the parent's setup, with different defaults for background,
     * text and border colors.
     */
    @Override
    protected void setup(AttributeSet attributeSet) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.huidefaultbutton);
        primaryColor = typedArray.getColor(R.styleable.huidefaultbutton_hui_button_primaryColor, HUICommonManager.getInstance(getContext()).getHUIColor().getNeutralAlpha(HUIColorNeutralEnum.NEUTRALF));
        setPrimaryColor(primaryColor);

        primaryTextColor = typedArray.getColor(R.styleable.huidefaultbutton_hui_button_primaryTextColor, HUICommonManager.getInstance(getContext()).getHUIColor().getBrand());
        setPrimaryTextColor(primaryTextColor);

        radius = typedArray.getDimensionPixelSize(R.styleable.huidefaultbutton_hui_button_radius, getContext().getResources().getDimensionPixelSize(R.dimen.hui_button_corner_radius));
        setRadius((int) radius);

        setBorderWidth(typedArray.getDimensionPixelSize(R.styleable.huidefaultbutton_hui_button_borderWidth, getContext().getResources().getDimensionPixelSize(R.dimen.hui_button_border_width)));
        setBorderColor(typedArray.getColor(R.styleable.huidefaultbutton_hui_button_borderColor, HUICommonManager.getInstance(getContext()).getHUIColor().getBrand()));

        typedArray.recycle();
    }


    /**
     * 设置主色
     */
    @Override
    public void setPrimaryColor(@ColorInt int color) {
        // Brand matching is exact ARGB equality, so the brand color at another alpha takes the
        // else branch.
        if (color == HUICommonManager.getInstance(getContext()).getHUIColor().getBrand()) {
            normalBackgroundColor = HUICommonManager.getInstance(getContext()).getHUIColor().getBrand();
            pressedBackgroundColor = HUICommonManager.getInstance(getContext()).getHUIColor().getBrandPre();
            unableBackgroundColor = HUICommonManager.getInstance(getContext()).getHUIColor().getBrandAlpha(102);
        } else {
            // primaryColor is updated only in this branch; a brand input leaves the stored field
            // unchanged.
            this.primaryColor = color;
            normalBackgroundColor = color;
            pressedBackgroundColor = color;
            // Normal and pressed keep the input, and disabled keeps its RGB at alpha 102:
            // 0xFF336699 gives 0x66336699.
            unableBackgroundColor = (int) (0.4f * 255) << 24 | ((color >> 16) & 0xFF) << 16 | ((color >> 8) & 0xFF) << 8 | (color & 0xFF);
        }
        setStateBackgroundColor(normalBackgroundColor, pressedBackgroundColor, unableBackgroundColor);
    }

    @Override
    public void setPrimaryTextColor(@ColorInt int textColor) {
        if (textColor == HUICommonManager.getInstance(getContext()).getHUIColor().getBrand()) {
            normalTextColor = HUICommonManager.getInstance(getContext()).getHUIColor().getBrand();
            pressedTextColor = HUICommonManager.getInstance(getContext()).getHUIColor().getBrandPre();
            unableTextColor = HUICommonManager.getInstance(getContext()).getHUIColor().getBrandAlpha(102);
        } else {
            // The input alpha is discarded and only the RGB channels are used below.
            int r = (textColor >> 16) & 0xFF;
            int g = (textColor >> 8) & 0xFF;
            int b = (textColor) & 0xFF;

            normalTextColor = Color.rgb(r, g, b);
            // normalTextColor is rebuilt with Color.rgb, so it is fully opaque: 0x80336699 gives
            // normal 0xFF336699, pressed rgb(45, 91, 137) after truncating 0.9 times each channel,
            // and disabled 0x66336699.
            pressedTextColor = Color.rgb((int) (r * 0.9), (int) (g * 0.9), (int) (b * 0.9));
            //disable  Alpha = 0.4
            unableTextColor = Color.argb((int) (255 * 0.4), r, g, b);
        }
        setStateTextColor(normalTextColor, pressedTextColor, unableTextColor);
    }


    @Override
    public void setBorderWidth(int width) {
        // All three states take the same stroke width.
        setStateStrokeWidth(width, width, width);
    }


    @Override
    public void setBorderColor(@ColorInt int color) {
        // Exact ARGB equality with the brand color selects the palette's brand stroke colors.
        if (color == HUICommonManager.getInstance(getContext()).getHUIColor().getBrand()) {
            normalStrokeColor = HUICommonManager.getInstance(getContext()).getHUIColor().getBrand();
            pressedStrokeColor = HUICommonManager.getInstance(getContext()).getHUIColor().getBrandPre();
            unableStrokeColor = HUICommonManager.getInstance(getContext()).getHUIColor().getBrandAlpha(102);
        } else {
            int r = (color >> 16) & 0xFF;
            int g = (color >> 8) & 0xFF;
            int b = (color) & 0xFF;
            normalStrokeColor = color;
            pressedStrokeColor = color;
            // This assignment replaces the one above, so the pressed border is the opaque 90%
            // shade and disabled is the input RGB at alpha 102.
            pressedStrokeColor = Color.rgb((int) (r * 0.9), (int) (g * 0.9), (int) (b * 0.9));
            unableStrokeColor = Color.argb((int) (255 * 0.4), r, g, b);
        }
        setStateStrokeColor(normalStrokeColor, pressedStrokeColor, unableStrokeColor);
    }
}
