/*
 * Stepper with a fixed-width value text between minus and plus buttons. initViews inflates the
 * layout into this view, applies the theme colors and text size, and gives both buttons
 * state-dependent rectangle backgrounds. It then sets the text to 64 dp wide and refreshes.
 * onValueChanged shows the model value as a float or an int. The click hooks are empty.
 */
package com.dalsabex.hui.stepper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalsabex.hui.stepper.base.HuiStepper;
import com.dalsabex.hui.stepper.util.DrawableFactory;
import com.dalsabex.hui.stepper.util.ViewUtils;
import com.dalsabex.huicommon.HuiCommonManager;

public class HuiStepperTypeRoundedRect extends HuiStepper {

    private TextView        contentText;
    private LinearLayout rootView;

    public HuiStepperTypeRoundedRect(Context context) {
        this(context, null);
    }

    public HuiStepperTypeRoundedRect(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuiStepperTypeRoundedRect(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        // View.inflate with a parent returns that parent, so this local rootView is this view. The
        // field rootView is set to the inner root_view.
        View rootView = inflate(getContext(), R.layout.hui_stepper_type_rounder_rect, this);
        super.bindViews(rootView);
        contentText = rootView.findViewById(R.id.stepper_rounder_rect_content);
        this.rootView = rootView.findViewById(R.id.root_view);
        notifyListener();
        // Must run after contentText is found, because setContentWidth writes to it.
        setContentWidth((int) ViewUtils.dpToPx(getContext(), 64));
        refresh();
    }

    private void notifyListener() {
        this.setBackgroundColor(Color.parseColor(HuiCommonManager.getInstance().getColorObject(getContext()).getNeutralf()));
        setViewSelectorBg(minusButton);
        setViewSelectorBg(addButton);
        contentText.setTextColor(Color.parseColor(HuiCommonManager.getInstance().getColorObject(getContext()).getNeutral2()));
        contentText.setTextSize(HuiCommonManager.getInstance().getFontObject(getContext()).getMinorTextTitle());
    }

    /**
     * 设置ViewSelect背景
     */
    private void setViewSelectorBg(View view) {
        // The normal and focused rectangles differ only in their second color, neutral7 versus
        // neutral6. The focused one fills the first three state slots.
        GradientDrawable rectNormal = DrawableFactory.createGradientDrawable(Color.parseColor(HuiCommonManager.getInstance().getColorObject(view.getContext()).getNeutralf()), Color.parseColor(HuiCommonManager.getInstance().getColorObject(view.getContext()).getNeutral7()),
                (int) ViewUtils.dpToPx(getContext(), 1), 0, GradientDrawable.RECTANGLE);

        GradientDrawable rectFocused = DrawableFactory.createGradientDrawable(Color.parseColor(HuiCommonManager.getInstance().getColorObject(view.getContext()).getNeutralf()), Color.parseColor(HuiCommonManager.getInstance().getColorObject(view.getContext()).getNeutral6()),
                (int) ViewUtils.dpToPx(getContext(), 1), 0, GradientDrawable.RECTANGLE);

        view.setBackground(DrawableFactory.createStateDrawable(rectFocused, rectFocused, rectFocused, rectNormal));
    }

    @Override
    protected void onMinusClick(View v) {

    }

    @Override
    protected void onAddClick(View v) {

    }

    /**
     * Replaces the 64 dp width set in initViews.
     */
    public void setContentWidth(int textWidth) {
        contentText.setWidth(textWidth);
    }

    public void setLayoutWidth(int width) {
        // The cast requires root_view to sit inside a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        layoutParams.width = width;
        rootView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onValueChanged() {
        // Integer mode drops the fraction through intValue. Decimal mode shows the float form, so
        // 3 appears as 3.0.
        if (decimalEnabled) {
            contentText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            contentText.setText(String.valueOf(model.getValue().floatValue()));
        } else {
            contentText.setInputType(InputType.TYPE_CLASS_NUMBER);
            contentText.setText(String.valueOf(model.getValue().intValue()));
        }
    }
}
