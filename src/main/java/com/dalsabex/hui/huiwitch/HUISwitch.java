/*
 * Wraps SwitchCompat so that check changes reach a listener typed with HUISwitch instead of
 * CompoundButton. Setting that listener installs an adapter on the base class, which forwards each
 * change with this switch as the source.
 */
package com.dalsabex.hui.huiwitch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

/**
 * On/off switch in the HUI style that reports its changes with itself as the source.
 */
public class HUISwitch extends SwitchCompat {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(HUISwitch huiSwitch, boolean isChecked);
    }

    public HUISwitch(Context context) {
        this(context, null);
    }

    public HUISwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        // A null listener clears the base listener instead of wrapping null, so no adapter that
        // would call a null reference is installed.
        super.setOnCheckedChangeListener(listener == null ? null : new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onCheckedChanged(HUISwitch.this, isChecked);
            }
        });
    }
}
