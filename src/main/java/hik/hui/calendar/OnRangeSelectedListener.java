package hik.hui.calendar;

import androidx.annotation.NonNull;

import hik.hui.calendar.data.CalendarDay;

/**
 * Interface definition for a callback to be invoked when a day range is selected or unselected.
 */
public interface OnRangeSelectedListener {

    /**
     * Reports the two end dates of a chosen range; neither may be null.
     */
    void onRangeSelected(
            @NonNull CalendarDay firstDate,
            @NonNull CalendarDay lastDate
    );
}
