/*
 * Text-only link button on HUIButton: setup reads the text color from the huihyperlink attributes,
 * defaulting to the brand color from HUICommonManager, derives the pressed and disabled text
 * colors, and then sets all three background states to 0, which is fully transparent.
 */
package hik.hui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

import hik.common.hui.button.R;
import hik.common.hui.common.HUICommonManager;
import hik.hui.button.base.HUIButton;

/**
 *<p><b>Package</b> hik.hui.button
 *<p><b>Project</b> HUI
 *<p><b>Classname</b> HUIHyperlink
 *<p><b>Description</b> 文字超链接按钮   删除背景
 */
@Deprecated
public class HUIHyperlink extends HUIButton {


    /**
     * Holds the resolved attribute color that setup applies.
     */
    private int primaryTextColor = 0;


    /**
     * Each constructor calls setup right after super, so the text colors and transparent
     * background are in place once construction ends.
     */
    public HUIHyperlink(Context context) {
        super(context);
        setup(null);
    }

    public HUIHyperlink(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setup(attributeSet);
    }

    public HUIHyperlink(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
        setup(attributeSet);
    }

    protected void setup(AttributeSet attributeSet) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.huihyperlink);
        primaryTextColor = typedArray.getColor(R.styleable.huihyperlink_hui_button_primaryTextColor, HUICommonManager.getInstance(getContext()).getHUIColor().getBrand());
        setPrimaryTextColor(primaryTextColor);

        typedArray.recycle();
        clearBackground();
    }

    /**
     * 清除背景色
     */
    private void clearBackground() {
        // ARGB 0 is fully transparent, so no background shows in any state.
        setStateBackgroundColor(0, 0, 0);
    }


    public void setPrimaryTextColor(@ColorInt int textColor) {
        normalTextColor = textColor;
        // Pressed keeps the RGB with alpha (int)(0.4f*255) = 102 (0x66), so 0xFF336699 becomes
        // 0x66336699; the disabled color is fixed and opaque whatever the input.
        pressedTextColor = (int) (0.4f * 255) << 24 | ((textColor >> 16) & 0xFF)  << 16 | ((textColor >> 8) & 0xFF)  << 8 | (textColor & 0xFF);
        unableTextColor = Color.rgb(34, 70, 105);
        setStateTextColor(normalTextColor, pressedTextColor, unableTextColor);
    }

}
