/*
 * Turns one primary colour into a filled button's normal, pressed and disabled backgrounds, plus a
 * text colour, on top of the state machinery of HUIButton. Each constructor first runs HUIButton's
 * own private setup and then this class's setup. That setup reads the primary colour, text colour
 * and radius from XML, falling back to theme values, and pushes them through setPrimaryColor,
 * setTextColor and setRadius.
 */
package hik.common.hui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

import hik.common.hui.button.base.HUIButton;
import hik.common.hui.common.HUICommonManager;
import hik.common.hui.common.color.HUIColorNeutralEnum;

/**
 * 主按钮：扁平风格，背景色填充
 *
 * @see HUIButton
 */
@Deprecated
public class HUIPrimaryButton extends HUIButton {
    protected int primaryColor = 0;
    protected int primaryTextColor = 0;

    public HUIPrimaryButton(Context context) {
        super(context);
        setup(null);
    }

    public HUIPrimaryButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    public HUIPrimaryButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setup(attrs);
    }

    /**
     * Runs after HUIButton has built its state drawables and text colour list, so the values set
     * here replace the ones read there.
     */
    protected void setup(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.huiprimarybutton);

        primaryColor = ta.getColor(R.styleable.huiprimarybutton_hui_button_primaryColor,
                HUICommonManager.getInstance(getContext())
                        .getHUIColor().getBrand());
        setPrimaryColor(primaryColor);

        primaryTextColor = ta.getColor(R.styleable.huiprimarybutton_hui_button_primaryTextColor,
                HUICommonManager.getInstance(getContext())
                        .getHUIColor().getNeutralAlpha(HUIColorNeutralEnum.NEUTRALF));
        // A plain int colour applies to every state, replacing the per-state text colour list that
        // HUIButton built.
        setTextColor(primaryTextColor);

        radius = ta.getDimensionPixelSize(R.styleable.huiprimarybutton_hui_button_radius, getContext().getResources()
                .getDimensionPixelSize(R.dimen.hui_button_corner_radius));
        setRadius((int) radius);
        ta.recycle();
    }

    /**
     * 设置主按钮的颜色，
     * 如果颜色与品牌主色一致，则使用品牌色对应的按压色与不可用色，
     * 反之，则根据主色自动生成按压色与不可用色
     *
     * @param primaryColor 主色
     */
    public void setPrimaryColor(@ColorInt int primaryColor) {
        // A colour equal to the brand colour takes the palette's prepared pressed and disabled
        // shades instead of derived ones.
        if (primaryColor == HUICommonManager.getInstance(getContext()).getHUIColor().getBrand()) {
            this.primaryColor = primaryColor;
            normalBackgroundColor =
                    HUICommonManager.getInstance(getContext())
                            .getHUIColor().getBrand();
            pressedBackgroundColor =
                    HUICommonManager.getInstance(getContext())
                            .getHUIColor().getBrandPre();
            unableBackgroundColor =
                    HUICommonManager.getInstance(getContext())
                            .getHUIColor().getBrandAlpha(102);
        } else {
            this.primaryColor = primaryColor;
            // The alpha byte of the given colour is dropped. Normal is opaque, pressed scales each
            // channel by 0.9 with truncation, and disabled keeps the RGB with alpha 0x66. For
            // 0xFF3399FF, r=51, g=153 and b=255 give a pressed colour of (45, 137, 229) and a
            // disabled colour of 0x663399FF.
            int r = (this.primaryColor >> 16) & 0xff;
            int g = (this.primaryColor >> 8) & 0xff;
            int b = this.primaryColor & 0xff;
            normalBackgroundColor = Color.rgb(r, g, b);
            pressedBackgroundColor = Color.rgb((int) (r * 0.9), (int) (g * 0.9), (int) (b * 0.9));
            unableBackgroundColor = (this.primaryColor & 0x00ffffff) | 0x66000000;
        }
        setStateBackgroundColor(normalBackgroundColor, pressedBackgroundColor, unableBackgroundColor);
    }

}
