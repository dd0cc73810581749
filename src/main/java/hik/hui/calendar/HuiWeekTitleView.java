/*
 * Single-row header of seven weekday labels built on HuiCalendarPagerView, starting from a chosen
 * first day and wrapping past 7.
 */
package hik.hui.calendar;

import android.content.Context;
import android.util.AttributeSet;

import hik.hui.calendar.theme.CalendarColors;
import hik.hui.calendar.data.CalendarDay;

class HuiWeekTitleView extends HuiCalendarPagerView {

  private int firstDay;

  public HuiWeekTitleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setBackgroundColor(CalendarColors.getNeutralF(getContext()));
    setFirstDay(1);
  }

  public void setFirstDay(int firstDay) {
    // firstDay starts at 0, so the constructor's call with 1 always adds the labels.
    if (this.firstDay == firstDay) {
      return;
    }
    this.firstDay = firstDay;
    addDayViews(firstDay);
  }

  private void addDayViews(int firstDay) {
    int inc = firstDay;
    for (int i = 0; i < 7; i++) {
      WeekDayView weekDayView = new WeekDayView(getContext(), inc);
      addView(weekDayView);
      inc++;
      // Wraps 8 back to 1: starting at 3 gives 3, 4, 5, 6, 7, 1, 2.
      if (inc > 7) {
        inc = inc % 7;
      }
    }
  }

  @Override
  protected boolean isDayEnabled(CalendarDay calendarDay) {
    return true;
  }

  @Override
  protected int getRowCount() {
    return 1;
  }
}
