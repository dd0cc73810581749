package hik.hui.calendar;

import androidx.annotation.NonNull;

import hik.hui.calendar.data.CalendarDay;

/**
 * Interface definition for a callback to be invoked when a day is selected or unselected.
 */
public interface OnDateSelectedListener {

    /**
     * Called when a day is selected or deselected
     *
     * @param date     the CalendarDay that is now selected
     * @param selected true if the day is now selected, false if unselected
     */
    void onDateSelected(
            @NonNull CalendarDay date,
            boolean selected
    );
}
