/*
 * Builds a plus/minus number stepper on a LinearLayout. The constructor first sets an integer
 * model and lets the subclass build its views. It then reads the XML attributes into an integer or
 * float model. Each click changes the model; refresh() then enables or disables both buttons
 * against min and max, runs the subclass hook and reports the value. minusButton and addButton
 * must be assigned by the time initViews() returns, for example through bindViews(), because
 * refresh() runs during construction and uses both.
 */
package com.dalsabex.hui.stepper.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dalsabex.hui.stepper.R;
import com.dalsabex.hui.stepper.model.FloatStepperModel;
import com.dalsabex.hui.stepper.model.IntStepperModel;
import com.dalsabex.hui.stepper.model.StepperModel;

public abstract class HuiStepper extends LinearLayout {

    /**
     * Chooses the model type in readAttributes and float rather than integer comparison in
     * updateButtonStates.
     */
    protected boolean decimalEnabled;//是否表示小数

    protected LinearLayout minusButton;//减号 LinearLayout
    protected LinearLayout addButton;

    protected StepperModel model;//模型

    private OnStepperChangeListener changeListener;

    public HuiStepper(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Gives initViews() a non-null model; readAttributes replaces it right after.
        model = new IntStepperModel();
        initViews();
        readAttributes(context, attrs);
    }

    //初始化属性
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HuiStepper);

        //是否显示小数
        decimalEnabled = a.getBoolean(R.styleable.HuiStepper_hui_enable_number_decimal, false);

        if (decimalEnabled) {
            model = new FloatStepperModel();
        } else {
            model = new IntStepperModel();
        }

        //设置最小值
        model.setValue(a.getFloat(R.styleable.HuiStepper_hui_min_value, 0));
        model.setMin(a.getFloat(R.styleable.HuiStepper_hui_min_value, 0));

        //设置最大值
        model.setMax(a.getFloat(R.styleable.HuiStepper_hui_max_value, 100));

        //设置默认数量
        model.setValue(a.getFloat(R.styleable.HuiStepper_hui_default_value, 1));

        //设置步长
        model.setStep(a.getFloat(R.styleable.HuiStepper_hui_step_size, 1));

        a.recycle();

        // Runs during construction, when no listener can have been set yet, so only the button
        // states and onValueChanged take effect here.
        refresh();
    }

    abstract protected void onValueChanged();

    abstract protected void onMinusClick(View view);

    abstract protected void onAddClick(View view);

    abstract protected void initViews();

    protected void bindViews(View view) {
        minusButton = view.findViewById(R.id.stepper_minus);
        addButton = view.findViewById(R.id.stepper_add);

        minusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                model.decrease();
                // The model changes first and refresh() runs before onMinusClick, so the subclass
                // hook already sees the new value.
                refresh();
                onMinusClick(v);
            }
        });

        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                model.increase();
                refresh();
                onAddClick(v);
            }
        });
    }

    private void notifyListener() {
        if (changeListener == null) {
            return;
        }

        changeListener.onStepperChanged(model.getValue());
    }

    protected void refresh() {
        updateButtonStates(model.getValue());
        onValueChanged();
        notifyListener();
    }

    /**
     * In integer mode values are compared through intValue(), which truncates. With min 0, a value
     * of 0 disables minus and a value of 1 enables it. Float mode compares the full fractional
     * values.
     */
    protected void updateButtonStates(Number value) {
        Number min = model.getMin();
        Number max = model.getMax();
        if (decimalEnabled) {
            minusButton.setEnabled(value.floatValue() > min.floatValue());
            addButton.setEnabled(value.floatValue() < max.floatValue());
        } else {
            minusButton.setEnabled(value.intValue() > min.intValue());
            addButton.setEnabled(value.intValue() < max.intValue());
        }
    }

    public void setOnStepperChangeListener(OnStepperChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public interface OnStepperChangeListener {
        void onStepperChanged(Number value);
    }
}
