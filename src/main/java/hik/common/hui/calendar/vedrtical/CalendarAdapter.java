/*
 * Holds all the selection state shared by the list: selected dates, selected range, enabled dates,
 * mark days and the selection flag. Every bind pushes this state into the holder's pager view.
 * Most setters call notifyDataSetChanged so that visible holders rebind with the new state.
 * positionModel is null until setRangeDate runs, so the item count is 0 until then. Subclasses
 * choose the pager view, the title formatter and how positions map to dates.
 */
package hik.common.hui.calendar.vedrtical;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import hik.common.hui.calendar.CalendarAttrs;
import hik.common.hui.calendar.R;
import hik.common.hui.calendar.daterange.DateRangeIndex;
import hik.common.hui.calendar.format.TitleFormat;
import hik.common.hui.calendar.data.CalendarDay;
import hik.common.hui.calendar.pageview.HUICalendarPagerView;
import hik.common.hui.calendar.pageview.OnDateClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Base adapter for the vertical calendar. Each item is a title and a pager view for one section,
 * with positions mapped to dates by a DateRangeIndex built from the range.
 */
public abstract class CalendarAdapter extends RecyclerView.Adapter {
    private boolean selectionEnabled = true;
    protected final Context context;

    protected CalendarAttrs config;

    private final CalendarDay today;

    /**
     * Kept in insertion order. getSortedSelectedDates sorts a copy instead.
     */
    private final ArrayList<CalendarDay> selectedDates;

    private List<CalendarDay> enabledDates;

    protected TitleFormat titleFormatter;

    private DateRangeIndex positionModel;

    private OnDateClickListener dateClickListener;

    private CalendarDay rangeStart;

    private CalendarDay rangeEnd;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindDayHolder((DayViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createDayHolder(parent, viewType);
    }

    // 已选中的日期范围
    private CalendarDay selectedRangeStart;
    private CalendarDay selectedRangeEnd;

    private List<CalendarDay> markDays;
    /**
     * setRangeDate must run before getDateAt or getPositionOf, because positionModel starts out
     * null.
     */
    CalendarAdapter(Context context, CalendarAttrs config) {
        this.context = context;
        this.config = config;
        this.today = CalendarDay.today();
        this.selectedDates = new ArrayList<>();
        this.enabledDates = new ArrayList<>();
        this.markDays = new ArrayList<>();
    }

    void setRangeDate(CalendarDay min, CalendarDay max) {
        if (min == null) {
            // A missing min defaults to day 1 of the current month, 200 years back. A missing max
            // defaults to the same month and day, 200 years ahead.
            min = CalendarDay.of(today.getYear() - 200, today.getMonth(), 1);
        }
        if (max == null) {
            max = CalendarDay.of(today.getYear() + 200, today.getMonth(), today.getDay());
        }

        this.rangeStart = min;
        this.rangeEnd = max;
        // The index is rebuilt before notifying, so getItemCount already reflects the new bounds.
        this.positionModel = createPositionModel(min, max);
        notifyDataSetChanged();
    }

    /**
     * 是否允许选中
     *
     * @param enabled
     */
    public void setSelectionEnabled(boolean enabled) {
        selectionEnabled = enabled;
        notifyDataSetChanged();
    }

    /**
     * 设置可选的日期
     *
     * @param dates 日期list
     */
    void setEnabledDates(List<CalendarDay> dates) {
        // The list reference itself is kept and handed to every pager view on bind, so later edits
        // by the caller show up on the next bind.
        enabledDates = dates;
        notifyDataSetChanged();
    }

    /**
     * 设置选中某段区间的日期
     *
     * @param min 最小选中日期
     * @param max 最大选中日期
     */
    void setSelectedRangeDate(CalendarDay min, CalendarDay max) {
        selectedRangeStart = min;
        selectedRangeEnd = max;
        notifyDataSetChanged();
    }

    /**
     * 设置点击事件监听
     *
     * @param listener listener
     */
    void setOnDateClickListener(OnDateClickListener listener) {
        dateClickListener = listener;
    }

    /**
     * 设置选中/取消选中日期
     *
     * @param day      要选中的日期
     * @param selected 是否选中
     */
    void setDateSelected(CalendarDay day, boolean selected) {
        if (selected) {
            // contains relies on CalendarDay equality, so a duplicate is skipped. The list is only
            // notified when it actually changes.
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

    /**
     * 设置选中/取消选中日期
     *
     * @param days      需要选中的日期
     * @param selected  true为选中，false为取消
     */
    void setDatesSelected(CalendarDay[] days, boolean selected){
        if(days == null){
            return;
        }

        for(CalendarDay day : days){
            if (selected) {
                // A null day is never added to the selection.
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

    void setMarkDays(@NonNull List<CalendarDay> days){
        // Copies the contents, so later edits to the caller's list don't reach the adapter.
        // Rebinding happens only through the notify below.
        this.markDays.clear();
        this.markDays.addAll(days);
        notifyDataSetChanged();
    }

    protected Context getContext() {
        return context;
    }

    int getFirstDayOfWeek() {
        return config.firstDayOfWeek;
    }

    /**
     * 判断指定日期对应的position
     * 先判断是否在最大值/最小值范围内 ，然后再去positionModel中查找
     *
     * @param curDate 要定位的日期
     * @return curDate对应的position
     */
    int getPositionOf(CalendarDay curDate) {
        if (curDate == null) {
            // A null date maps to the middle position.
            return getItemCount() / 2;
        }
        // Dates outside the range are clamped. With 100 items, a date after rangeEnd gives 99 and
        // a date before rangeStart gives 0.
        if (rangeStart != null && curDate.compareTo(rangeStart) < 0) {
            return 0;
        }
        if (rangeEnd != null && curDate.compareTo(rangeEnd) > 0) {
            return getItemCount() - 1;
        }
        return positionModel.indexOf(curDate);
    }

    /**
     * 设置标题文字格式化
     *
     * @param titleFormatter TitleFormatter
     */
    public void setTitleFormat(TitleFormat titleFormatter) {
        this.titleFormatter = titleFormatter;
    }

    public CalendarDay getDateAt(int position) {
        return positionModel.getItem(position);
    }

    public void rebuildPositionModel() {
        // Rebuilds from the stored bounds without notifying, so the caller decides when the list
        // refreshes.
        positionModel = createPositionModel(rangeStart, rangeEnd);
    }

    public void bindDayHolder(@NonNull DayViewHolder holder, int position) {
        holder.bind(getDateAt(position));
    }

    @NonNull
    public DayViewHolder createDayHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type gets the same holder, built around a new vertical LinearLayout.
        return new DayViewHolder(new LinearLayout(context));
    }

    @Override
    public int getItemCount() {
        return positionModel == null ? 0 : positionModel.getCount();
    }

    // -----------------选中的日期相关函数---------------- //

    void clearSelectedDates() {
        selectedDates.clear();
        // clearSelectedRange doesn't notify by itself. The single notify here covers both clears.
        clearSelectedRange();
        notifyDataSetChanged();
    }

    void clearSelectedRange() {
        selectedRangeStart = null;
        selectedRangeEnd = null;
    }

    @NonNull
    List<CalendarDay> getSelectedDates() {
        // A read-only view over the live list, so later selections show through it.
        return Collections.unmodifiableList(selectedDates);
    }

    List<CalendarDay> getSortedSelectedDates() {
        // Sorts a copy in ascending order by CalendarDay.compareTo and leaves the stored order
        // untouched.
        ArrayList<CalendarDay> set = new ArrayList<>(selectedDates);
        Collections.sort(set, new Comparator<CalendarDay>() {
            @Override
            public int compare(CalendarDay lhs, CalendarDay rhs) {
                return compareDays(lhs,rhs);
            }

            public int compareDays(CalendarDay lhs, CalendarDay rhs) {
                return lhs.compareTo(rhs);
            }
        });
        return set;
    }

    private int getSafePadding(){
        return context.getResources().getDimensionPixelSize(R.dimen.hui_safe_padding);
    }

    class DayViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout container;
        private final TextView titleView;
        private final HUICalendarPagerView pagerView;
        private CalendarDay currentDate;

        /**
         * The title sits above the pager view, which the subclass builds from config.
         */
        DayViewHolder(LinearLayout itemView) {
            super(itemView);
            this.container = itemView;
            this.container.setOrientation(LinearLayout.VERTICAL);
            this.container.setBackgroundColor(ContextCompat.getColor(context, R.color.hui_calendar_background));
            this.container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            this.titleView = createTitleView();
            this.container.addView(titleView);
            this.pagerView = createPagerView(config);
            // The range is read when the holder is created, and again on each bind, so a later
            // setRangeDate reaches existing holders too.
            this.pagerView.setRangeDate(rangeStart, rangeEnd);

            this.container.addView(pagerView);
        }

        void bind(CalendarDay date) {
            // The title and first view day are only reset when the date changes, so rebinding the
            // same position skips reformatting. date must be non-null.
            if (!date.equals(this.currentDate)) {
                this.currentDate = date;
                // createTitleFormatter runs on each date change, and a subclass may build a new
                // formatter each time.
                this.titleView.setText(createTitleFormatter().format(date));
                this.pagerView.setFirstViewDay(date);
            }
            // All remaining state is pushed on every bind, so a recycled holder always shows the
            // adapter's current selection, marks and listener.
            this.pagerView.setRangeDate(rangeStart, rangeEnd);
            this.pagerView.setSelectedDates(selectedDates);
            this.pagerView.setSelectedRangeDate(selectedRangeStart,selectedRangeEnd);

            this.pagerView.setDatesEnabled(enabledDates);
            this.pagerView.setMarkDays(markDays);
            this.pagerView.setSelectionEnabled(selectionEnabled);
            pagerView.setOnDateClickListener(dateClickListener);
        }

        private TextView createTitleView() {
            TextView titleView = new TextView(context);
            // The pixel size of hui_safe_padding is used directly here.
            int padding = getSafePadding();
            // 24dp of top padding above the title text. The left edge uses the safe padding, and
            // the right and bottom are 0.
            int titlePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0F, context.getResources().getDisplayMetrics());
            titleView.setPadding(padding, titlePadding, 0, 0);
            titleView.setTextColor(config.titleColor);
            // config.titleSize is applied as pixels, not sp.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.titleSize);
            titleView.getPaint().setFakeBoldText(true);
            return titleView;
        }
    }

    protected abstract HUICalendarPagerView createPagerView(CalendarAttrs attrs);

    protected abstract TitleFormat createTitleFormatter();

    protected abstract DateRangeIndex createPositionModel(CalendarDay minDate, CalendarDay maxDate);
}
