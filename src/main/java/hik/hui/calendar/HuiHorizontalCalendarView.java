/*
 * Shows one month per ViewPager page, with back and forward arrows and a title, and tracks which
 * days are selected. All selection state lives in CalendarPagerAdapter2. The public setters and
 * day taps from onDateClickListener write to the adapter, and changes reach OnDateSelectedListener
 * through dispatchDateSelected. Once setupListeners has run, page changes from a swipe, an arrow
 * or setCurrentDate reach onPageSelected, which stores the page's day, refreshes the title and
 * arrows and notifies OnMonthChangedListener. Construction reads the XML attributes before
 * inflating, because setupViews uses them to hide the title bar and to build the adapter.
 */
package hik.hui.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import hik.common.hui.calendar.R;
import hik.hui.calendar.format.DateFormatter;
import hik.hui.calendar.format.TitleFormatter;
import hik.hui.calendar.theme.CalendarColors;
import hik.hui.calendar.data.CalendarDay;
import hik.hui.calendar.data.SelectionMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@Deprecated
public class HuiHorizontalCalendarView extends RelativeLayout implements ViewPager.OnPageChangeListener, OnDateClickListener {

  /**
   * Pager whose item index maps to a month through pagerAdapter.getPosition and getDay; the arrows
   * and canGoBack/canGoForward work on this index.
   */
  private HuiCalendarViewPager viewPager;

  private ImageView backButton;
  private ImageView forwardButton;
  private TextView titleView;

  /**
   * Formats the header title; only a non-null argument to setDateFormatYMFormatter replaces it.
   */
  private DateFormatter dateFormatter;


  private CalendarPagerAdapter2 pagerAdapter;

  private OnDateSelectedListener dateSelectedListener;
  private OnMonthChangedListener monthChangedListener;
  /**
   * Kept for the getters and onSaveInstanceState; the bounds in effect are the ones passed to
   * pagerAdapter.setRange.
   */
  private CalendarDay minimumDate;
  private CalendarDay maximumDate;
  /**
   * Starts as the real date, but onPageSelected overwrites it with the day of the shown page, so
   * after paging it holds the visible month; updateHeader formats this field.
   */
  private CalendarDay today;

  private boolean pagingEnabled;
  private int firstWeekDay;
  /**
   * One of the SelectionMode constants; handleSelection branches on it, starting with single
   * selection.
   */
  private int selectionMode = SelectionMode.SELECTION_MODE_SINGLE;
  private boolean titleVisible;
  /**
   * When false, onDateClickListener ignores taps on days the day view reports as after today; the
   * same flag is also given to the adapter.
   */
  private boolean afterTodayEnabled;

  public HuiHorizontalCalendarView(Context context) {
    this(context, null);
  }

  public HuiHorizontalCalendarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize(attrs);
  }

  public HuiHorizontalCalendarView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initialize(attrs);
  }

  /**
   * Order matters: readAttributes must fill the flags that setupViews reads, and the formatter
   * must exist before setupViews reaches updateHeader through setCurrentDate.
   */
  private void initialize(AttributeSet attrs) {
    dateFormatter = new TitleFormatter(getResources().getString(R.string.hui_calendar_month_title));
    readAttributes(attrs);
    setupViews();
  }

  private void readAttributes(AttributeSet attrs) {
    final TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.HuiHorizontalCalendarView);
    // Defaults: first week day 1, paging on, title shown, days after today clickable.
    firstWeekDay = array.getInt(R.styleable.HuiHorizontalCalendarView_hui_calendar_firstweekday, 1);
    pagingEnabled = array.getBoolean(R.styleable.HuiHorizontalCalendarView_hui_calendar_paging_enabled, true);
    titleVisible = array.getBoolean(R.styleable.HuiHorizontalCalendarView_hui_calendar_title_visible, true);
    afterTodayEnabled = array.getBoolean(R.styleable.HuiHorizontalCalendarView_hui_calendar_aftertoday_enable, true);
    array.recycle();
  }

  private void setupViews() {
    setBackgroundColor(CalendarColors.getNeutralF(getContext()));
    setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    LayoutInflater.from(getContext()).inflate(R.layout.hui_calendar_old_viewpager_layout, this, true);
    forwardButton = findViewById(R.id.hui_calendar_go_forward);
    // The arrows share the title's visibility flag, so hiding the title also removes button
    // navigation; swiping still depends on pagingEnabled.
    forwardButton.setVisibility(titleVisible ? VISIBLE : GONE);
    backButton = findViewById(R.id.hui_calendar_go_back);
    backButton.setVisibility(titleVisible ? VISIBLE : GONE);
    titleView = findViewById(R.id.hui_calendar_date_textview);
    titleView.setVisibility(titleVisible ? VISIBLE : GONE);
    titleView.setTextColor(CalendarColors.getNeutral70(getContext()));
    findViewById(R.id.hui_calendar_viewpager_divide_line).setBackgroundColor(CalendarColors.getNeutral12(getContext()));
    viewPager = findViewById(R.id.hui_calendar_viewpager);
    viewPager.setPagingEnabled(pagingEnabled);
    pagerAdapter = new CalendarPagerAdapter2(getContext(), firstWeekDay, afterTodayEnabled);
    pagerAdapter.setRange(null, null);
    viewPager.setAdapter(pagerAdapter);
    // setCurrentDate runs before setupListeners, so this first page move reaches neither
    // onPageSelected nor the month listener, and setDateSelected never dispatches, so selecting
    // today is not reported either.
    today = CalendarDay.today();
    // 默认选择今天
    setCurrentDate(today);
    setDateSelected(today, true);
    setupListeners();
  }

  private void setupListeners() {
    backButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Each arrow moves one page with smooth scrolling; ViewPager clamps the index at the ends,
        // and updateHeader disables an arrow at index 0 or count - 1.
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
      }
    });
    forwardButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
      }
    });
    // From here on, day taps from the adapter's pages arrive in onDateClickListener and page
    // changes arrive in onPageSelected.
    pagerAdapter.setOnDateClickListener(this);
    viewPager.addOnPageChangeListener(this);
  }

  public void setDatesEnabled(@NonNull List<CalendarDay> calendarDay) {
    // The list goes straight to the adapter as its highlight days; nothing in this class filters
    // taps by it.
    pagerAdapter.setHighlightDays(calendarDay);
  }

  /**
   * Stores the bounds for the getters and saved state, then hands them to the adapter unchanged,
   * nulls included.
   */
  public void setCalendarRangeDates(CalendarDay min, CalendarDay max) {
    this.minimumDate = min;
    this.maximumDate = max;
    pagerAdapter.setRange(min, max);
  }

  /**
   * Set the currently selected calendar mode.
   * Possible options: 0 (none), 1 (single) and 2 (range).
   * The default is 1.
   *
   * @param mode The desired mode to use
   */
  private void setSelectionMode(int mode) {
    // Switching to none clears and reports each removed day. Moving from range to single keeps
    // only the last entry of the selection, with no callback for the dropped day: a list [3, 8]
    // leaves day 8. Entering range always clears, and an unknown value falls back to none.
    int oldMode = this.selectionMode;
    this.selectionMode = mode;
    switch (this.selectionMode) {
      case SelectionMode.SELECTION_MODE_NONE:
        if (oldMode != SelectionMode.SELECTION_MODE_NONE) {
          clearSelection();
        }
        break;
      case SelectionMode.SELECTION_MODE_SINGLE:
        if (oldMode == SelectionMode.SELECTION_MODE_RANGE && !getSelectedDates().isEmpty()) {
          CalendarDay oldCalendarDay = getSelectedDate();
          setSelectedDate(oldCalendarDay);
        }
        break;
      case SelectionMode.SELECTION_MODE_RANGE:
        clearSelection();
        break;
      default:
        this.selectionMode = SelectionMode.SELECTION_MODE_NONE;
        if (oldMode != SelectionMode.SELECTION_MODE_NONE) {
          clearSelection();
        }
        break;
    }
    pagerAdapter.setSelectable(mode != SelectionMode.SELECTION_MODE_NONE);
  }

  /**
   * Set the text formatting logic
   *
   * @param dateFormatter Text formatting logic
   */
  public void setDateFormatYMFormatter(DateFormatter dateFormatter) {
    // A null formatter is ignored, leaving the current formatter and the title unchanged.
    if (dateFormatter != null) {
      this.dateFormatter = dateFormatter;
      updateHeader();
    }
  }

  public CalendarDay getSelectedDate() {
    List<CalendarDay> dates = pagerAdapter.getSelectedDays();
    // Returns the last entry of the adapter's selection list, or null when nothing is selected.
    return dates.isEmpty() ? null : dates.get(dates.size() - 1);
  }

  /**
   * Unselects all dates currently selected
   */
  public void clearSelection() {
    // The selection is read before the adapter is cleared, and each day read is then reported with
    // selected = false.
    List<CalendarDay> dates = getSelectedDates();
    pagerAdapter.clearSelectedDays();
    for (CalendarDay date : dates) {
      dispatchDateSelected(date, false);
    }
  }

  public void setSelectedDate(@Nullable CalendarDay calendarDay) {
    if (calendarDay != null) {
      // As a tap in single mode does, the earlier day is dropped without a listener callback.
      pagerAdapter.clearSelectedDays();
      setDateSelected(calendarDay, true);
    } else {
      // A null day clears everything and, unlike the branch above, notifies the listener for each
      // removed day.
      clearSelection();
    }
  }

  public void setSelectedDate(@Nullable Calendar calendar) {
    setSelectedDate(CalendarDay.from(calendar));
  }

  public int getFirstDayOfWeek() {
    return firstWeekDay;
  }

  public CalendarDay getMinimumDate() {
    return minimumDate;
  }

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
    // Only marks the day in the adapter: no listener is notified and no range is computed, unlike
    // a tap through handleSelection.
    pagerAdapter.setDaySelected(calendarDay, selected);
  }

  /**
   * Returns the dates currently selected in the view.
   *
   * @return a list of CalendarDays that are currently selected. Could be empty, but never null.
   */
  @NonNull
  public List<CalendarDay> getSelectedDates() {
    return pagerAdapter.getSelectedDays();
  }

  /**
   * Set the currently visible month on the calendar view.
   *
   * @param calendar any Calendar the month of which should be visible
   */
  public void setCurrentDate(@Nullable Calendar calendar) {
    setCurrentDate(CalendarDay.from(calendar));
  }

  /**
   * Set the currently visible month on the calendar view.
   *
   * @param calendarDay any day the month of which should be visible
   */
  public void setCurrentDate(@Nullable CalendarDay calendarDay) {
    setCurrentDate(calendarDay, true);
  }

  public CalendarDay getCurrentDate() {
    // Maps the pager's current index back to a day through the adapter, the inverse of the
    // getPosition call in setCurrentDate.
    return pagerAdapter.getDay(viewPager.getCurrentItem());
  }

  /**
   * Set the currently visible month on the calendar view.
   *
   * @param calendarDay any day the month of which should be visible
   */
  public void setCurrentDate(@Nullable CalendarDay calendarDay, @SuppressWarnings("SameParameterValue") boolean useSmoothScroll) {
    if (calendarDay == null) {
      return;
    }
    // The header is refreshed here as well because ViewPager does not call onPageSelected when the
    // index does not change.
    int index = pagerAdapter.getPosition(calendarDay);
    viewPager.setCurrentItem(index, useSmoothScroll);
    updateHeader();
  }

  /**
   * Notifies the listener that a date was selected or deselected.
   *
   * @param calendarDay the day that was just selected or deselected
   * @param selected    true if the day is now selected false if it is now deselected
   */
  protected void dispatchDateSelected(CalendarDay calendarDay, boolean selected) {
    // The listener is read once into a local, and that same reference is null-checked and called.
    final OnDateSelectedListener listener = this.dateSelectedListener;
    if (listener != null) {
      listener.onDateSelected(calendarDay, selected);
    }
  }

  /**
   * Set a listener to be notified when the selected date changes.
   *
   * @param listener the listener to set
   */
  public void setOnDateSelectedListener(OnDateSelectedListener listener) {
    this.dateSelectedListener = listener;
  }

  /**
   * Invoked when the visible month in the calendar view is changed.
   *
   * @param calendarDay the day representing the currently visible month
   */
  protected void dispatchMonthChanged(CalendarDay calendarDay) {
    final OnMonthChangedListener listener = this.monthChangedListener;
    if (listener != null) {
      listener.onMonthChanged(calendarDay);
    }
  }

  /**
   * Set a listener to be notified when the month changes.
   *
   * @param listener the listener to set
   */
  public void setOnMonthChangedListener(OnMonthChangedListener listener) {
    this.monthChangedListener = listener;
  }

  public void setOnTitleClickListener(final OnClickListener listener) {
    titleView.setOnClickListener(listener);
  }

  /**
   * The title is formatted from the today field, and arrow enablement is recomputed from the pager
   * index on every call.
   */
  private void updateHeader() {
    CharSequence title;
    title = dateFormatter.format(today);
    titleView.setText(title);
    backButton.setEnabled(canGoBack());
    forwardButton.setEnabled(canGoForward());
  }

  /**
   * Back is possible from any index above 0 and forward up to count - 1, so an adapter with one
   * page disables both arrows.
   */
  private boolean canGoBack() {
    return viewPager.getCurrentItem() > 0;
  }

  private boolean canGoForward() {
    return viewPager.getCurrentItem() < pagerAdapter.getCount() - 1;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    // The selected page's day replaces today; the title and arrows then follow it, and the month
    // listener receives that same day.
    today = pagerAdapter.getDay(position);
    updateHeader();
    dispatchMonthChanged(today);
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onDateClickListener(View view) {
    // Only CalendarDayView clicks are handled; any other view is ignored.
    if (view instanceof CalendarDayView) {
      CalendarDayView calendarDayView = (CalendarDayView) view;
      CalendarDay day = calendarDayView.getDate();
      if (calendarDayView.isAfterToday() && !afterTodayEnabled) {
        // 今天之后的不能点击
        return;
      }
      // The requested state is the opposite of the view's current one, so tapping a selected day
      // asks to deselect it.
      boolean isSelected = !view.isSelected();
      handleSelection(day, isSelected);
    }
  }

  @Nullable
  @Override
  protected Parcelable onSaveInstanceState() {
    Parcelable superState = super.onSaveInstanceState();
    SavedState savedState = new SavedState(superState);
    // The visible day, the bounds and the selection list are saved; selectionMode and the
    // attribute flags are not saved and come back from XML when the view is recreated.
    savedState.currentDate = getCurrentDate();
    savedState.maximumDate = getMaximumDate();
    savedState.minimumDate = getMinimumDate();
    savedState.selectedDates = getSelectedDates();
    return savedState;
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    // The cast expects the state produced by onSaveInstanceState above.
    SavedState savedState = (SavedState) state;
    super.onRestoreInstanceState(savedState.getSuperState());
    // Bounds come first. clearSelection then reports the current days as removed, the saved days
    // are re-marked without callbacks, and the saved month is shown last.
    setCalendarRangeDates(savedState.minimumDate, savedState.maximumDate);
    clearSelection();
    for (CalendarDay date : savedState.selectedDates) {
      setDateSelected(date, true);
    }
    setCurrentDate(savedState.currentDate);
  }

  /**
   * Single mode reacts only to selecting: tapping the day that is already selected leaves it
   * selected and sends nothing. Range mode adds or removes the tapped day and then counts. A third
   * day restarts the selection with just the tapped day. Exactly two days become a range ordered
   * earliest first, with no callback. Fewer clears the range and reports the tap. For example,
   * taps on day 10, day 4 and day 20 give 10 alone, then range 4-10, then 20 alone.
   */
  private void handleSelection(CalendarDay calendarDay, boolean isSelected) {
    switch (this.selectionMode) {
      case SelectionMode.SELECTION_MODE_NONE:
        // In none mode a tap only clears the adapter's selection, with no callback.
        pagerAdapter.clearSelectedDays();
        break;
      case SelectionMode.SELECTION_MODE_SINGLE:
        if (isSelected) {
          pagerAdapter.clearSelectedDays();
          pagerAdapter.setDaySelected(calendarDay, true);
          dispatchDateSelected(calendarDay, true);
        }
        break;
      case SelectionMode.SELECTION_MODE_RANGE:
        pagerAdapter.setDaySelected(calendarDay, isSelected);
        if (pagerAdapter.getSelectedDays().size() > 2) {
          pagerAdapter.clearSelectedDays();
          pagerAdapter.setDaySelected(calendarDay, isSelected);
          dispatchDateSelected(calendarDay, isSelected);
        } else if (pagerAdapter.getSelectedDays().size() == 2) {
          List<CalendarDay> dates = pagerAdapter.getSelectedDays();
          if (dates.get(0).isAfter(dates.get(1))) {
            pagerAdapter.setSelectedRange(dates.get(1), dates.get(0));
          } else {
            pagerAdapter.setSelectedRange(dates.get(0), dates.get(1));
          }
        } else {
          pagerAdapter.clearRange();
          dispatchDateSelected(calendarDay, isSelected);
        }
        break;
      default:
        break;
    }
  }

  /**
   * The fields are written and read back in the order they are declared.
   */
  private static class SavedState extends BaseSavedState {

    /**
     * writeParcelable records a null value, so null bounds and a null current day restore as null.
     */
    CalendarDay minimumDate = null;
    CalendarDay maximumDate = null;

    /**
     * Starts as an empty list so readTypedList can fill it in place when restoring.
     */
    List<CalendarDay> selectedDates = new ArrayList<>();
    CalendarDay currentDate = null;

    public SavedState(Parcelable superState) {
      super(superState);
    }

    /**
     * Parcelable requires this static CREATOR field to rebuild SavedState from a Parcel.
     */
    final public static Creator<SavedState> CREATOR = new Creator<SavedState>() {
      @Override
      public SavedState createFromParcel(Parcel parcel) {
        return new SavedState(parcel);
      }

      @Override
      public SavedState[] newArray(int size) {
        return new SavedState[size];
      }
    };

    private SavedState(Parcel in) {
      super(in);
      // CalendarDay's class loader lets readParcelable instantiate CalendarDay entries.
      ClassLoader loader = CalendarDay.class.getClassLoader();
      minimumDate = in.readParcelable(loader);
      maximumDate = in.readParcelable(loader);
      in.readTypedList(selectedDates, CalendarDay.CREATOR);
      currentDate = in.readParcelable(loader);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
      super.writeToParcel(parcel, flags);
      parcel.writeParcelable(minimumDate, 0);
      parcel.writeParcelable(maximumDate, 0);
      parcel.writeTypedList(selectedDates);
      parcel.writeParcelable(currentDate, 0);
    }
  }
}
