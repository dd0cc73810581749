/*
 * Base ViewPager adapter for the calendar: a DateRange model built by the subclass maps positions
 * to days. The adapter keeps the selected dates, the selected range, disabled days, mark days and
 * the selection switch. It pushes each change into every live page and hands the same state to
 * each page it creates later. Live pages sit in the pageViews deque from instantiateItem until
 * destroyItem, so the setters reach only the pages the ViewPager currently holds. Subclasses
 * decide how days compare and match, how a page is created and recognised, and how a page maps
 * back to its position. getCount reports 0 until setDateRange has built a model.
 */
package hik.common.hui.calendar.horizontal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import hik.common.hui.calendar.CalendarAttrs;
import hik.common.hui.calendar.model.DateRange;
import hik.common.hui.calendar.data.CalendarDay;
import hik.common.hui.calendar.pageview.HUICalendarPagerView;
import hik.common.hui.calendar.pageview.OnDateClickListener;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The main component of calendar, it holds each page view of calendar.
 */
public abstract class CalendarPagerAdapter<V extends HUICalendarPagerView> extends PagerAdapter {
    private final Context context;
    protected CalendarAttrs attrs;  //外部传入的attributes
    private final ArrayDeque<V> pageViews;

    private OnDateClickListener dateClickListener;  //点击选择日期监听
    private List<CalendarDay> selectedDates; //选择的日期
    private List<CalendarDay> disabledDates; //设置可选的日期
    private boolean selectionEnabled = true; //是否可以选择
    private CalendarDay rangeStart;   //区间选择的开始日期
    private CalendarDay rangeEnd;     //区间选择的结束日期
    private DateRange model;           //周，月，季，年数据模型
    private CalendarDay minDate;
    private CalendarDay maxDate;
    private final CalendarDay today;

    private List<CalendarDay> markDays;     //需要标记的点
    /**
     * Days whose pages must be rebuilt on the next data change; getItemPosition consumes one entry
     * for each matching page.
     */
    private List<CalendarDay> staleDates;   //设置标记点的日期

    public CalendarPagerAdapter(Context context, CalendarAttrs attrs) {
        this.context = context;
        this.attrs = attrs;
        today = CalendarDay.today();
        pageViews = new ArrayDeque<>();
        selectedDates = new ArrayList<CalendarDay>();
        pageViews.iterator();
        markDays = new ArrayList<>();
        staleDates = new ArrayList<>();
    }

    /**
     * Set the range of valid dates for this adapter.
     *
     * @param minDate The first day that can be displayed. If {@code null} then it's 200 years before today.
     * @param maxDate The last day that can be displayed. If {@code null} then it's 200 years after today.
     */
    public void setDateRange(CalendarDay minDate, CalendarDay maxDate) {
        // Missing bounds default to the same month and day 200 years either side of today; for
        // example, a today in year Y gives Y-200 and Y+200.
        if (minDate == null) minDate = CalendarDay.of(today.getYear() - 200, today.getMonth(),
                today.getDay());
        if (maxDate == null) maxDate = CalendarDay.of(today.getYear() + 200, today.getMonth(),
                today.getDay());
        this.minDate = minDate;
        this.maxDate = maxDate;
        this.model = createModel(minDate, maxDate);
        // The model is replaced before notifying, so the ViewPager reads getCount from the new
        // range. Live pages then get the new bounds, and selections outside them are pruned.
        super.notifyDataSetChanged();
        for (V pageView : pageViews) {
            pageView.setRangeDate(minDate, maxDate);
        }
        syncSelection();
    }


    /**
     * Get a position associated with a specific day
     *
     * @param day The day that the position is needed for
     * @return position of the day
     */
    public int positionOf(CalendarDay day) {
        // Null maps to the middle page; for example, a count of 11 gives 5. Days before minDate
        // clamp to 0 and days after maxDate clamp to the last page, so out-of-range days never
        // reach the model.
        if (day == null) {
            return getCount() / 2;
        }

        if (minDate != null && compareDays(day, minDate) < 0) {
            return 0;
        }

        if (maxDate != null && compareDays(day, maxDate) > 0) {
            return getCount() - 1;
        }

        return model.positionOf(day);
    }

    public DateRange getModel() {
        return model;
    }


    public CalendarDay getDayAt(int position) {
        return model.dayAt(position);
    }


    public void clearSelection() {
        selectedDates.clear();
        clearRange();
        syncSelection();
    }

    public void clearRange() {
        rangeStart = null;
        rangeEnd = null;
        for (V pageView : pageViews) {
            pageView.setSelectedRangeDate(null, null);
        }
    }


    public void setSelected(CalendarDay date, boolean selected) {
        // Membership uses the subclass's indexOfDay, so a day matching an existing entry at the
        // subclass's comparison counts as already selected. Pages are resynced only when the list
        // actually changes.
        int index = indexOfDay(selectedDates, date);
        if (selected) {  //选中
            if (index < 0) {
                selectedDates.add(date);
                syncSelection();
            }
        } else {
            if (index >= 0) {
                selectedDates.remove(index);
                syncSelection();
            }
        }
    }


    public void setSelectedAll(CalendarDay[] dates, boolean selected) {
        if (dates == null) {
            return;
        }
        // Changes are collected first so pages are resynced once for the whole array instead of
        // once per date; null dates are never added.
        boolean modify = false;
        for (CalendarDay date : dates) {
            int index = indexOfDay(selectedDates, date);
            if (selected) {  //选中
                if (index < 0 && date != null) {
                    selectedDates.add(date);
                    modify = true;
                }
            } else {
                if (index >= 0) {
                    selectedDates.remove(index);
                    modify = true;
                }
            }
        }
        if (modify) {
            syncSelection();
        }
    }

    /**
     * 给定日期添加标记点
     */
    void setMarkDays(List<CalendarDay> markDays) {
        // The caller's entries are copied in. Every marked day is also queued as stale, so
        // getItemPosition returns POSITION_NONE for pages starting on that day and the ViewPager
        // rebuilds them with the new marks.
        this.markDays.clear();
        this.markDays.addAll(markDays);
        //当有变更时
        this.staleDates.clear();
        this.staleDates.addAll(markDays);
        notifyDataSetChanged();
    }


    public void setDisabledDates(List<CalendarDay> dates) {
        // The list reference itself is stored and handed to the current pages and to pages created
        // later.
        this.disabledDates = dates;
        for (V pageView : pageViews) {
            pageView.setDatesEnabled(dates);
        }
    }


    public void setSelectedRange(CalendarDay start, CalendarDay end) {
        rangeStart = start;
        rangeEnd = end;
        for (V pageView : pageViews) {
            pageView.setSelectedRangeDate(start, end);
        }
    }


    public @NonNull
    List<CalendarDay> getSelectedDates() {
        // Returns a read-only view, so it reflects later changes to the selection.
        return Collections.unmodifiableList(selectedDates);
    }


    List<CalendarDay> getSortedSelected() {
        if (selectedDates.size() < 2) {
            return Collections.unmodifiableList(selectedDates);
        }

        // Sorting a copy by CalendarDay.compareTo leaves the stored list in insertion order. Lists
        // with 0 or 1 entries are returned without copying.
        List<CalendarDay> copy = new ArrayList<>(selectedDates);
        Collections.sort(copy, new Comparator<CalendarDay>() {
            @Override
            public int compare(CalendarDay obj1, CalendarDay obj2) {
                return compareDay(obj1, obj2);
            }

            public int compareDay(CalendarDay obj1, CalendarDay obj2) {
                return obj1.compareTo(obj2);
            }
        });

        return Collections.unmodifiableList(copy);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Each new page receives the adapter's current bounds, selection, listener, range,
        // disabled days, marks and selection switch. A page created after a change therefore
        // matches the pages that were live when it happened.
        V pageView = createPageView(position, attrs);

        pageView.setRangeDate(minDate, maxDate);

        pageView.setSelectedDates(selectedDates);

        pageView.setOnDateClickListener(dateClickListener);

        pageView.setSelectedRangeDate(rangeStart, rangeEnd);
        pageView.setDatesEnabled(disabledDates);
        pageView.setMarkDays(markDays);  //传递标记点
        pageView.setSelectionEnabled(selectionEnabled); //传递是否已经可以被选择
        container.addView(pageView);
        pageViews.add(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        HUICalendarPagerView view = (HUICalendarPagerView) object;
        // Removing the page from pageViews stops later setters from updating a page that is no
        // longer shown.
        pageViews.remove(view);
        container.removeView(view);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Objects the subclass does not recognise, and pages without a first day, are reported as
        // gone so the ViewPager recreates them.
        if (!isPageView(object)) {
            return POSITION_NONE;
        }
        HUICalendarPagerView view = (HUICalendarPagerView) object;
        //清空ViewPager的传递的日期对应的标记点
        CalendarDay day = view.getFirstViewDay();
        if (day == null) {
            return POSITION_NONE;
        }

        // A stale match is removed as it is used, so a page is forced to rebuild once per mark
        // change. Other pages keep the position the subclass computes, and a negative position
        // also forces a rebuild.
        int index = indexOfDay(staleDates, day);
        if (index != -1) {  //仅当需要刷新指定页面时进行处理
            staleDates.remove(index);
            return POSITION_NONE;
        }
        int position = getPagePosition((V) view);
        if (position < 0) {
            return POSITION_NONE;
        }
        return position;
    }

    protected abstract int getPagePosition(V view);

    @Override
    public int getCount() {
        return model == null ? 0 : model.size();
    }


    protected abstract int indexOfDay(List<CalendarDay> days, CalendarDay targetDay);


    public void setOnDateClickListener(OnDateClickListener dateClickListener) {
        this.dateClickListener = dateClickListener;
    }


    public void setSelectionEnabled(boolean enabled) {
        this.selectionEnabled = enabled;
        for (V pageView : pageViews) {
            pageView.setSelectionEnabled(this.selectionEnabled);
        }
    }

    /**
     * Refresh the state of the current pager views. Useful if dates have decorations
     * that might have changed.
     */
    public void refresh() {
        // Rebuilding the model from the stored bounds and notifying makes the ViewPager revisit
        // each live page through getItemPosition.
        this.model = createModel(minDate, maxDate);
        super.notifyDataSetChanged();
        syncSelection();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page view itself is the object returned by instantiateItem, so identity decides the
        // match.
        return view == object;
    }


    protected Context getContext() {
        return context;
    }

    int getRangeConfig() {
        return attrs.rangeConfig;
    }

    protected abstract @NonNull V createPageView(int position, CalendarAttrs attrs);

    protected abstract boolean isPageView(Object object);
    protected abstract DateRange createModel(CalendarDay minDate, CalendarDay maxDate);
    private void syncSelection() {
        pruneSelection();

        // Pruning runs first, so pages are handed the selection after out-of-range dates have been
        // dropped.
        for (V pageView : pageViews) {
            pageView.setSelectedDates(selectedDates);
        }
    }

    protected abstract int compareDays(CalendarDay day1, CalendarDay day2);

    private void pruneSelection() {
        // After a removal, i steps back so the element that shifted into slot i is also checked.
        // For example, removing index 2 of [a,b,c,d] moves d into index 2, and the next pass
        // inspects d.
        for (int i = 0; i < selectedDates.size(); i++) {
            CalendarDay date = selectedDates.get(i);
            if (
                    (minDate != null && compareDays(date, minDate) < 0) ||
                            (maxDate != null && compareDays(date, maxDate) > 0)) {
                selectedDates.remove(i);
                i--;
            }
        }
    }
}
