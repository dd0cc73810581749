/*
 * Outlined variant of HUICommonButton: its two hooks load the outline text colors and three
 * rounded background drawables. HUICommonButton's applyStyle installs the resulting
 * stateBackground when the view has no background of its own.
 */
package hik.common.hui.button.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import hik.common.hui.button.R;
import hik.common.hui.button.util.ColorBlender;

public class HUILinearButton extends HUICommonButton {

    public HUILinearButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setupTextColors() {
        normalTextColor = loadColor(R.color.hui_button_linear_normal_color);
        pressedTextColor = loadColor(R.color.hui_button_linear_pressed_color);
        // The disabled text color is the normal color passed through ColorBlender.applyAlpha with
        // 0.4.
        unableTextColor = ColorBlender.applyAlpha(0.4f, loadColor(R.color.hui_button_linear_normal_color));
        textColorStates = getTextColorStateList();
    }

    @Override
    protected float getCornerRadius() {
        // Loads the radius on every call and also stores it in the inherited cornerRadius field.
        cornerRadius = loadDimension(R.dimen.hui_button_corner_radius);
        return cornerRadius;
    }

    @Override
    protected void applyCornerRadius() {
        normalDrawable = loadGradientDrawable(R.drawable.hui_button_linear_normal_bg, getCornerRadius());
        pressedDrawable = loadGradientDrawable(R.drawable.hui_button_linear_pressed_bg, getCornerRadius());
        unableDrawable = loadGradientDrawable(R.drawable.hui_button_linear_disabled_bg, getCornerRadius());

        // The disabled background gets a stroke in the brand color and alpha (int)(255 * 0.4) =
        // 102.
        if (unableDrawable != null) {
            ((GradientDrawable) unableDrawable).setStroke((int) getResources().getDimension(R.dimen.hui_button_stroke_width), loadColor(R.color.hui_brand));
            unableDrawable.setAlpha((int) (255 * 0.4f));
        }

        stateBackground = getStateListBackgroundDrawable();
    }
}
