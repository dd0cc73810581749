/*
 * Provides a vertically scrolling calendar on top of HUIBaseCalendar. It inflates a layout with a
 * week header, a divider, a RecyclerView and a confirm bar. DataOperator and ViewOperator forward
 * the base class's requests to the current CalendarAdapter and these views. setMode swaps in an
 * adapter subclass for the display mode, resets the range, moves to today's date and rebinds the
 * listeners. ScrollListener reports the scroll state and the range of visible dates to
 * dateChangeListener.
 */
package hik.common.hui.calendar.vedrtical;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.common.hui.button.widget.HUIPrimaryButton;
import hik.common.hui.calendar.HUIBaseCalendar;
import hik.common.hui.calendar.R;
import hik.common.hui.calendar.format.DateTitleFormatter;
import hik.common.hui.calendar.format.TitleFormat;
import hik.common.hui.calendar.data.CalendarDay;
import hik.common.hui.calendar.data.SelectionMode;
import hik.common.hui.calendar.pageview.HUITitleWeekView;

import java.util.List;

/**
 * 垂直日历
 */
public class HUIVerticalCalendarView extends HUIBaseCalendar {
    private HUIPrimaryButton confirmButton;
    private HUIPrimaryButton confirmSingleButton;
    private RecyclerView recyclerView;
    private CalendarAdapter adapter;
    private HUITitleWeekView titleWeekView;
    private View dividerLine;
    private TextView selectDateView;
    private RelativeLayout confirmLayout;
    public HUIVerticalCalendarView(Context context) {
        this(context,null);
    }

    public HUIVerticalCalendarView(Context context, AttributeSet attrs) {
        super(context,attrs);
        // The operators are installed before initDefaultAttributes runs setMode and
        // setSelectionMode.
        super.setIDataOperate(new DataOperator());
        super.setIViewOperate(new ViewOperator());
        initDefaultAttributes();
    }

    @Override
    public void setMode(int mode) {
        settings.displayMode = mode;
        CalendarDay date = CalendarDay.today();
        // 模式 0、1 显示星期标题，其余模式只支持单选
        if (mode == 0 || mode == 1) {
            // The inner test reads settings.displayMode, which was set from mode just above, so both
            // tests agree.
            if (mode == 0) {
                // Modes 0 and 1 keep the week header visible. Mode 0 uses month pages, and mode 1
                // uses WeekClickHandler.
                adapter = new MonthAdapter(context, settings);
            } else if (settings.displayMode == 1) {
                adapter = new WeekClickHandler(context,settings);
            }

            titleWeekView.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
        } else {
            if (mode == 2) {
                adapter = new MonthPagerFactory(context, settings);
            } else if (mode == 3) {
                adapter = new SeasonPagerFactory(context, settings);
                // Season mode moves the start date to the first month of its quarter. For example,
                // month index 7 gives quarter 7 / 3 = 2, so month 6, day 1.
                int quarter = date.getMonth() / 3;
                date = CalendarDay.of(date.getYear(), quarter * 3, 1);
            } else if (mode == 4) {
                adapter = new YearPagerFactory(context, settings);
            }

            titleWeekView.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);

            // The field is written directly, so the confirm buttons are not switched here.
            settings.selectionMode = SelectionMode.SELECTION_MODE_SINGLE;
        }

        setConfirmFormat(mode);
        // Each mode change resets the new adapter to the default ±200-year range before it is
        // attached.
        adapter.setRangeDate(null,null);
        recyclerView.setAdapter(adapter);
        setCurrentDate(date);
        // Listeners are bound again because the adapter is new. The button listeners replace the
        // earlier ones.
        bindListeners();
    }

    @Override
    public void setSelectionMode(int mode) {
        super.setSelectionMode(mode);
        // Mode 2 shows the confirm button and the selected-date text. Mode 1 shows only the single
        // confirm button. Other modes leave visibility as it was.
        if(mode == 2){
            confirmButton.setVisibility(VISIBLE);
            selectDateView.setVisibility(VISIBLE);
            confirmSingleButton.setVisibility(GONE);
        } else if(mode == 1){
            confirmButton.setVisibility(GONE);
            selectDateView.setVisibility(GONE);
            confirmSingleButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setPagerTitleFormat(TitleFormat formatter) {
        // A null formatter is ignored. The formatter reaches only the current adapter, so the new
        // adapter from a later setMode starts without it.
        if(formatter != null){
            adapter.setTitleFormat(formatter);
        }
    }

    @Override
    public void setFirstDayOfWeek(int firstDayOfWeek) {
        super.setFirstDayOfWeek(firstDayOfWeek);
        // The week header is rebuilt to match the new first day.
        titleWeekView.setFirstDayOfWeek(firstDayOfWeek);
    }

    @Override
    public void setConfirmVisiable(int visiable) {
        settings.confirmVisibility = visiable;
        // The value is used directly as a View visibility constant.
        confirmLayout.setVisibility(visiable);
    }

    public HUIPrimaryButton getConfirmView(){
        return confirmButton;
    }

    public HUIPrimaryButton getConfirmSingleView(){
        return confirmSingleButton;
    }

    private void initDefaultAttributes() {
        setBackgroundColor(ContextCompat.getColor(context,R.color.hui_calendar_background));
        confirmTextFormat = new DateTitleFormatter(context.getResources().getString(R.string.hui_calendar_ymd));
        // The layout must be inflated before any findViewById below.
        LayoutInflater.from(context).inflate(R.layout.hui_calendar_recyclerview_layout, this, true);
        titleWeekView = (HUITitleWeekView) findViewById(R.id.hui_calendar_week_title);
        titleWeekView.setAttr(settings);
        titleWeekView.setBackgroundColor(ContextCompat.getColor(context,R.color.hui_calendar_background));
        dividerLine = findViewById(R.id.hui_calendar_recyclerview_divide_line);

        confirmLayout = findViewById(R.id.hui_calendar_selected_confirm_layout);
        confirmLayout.setVisibility(settings.confirmVisibility);

        selectDateView = findViewById(R.id.hui_calendar_select_date_show_view);
        // Only the left padding is replaced, with the common padding.
        selectDateView.setPadding(getCommonPadding(),selectDateView.getPaddingTop(),selectDateView.getPaddingRight(),selectDateView.getPaddingBottom());


        confirmButton = findViewById(R.id.hui_calendar_confirm_btn);
        confirmButton.setBackgroundColorWithState(settings.confirmBackgroundColor);
        confirmButton.setTextColor(settings.confirmTextColor);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,settings.confirmTextSize);
        confirmButton.setCornerRadius(0.0F);


        confirmSingleButton = findViewById(R.id.hui_calendar_confirm_btn2);
        // The single confirm button uses fixed white and brand colours instead of the confirm
        // colours from settings.
        confirmSingleButton.setBackgroundColorWithState(getResources().getColor(R.color.hui_white));
        confirmSingleButton.setTextColor(getResources().getColor(R.color.hui_brand));
        confirmSingleButton.setCornerRadius(0.0F);

        recyclerView = findViewById(R.id.hui_calendar_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // One listener is attached for the view's lifetime and survives adapter swaps, so
        // firstScroll is consumed only once.
        recyclerView.addOnScrollListener(new ScrollListener());


        // setMode and setSelectionMode run last because they need the week header, divider,
        // RecyclerView and both buttons already found.
        setMode(settings.displayMode);
        setSelectionMode(settings.selectionMode);
    }

    private class ScrollListener extends RecyclerView.OnScrollListener {
        private int firstVisiblePosition;

        private int lastVisiblePosition;

        public boolean firstScroll = true;
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (dateChangeListener == null) {
                return;
            }

            int state;
            // Maps RecyclerView states to 0 idle, 1 dragging and 2 settling. Any other state
            // returns without a callback.
            switch (newState) {
                case RecyclerView.SCROLL_STATE_SETTLING:
                    state = 2;
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    state = 1;
                    break;
                case RecyclerView.SCROLL_STATE_IDLE:
                    state = 0;
                    break;
                default:
                    return;
            }
            dateChangeListener.onPageChanged(HUIVerticalCalendarView.this,state);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dateChangeListener == null) {
                return;
            }
            // The cast holds because initDefaultAttributes installs a LinearLayoutManager.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            // Reports only when the visible span changes. Both stored positions start at 0, so a
            // first span of 0 to 2 triggers a report, but 0 to 0 does not.
            if (first != firstVisiblePosition || last != lastVisiblePosition) {
                dateChangeListener.onDateRangeChanged(HUIVerticalCalendarView.this, adapter.getDateAt(first), adapter.getDateAt(last));
                // The first reported span also sends an idle state once.
                if(firstScroll){
                    dateChangeListener.onPageChanged(HUIVerticalCalendarView.this, 0);
                    firstScroll = false;
                }

            }
            firstVisiblePosition = first;
            lastVisiblePosition = last;

        }
    }

    private void bindListeners() {
        adapter.setOnDateClickListener(this);
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchConfirm();
            }
        });
        confirmSingleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchConfirm();
            }
        });
    }

    private class ViewOperator implements ViewOperate{
        @Override
        public void setTitleText(String text) {
            selectDateView.setText(text);
        }

        @Override
        public void setCurrentItem(int position, boolean smooth) {
            recyclerView.scrollToPosition(position);
        }
    }

    private class DataOperator implements DataOperate{

        @Override
        public void setDatesEnabled(List<CalendarDay> days) {
            adapter.setEnabledDates(days);
        }

        @Override
        public void setRange(CalendarDay min, CalendarDay max) {
            adapter.setRangeDate(min,max);
        }

        @Override
        public void setRangeSelected(CalendarDay min, CalendarDay max) {
            adapter.setSelectedRangeDate(min,max);
        }

        @Override
        public void clearRange() {
            adapter.clearSelectedRange();
        }

        @Override
        public void onSelectionModeChanged(int selectionMode) {
            // Selection stays enabled for every mode except SELECTION_MODE_NONE.
            adapter.setSelectionEnabled(selectionMode != SelectionMode.SELECTION_MODE_NONE);
        }

        @Override
        public List<CalendarDay> getSelectedDates() {
            return adapter.getSelectedDates();
        }

        @Override
        public void setMarkDays(List<CalendarDay> days) {
            adapter.setMarkDays(days);
        }

        @Override
        public List<CalendarDay> getSelectedDatesVerify() {
            return adapter.getSortedSelectedDates();
        }

        @Override
        public void clearSelections() {
            adapter.clearSelectedDates();
        }

        @Override
        public CalendarDay getCurrentDate() {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // The current date is the one at the first item that is fully on screen.
            return adapter.getDateAt(manager.findFirstCompletelyVisibleItemPosition());
        }

        @Override
        public void setDateSelected(CalendarDay date, boolean selected) {
            adapter.setDateSelected(date,selected);
        }

        @Override
        public void setDatesSelected(CalendarDay[] dates, boolean selected) {
            adapter.setDatesSelected(dates,selected);
        }

        @Override
        public String formatDate(CalendarDay day) {
            return confirmTextFormat.format(day);
        }

        @Override
        public int indexOfDate(CalendarDay curDate) {
            return adapter.getPositionOf(curDate);
        }

        @Override
        public void notifyDataChanged() {
            // Rebuilds the index without notifying the adapter.
            adapter.rebuildPositionModel();
        }
    }


}
