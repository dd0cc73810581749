/*
 * Builds a bordered button whose background, text and border colours for the normal, pressed and
 * disabled states are each derived from one input colour. setup reads the huidefaultbutton
 * styleable and passes each value through the matching setter, falling back to HUICommonManager
 * theme colours or dimension resources. Each setter fills the inherited state-colour fields and
 * hands all three values to the inherited setStateBackgroundColor, setStateTextColor or
 * setStateStrokeColor. Certain exact theme colours get hand-picked shades, and any other colour
 * gets shades computed from its RGB channels.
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
 * 此控件已废弃。
 */
@Deprecated
public class HUIDefaultButton extends HUIPrimaryButton {
    private int defaultBorderWidth = 1;
    private int defaultColor = 0xFF000000;

    public HUIDefaultButton(Context context) {
        super(context);
    }

    public HUIDefaultButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HUIDefaultButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setup(AttributeSet attrs) {
        // Each of the five reads falls back to a theme colour or a dimension resource when its
        // attribute is absent, and the TypedArray is recycled only after all of them.
        TypedArray ta = getContext().obtainStyledAttributes(attrs,
                R.styleable.huidefaultbutton);

        // The default background is the plain neutral theme colour; the value is kept in the
        // inherited primaryColor field as well as applied.
        primaryColor = ta.getColor(R.styleable.huidefaultbutton_hui_button_primaryColor,
                HUICommonManager.getInstance(getContext()).getHUIColor().getNeutral());
        setPrimaryColor(primaryColor);

        primaryTextColor = ta.getColor(R.styleable.huidefaultbutton_hui_button_primaryTextColor,
                HUICommonManager.getInstance(getContext()).getHUIColor().getNeutralAlpha(HUIColorNeutralEnum.NEUTRAL2));
        setPrimaryTextColor(primaryTextColor);

        // The pixel size is kept in the inherited radius field and passed back as an int.
        radius = ta.getDimensionPixelSize(R.styleable.huidefaultbutton_hui_button_radius,
                getContext().getResources().getDimensionPixelSize(R.dimen.hui_button_corner_radius));
        setRadius((int) radius);

        // Border width and colour are not kept in fields here; they go straight into the stroke
        // setters.
        setBorderWidth(ta.getDimensionPixelSize(R.styleable.huidefaultbutton_hui_button_borderWidth,
                getContext().getResources().getDimensionPixelSize(R.dimen.hui_button_border_width)));
        setBorderColor(ta.getColor(R.styleable.huidefaultbutton_hui_button_borderColor,
                HUICommonManager.getInstance(getContext()).getHUIColor().getNeutralAlpha(HUIColorNeutralEnum.NEUTRAL5)));

        ta.recycle();
    }

    @Override
    public void setPrimaryColor(@ColorInt int color) {
        // The exact NEUTRALF check runs before the white check, so that theme colour always gets
        // the NEUTRAL5 pressed and NEUTRAL9 disabled shades, even if it is itself white.
        if (color == HUICommonManager.getInstance(getContext()).getHUIColor().getNeutralAlpha(HUIColorNeutralEnum.NEUTRALF)) {
            normalBackgroundColor = color;
            pressedBackgroundColor = HUICommonManager.getInstance(getContext()).getHUIColor().getNeutralAlpha(HUIColorNeutralEnum.NEUTRAL5);

            unableBackgroundColor = HUICommonManager.getInstance(getContext()).getHUIColor().getNeutralAlpha(HUIColorNeutralEnum.NEUTRAL9);
            setStateBackgroundColor(normalBackgroundColor, pressedBackgroundColor, unableBackgroundColor);
        } else if ((color & 0xFFFFFF) == 0xFFFFFF) {
            // 白色：按下与不可用时使用半透明黑色背景
            normalBackgroundColor = color;
            // The mask ignores alpha, so for example 0x80FFFFFF also lands here; the pressed
            // overlay is black at alpha 31 of 255 and the disabled one black at alpha 10.
            pressedBackgroundColor = 0x1F000000;

            unableBackgroundColor = 0x0A000000;
            setStateBackgroundColor(normalBackgroundColor, pressedBackgroundColor, unableBackgroundColor);
        } else {
            super.setPrimaryColor(color);
        }
    }

    /**
     * hui_button_primaryTextColor.
     *
     * @param color
     */
    public void setPrimaryTextColor(@ColorInt int color) {
        // Pressed text looks the same as normal text; only the disabled colour is derived.
        normalTextColor = color;
        pressedTextColor = color;

        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        // The NEUTRAL9 theme colour maps to NEUTRAL5 when disabled; any other colour keeps its RGB
        // at alpha (int)(0.2*255)=51, so 0xFF336699 becomes 0x33336699.
        if (color == HUICommonManager.getInstance(getContext()).getHUIColor().getNeutralAlpha(HUIColorNeutralEnum.NEUTRAL9)) {
            unableTextColor = HUICommonManager.getInstance(getContext()).getHUIColor().getNeutralAlpha(HUIColorNeutralEnum.NEUTRAL5);
        } else {
            unableTextColor = Color.argb((int) (0.2 * 255), r, g, b);
        }

        setStateTextColor(normalTextColor, pressedTextColor, unableTextColor);
    }

    /**
     * hui_button_borderWidth.
     *
     * @param borderWidth
     */
    public void setBorderWidth(int borderWidth) {
        // One width serves all three states.
        setStateStrokeWidth(borderWidth, borderWidth, borderWidth);
    }

    /**
     * hui_button_borderColor.
     *
     * @param color
     */
    public void setBorderColor(@ColorInt int color) {
        normalStrokeColor = color;
        pressedStrokeColor  = color;

        // The NEUTRAL5 theme colour maps to NEUTRAL7 when disabled; any other colour keeps its RGB
        // at alpha (int)(0.08*255)=20, so 0xFF000000 becomes 0x14000000.
        if (color == HUICommonManager.getInstance(getContext()).getHUIColor().getNeutralAlpha(HUIColorNeutralEnum.NEUTRAL5)) {
            unableStrokeColor = HUICommonManager.getInstance(getContext()).getHUIColor().getNeutralAlpha(HUIColorNeutralEnum.NEUTRAL7);
        } else {
            int r = (color >> 16) & 0xFF;
            int g = (color >> 8) & 0xFF;
            int b = color & 0xFF;
            unableStrokeColor = Color.argb((int) (0.08 * 255), r, g, b);
        }

        setStateStrokeColor(normalStrokeColor, pressedStrokeColor, unableStrokeColor);
    }
}
