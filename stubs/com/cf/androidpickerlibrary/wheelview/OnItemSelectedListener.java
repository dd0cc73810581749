/*
 * Stand-in for AndroidPicker (com.cf.androidpickerlibrary.wheelview.OnItemSelectedListener):
 * told the index a WheelView settled on.
 */
package com.cf.androidpickerlibrary.wheelview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
