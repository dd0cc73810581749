/*
 * Plain stepper in which a TextView between the minus and plus buttons shows the model value.
 * initViews inflates the layout into this view, applies the theme color and button margins, then
 * calls refresh. onValueChanged writes the value as a float or an int depending on decimalEnabled.
 * The click hooks are empty, so this class adds nothing to a button press.
 */
package com.dalsabex.hui.stepper;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalsabex.hui.stepper.base.HuiStepper;
import com.dalsabex.hui.stepper.util.ViewUtils;
import com.dalsabex.huicommon.HuiCommonManager;

/**
 * 默认步进器
 */
public class HuiStepperTypeDefault extends HuiStepper {

    private TextView        contentText;
    private LinearLayout rootView;

    public HuiStepperTypeDefault(Context context) {
        this(context, null);
    }

    public HuiStepperTypeDefault(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuiStepperTypeDefault(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        View view = inflate(getContext(), R.layout.hui_stepper_type_default, this);
        super.bindViews(view);
        contentText = view.findViewById(R.id.stepper_default_content);
        rootView = view.findViewById(R.id.root_view);
        notifyListener();

        refresh();
    }

    private void notifyListener() {
        this.setBackgroundColor(Color.parseColor(HuiCommonManager.getInstance().getColorObject(getContext()).getNeutralf()));

        // Each button gets the theme margin on both sides, converted from dp. The casts require
        // the buttons to sit in a LinearLayout in the inflated layout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) minusButton.getLayoutParams();
        lp.leftMargin = (int) ViewUtils.dpToPx(getContext(), HuiCommonManager.getInstance().getMarginObject(getContext()).getMargin());
        lp.rightMargin = (int) ViewUtils.dpToPx(getContext(), HuiCommonManager.getInstance().getMarginObject(getContext()).getMargin());
        minusButton.setLayoutParams(lp);

        lp = (LinearLayout.LayoutParams) addButton.getLayoutParams();
        lp.leftMargin = (int) ViewUtils.dpToPx(getContext(), HuiCommonManager.getInstance().getMarginObject(getContext()).getMargin());
        lp.rightMargin = (int) ViewUtils.dpToPx(getContext(), HuiCommonManager.getInstance().getMarginObject(getContext()).getMargin());
        addButton.setLayoutParams(lp);

        contentText.setTextColor(Color.parseColor(HuiCommonManager.getInstance().getColorObject(getContext()).getNeutral2()));
    }

    @Override
    protected void onMinusClick(View v) {

    }

    @Override
    protected void onAddClick(View v) {

    }

    /**
     * Sets an exact pixel width on the value text.
     */
    public void setContentWidth(int textWidth) {
        contentText.setWidth(textWidth);
    }

    public void setLayoutWidth(int width) {
        // Changes only the inner root_view width, then reapplies its params so the next layout
        // pass uses the new width.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        layoutParams.width = width;
        rootView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onValueChanged() {
        // The value is only displayed here. Decimal mode shows the float form, so 2 appears as
        // 2.0; integer mode shows intValue, so a float 2.7 appears as 2.
        if (decimalEnabled) {
            contentText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            contentText.setText(String.valueOf(model.getValue().floatValue()));
        } else {
            contentText.setInputType(InputType.TYPE_CLASS_NUMBER);
            contentText.setText(String.valueOf(model.getValue().intValue()));
        }
    }
}
