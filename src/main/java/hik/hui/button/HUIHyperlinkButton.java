/*
 * Text-only link button like HUIHyperlink: it reads the same huihyperlink attributes, defaults to
 * the brand color, and clears every background state to transparent after coloring the text. It
 * adds a String overload of setPrimaryTextColor, and its disabled text is translucent black rather
 * than a fixed opaque color.
 */
package hik.hui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import hik.common.hui.button.R;
import hik.common.hui.common.HUICommonManager;
import hik.hui.button.base.HUIButton;

/**
 *<p><b>Package</b> hik.hui.button
 *<p><b>Project</b> HUI
 *<p><b>Classname</b> HUIHyperlinkButton
 *<p><b>Description</b> 文字超链接按钮   删除背景
 */
@Deprecated
public class HUIHyperlinkButton extends HUIButton {


    /**
     * Holds the resolved attribute color that setup applies.
     */
    private int primaryTextColor = 0;


    public HUIHyperlinkButton(Context context) {
        super(context);
        setup(null);
    }

    public HUIHyperlinkButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setup(attributeSet);
    }

    public HUIHyperlinkButton(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
        setup(attributeSet);
    }

    protected void setup(AttributeSet attributeSet) {
        // Uses the huihyperlink styleable, so the same XML attributes configure both link classes.
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.huihyperlink);
        primaryTextColor = typedArray.getColor(R.styleable.huihyperlink_hui_button_primaryTextColor, HUICommonManager.getInstance(getContext()).getHUIColor().getBrand());
        setPrimaryTextColor(primaryTextColor);

        typedArray.recycle();
        clearBackground();
    }



    /**
     * Converts the string with parseColor from the class hierarchy and applies it through the int
     * overload, so both paths derive the same three states.
     */
    public void setPrimaryTextColor(String color) {
        int primaryColor = parseColor(color);
        setPrimaryTextColor(primaryColor);
    }

    public void setPrimaryTextColor(int textColor) {
        normalTextColor = textColor;
        // Pressed keeps the input RGB at alpha 102 (0x66): 0xFF336699 becomes 0x66336699.
        pressedTextColor = (int) (0.4f * 255) << 24 | ((textColor >> 16) & 0xFF) << 16 | ((textColor >> 8) & 0xFF) << 8 | (textColor & 0xFF);
        // Disabled is black at alpha (int)(0.2f*255) = 51, that is 0x33000000, whatever the input.
        unableTextColor = (int) (0.2f * 255) << 24 | 0x00 << 16 | 0x00 << 8 | 0x00;
        setStateTextColor(normalTextColor, pressedTextColor, unableTextColor);
    }

    /**
     * 清除背景色
     */
    private void clearBackground() {
        // ARGB 0 for all three states leaves the background fully transparent.
        setStateBackgroundColor(0, 0, 0);
    }

}
