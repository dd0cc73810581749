/*
 * Integer stepper model: each operand is truncated with intValue before stepping or clamping, so
 * setValue(2.9) stores 2, and with max 100, 99 plus step 5 stores 100.
 */
package com.dalsabex.hui.stepper.model;

public class IntStepperModel extends StepperModel{
    @Override
    public void decrease() {
        value = value.intValue() - step.intValue();
        applyValue(value);
    }

    @Override
    public void increase() {
        value = value.intValue() + step.intValue();
        applyValue(value);
    }

    @Override
    public void applyValue(Number value) {
        if(value.intValue() <= min.intValue()){
            this.value = min.intValue();
        }else if(value.intValue() >= max.intValue()){
            this.value = max.intValue();
        }else{
            this.value = value.intValue();
        }
    }
}
