/*
 * Shows one weekday's name, centered in 12 sp text of the neutral 40 color, as the default weekday
 * formatter writes the given dayOfWeek.
 */
package hik.hui.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import hik.hui.calendar.format.WeekDayFormatter;
import hik.hui.calendar.theme.CalendarColors;

/**
 * Label of one week day in the title row.
 */
@SuppressLint("ViewConstructor")
class WeekDayView extends AppCompatTextView {

    WeekDayView(Context context, int dayOfWeek) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(12);
        setTextColor(CalendarColors.getNeutral40(context));
        setText(WeekDayFormatter.DEFAULT.format(dayOfWeek));
    }
}
