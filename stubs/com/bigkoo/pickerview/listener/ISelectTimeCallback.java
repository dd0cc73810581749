/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview.listener.ISelectTimeCallback): told when
 * a wheel of a WheelTime settles on another value.
 */
package com.bigkoo.pickerview.listener;

public interface ISelectTimeCallback {
    void onTimeSelectChanged();
}
