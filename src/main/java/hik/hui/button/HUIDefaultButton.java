/*
 * Configures a bordered HUIPrimaryButton from the huidefaultbutton XML attributes, turning one
 * background, text and border color each into a normal, pressed and disabled triple for the parent
 * state setters. setup reads the attributes in a fixed order, with neutral palette colors from
 * HUICommonManager as defaults, and passes each value through its setter before recycling the
 * TypedArray. setPrimaryColor gives white backgrounds their own pressed and disabled colors and
 * hands every other color to HUIPrimaryButton. Text and border keep the input RGB when disabled
 * and swap in a low alpha, unless the input equals one specific palette value.
 */
package hik.hui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

import hik.common.hui.button.R;
import hik.common.hui.common.HUICommonManager;
import hik.common.hui.common.color.HUIColorNeutralEnum;

/**
 * <p><b>Package</b> hik.hui.button
 * <p><b>Project</b> HUI
 * <p><b>Classname</b> HUIDefaultButton
 * <p><b>Description</b> 默认按钮
 * <p>其余色按钮，主色不是白色时采用PrimaryButton样式，主色为白色时采用DefaultButton样式
 */
@Deprecated
public class HUIDefaultButton extends HUIPrimaryButton {
    private int defaultBorderWidth = 1;
    private int defaultBorderColor = 0xFF000000;

    /**
     * Every constructor only forwards to HUIPrimaryButton and none of them calls setup itself.
     */
    public HUIDefaultButton(Context context) {
        super(context);
    }

    public HUIDefaultButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HUIDefaultButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reads this class's own styleable instead of the parent's; a value missing from XML falls
     * back to a palette color or a button dimen.
     */
    @Override
    protected void setup(AttributeSet attributeSet) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.huidefaultbutton);
        // primaryColor is an inherited field; it is stored first and then expanded into the three
        // background states by the overridden setter below.
        primaryColor = typedArray.getColor(R.styleable.huidefaultbutton_hui_button_primaryColor, HUICommonManager.getInstance(getContext()).getHUIColor().getNeutral());
        setPrimaryColor(primaryColor);

        primaryTextColor = typedArray.getColor(R.styleable.huidefaultbutton_hui_button_primaryTextColor, HUICommonManager.getInstance(getContext()).getHUIColor().getNeutralAlpha(HUIColorNeutralEnum.NEUTRAL2));
        setPrimaryTextColor(primaryTextColor);


        // The corner radius is read as whole pixels into the inherited radius field, which is cast
        // back to int for setRadius.
        radius = typedArray.getDimensionPixelSize(R.styleable.huidefaultbutton_hui_button_radius,
                getContext().getResources().getDimensionPixelSize(R.dimen.hui_button_corner_radius));
        setRadius((int) radius);

        setBorderWidth(typedArray.getDimensionPixelSize(R.styleable.huidefaultbutton_hui_button_borderWidth,
                getContext().getResources().getDimensionPixelSize(R.dimen.hui_button_border_width)));
        setBorderColor(typedArray.getColor(R.styleable.huidefaultbutton_hui_button_borderColor,
                HUICommonManager.getInstance(getContext()).getHUIColor().getNeutralAlpha(HUIColorNeutralEnum.NEUTRAL5)));

        // Recycle must come after the last read above, since the TypedArray cannot be used once it
        // is returned.
        typedArray.recycle();
    }


    /**
     * 设置主色
     */
    @Override
    public void setPrimaryColor(@ColorInt int color) {
        // The exact NEUTRALF palette value is tested before the generic white test, so it gets
        // neutral palette pressed and disabled colors even where the next branch would also match
        // it.
        if (color == HUICommonManager.getInstance(getContext()).getHUIColor().getNeutralAlpha(HUIColorNeutralEnum.NEUTRALF)) {
            //主色为白色时  按下 不可点击的背景色需要修改
            normalBackgroundColor = color;
            pressedBackgroundColor = HUICommonManager.getInstance(getContext()).getHUIColor().getNeutralAlpha(HUIColorNeutralEnum.NEUTRAL5);
            unableBackgroundColor = HUICommonManager.getInstance(getContext()).getHUIColor().getNeutralAlpha(HUIColorNeutralEnum.NEUTRAL9);
            setStateBackgroundColor(normalBackgroundColor, pressedBackgroundColor, unableBackgroundColor);
        } else if ((color & 0xFFFFFF) == 0xFFFFFF) {
            //白色使用透明度的方式。
            normalBackgroundColor = color;
            // Any other color whose RGB is FFFFFF, whatever its alpha (for example 0x80FFFFFF),
            // stays the normal background and gets fixed translucent pressed and disabled colors.
            pressedBackgroundColor = 0x1F000000;
            unableBackgroundColor = 0x0A000000;
            setStateBackgroundColor(normalBackgroundColor, pressedBackgroundColor, unableBackgroundColor);
        } else {
            // Non-white colors use HUIPrimaryButton's own pressed and disabled derivation.
            super.setPrimaryColor(color);
        }
    }

    /**
     * Normal and pressed text share the input color, so pressing does not change the text.
     */
    public void setPrimaryTextColor(@ColorInt int textColor) {
        normalTextColor = textColor;
        pressedTextColor = textColor;
        // Only the exact NEUTRAL9 value maps to NEUTRAL5 when disabled; any other color keeps its
        // RGB with alpha (int)(0.2*255) = 51, so 0xFF336699 becomes 0x33336699.
        if (textColor == HUICommonManager.getInstance(getContext()).getHUIColor().getNeutralAlpha(HUIColorNeutralEnum.NEUTRAL9)) {
            unableTextColor = HUICommonManager.getInstance(getContext()).getHUIColor().getNeutralAlpha(HUIColorNeutralEnum.NEUTRAL5);
        } else {
            //0.2的透明度
            unableTextColor = (int) (0.2 * 255) << 24 | ((textColor >> 16) & 0xFF) << 16 | ((textColor >> 8) & 0xFF) << 8 | (textColor & 0xFF);
        }
        setStateTextColor(normalTextColor, pressedTextColor, unableTextColor);
    }


    /**
     * All three states take the same stroke width.
     */
    public void setBorderWidth(int width) {
        setStateStrokeWidth(width, width, width);
    }


    public void setBorderColor(@ColorInt int color) {
        normalStrokeColor = color;
        pressedStrokeColor = color;
        // Only the exact NEUTRAL5 value maps to NEUTRAL7 when disabled; otherwise the alpha
        // becomes (int)(0.08*255) = 20 (0x14) over the same RGB, so 0xFF112233 gives 0x14112233.
        if (color == HUICommonManager.getInstance(getContext()).getHUIColor().getNeutralAlpha(HUIColorNeutralEnum.NEUTRAL5)) {
            unableStrokeColor = HUICommonManager.getInstance(getContext()).getHUIColor().getNeutralAlpha(HUIColorNeutralEnum.NEUTRAL7);
        } else {
            //0.08的透明度
            unableStrokeColor = (int) (0.08 * 255) << 24 | ((color >> 16) & 0xFF) << 16 | ((color >> 8) & 0xFF) << 8 | (color & 0xFF);
        }
        setStateStrokeColor(normalStrokeColor, pressedStrokeColor, unableStrokeColor);
    }

}
