/*
 * Float stepper model: steps and assignments are clamped to min and max, then rounded to one
 * decimal place, leaving value holding a Double.
 */
package com.dalsabex.hui.stepper.model;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FloatStepperModel extends StepperModel{
    @Override
    public void decrease() {
        value = value.floatValue() - step.floatValue();
        applyValue(value);
    }

    @Override
    public void increase() {
        value = value.floatValue() + step.floatValue();
        applyValue(value);
    }

    @Override
    public void applyValue(Number value) {
        if(value.floatValue() <= min.floatValue()){
            this.value = min.floatValue();
        }else if(value.floatValue() >= max.floatValue()){
            this.value = max.floatValue();
        }else{
            this.value = value.floatValue();
        }
        // US symbols keep '.' as the separator so parseDouble accepts the output in any locale;
        // "#.#" drops a zero fraction, e.g. 0.1f + 0.2f prints "0.3" and 3.0 prints "3".
        DecimalFormat format = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
        this.value = Double.parseDouble(format.format(this.value));
    }
}
