/*
 * Styles a text-only button whose color scheme is chosen by the hui_btn_text_type XML attribute.
 * readAttributes stores the type, initStyle turns it into a gravity and a text color state list,
 * and applyStyle puts those onto the view. Pressed text is the scheme color with alpha 0.4
 * applied, disabled text is a neutral color with alpha 0.2, and no background drawable is
 * supplied.
 */
package hik.common.hui.button.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;

import hik.common.hui.button.R;
import hik.common.hui.button.util.ColorBlender;

/**
 * 控件名称：HUITextButton<br>
 * 控件说明：文字按钮<br>
 */
public class HUITextButton extends BaseHUIButton {

    private int textType;

    public HUITextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.HUITextButton);
        // Defaults to 0, the brand-colored scheme, when the attribute is absent; recycle hands the
        // TypedArray back, so it must come after the read.
        textType = ta.getInt(R.styleable.HUITextButton_hui_btn_text_type, 0);
        ta.recycle();
    }

    @Override
    protected void initStyle() {
        applyCornerRadius();
    }

    /**
     * 应用样式
     */
    private void applyCornerRadius() {
        // Only 0 (brand), 1 (info) and 2 (neutral) are handled; any other value leaves gravity and
        // the color fields unset here, so textColorStates stays null unless set elsewhere, and
        // applyStyle then skips setTextColor.
        switch (textType) {
            case 0:
                gravity = Gravity.CENTER;
                normalTextColor = loadColor(R.color.hui_brand);
                pressedTextColor = ColorBlender.applyAlpha(0.4f, loadColor(R.color.hui_brand));
                unableTextColor = ColorBlender.applyAlpha(0.2f, loadColor(R.color.hui_neutral2));
                textColorStates = getTextColorStateList();
                break;
            case 1:
                gravity = Gravity.CENTER;
                normalTextColor = loadColor(R.color.hui_info);
                pressedTextColor = ColorBlender.applyAlpha(0.4f, loadColor(R.color.hui_info));
                unableTextColor = ColorBlender.applyAlpha(0.2f, loadColor(R.color.hui_neutral2));
                textColorStates = getTextColorStateList();
                break;
            case 2:
                gravity = Gravity.CENTER;
                normalTextColor = loadColor(R.color.hui_neutral2);
                pressedTextColor = ColorBlender.applyAlpha(0.4f, loadColor(R.color.hui_neutral2));
                unableTextColor = ColorBlender.applyAlpha(0.2f, loadColor(R.color.hui_neutral2));
                textColorStates = getTextColorStateList();
                break;

        }

    }

    @Override
    protected ColorStateList getTextColorStateList() {
        return createTextColorStateList(normalTextColor, pressedTextColor, unableTextColor);
    }

    @Override
    protected void applyStyle() {
        setGravity(gravity);
        if (null != textColorStates) {
            setTextColor(textColorStates);
        }
        // Keeps any background already set in XML or code; otherwise it applies the state-list
        // background, which this class returns as null, so the button gets no background fill.
        if (null == getBackground()) {
            setBackground(getStateListBackgroundDrawable());
        }
    }

    @Nullable
    @Override
    protected StateListDrawable getStateListBackgroundDrawable() {
        return null;
    }
}
