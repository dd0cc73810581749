/*
 * A HUIDefaultButton variant with different defaults: NEUTRALF background, and brand-coloured text
 * and border. setup reads the same huidefaultbutton styleable and sends each value through this
 * class's overrides, which replace the parent's special cases. Each colour setter has two cases.
 * An exact match of the brand theme colour takes the brand, brand-pressed and getBrandAlpha(102)
 * colours. Any other colour gets shades computed from its RGB channels.
 */
package hik.common.hui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

import hik.common.hui.common.HUICommonManager;
import hik.common.hui.common.color.HUIColorNeutralEnum;

/**
 * HUIOtherButton (其他)
 *
 * <p>
 * 主颜色 primaryColor: 默认 NEUTRALF
 * 主文本、边框颜色 borderColor &textColor: 默认 Brand
 * 圆角半径 radius: 默认 @dimen/hui_button_corner_radius
 * 边框大小 borderWidth: 默认 @dimen/hui_button_border_width
 * </p>
 */
/**
 * 此控件已废弃。
 */
@Deprecated
public class HUIOtherButton extends HUIDefaultButton {

    public HUIOtherButton(Context context) {
        super(context);
    }

    public HUIOtherButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HUIOtherButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setup(AttributeSet attrs) {
        // The same styleable as the parent, so the same XML attributes apply.
        TypedArray ta = getContext().obtainStyledAttributes(attrs,
                R.styleable.huidefaultbutton);

        // primaryColor, 默认NEUTRALF
        primaryColor = ta.getColor(R.styleable.huidefaultbutton_hui_button_primaryColor,
                HUICommonManager.getInstance(getContext()).getHUIColor().getNeutralAlpha(HUIColorNeutralEnum.NEUTRALF));
        // This is the override below, so the NEUTRALF default takes the non-brand branch: pressed
        // equals normal and disabled gets alpha 102.
        setPrimaryColor(primaryColor);

        // primaryTextColor, 默认Brand
        primaryTextColor = ta.getColor(R.styleable.huidefaultbutton_hui_button_primaryTextColor,
                HUICommonManager.getInstance(getContext()).getHUIColor().getBrand());
        // The brand default matches exactly and so takes the theme's brand state colours.
        setPrimaryTextColor(primaryTextColor);

        // 圆角半径
        radius = ta.getDimensionPixelSize(R.styleable.huidefaultbutton_hui_button_radius,
                getContext().getResources().getDimensionPixelSize(R.dimen.hui_button_corner_radius));
        setRadius((int) radius);

        // 边框大小 borderWidth, 默认hui_button_border_width
        setBorderWidth(ta.getDimensionPixelSize(R.styleable.huidefaultbutton_hui_button_borderWidth,
                getContext().getResources().getDimensionPixelSize(R.dimen.hui_button_border_width)));

        // 边框颜色 borderColor, 默认Brand
        setBorderColor(ta.getColor(R.styleable.huidefaultbutton_hui_button_borderColor,
                HUICommonManager.getInstance(getContext()).getHUIColor().getBrand()));

        // Recycled only after all five reads.
        ta.recycle();
    }

    /**
     * hui_button_primaryColor.
     * 为Brand色时使用Brand的按下色与不可用色；
     * 否则按下与默认同色，不可用为40%透明度。
     *
     * @param color
     */
    @Override
    public void setPrimaryColor(@ColorInt int color) {
        // The comparison is exact on all 32 bits, so brand at another alpha takes the computed
        // branch; only that branch updates primaryColor.
        if (color == HUICommonManager.getInstance(getContext()).getHUIColor().getBrand()) {
            normalBackgroundColor = HUICommonManager.getInstance(getContext()).getHUIColor().getBrand();
            pressedBackgroundColor = HUICommonManager.getInstance(getContext()).getHUIColor().getBrandPre();
            unableBackgroundColor = HUICommonManager.getInstance(getContext()).getHUIColor().getBrandAlpha(102);
        } else {
            primaryColor = color;
            normalBackgroundColor = color;
            pressedBackgroundColor = color;
            int r = (color >> 16) & 0xFF;
            int g = (color >> 8) & 0xFF;
            int b = color & 0xFF;
            // Pressed equals normal; disabled keeps the RGB at alpha 102, so 0xFFFFFFFF becomes
            // 0x66FFFFFF.
            unableBackgroundColor = Color.argb((int) (0.4 * 255), r, g, b);
        }
        setStateBackgroundColor(normalBackgroundColor, pressedBackgroundColor, unableBackgroundColor);
    }

    /**
     * hui_button_primaryTextColor.
     *
     * @param color
     */
    @Override
    public void setPrimaryTextColor(@ColorInt int color) {
        if (color == HUICommonManager.getInstance(getContext()).getHUIColor().getBrand()) {
            normalTextColor = HUICommonManager.getInstance(getContext()).getHUIColor().getBrand();
            this.pressedTextColor = HUICommonManager.getInstance(getContext()).getHUIColor().getBrandPre();
            unableTextColor = HUICommonManager.getInstance(getContext()).getHUIColor().getBrandAlpha(102);
        } else {
            // Normal and pressed are made opaque by Color.rgb. Example: 0x80C8C8C8 gives normal
            // 0xFFC8C8C8, pressed 0xFFB4B4B4 (200×0.9=180) and disabled 0x66C8C8C8.
            int r = (color >> 16) & 0xFF;
            int g = (color >> 8) & 0xFF;
            int b = color & 0xFF;
            normalTextColor = Color.rgb(r, g, b);
            pressedTextColor = Color.rgb((int) (r * 0.9), (int) (g * 0.9), (int) (b * 0.9));
            unableTextColor = Color.argb((int) (0.4 * 255), r, g, b);
        }
        setStateTextColor(normalTextColor, pressedTextColor, unableTextColor);
    }

    /**
     * hui_button_borderWidth.
     *
     * @param borderWidth
     */
    @Override
    public void setBorderWidth(int borderWidth) {
        // One width serves all three states.
        setStateStrokeWidth(borderWidth, borderWidth, borderWidth);
    }

    /**
     * hui_button_borderColor.
     *
     * @param color
     */
    @Override
    public void setBorderColor(@ColorInt int color) {
        if (color == HUICommonManager.getInstance(getContext()).getHUIColor().getBrand()) {
            this.normalStrokeColor = HUICommonManager.getInstance(getContext()).getHUIColor().getBrand();
            pressedStrokeColor = HUICommonManager.getInstance(getContext()).getHUIColor().getBrandPre();
            unableStrokeColor = HUICommonManager.getInstance(getContext()).getHUIColor().getBrandAlpha(102);
        } else {
            int r = (color >> 16) & 0xFF;
            int g = (color >> 8) & 0xFF;
            int b = color & 0xFF;
            // Normal keeps the input alpha, while pressed becomes an opaque 90% shade and disabled
            // the RGB at alpha 102.
            this.normalStrokeColor  = color;
            pressedStrokeColor = color;
            pressedStrokeColor = Color.rgb((int) (r * 0.9), (int) (g * 0.9), (int) (b * 0.9));
            unableStrokeColor = Color.argb((int) (0.4 * 255), r, g, b);
        }
        setStateStrokeColor(normalStrokeColor, pressedStrokeColor, unableStrokeColor);
    }
}
