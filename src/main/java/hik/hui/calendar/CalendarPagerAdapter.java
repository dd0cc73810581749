/*
 * Backs a ViewPager of calendar pages while a subclass supplies the page dates through
 * createDayList and the page views through createPage. This class holds the shared state: bounds,
 * selected days, selected range, highlight days, click listener and the show-other-months flag.
 * Each page is kept in a deque from instantiateItem until destroyItem. Setters store a value and
 * forward it to every page in the deque, and instantiateItem replays all stored state into each
 * new page. dayList stays null until setRange, so getPosition with a date and getDay need setRange
 * first.
 */
package hik.hui.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import hik.hui.calendar.data.CalendarDay;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

abstract class CalendarPagerAdapter<V extends HuiCalendarPagerView> extends PagerAdapter {
    private final Context context;
    /**
     * Holds only pages between instantiateItem and destroyItem, so broadcasts never reach
     * destroyed pages.
     */
    private final ArrayDeque<V> pages;
    private final CalendarDay today;
    private List<CalendarDay> selectedDays;
    /**
     * Null until setHighlightDays and forwarded as is.
     */
    private List<CalendarDay> highlightDays;
    private CalendarDayList dayList;
    private int weekStart;
    /**
     * Set only by setRange; while null, getPosition skips clamping and removeOutOfRangeDays keeps
     * every day.
     */
    private CalendarDay minDate, maxDate;
    private CalendarDay rangeStart;
    private CalendarDay rangeEnd;
    private OnDateClickListener dateClickListener;
    private boolean selectable = true;

    CalendarPagerAdapter(final Context context, int weekStart) {
        this.context = context;
        this.today = CalendarDay.today();
        this.weekStart = weekStart;
        pages = new ArrayDeque<>();
        selectedDays = new ArrayList<>();
        pages.iterator();
    }


    // Without explicit bounds the range spans 200 years on either side of today.
    void setRange(@Nullable CalendarDay min, @Nullable CalendarDay max) {
        if (min == null) {
            min = CalendarDay.from(today.getYear() - 200, today.getMonth(), today.getDay());
        }
        if (max == null) {
            max = CalendarDay.from(today.getYear() + 200, today.getMonth(), today.getDay());
        }
        this.minDate = min;
        this.maxDate = max;
        // Rebuilds the list, then notifyDataSetChanged makes the ViewPager re-query
        // getItemPosition, then pages get the new bounds, then refreshPages drops selections
        // outside them.
        dayList = createDayList(min, max);
        notifyDataSetChanged();
        for (V page : pages) {
            page.onRangeCleared(min, max);
        }
        refreshPages();
    }

    protected Context getContext() {
        return context;
    }

    int getWeekStart(){
        return weekStart;
    }

    int getPosition(CalendarDay day) {
        if (day == null) {
            // A null day maps to the middle page, e.g. 9 pages gives 4.
            return getCount() / 2;
        }
        // Dates outside the bounds clamp to the first or last page instead of going to indexOf.
        if (minDate != null && day.isBefore(minDate)) {
            return 0;
        } else if (maxDate != null && day.isAfter(maxDate)) {
            return getCount() - 1;
        }
        return dayList.indexOf(day);
    }

    CalendarDayList getDayList() {
        return dayList;
    }

    CalendarDay getDay(int position){
        return dayList.getItem(position);
    }

    void clearSelectedDays() {
        selectedDays.clear();
        // This resets only the stored range; the refresh below pushes the selected days, and the
        // cleared range reaches pages created afterwards.
        clearRange();
        refreshPages();
    }

    void clearRange() {
        this.rangeStart = null;
        this.rangeEnd = null;
    }

    void setDaySelected(CalendarDay day, boolean isSelected) {
        if (isSelected) {
            // Duplicates are ignored and pages refresh only on a real change in either direction.
            if (!selectedDays.contains(day)) {
                selectedDays.add(day);
                refreshPages();
            }
        } else {
            if (selectedDays.contains(day)) {
                selectedDays.remove(day);
                refreshPages();
            }
        }
    }

    void setHighlightDays(List<CalendarDay> days) {
        this.highlightDays = days;
        for (V page : pages) {
            page.onDaysListChanged(days);
        }
    }

    void setSelectedRange(CalendarDay start, CalendarDay end) {
        this.rangeStart = start;
        this.rangeEnd = end;
        for (V page : pages) {
            page.onRangeChanged(start, end);
        }
    }

    @NonNull List<CalendarDay> getSelectedDays() {
        // A read-only view of the live list, so later selections show through it.
        return Collections.unmodifiableList(selectedDays);
    }

    private void refreshPages() {
        // Pruning runs before the broadcast so pages never receive days outside the bounds.
        removeOutOfRangeDays();
        for (V page : this.pages) {
            page.onDaysChanged(selectedDays);
        }
    }

    private void removeOutOfRangeDays() {
        for (int i = 0; i < selectedDays.size(); i++) {
            final CalendarDay day = selectedDays.get(i);
            if ((minDate != null && minDate.isAfter(day)) || (maxDate != null && maxDate.isBefore(day))) {
                selectedDays.remove(i);
                // Stepping back offsets the shift after removal, e.g. with [a, b] both out, a is
                // removed at 0 and b, now at 0, is checked next.
                i--;
            }
        }
    }

    @NonNull @Override public Object instantiateItem(@NonNull final ViewGroup container,
            final int position) {
        V pagerView = createPage(position);
        // A new page can appear after all setters have run, so every stored value is replayed,
        // starting with the bounds.
        pagerView.onRangeCleared(minDate, maxDate);
        pagerView.onDaysChanged(selectedDays);
        pagerView.setOnDateClickListener(dateClickListener);
        pagerView.onDaysChanged(selectedDays);
        pagerView.onRangeChanged(rangeStart, rangeEnd);
        pagerView.onDaysListChanged(highlightDays);
        pagerView.setShowOtherMonths(selectable);
        container.addView(pagerView);
        // The page is recorded so later setters reach it.
        pages.add(pagerView);
        return pagerView;
    }

    @Override
    public void destroyItem(@NonNull final ViewGroup container, final int position,
            @NonNull final Object object) {
        HuiCalendarPagerView pager = (HuiCalendarPagerView)object;
        // Removing it here stops later broadcasts to a page that is off screen.
        this.pages.remove(pager);
        container.removeView(pager);
    }

    @Override public int getItemPosition(@NonNull final Object object) {
        // POSITION_NONE makes the ViewPager destroy and recreate the page. That happens for
        // foreign objects, pages with no current day, and pages the subclass cannot place.
        if (!isPageView(object)) {
            return PagerAdapter.POSITION_NONE;
        }

        HuiCalendarPagerView pager = (HuiCalendarPagerView) object;
        if (pager.getCurrentDay() == null) {
            return PagerAdapter.POSITION_NONE;
        }

        int position = getPagePosition((V) pager);
        if (position < 0) {
            return PagerAdapter.POSITION_NONE;
        } else {
            return position;
        }
    }

    protected abstract int getPagePosition(V object);

    protected abstract boolean isPageView(Object object);

    @NonNull protected abstract V createPage(int position);

    @Override public int getCount() {
        // Zero pages until setRange builds the list.
        return dayList == null ? 0 : dayList.getCount();
    }

    protected abstract CalendarDayList createDayList(CalendarDay minDate,
                                                     CalendarDay maxDate);

    @Override public boolean isViewFromObject(@NonNull final View view, @NonNull final Object object) {
        // Each page view is also the key object returned by instantiateItem.
        return view == object;
    }

    void setOnDateClickListener(@Nullable OnDateClickListener listener) {
        dateClickListener = listener;
    }

    void setSelectable(boolean selectable) {
        this.selectable = selectable;
        for (V page : pages) {
            // The selectable flag is forwarded to pages as their show-other-months setting.
            page.setShowOtherMonths(this.selectable);
        }
    }
}
