/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview.view.WheelTime): puts year, month, day,
 * hour, minute and second wheels into the given layout (only those the type flags show), holds
 * the picked time and gives it as text in dateFormat. Days follow the picked month. Uses the
 * AndroidPicker stand-in's WheelView.
 */
package com.bigkoo.pickerview.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.ISelectTimeCallback;
import com.cf.androidpickerlibrary.wheelview.WheelView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class WheelTime {

    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    /** year, month (1-12), day, hour, minute, second */
    private final WheelView[] wheels = new WheelView[6];
    private final int[] values = new int[6];
    private ISelectTimeCallback callback;

    public WheelTime(View view, boolean[] type, int gravity, int textSize) {
        ViewGroup container = (ViewGroup) view;
        if (container instanceof LinearLayout) {
            ((LinearLayout) container).setGravity(gravity == 0 ? Gravity.CENTER : gravity);
        }
        for (int i = 0; i < wheels.length; i++) {
            final int field = i;
            WheelView wheel = new WheelView(view.getContext());
            wheel.setTextSize(textSize);
            wheel.setVisibility(type[i] ? View.VISIBLE : View.GONE);
            wheel.setOnItemSelectedListener(index -> onPicked(field, index));
            container.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            wheels[i] = wheel;
        }
        wheels[0].setItems(numbers(START_YEAR, END_YEAR));
        wheels[1].setItems(numbers(1, 12));
        wheels[3].setItems(numbers(0, 23));
        wheels[4].setItems(numbers(0, 59));
        wheels[5].setItems(numbers(0, 59));
    }

    private static List<String> numbers(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.format(Locale.US, "%02d", i));
        }
        return list;
    }

    private static int first(int field) {
        return field == 0 ? START_YEAR : field <= 2 ? 1 : 0;
    }

    private void updateDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(values[0], values[1] - 1, 1);
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        values[2] = Math.min(values[2], days);
        wheels[2].setItems(numbers(1, days));
        wheels[2].setCurrentItem(values[2] - 1);
    }

    private void onPicked(int field, int index) {
        values[field] = first(field) + index;
        if (field < 2) {
            updateDays();
        }
        if (callback != null) {
            callback.onTimeSelectChanged();
        }
    }

    /** month as in java.util.Calendar (0-11). */
    public void setPicker(int year, int month, int day, int hour, int minute, int second) {
        int[] picked = {year, month + 1, day, hour, minute, second};
        System.arraycopy(picked, 0, values, 0, values.length);
        updateDays();
        for (int i = 0; i < wheels.length; i++) {
            if (i != 2) {
                wheels[i].setCurrentItem(values[i] - first(i));
            }
        }
    }

    /** Only the solar calendar is available here. */
    public void setLunarMode(boolean lunar) {
        // A lunar request throws in this stub, unlike Android-PickerView, whose WheelTime can
        // switch its wheels to the lunar calendar.
        if (lunar) {
            throw new UnsupportedOperationException("lunar calendar is not available");
        }
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView wheel : wheels) {
            wheel.setLoop(cyclic);
        }
    }

    public void setSelectChangeCallback(ISelectTimeCallback callback) {
        this.callback = callback;
    }

    public String getTime() {
        return String.format(Locale.US, "%d-%02d-%02d %02d:%02d:%02d",
                values[0], values[1], values[2], values[3], values[4], values[5]);
    }
}
