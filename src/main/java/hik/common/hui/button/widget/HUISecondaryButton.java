/*
 * Styles the important secondary button by overriding base hooks: normal, pressed and disabled
 * backgrounds and text colors each come from their own secondary resources, with the backgrounds
 * shaped to the standard corner radius.
 */
package hik.common.hui.button.widget;

import android.content.Context;
import android.util.AttributeSet;

import hik.common.hui.button.R;

/**
 * 控件名称: HUISecondaryButton<br>
 * 控件说明：重要辅助按钮<br>
 */
public class HUISecondaryButton extends HUICommonButton {

    public HUISecondaryButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getCornerRadius() {
        // Reloads the dimension on every call and also stores it in cornerRadius, so each of the
        // three background loads below triggers a fresh lookup.
        cornerRadius = loadDimension(R.dimen.hui_button_corner_radius);
        return cornerRadius;
    }

    @Override
    protected void applyCornerRadius() {
        normalDrawable = loadGradientDrawable(R.drawable.hui_button_secondary_normal_bg, getCornerRadius());
        pressedDrawable = loadGradientDrawable(R.drawable.hui_button_secondary_pressed_bg, getCornerRadius());
        unableDrawable = loadGradientDrawable(R.drawable.hui_button_secondary_disabled_bg, getCornerRadius());
        stateBackground = getStateListBackgroundDrawable();
    }

    @Override
    protected void setupTextColors() {
        normalTextColor = loadColor(R.color.hui_button_secondary_normal_color);
        pressedTextColor = loadColor(R.color.hui_button_secondary_pressed_color);
        unableTextColor = loadColor(R.color.hui_button_secondary_disabled_color);
        textColorStates = getTextColorStateList();
    }
}
