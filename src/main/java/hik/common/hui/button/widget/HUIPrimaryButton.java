/*
 * Styles the primary emphasis button by overriding base hooks, so backgrounds and text colors come
 * from the primary resources with the standard corner radius. The disabled state reuses the normal
 * background and normal text color, each faded by an alpha of 0.4.
 */
package hik.common.hui.button.widget;

import android.content.Context;
import android.util.AttributeSet;

import hik.common.hui.button.R;
import hik.common.hui.button.util.ColorBlender;

/**
 * 控件名称：HUIPrimaryButton<br>
 * 控件说明：主要强调按钮<br>
 */
public class HUIPrimaryButton extends HUICommonButton {

    public HUIPrimaryButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void applyCornerRadius() {
        normalDrawable = loadGradientDrawable(R.drawable.hui_button_primary_normal_bg, getCornerRadius());
        pressedDrawable = loadGradientDrawable(R.drawable.hui_button_primary_pressed_bg, getCornerRadius());
        unableDrawable = loadGradientDrawable(R.drawable.hui_button_primary_normal_bg, getCornerRadius());
        if (null != unableDrawable) {
            // Drawable alpha runs from 0 to 255, so 102 gives 40 percent opacity (102 / 255 =
            // 0.4), matching the 0.4 alpha applied to the disabled text; it is skipped when
            // loadGradientDrawable returns null.
            unableDrawable.setAlpha(102);
        }
        stateBackground = getStateListBackgroundDrawable();
    }

    @Override
    protected float getCornerRadius() {
        cornerRadius = loadDimension(R.dimen.hui_button_corner_radius);
        return cornerRadius;
    }


    @Override
    protected void setupTextColors() {
        normalTextColor = loadColor(R.color.hui_button_primary_normal_color);
        pressedTextColor = loadColor(R.color.hui_button_primary_pressed_color);
        unableTextColor = ColorBlender.applyAlpha(0.4f, loadColor(R.color.hui_button_primary_normal_color));
        textColorStates = getTextColorStateList();
    }
}
