/*
 * Base adapter for the vertically scrolling calendar. Each RecyclerView item is a PagerViewHolder
 * holding a bold title TextView above a subclass-made HUICalendarPagerView, and the item count and
 * per-position date come from a DateRangeIndex that the subclass builds. The adapter owns the
 * shared state: selected dates, selected range, enabled dates, mark days, bounds, the selection
 * flag and the click listener. Setters change that state and call notifyDataSetChanged, and every
 * bind pushes all of it into the pager view. No items appear until updateRange has created the
 * index.
 */
package hik.common.hui.calendar.vedrtical;

import android.content.Context;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import hik.common.hui.calendar.CalendarConfig;
import hik.common.hui.calendar.R;
import hik.common.hui.calendar.data.CalendarDay;
import hik.common.hui.calendar.daterange.DateRangeIndex;
import hik.common.hui.calendar.format.TitleFormat;
import hik.common.hui.calendar.pageview.HUICalendarPagerView;
import hik.common.hui.calendar.pageview.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 用于统一处理、管理 ，垂直回收列表的父类
 *
 */
public abstract class HUICalendarRecyclerViewAdapter extends RecyclerView.Adapter {

    protected final Context context;
    private final CalendarDay today;
    private final ArrayList<CalendarDay> selectedDates;//选中的日期，单选和多选
    /**
     * setDatesEnabled replaces this by reference without copying, so the caller's own list is what
     * the pager views receive.
     */
    private List<CalendarDay> enabledDates;
    private CalendarDay selectedRangeStart;//选中多个日期范围，时的起始值
    private CalendarDay selectedRangeEnd;//选中多个日期范围，时的结束值
    private CalendarDay maxDate;
    private CalendarDay minDate;
    /**
     * Null until the first updateRange, which keeps getItemCount at 0; rebuilt by both updateRange
     * and rebuildIndex.
     */
    private DateRangeIndex rangeIndex;
    protected CalendarConfig config;
    protected TitleFormat formatter;
    private boolean selectionEnabled = true;
    private OnItemClickListener onDateClickListener;
    /**
     * Unlike enabledDates, this list is owned here; setMarkDays copies into it.
     */
    private List<CalendarDay> markDays;

    HUICalendarRecyclerViewAdapter(Context context, CalendarConfig config) {
        this.context = context;
        this.config = config;
        // Captured once at construction and used only for the default bounds in updateRange.
        today = CalendarDay.today();
        selectedDates = new ArrayList<>();
        enabledDates = new ArrayList<>();
        markDays=new ArrayList<>();
    }

    void updateRange(CalendarDay minDate, CalendarDay maxDate) {
        if (minDate == null) {
            // Missing bounds default to 200 years on either side of today: a today of year Y,
            // month M, day D gives a min of (Y-200, M, 1) and a max of (Y+200, M, D).
            minDate = CalendarDay.from(today.year() - 200, today.month(), 1);
        }
        if (maxDate == null) {
            maxDate = CalendarDay.from(today.year() + 200, today.month(), today.dayOfMonth());
        }
        this.minDate = minDate;
        this.maxDate = maxDate;
        // The index is rebuilt from the final bounds before notifying, so getItemCount and
        // getDateAt already reflect the new range when the list relayouts.
        this.rangeIndex = createRangeIndex(minDate, maxDate);
        notifyDataSetChanged();
    }

    public void setSelectionEnabled(boolean selectionEnabled){
        this.selectionEnabled = selectionEnabled;
        notifyDataSetChanged();
    }

    void setDatesEnabled(List<CalendarDay> enableDateList){
        this.enabledDates = enableDateList;
        notifyDataSetChanged();
    }

    void setSelectedRangeDate(CalendarDay start, CalendarDay end) {
        this.selectedRangeStart = start;
        this.selectedRangeEnd = end;
        notifyDataSetChanged();
    }

    void setOnDateClickListener(OnItemClickListener listener) {
        this.onDateClickListener = listener;
    }

    void setDateSelected(CalendarDay day, boolean selected) {
        if (selected) {
            // contains and remove rely on CalendarDay.equals, and a notification is sent only when
            // the list actually changes, so duplicate adds are ignored.
            if (!selectedDates.contains(day)) {
                selectedDates.add(day);
                notifyDataSetChanged();
            }
        } else {
            if (selectedDates.contains(day)) {
                selectedDates.remove(day);
                notifyDataSetChanged();
            }
        }
    }

    void setDatesSelected(CalendarDay[] days, boolean selected) {
        if (days == null){
            return;
        }
        for (CalendarDay day : days) {
            if (selected) {
                // Null entries are skipped when adding, and notifyDataSetChanged fires once for
                // each changed day rather than once per call.
                if (!selectedDates.contains(day) && day != null) {
                    selectedDates.add(day);
                    notifyDataSetChanged();
                }
            } else {
                if (selectedDates.contains(day)) {
                    selectedDates.remove(day);
                    notifyDataSetChanged();
                }
            }
        }
    }

    void setMarkDays(List<CalendarDay> dates) {
        // Copying decouples the adapter from later edits to the argument; a null argument throws
        // from addAll.
        markDays.clear();
        markDays.addAll(dates);
        notifyDataSetChanged();
    }

    protected Context getContext() {
        return context;
    }

    int getFirstDayOfWeek(){
        return config.firstDayOfWeek;
    }

    int positionOf(CalendarDay day) {
        if (day == null) {
            // A null day maps to the middle item; for example, 401 items gives position 200.
            return getItemCount() / 2;
        }
        // Days before minDate or after maxDate clamp to the first or last position; only days
        // inside the bounds are looked up in the index.
        if (minDate != null && day.compareDay(minDate) < 0) {
            return 0;
        }
        if (maxDate != null && day.compareDay(maxDate) > 0) {
            return getItemCount() - 1;
        }
        return rangeIndex.indexOf(day);
    }


    protected abstract HUICalendarPagerView createPagerView(CalendarConfig config);

    protected abstract DateRangeIndex createRangeIndex(CalendarDay minDate, CalendarDay maxDate);

    protected abstract TitleFormat createFormatter();

    public void setFormatter(TitleFormat formatter) {
        this.formatter = formatter;
    }

    public CalendarDay getDateAt(int position) {
        // Delegates straight to the index, so it must not be called before updateRange has created
        // one.
        return rangeIndex.getItem(position);
    }

    public void rebuildIndex() {
        // Rebuilds from the current bounds without notifying; a caller whose positions changed
        // must refresh the list itself.
        rangeIndex = createRangeIndex(minDate, maxDate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a PagerViewHolder from
        // createHolder.
        bindDate((PagerViewHolder) holder, position);
    }

    public void bindDate(@NonNull PagerViewHolder holder, int position) {
        holder.bind(getDateAt(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public PagerViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every item gets the same fresh LinearLayout-based holder.
        return new PagerViewHolder(new LinearLayout(context));
    }

    @Override
    public int getItemCount() {
        return rangeIndex == null ? 0 : rangeIndex.getCount();
    }

    void clearSelectedDates() {
        selectedDates.clear();
        // clearSelectedRange does not notify on its own; the notify here covers both the dates and
        // the range.
        clearSelectedRange();
        notifyDataSetChanged();
    }

    void clearSelectedRange() {
        selectedRangeStart = null;
        selectedRangeEnd = null;
    }

    @NonNull
    List<CalendarDay> getSelectedDates() {
        // A read-only view of the live list: later selections show through it, and modifying it
        // throws UnsupportedOperationException.
        return Collections.unmodifiableList(selectedDates);
    }

    List<CalendarDay> getSortedSelectedDates() {
        // Sorts a copy ascending by compareDay and leaves selectedDates in insertion order; a
        // subclass may change the returned copy freely.
        ArrayList<CalendarDay> dates = new ArrayList<>(selectedDates);
        //利用比较器进行排序。
        Collections.sort(dates, new Comparator<CalendarDay>() {
            @Override
            public int compare(CalendarDay o1, CalendarDay o2) {
                return compareDates(o1, o2);
            }

            public int compareDates(CalendarDay date1, CalendarDay date2){
                return date1.compareDay(date2);
            }
        });
        return dates;
    }

    class PagerViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout container;
        private final TextView titleView;
        private final HUICalendarPagerView pagerView;
        private CalendarDay date;

        /**
         * The pager is given the min/max range set at creation, and again on each bind, so a later
         * updateRange reaches holders that already exist.
         */
        PagerViewHolder(LinearLayout itemView) {
            super(itemView);
            container = itemView;
            container.setOrientation(LinearLayout.VERTICAL);
            container.setBackgroundColor(ContextCompat.getColor(context,
                    R.color.hui_calendar_background));
            LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            container.setLayoutParams(containerLp);
            titleView = createTitleView();
            container.addView(titleView);
            pagerView = createPagerView(config);
            pagerView.setRangeDate(minDate, maxDate);
            container.addView(pagerView);
        }

        void bind(CalendarDay date) {
            // The title and display date are redrawn only when the holder moves to a different
            // date, and a new holder's null date always counts as different. Everything below is
            // pushed on every bind, because the setters change that state without changing the
            // date.
            if (!date.equals(this.date)) {
                this.date = date;
                titleView.setText(createFormatter().format(date));
                pagerView.setDisplayDate(date);
            }
            pagerView.setRangeDate(minDate, maxDate);
            pagerView.setSelectedDates(selectedDates);
            pagerView.setSelectedRangeDate(selectedRangeStart, selectedRangeEnd);
            pagerView.setDatesEnabled(enabledDates);
            pagerView.setMarkDays(markDays);
            pagerView.setSelectionEnabled(selectionEnabled);
            pagerView.setOnDateClickListener(onDateClickListener);
        }

        /**
         * Left padding comes from a pixel dimension and is used as is; the
         * top padding is 24dp.
         */
        private TextView createTitleView() {
            TextView title = new TextView(context);
            title.setPadding(
                    getSafePadding(),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                            context.getResources().getDisplayMetrics()), 0, 0);
            title.setTextColor(config.titleColor);
            // titleSize is applied as raw pixels, not sp.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.titleSize);
            TextPaint paint = title.getPaint();
            // Boldness is faked on the paint rather than set through a bold typeface.
            paint.setFakeBoldText(true);
            return title;
        }
    }

    private int getSafePadding(){
        // The dimension resource is resolved to whole pixels, which setPadding needs.
        return context.getResources().getDimensionPixelSize(R.dimen.hui_safe_padding);
    }
}
