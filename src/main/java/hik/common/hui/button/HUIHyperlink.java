/*
 * A text-only link-style button. Each constructor calls setup, which reads the text colour from
 * the huihyperlink styleable (brand theme colour by default). setup derives pressed and disabled
 * text colours from that colour and sets every background state to 0, so no fill is drawn.
 */
package hik.common.hui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

import hik.common.hui.button.base.HUIButton;
import hik.common.hui.common.HUICommonManager;

/**
 * 此控件已废弃。
 */
@Deprecated
public class HUIHyperlink extends HUIButton {
    /**
     * Holds the colour read in setup; later setPrimaryTextColor calls do not update it.
     */
    private int linkTextColor = 0x00000000;

    public HUIHyperlink(Context context) {
        // With no XML attributes, setup applies the brand colour and transparent background.
        super(context);
        setup(null);
    }

    public HUIHyperlink(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    public HUIHyperlink(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs);
    }

    protected void setup(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.huihyperlink);
        linkTextColor = ta.getColor(R.styleable.huihyperlink_hui_button_primaryTextColor,
                HUICommonManager.getInstance(getContext()).getHUIColor().getBrand());
        setPrimaryTextColor(linkTextColor);
        ta.recycle();
        clearBackground();
    }

    private void clearBackground() {
        // 0 is fully transparent ARGB, used for all three states.
        setStateBackgroundColor(0, 0, 0);
    }

    public void setPrimaryTextColor(@ColorInt int color) {
        normalTextColor = color;

        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        // Pressed keeps the RGB at alpha 102, so 0xFF1E88E5 becomes 0x661E88E5; the disabled
        // colour is fixed and opaque, whatever the input.
        pressedTextColor = Color.argb((int) (0.4 * 255), r, g, b);

        unableTextColor = Color.rgb(0x22, 0x46, 0x69);
        setStateTextColor(normalTextColor, pressedTextColor, unableTextColor);
    }
}
