/*
 * A primary-style button that builds its whole background from one primary colour, and takes one
 * text colour and a corner radius from XML. Each constructor lets HUIButton build its state
 * drawables first. setup then reads the huiprimarybutton attributes, falling back to the theme
 * brand colour, a neutral text colour and a dimension resource, and passes them to
 * setPrimaryColor, setTextColor and setRadius. setPrimaryColor uses the theme's ready-made brand
 * shades when the colour equals the brand colour, and otherwise works out the pressed and disabled
 * shades itself.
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
import hik.hui.button.base.HUIButton;

/**
 * 主要按钮(Deprecated)
 *
 * @see HUIButton
 */
@Deprecated
public class HUIPrimaryButton extends HUIButton {

    /**
     * Holds the last colour given to setPrimaryColor; setup fills it during construction.
     */
    protected int primaryColor = 0x00000000;
    protected int primaryTextColor = 0x00000000;


    public HUIPrimaryButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs);
    }

    public HUIPrimaryButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    public HUIPrimaryButton(Context context) {
        super(context);
        setup(null);
    }


    protected void setup(AttributeSet attr) {
        // A null AttributeSet, as passed by the one-argument constructor, yields only defaults;
        // the array is recycled at the end.
        TypedArray nt = getContext().obtainStyledAttributes(attr, R.styleable.huiprimarybutton);

        primaryColor = nt.getColor(R.styleable.huiprimarybutton_hui_button_primaryColor,
                HUICommonManager.getInstance(getContext()).getHUIColor().getBrand());
        setPrimaryColor(primaryColor);

        primaryTextColor = nt.getColor(R.styleable.huiprimarybutton_hui_button_primaryTextColor,
                HUICommonManager.getInstance(getContext()).getHUIColor().getNeutralAlpha(HUIColorNeutralEnum.NEUTRALF));
        // Passing an int to setTextColor replaces the colour state list that HUIButton built, so
        // the text keeps this one colour in every state.
        setTextColor(primaryTextColor);

        radius = nt.getDimensionPixelSize(R.styleable.huiprimarybutton_hui_button_radius,
                getContext().getResources().getDimensionPixelSize(R.dimen.hui_button_corner_radius));
        setRadius((int) radius);

        nt.recycle();
    }

    /**
     * 设置主要颜色
     *
     * @param color 颜色
     */
    public void setPrimaryColor(@ColorInt int color) {

        // An exact match with the theme brand colour uses the theme's own pressed shade and its
        // 0x66-alpha shade instead of computed ones.
        if (color == HUICommonManager.getInstance(getContext()).getHUIColor().getBrand()) {
            this.primaryColor = color;
            normalBackgroundColor = HUICommonManager.getInstance(getContext()).getHUIColor().getBrand();
            pressedBackgroundColor = HUICommonManager.getInstance(getContext()).getHUIColor().getBrandPre();
            unableBackgroundColor = HUICommonManager.getInstance(getContext()).getHUIColor().getBrandAlpha(0x66);
        } else {
            this.primaryColor = color;
            // Rebuilding from the red, green and blue channels drops the alpha, so the normal
            // shade is always fully opaque.
            normalBackgroundColor = Color.rgb((0x00ff0000 & color) >> 16, (0x0000ff00 & color) >> 8, color & 0x000000ff);
            // Each channel is scaled by 0.9 and truncated, so 0x336699 becomes 0x2D5B89 (51→45,
            // 102→91, 153→137).
            pressedBackgroundColor = Color.rgb(
                    (int) (Color.red(normalBackgroundColor) * 0.9),
                    (int) (Color.green(normalBackgroundColor) * 0.9),
                    (int) (Color.blue(normalBackgroundColor) * 0.9)
            );
            // The colour at alpha 0x66, about 40% opacity: 0xFF336699 gives 0x66336699.
            unableBackgroundColor = (0x66 << 24) | (color & 0x00ffffff);
        }

        setStateBackgroundColor(normalBackgroundColor, pressedBackgroundColor, unableBackgroundColor);

    }

}
