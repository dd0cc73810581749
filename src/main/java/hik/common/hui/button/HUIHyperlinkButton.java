/*
 * A link-style button like HUIHyperlink: transparent background in every state and a text colour
 * from the huihyperlink styleable defaulting to the brand theme colour. It adds a String overload
 * for the colour, and its disabled text is translucent black.
 */
package hik.common.hui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import hik.common.hui.button.base.HUIButton;
import hik.common.hui.common.HUICommonManager;

/**
 * 此控件已废弃。
 */
@Deprecated
public class HUIHyperlinkButton extends HUIButton {
    /**
     * Holds the colour read in setup; the setters do not update it.
     */
    private int linkTextColor = 0x00000000;

    public HUIHyperlinkButton(Context context) {
        super(context);
        setup(null);
    }

    public HUIHyperlinkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    public HUIHyperlinkButton(Context context, AttributeSet attrs, int defStyleAttr) {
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

    public void setPrimaryTextColor(String color) {
        // Converts through the inherited parseColor, then applies the int overload.
        setPrimaryTextColor(parseColor(color));
    }

    public void setPrimaryTextColor(int color) {
        normalTextColor = color;
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        // Pressed keeps the RGB at alpha 102; disabled is always black at alpha 51 (0x33000000),
        // whatever the input.
        pressedTextColor = Color.argb((int) (0.4 * 255), r, g, b);

        unableTextColor = Color.argb((int) (0.2 * 255), 0, 0, 0);
        setStateTextColor(normalTextColor, pressedTextColor, unableTextColor);
    }

    private void clearBackground() {
        // 0 is fully transparent ARGB in every state.
        setStateBackgroundColor(0, 0, 0);
    }
}
