/*
 * Supplies RecyclerView items in which each item is a month block: a bold title above a pager view
 * made by the subclass. The class keeps bounds, selected days, selected range, highlight days, the
 * selectable flag and the click listener. Each setter stores its value and calls
 * notifyDataSetChanged, and MonthViewHolder.bind then pushes the whole state into the holder's
 * pager view. Subclasses supply the date list, the pager view and the title formatter.
 * getItemCount is 0 and getDay fails until setRange has built dayList.
 */
package hik.hui.calendar;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import hik.common.hui.calendar.R;
import hik.hui.calendar.format.DateFormatter;
import hik.hui.calendar.theme.CalendarColors;
import hik.hui.calendar.data.CalendarDay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

abstract class CalendarRecyclerAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final ArrayList<CalendarDay> selectedDays;
    private final int weekStart;
    private final CalendarDay today;
    /**
     * Starts empty, so bind passes a list rather than null unless setHighlightDays(null) is
     * called.
     */
    private List<CalendarDay> highlightDays;
    private CalendarDayList dayList;
    private CalendarDay minDate;
    private CalendarDay maxDate;
    private CalendarDay rangeStart;
    private CalendarDay rangeEnd;
    private boolean selectable = true;
    private OnDateClickListener dateClickListener;

    CalendarRecyclerAdapter(Context ctx, int weekStartDay) {
        this.context = ctx;
        this.today = CalendarDay.today();
        this.weekStart = weekStartDay;
        this.selectedDays = new ArrayList<>();
        this.highlightDays = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createMonthHolder, so the cast holds.
        bindMonthHolder((MonthViewHolder) holder, position);
    }

    @NonNull @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored; there is one holder kind.
        return createMonthHolder(parent, viewType);
    }

    // Without explicit bounds the range spans 200 years on either side of today.
    void setRange(@Nullable CalendarDay min, @Nullable CalendarDay max) {
        if (min == null) {
            // The default minimum snaps to day 1 of the month 200 years back, while the maximum
            // keeps today's day, e.g. on the 15th the range runs from the 1st to the 15th.
            min = CalendarDay.from(today.getYear() - 200, today.getMonth(), 1);
        }
        if (max == null) {
            max = CalendarDay.from(today.getYear() + 200, today.getMonth(), today.getDay());
        }
        this.minDate = min;
        this.maxDate = max;
        dayList = createDayList(min, max);
        // The list is rebuilt and every visible holder rebinds against it.
        notifyDataSetChanged();
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        notifyDataSetChanged();
    }

    void setHighlightDays(List<CalendarDay> highlightDays) {
        this.highlightDays = highlightDays;
        notifyDataSetChanged();
    }

    void setSelectedRange(CalendarDay start, CalendarDay end) {
        rangeStart = start;
        rangeEnd = end;
        // There is no per-item diff: every visible holder rebinds and receives the new range.
        notifyDataSetChanged();
    }

    void setOnDateClickListener(OnDateClickListener onDateClickListener) {
        // No notify here; the listener reaches holders on their next bind.
        this.dateClickListener = onDateClickListener;
    }

    void setDaySelected(CalendarDay day, boolean isSelected) {
        if (isSelected) {
            // Duplicates are ignored, and a rebind happens only on a real change; days outside the
            // bounds are not pruned here.
            if (!selectedDays.contains(day)) {
                selectedDays.add(day);
                notifyDataSetChanged();
            }
        } else {
            if (selectedDays.contains(day)) {
                selectedDays.remove(day);
                notifyDataSetChanged();
            }
        }
    }

    protected Context getContext() {
        return context;
    }

    int getWeekStart() {
        return weekStart;
    }

    int getPosition(CalendarDay day) {
        if (day == null) {
            // A null day maps to the middle item; dates outside the bounds clamp to the first or
            // last item.
            return getItemCount() / 2;
        }
        if (minDate != null && day.isBefore(minDate)) {
            return 0;
        } else if (maxDate != null && day.isAfter(maxDate)) {
            return getItemCount() - 1;
        }
        return dayList.indexOf(day);
    }

    CalendarDay getDay(int position) {
        return dayList.getItem(position);
    }

    public void bindMonthHolder(@NonNull MonthViewHolder viewHolder, int position) {
        final CalendarDay calendarDay = getDay(position);
        // Maps the position to its date, and the holder decides what needs updating.
        viewHolder.bind(calendarDay);
    }

    @NonNull public MonthViewHolder createMonthHolder(@NonNull ViewGroup parent, int viewType) {
        // A fresh LinearLayout per holder; the holder constructor sets its orientation, background
        // and children.
        return new MonthViewHolder(new LinearLayout(context));
    }

    @Override public int getItemCount() {
        return dayList == null ? 0 : dayList.getCount();
    }

    void clearSelectedDays() {
        selectedDays.clear();
        // The nulled range reaches holders through the rebinds that notifyDataSetChanged triggers.
        clearRange();
        notifyDataSetChanged();
    }

    void clearRange() {
        this.rangeStart = null;
        this.rangeEnd = null;
    }

    protected abstract HuiCalendarPagerView createPagerView();

    protected abstract CalendarDayList createDayList(CalendarDay min, CalendarDay max);

    /**
     * Called on every bind that changes a holder's date, so a new formatter is made each time.
     */
    protected abstract DateFormatter createFormatter();

    @NonNull List<CalendarDay> getSelectedDays() {
        // A read-only view of the live list.
        return Collections.unmodifiableList(selectedDays);
    }

    class MonthViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout container;
        private final TextView titleView;
        private final HuiCalendarPagerView pagerView;
        /**
         * The date last bound, null before the first bind.
         */
        private CalendarDay day;

        MonthViewHolder(LinearLayout itemView) {
            super(itemView);
            container = itemView;
            container.setOrientation(LinearLayout.VERTICAL);
            container.setBackgroundColor(CalendarColors.getNeutralF(CalendarRecyclerAdapter.this.context));
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            container.setLayoutParams(layoutParams);

            titleView = createTitleView();
            container.addView(titleView);

            pagerView = CalendarRecyclerAdapter.this.createPagerView();
            // Pushes the bounds that exist at creation time; bind pushes them again, so a later
            // setRange reaches existing holders too.
            pagerView.onRangeCleared(CalendarRecyclerAdapter.this.minDate, CalendarRecyclerAdapter.this.maxDate);
            container.addView(pagerView);
        }

        void bind(CalendarDay calendarDay) {
            // equals(null) is false, so the first bind always sets the title. Rebinding the same
            // date skips the title and setCurrentDay but still pushes state.
            if (!calendarDay.equals(day)) {
                day = calendarDay;
                titleView.setText(createFormatter().format(calendarDay));
                pagerView.setCurrentDay(day);
            }
            // Pushed on every bind because setters only call notifyDataSetChanged and rely on
            // rebinding to deliver the change.
            pagerView.onRangeCleared(CalendarRecyclerAdapter.this.minDate, CalendarRecyclerAdapter.this.maxDate);
            pagerView.onDaysChanged(selectedDays);
            pagerView.onRangeChanged(rangeStart, rangeEnd);
            pagerView.onDaysListChanged(highlightDays);
            pagerView.setShowOtherMonths(selectable);
            pagerView.setOnDateClickListener(dateClickListener);
        }

        private TextView createTitleView() {
            final TextView view = new TextView(context);
            int padding = getMargin();
            // The title inset is the hui_margin pixel value, and the top padding is a fixed 24dp.
            view.setPadding(padding,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                    context.getResources().getDisplayMetrics()),
                    0, 0);
            view.setTextColor(CalendarColors.getNeutral70(context));
            // Bold is faked on the paint rather than set through a typeface.
            view.getPaint().setFakeBoldText(true);
            return view;
        }
    }

    private int getMargin() {
        // The dimension converted to whole pixels.
        return context.getResources().getDimensionPixelSize(R.dimen.hui_margin);
    }

}
