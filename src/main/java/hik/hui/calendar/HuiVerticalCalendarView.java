/*
 * Shows a vertically scrolling RecyclerView calendar where the user picks one day or month, or a
 * two-day range, and confirms it. The hui_calendar_mode attribute chooses at construction between
 * two layouts. One is a day grid (WeekAdapter) with a week-title row, selected-date text and a
 * confirm button. The other is a month list (MonthAdapter) forced to single selection, with a
 * second confirm button. Taps arrive in onDateClickListener and go through handleSelection, which
 * updates the adapter, refreshes the text through setSelectedRangeDateText and notifies
 * OnDateSelectedListener. A confirm click passes the selection to DateSelectedConfirmListener,
 * earliest day first.
 */
package hik.hui.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.common.hui.calendar.R;
import hik.hui.calendar.format.TitleFormatter;
import hik.hui.calendar.theme.CalendarColors;
import hik.hui.calendar.data.CalendarDay;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@Deprecated
public class HuiVerticalCalendarView extends RelativeLayout implements OnDateClickListener {

  /**
   * Selection behavior: 0 none, 1 single, 2 range (the default); handleSelection branches on it,
   * and the month layout forces it to 1 in setupViews.
   */
  private int selectionMode = 2;
  private OnDateSelectedListener dateSelectedListener;
  /**
   * Receives the confirmed start and end from confirmSelection.
   */
  private DateSelectedConfirmListener confirmListener;
  private CalendarDay minimumDate;
  private CalendarDay maximumDate;

  private CalendarRecyclerAdapter adapter;
  private RecyclerView recyclerView;

  private TextView selectedDateView;
  private TextView confirmButton;
  private TextView secondConfirmButton;

  private TitleFormatter formatter;

  private int firstWeekDay;

  /**
   * Layout choice read from XML; only the check against 0 in setupViews uses it.
   */
  private int mode;

  public HuiVerticalCalendarView(Context context) {
    this(context, null);
  }

  public HuiVerticalCalendarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize(context, attrs);
  }

  /**
   * Attributes are read before setupViews because it needs mode, firstWeekDay and selectionMode.
   */
  private void initialize(Context context, AttributeSet attrs) {
    setBackgroundColor(CalendarColors.getNeutralF(context));
    readAttributes(attrs);
    setupViews(context);
  }

  private void readAttributes(AttributeSet attrs) {
    final TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.HuiVerticalCalendarView);
    firstWeekDay = array.getInt(R.styleable.HuiVerticalCalendarView_hui_calendar_firstweekday, 1);
    // Defaults: first week day 1, month layout (mode 1), range selection (2).
    mode = array.getInt(R.styleable.HuiVerticalCalendarView_hui_calendar_mode, 1);
    selectionMode = array.getInt(R.styleable.HuiVerticalCalendarView_hui_calendar_selection_mode, 2);
    array.recycle();
  }

  private void setupViews(Context context) {
    formatter = new TitleFormatter(getResources().getString(R.string.hui_calendar_ymd));
    LayoutInflater.from(context).inflate(R.layout.hui_calendar_old_recyclerview_layout, this, true);
    HuiWeekTitleView huiWeekTitleView = findViewById(R.id.hui_calendar_week_title);
    huiWeekTitleView.setBackgroundColor(CalendarColors.getNeutralF(context));
    View divideLine = findViewById(R.id.hui_calendar_recyclerview_divide_line);
    divideLine.setBackgroundColor(CalendarColors.getNeutral12(context));
    selectedDateView = findViewById(R.id.hui_calendar_select_date_show_view);
    selectedDateView.setBackgroundColor(CalendarColors.getNeutralF(context));
    selectedDateView.setTextColor(CalendarColors.getNeutral70(context));
    // Only the left padding is replaced, by the hui_margin dimension; the other sides keep their
    // layout values.
    selectedDateView.setPadding(getCommonPadding(), selectedDateView.getPaddingTop(), selectedDateView.getPaddingRight(), selectedDateView.getPaddingBottom());
    confirmButton = findViewById(R.id.hui_calendar_confirm_btn);
    confirmButton.setBackgroundColor(CalendarColors.getBrand(context));
    confirmButton.setTextColor(CalendarColors.getNeutralF(context));
    secondConfirmButton = findViewById(R.id.hui_calendar_confirm_btn2);
    secondConfirmButton.setBackgroundColor(CalendarColors.getNeutralF(context));
    secondConfirmButton.setTextColor(CalendarColors.getBrand(context));
    recyclerView = findViewById(R.id.hui_calendar_recyclerview);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    CalendarDay calendarDay = CalendarDay.today();
    // mode 0 shows days, any other mode shows months
    if (mode == 0) {
      adapter = new WeekAdapter(getContext(), firstWeekDay);
      selectedDateView.setVisibility(VISIBLE);
      confirmButton.setVisibility(VISIBLE);
      secondConfirmButton.setVisibility(GONE);
      huiWeekTitleView.setVisibility(VISIBLE);
      divideLine.setVisibility(VISIBLE);
    } else {
      adapter = new MonthAdapter(getContext());
      selectedDateView.setVisibility(GONE);
      confirmButton.setVisibility(GONE);
      secondConfirmButton.setVisibility(VISIBLE);
      huiWeekTitleView.setVisibility(GONE);
      divideLine.setVisibility(GONE);
      // The month layout always uses single selection, overriding the XML selection mode.
      selectionMode = 1;
      // The default day moves to the 1st of its month; for example, the 17th becomes the 1st of
      // the same month.
      calendarDay = CalendarDay.from(calendarDay.getYear(), calendarDay.getMonth(), 1);
    }
    // The adapter gets null bounds before it is attached. The default day is then scrolled to and
    // selected, and setDateSelected never dispatches, so this selection is not reported.
    adapter.setRange(null, null);
    recyclerView.setAdapter(adapter);
    setCurrentDate(calendarDay);
    setDateSelected(calendarDay, true);
    setupListeners();
  }


  private int getCommonPadding() {
    return getResources().getDimensionPixelSize(R.dimen.hui_margin);
  }

  private void setupListeners() {
    adapter.setOnDateClickListener(this);
    confirmButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        confirmSelection();
      }
    });
    secondConfirmButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        confirmSelection();
      }
    });
  }

  /**
   * Nothing is sent when no day is selected. A single day is sent as both start and end, and two
   * days are sent earliest first: a selection list [20, 4] becomes start 4, end 20. Only the first
   * two entries are read.
   */
  private void confirmSelection() {
    List<CalendarDay> selectedDates = getSelectedDates();
        if (selectedDates.size() == 0) {
          return;
        }
        if (selectedDates.size() == 1) {
          if (confirmListener != null) {
            confirmListener.onDateSelectedConfirm(selectedDates.get(0), selectedDates.get(0));
          }
          return;
        }
        if (selectedDates.get(0).isBefore(selectedDates.get(1))) {
          if (confirmListener != null) {
            confirmListener.onDateSelectedConfirm(selectedDates.get(0), selectedDates.get(1));
          }
        } else {
          if (confirmListener != null) {
            confirmListener.onDateSelectedConfirm(selectedDates.get(1), selectedDates.get(0));
          }

        }
  }

  /**
   * Set selectable dates.
   */
  public void setDatesEnabled(@NonNull List<CalendarDay> calendarDays) {
    // Passes the list to the adapter as its highlight days; this class does no filtering with it.
    adapter.setHighlightDays(calendarDays);
  }

  /**
   * Set calendar range
   *
   * @param min The earliest date of the range.
   * @param max The latest date of the range.
   */
  @SuppressWarnings("unused")
  public void setCalendarRangeDates(CalendarDay min, CalendarDay max) {
    // Stores the bounds for the getters and saved state, then hands them to the adapter unchanged,
    // nulls included.
    minimumDate = min;
    maximumDate = max;
    adapter.setRange(min, max);
  }

  /**
   * Set the currently selected calendar mode.
   * Possible options: 0 (none), 1 (single) and 2 (range).
   * The default is 2.
   *
   * @param mode The desired mode to use
   */
  public void setSelectionMode(int mode) {
    // Switching to 0 clears and reports every removed day, and moving from 2 to 1 keeps only the
    // last entry of the selection. Entering 2 always clears, and an unknown value falls back to 0.
    // In the month layout this can replace the single mode set in setupViews.
    int oldMode = this.selectionMode;
    this.selectionMode = mode;
    switch (this.selectionMode) {
      case 0:
        if (oldMode != 0) {
          clearSelection();
        }
        break;
      case 1:
        if (oldMode == 2 && !getSelectedDates().isEmpty()) {
          CalendarDay oldCalendarDay = getSelectedDate();
          setSelectedDate(oldCalendarDay);
        }
        break;
      case 2:
        clearSelection();
        break;
      default:
        this.selectionMode = 0;
        if (oldMode != 0) {
          clearSelection();
        }
        break;
    }
    adapter.setSelectable(mode != 0);
  }

  /**
   * Unselects all dates currently selected
   */
  public void clearSelection() {
    // The list is read before the adapter is cleared. The selected-date text is then emptied, and
    // each day read is reported as deselected.
    List<CalendarDay> dates = getSelectedDates();
    adapter.clearSelectedDays();
    setSelectedRangeDateText(null);
    for (CalendarDay date : dates) {
      dispatchDateSelected(date, false);
    }
  }

  /**
   * Select a given date
   *
   * @param calendarDay The day to select
   */
  public void setSelectedDate(@Nullable CalendarDay calendarDay) {
    if (calendarDay != null) {
      // Earlier days are dropped without a listener callback, so leaving range mode keeps one day.
      adapter.clearSelectedDays();
      setDateSelected(calendarDay, true);
    } else {
      // A null day goes through clearSelection, which also reports the removed days.
      clearSelection();
    }
  }

  public CalendarDay getSelectedDate() {
    List<CalendarDay> dates = adapter.getSelectedDays();
    // The last entry of the selection list, or null when nothing is selected.
    return dates.isEmpty() ? null : dates.get(dates.size() - 1);
  }

  /**
   * Returns the dates currently selected in the view.
   *
   * @return a list of CalendarDays that are currently selected. Could be empty, but never null.
   */
  @NonNull
  public List<CalendarDay> getSelectedDates() {
    return adapter.getSelectedDays();
  }

  /**
   * Set the currently visible month on the calendar view.
   *
   * @param calendar any Calendar the month of which should be visible
   */
  @SuppressWarnings("unused")
  public void setCurrentDate(@Nullable Calendar calendar) {
    setCurrentDate(CalendarDay.from(calendar));
  }

  /**
   * Set the currently visible month on the calendar view.
   *
   * @param calendarDay any day the month of which should be visible
   */
  public void setCurrentDate(@Nullable CalendarDay calendarDay) {
    // A null day is ignored; otherwise scrollToPosition jumps without animation to the adapter
    // position of the day.
    if (calendarDay == null) {
      return;
    }
    int position = adapter.getPosition(calendarDay);
    this.recyclerView.scrollToPosition(position);
  }

  @SuppressWarnings("unused")
  public CalendarDay getCurrentDate() {
    // The cast relies on the LinearLayoutManager set in setupViews.
    // findFirstCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when no item is
    // fully visible, and that value is passed to getDay as it is.
    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    int currentRecyclerViewFirstDayPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
    return adapter.getDay(currentRecyclerViewFirstDayPosition);
  }

  public CalendarDay getMinimumDate() {
    return minimumDate;
  }

  @SuppressWarnings("unused")
  public CalendarDay getMaximumDate() {
    return maximumDate;
  }

  /**
   * Set the selection state of a specific day
   *
   * @param calendarDay Which day changed
   * @param selected    true if the day is selected, false otherwise
   */
  public void setDateSelected(@Nullable CalendarDay calendarDay, boolean selected) {
    if (calendarDay == null) {
      return;
    }

    // Marks one day and rewrites the selected-date text from the whole selection; no listener is
    // notified and no range is computed.
    adapter.setDaySelected(calendarDay, selected);
    setSelectedRangeDateText(adapter.getSelectedDays());
  }

  public void setDateRangeSelected(@NonNull Calendar startDay, @NonNull Calendar endDay) {
    setDateRangeSelected(CalendarDay.from(startDay), CalendarDay.from(endDay));
  }

  public void setDateRangeSelected(@NonNull CalendarDay startDay, @NonNull CalendarDay endDay) {

    // Earlier selections are cleared, then both ends are marked selected.
    adapter.clearSelectedDays();
    adapter.setDaySelected(startDay, true);
    adapter.setDaySelected(endDay, true);
    // The adapter gets the range earliest first, whichever order the ends came in; no listener is
    // told of these selections.
    if (startDay.isAfter(endDay)) {
      adapter.setSelectedRange(endDay, startDay);
    } else {
      adapter.setSelectedRange(startDay, endDay);
    }
    setSelectedRangeDateText(adapter.getSelectedDays());
  }

  /**
   * Set a listener to be notified when the selected date changes.
   *
   * @param listener the listener to set
   */
  public void setOnDateSelectedListener(OnDateSelectedListener listener) {
    this.dateSelectedListener = listener;
  }

  public void setOnDateSelectedConfirmListener(DateSelectedConfirmListener listener) {
    this.confirmListener = listener;
  }

  @Override
  public void onDateClickListener(View view) {
    // Day cells and month cells are handled the same way: the requested state is the opposite of
    // the cell's current selected state. Other views are ignored.
    if(view instanceof CalendarDayView) {
      CalendarDayView calendarDayView = (CalendarDayView) view;
      CalendarDay day = calendarDayView.getDate();
      boolean isSelected = !view.isSelected();
      handleSelection(day, isSelected);
    } else if(view instanceof HuiYearMonthView) {
      CalendarDay day = ((HuiYearMonthView)view).getDate();
      boolean isSelected = !view.isSelected();
      handleSelection(day, isSelected);
    }
  }

  @Nullable
  @Override
  protected Parcelable onSaveInstanceState() {
    Parcelable superState = super.onSaveInstanceState();
    SavedState savedState = new SavedState(superState);
    // The visible day is the first fully visible item, as getCurrentDate computes it.
    savedState.e = getCurrentDate();
    savedState.b = getMaximumDate();
    savedState.a = getMinimumDate();
    savedState.c = getSelectedDates();
    savedState.d = selectionMode;
    return savedState;
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    SavedState savedState = (SavedState) state;
    super.onRestoreInstanceState(savedState.getSuperState());
    // Restore order: bounds, then a scroll to the saved visible day, then clearSelection, which
    // reports the current days as removed, then the saved days are re-marked without callbacks.
    setCalendarRangeDates(savedState.a, savedState.b);
    setCurrentDate(savedState.e);
    clearSelection();
    for (CalendarDay date : savedState.c) {
      setDateSelected(date, true);
    }
    // setDateSelected only marks days, so with exactly two saved days the range is rebuilt here,
    // earliest first, as handleSelection would have built it.
    if(savedState.c.size() == 2) {
      if(savedState.c.get(0).isAfter(savedState.c.get(1))) {
        adapter.setSelectedRange(savedState.c.get(1), savedState.c.get(0));
      } else {
        adapter.setSelectedRange(savedState.c.get(0), savedState.c.get(1));
      }
    }
  }

  /**
   * Mode 0 just clears. Mode 1 always leaves only the tapped day selected, even when the tap
   * toggled it off, and reports the toggled flag. Mode 2 adds or removes the day. A third day
   * restarts the selection with that day alone. Exactly two days form a range, earliest first,
   * with no callback. One or none clears the range and reports the tap. For example, taps on the
   * 12th, the 5th and the 19th give 12, then 5-12, then 19 alone. Modes 0 to 2 all refresh the
   * selected-date text.
   */
  private void handleSelection(CalendarDay calendarDay, boolean isSelected) {
    switch (this.selectionMode) {
    case 0:
      adapter.clearSelectedDays();
      setSelectedRangeDateText(null);
      break;
    case 1:
      adapter.clearSelectedDays();
      adapter.setDaySelected(calendarDay, true);
      setSelectedRangeDateText(adapter.getSelectedDays());
      dispatchDateSelected(calendarDay, isSelected);
      break;
    case 2:
      adapter.setDaySelected(calendarDay, isSelected);
      if(adapter.getSelectedDays().size() > 2) {
        adapter.clearSelectedDays();
        adapter.setDaySelected(calendarDay, isSelected);
        dispatchDateSelected(calendarDay, isSelected);
      } else if (adapter.getSelectedDays().size() == 2) {
        List<CalendarDay> dates = adapter.getSelectedDays();
        if(dates.get(0).isAfter(dates.get(1))) {
          adapter.setSelectedRange(dates.get(1), dates.get(0));
        } else {
          adapter.setSelectedRange(dates.get(0), dates.get(1));
        }
      } else {
        adapter.clearRange();
        dispatchDateSelected(calendarDay, isSelected);
      }
      setSelectedRangeDateText(adapter.getSelectedDays());
      break;
    default:
      break;
    }
  }

  /**
   * Null or empty shows nothing, one day shows that day, and two or more show the first two as a
   * range, earliest first; when the first entry is the later one, the pattern swaps the argument
   * order. For example, a list [20, 4] prints day 4 - day 20.
   */
  private void setSelectedRangeDateText(List<CalendarDay> selectedCalendarDays) {
    if(selectedCalendarDays == null || selectedCalendarDays.size() == 0) {
      selectedDateView.setText("");
    } else if(selectedCalendarDays.size() == 1) {
      selectedDateView.setText(formatter.format(selectedCalendarDays.get(0)));
    } else {
      if(selectedCalendarDays.get(0).isAfter(selectedCalendarDays.get(1))) {
        selectedDateView.setText(MessageFormat.format("{1} - {0}", formatter.format(selectedCalendarDays.get(0)), formatter.format(selectedCalendarDays.get(1))));
      } else {
        selectedDateView.setText(MessageFormat.format("{0} - {1}", formatter.format(selectedCalendarDays.get(0)), formatter.format(selectedCalendarDays.get(1))));
      }
    }
  }

  /**
   * Notifies the listener that a date was selected or deselected.
   *
   * @param calendarDay the day that was just selected or deselected
   * @param selected    true if the day is now selected false if it is now deselected
   */
  private void dispatchDateSelected(CalendarDay calendarDay, boolean selected) {
    if (dateSelectedListener != null) {
      dateSelectedListener.onDateSelected(calendarDay, selected);
    }
  }

  /**
   * The fields are written and read back in the order a, b, c, d, e. The restored mode d is not
   * applied.
   */
  private static class SavedState extends BaseSavedState {

    /**
     * a and b hold the range bounds, c the selected days, d the selection mode and e the visible
     * day.
     */
    CalendarDay a = null;
    CalendarDay b = null;

    List<CalendarDay> c = new ArrayList<>();
    /**
     * Defaults to 2, matching the view's default selection mode.
     */
    int d = 2;
    CalendarDay e = null;

    SavedState(Parcelable superState) {
      super(superState);
    }

    final public static Creator<SavedState> CREATOR = new Creator<SavedState>() {
      @Override
      public SavedState createFromParcel(Parcel parcel) {
        return new SavedState(parcel);
      }

      @Override
      public SavedState[] newArray(int i) {
        return new SavedState[i];
      }
    };

    private SavedState(Parcel in) {
      super(in);
      ClassLoader loader = CalendarDay.class.getClassLoader();
      a = in.readParcelable(loader);
      b = in.readParcelable(loader);
      // c starts as an empty list so readTypedList fills it in place.
      in.readTypedList(c, CalendarDay.CREATOR);
      d = in.readInt();
      e = in.readParcelable(loader);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
      super.writeToParcel(parcel, i);
      parcel.writeParcelable(a, 0);
      parcel.writeParcelable(b, 0);
      parcel.writeTypedList(c);
      parcel.writeInt(d);
      parcel.writeParcelable(e, 0);
    }
  }

  /**
   * confirmSelection calls this with start never after end; start equals end when one day is
   * selected.
   */
  public interface DateSelectedConfirmListener {
    void onDateSelectedConfirm(CalendarDay start, CalendarDay end);
  }


}
