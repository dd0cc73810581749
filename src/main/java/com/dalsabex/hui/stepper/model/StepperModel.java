/*
 * Shared state and API for the stepper models, starting at value 0, step 1 and range 0 to 100.
 * setValue routes through the subclass's applyValue, while setStep, setMin and setMax only store
 * their argument and do not re-clamp the current value.
 */
package com.dalsabex.hui.stepper.model;

public abstract class StepperModel {
    Number value = 0;
    Number step = 1;
    Number min = 0;
    Number max = 100;

    public void setValue(Number value) {
        applyValue(value);
    }

    public void setStep(Number value) {
        this.step = value;
    }

    public void setMin(Number value) {
        this.min = value;
    }

    public void setMax(Number value) {
        this.max = value;
    }

    public Number getValue() {
        return value;
    }

    public Number getMin() {
        return min;
    }

    public Number getMax() {
        return max;
    }

    public abstract void decrease();

    public abstract void increase();

    public abstract void applyValue(Number value);
}
