/*
 * Base ViewPager adapter for horizontally paged calendars. It holds the selection, range,
 * enabled-date and mark state, while subclasses supply the pages, the date-to-position mapping and
 * date comparison at their own granularity. Each setter stores its value for pages built later in
 * instantiateItem and also pushes it to every live page tracked in pageViews. setDateRange has to
 * run before paging, because getCount stays zero until a DateRangeIndex exists. Marks are applied
 * by having matching pages report POSITION_NONE, which makes the ViewPager destroy and rebuild
 * them.
 */
package hik.common.hui.calendar.horizontal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import hik.common.hui.calendar.CalendarConfig;
import hik.common.hui.calendar.data.CalendarDay;
import hik.common.hui.calendar.daterange.DateRangeIndex;
import hik.common.hui.calendar.pageview.HUICalendarPagerView;
import hik.common.hui.calendar.pageview.OnItemClickListener;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 
 * 水平日历适配器基类
 */
public abstract class HUICalendarViewPagerAdapter<V extends HUICalendarPagerView> extends PagerAdapter  {

    protected CalendarConfig config;
    /**
     * 日历圆点标记
     */
    private List<CalendarDay> markDays;
    /**
     * pendingMarkDays是解决更新mark时，做的辅助数据。为了快速获取更新mark的数据
     */
    private List<CalendarDay> pendingMarkDays;
    private final CalendarDay today;
    private final Context context;
    private List<CalendarDay> selectedDates;
    /**
     * Maps pager positions to dates. It is null until setDateRange runs, and until then getCount
     * reports zero.
     */
    private DateRangeIndex dateRangeIndex;
    private OnItemClickListener dateClickListener;
    private CalendarDay selectedRangeStart;
    private CalendarDay selectedRangeEnd;

    /**
     * Pages currently attached: added in instantiateItem and removed in destroyItem, so the
     * setters can update what is on screen.
     */
    private final ArrayDeque<V> pageViews;

    private List<CalendarDay> enabledDates;
    private CalendarDay startDate;
    private CalendarDay endDate;
    /**
     * 控制日期是否可选
     */
    private boolean selectionEnabled = true;

    public HUICalendarViewPagerAdapter(Context context, CalendarConfig config){
        this.context = context;
        this.config = config;
        today = CalendarDay.today();
        pageViews = new ArrayDeque<>();
        selectedDates = new ArrayList<>();
        pageViews.iterator();
        markDays = new ArrayList<>();
        pendingMarkDays = new ArrayList<>();
    }

    /**
     * 设置范围，自动裁剪已选日期
     * @param start {@link CalendarDay} 开始日期，为空时取当前年份-200年
     * @param end {@link CalendarDay} 结束日期，为空时取当前年份+200年
     */
    public void setDateRange(CalendarDay start, CalendarDay end){
        // Example: with today in year Y, a missing start becomes the same month and day in year
        // Y-200, and a missing end the same month and day in year Y+200.
        if (start == null) {
            start = CalendarDay.of(this.today.getYear() - 200, this.today.getMonth(), this.today.getDay());
        }
        if (end == null) {
            end = CalendarDay.of(this.today.getYear() + 200, this.today.getMonth(), this.today.getDay());
        }
        startDate = start;
        endDate = end;
        dateRangeIndex = createDateRangeIndex(start,  end);

        // The count changes first, so the pager sees the new range before the pages receive it.
        // refreshSelection then drops selected dates that now fall outside the range.
        notifyDataSetChanged();
        for (V v : pageViews) {
            v.setRangeDate(start, end);
        }
        refreshSelection();
    }

    /**
     * 确定日期的范围
     * @param day 日期
     * @return 下标
     */
    public int indexOfDay(CalendarDay day) {
        // With no day the middle page is used; for a count of 401 that is index 200.
        if (day == null) {
            return getCount() / 2;
        }

        // Days outside the range are clamped to the first or last page instead of being passed to
        // the index.
        if (this.startDate != null && compareDates(day, this.startDate ) < 0) {
            return 0;
        }
        if (this.endDate != null && compareDates(day, this.endDate ) > 0) {
            return getCount() - 1;
        }
        return dateRangeIndex.indexOf(day);
    }


    /**
     * @return dateRangeIndex
     */
    public DateRangeIndex getDateRangeIndex() {
        return dateRangeIndex;
    }


    public CalendarDay getDay(int position) {
        return dateRangeIndex.getItem(position);
    }

    /**
     * 清除所有选择日期数据
     */
    public void clearSelectedDates() {
        selectedDates.clear();
        // Clears the range fields and the range shown on live pages.
        clearSelectedRange();
        refreshSelection();
    }

    /**
     * Clear selected range.
     */
    public void clearSelectedRange() {
        selectedRangeStart = null;
        selectedRangeEnd = null;
        for (V v : pageViews) {
            v.setSelectedRangeDate(null, null);
        }
    }

    /**
     * 设置日期选中状态
     *
     * @param day      {@link CalendarDay} 有效日期/月/年
     * @param selected true /false 选中状态
     */
    public void setDateSelected(CalendarDay day, boolean selected) {
        // The pages are refreshed only when membership actually changes. A day that already
        // matches an entry at the subclass's comparison unit is not added a second time.
        int index = indexOfSelectedDay(selectedDates, day);
        if (selected) {
            if (index < 0) {
                selectedDates.add(day);
                refreshSelection();
            }
        } else {
            if (index >= 0) {
                selectedDates.remove(index);
                refreshSelection();
            }
        }
    }

    public void setDatesSelected(CalendarDay[] days, boolean selected) {
        if (days == null) {
            return;
        }
        // Refreshing once after the loop avoids updating every page for each day. Null days are
        // skipped when selecting. Duplicates inside the array are caught because each add is
        // visible to the next lookup.
        boolean refresh = false;
        for (final CalendarDay day : days) {
            int index = indexOfSelectedDay(selectedDates, day);
            if (selected) {
                if (index < 0 && day != null) {
                    refresh = true;
                    selectedDates.add(day);
                    continue;
                }
            } else {
                if (index >= 0) {
                    refresh = true;
                    selectedDates.remove(index);
                    continue;
                }
            }
        }
        if (refresh) {
            refreshSelection();
        }
    }


    /**
     * @param days List<CalendarDay> 标记时间集合
     */
    void setMarkDays(List<CalendarDay> days){
        // Both lists get the same days. markDays goes to newly built pages, and pendingMarkDays is
        // consumed by getItemPosition to decide which live pages to rebuild.
        markDays.clear();
        markDays.addAll(days);
        pendingMarkDays.clear();
        pendingMarkDays.addAll(days);
        notifyDataSetChanged();
    }

    /**
     * 设置可选日期数据
     *
     * @param dates List<CalendarDay> 可选日期数据
     */
    public void setEnabledDates(List<CalendarDay> dates) {
        // No dataset change is signalled here. Live pages are updated directly, and new pages read
        // the field.
        this.enabledDates = dates;
        for (V v : pageViews) {
            v.setDatesEnabled(dates);
        }
    }

    /**
     * 设置选定的日期范围
     *
     * @param start {@link CalendarDay} 开始
     * @param end   {@link CalendarDay} 结束
     */
    public void setSelectedRange(CalendarDay start, CalendarDay end) {
        // Either end may be null, which is how clearSelectedRange clears the range.
        selectedRangeStart = start;
        selectedRangeEnd = end;
        for (V v : pageViews) {
            v.setSelectedRangeDate(selectedRangeStart, selectedRangeEnd);
        }
    }

    /**
     * 获取所有的选择数据
     * @return 不可修改的数据集合
     */
    @NonNull
    public List<CalendarDay> getSelectedDates() {
        // A read-only view of the live list, so later selection changes show through it.
        return Collections.unmodifiableList(selectedDates);
    }

    /**
     * 获取按日期排序后的选择数据
     * @return 不可修改的数据集合
     */
    List<CalendarDay> getSortedSelectedDates() {
        // With fewer than two dates, the live list is returned as a view. Otherwise a snapshot is
        // sorted with CalendarDay.compareTo, and it does not follow later changes.
        if (selectedDates.size() < 2) {
            return Collections.unmodifiableList(selectedDates);
        }
        List<CalendarDay> sortedDates = new ArrayList<>(selectedDates);
        Collections.sort(sortedDates, new Comparator<CalendarDay>() {
            @Override
            public int compare(CalendarDay day1, CalendarDay day2) {
                return day1.compareTo(day2);
            }
        });
        return Collections.unmodifiableList(sortedDates);
    }


    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A new page receives the full current state, then joins pageViews so that later setters
        // reach it.
        V pagerView = createPageView(position, config);
        pagerView.setRangeDate(startDate, endDate);
        pagerView.setSelectedDates(selectedDates);
        pagerView.setOnDateClickListener(this.dateClickListener);
        pagerView.setSelectedRangeDate(this.selectedRangeStart, this.selectedRangeEnd);
        pagerView.setDatesEnabled(this.enabledDates);
        pagerView.setMarkDays(this.markDays);
        pagerView.setSelectionEnabled(selectionEnabled);
        container.addView(pagerView);

        pageViews.add(pagerView);
        // The page itself is the key object, which isViewFromObject relies on.
        return pagerView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        HUICalendarPagerView pagerView = (HUICalendarPagerView) object;
        // Removing the page from pageViews stops the setters from pushing state into a detached
        // page.
        pageViews.remove(pagerView);
        container.removeView(pagerView);
    }

    /**
     * 标记数据更新过的页面需要重新创建
     *
     * @param object 页面
     * @return position or -2
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the ViewPager destroy and rebuild the page. That happens for objects
        // of another type, for pages with no first visible day, and for pages whose position
        // cannot be found.
        if (!isPageView(object)) {
            return POSITION_NONE;
        }

        HUICalendarPagerView page = (HUICalendarPagerView) object;
        CalendarDay firstView = page.getFirstViewDay();
        if (firstView == null) {
            return POSITION_NONE;
        }

        // A page whose first visible day matches a pending mark is rebuilt, and that mark is
        // consumed so it does not trigger another rebuild. Marks for pages that are not on screen
        // stay pending and can rebuild such a page on a later dataset change.
        int mark = indexOfSelectedDay(pendingMarkDays, firstView);
        if (mark != -1) {
            pendingMarkDays.remove(mark);
            return POSITION_NONE;
        }

        int position = getPagePosition((V) page);
        if (position < 0) {
            return POSITION_NONE;
        }

        return position;
    }

    @Override
    public int getCount() {
        return dateRangeIndex == null ? 0 : dateRangeIndex.getCount();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public void setOnDateClickListener(OnItemClickListener listener) {
        this.dateClickListener = listener;
    }

    public void setSelectionEnabled(boolean enabled) {
        selectionEnabled = enabled;
        for (V v : pageViews) {
            v.setSelectionEnabled(selectionEnabled);
        }
    }

    /**
     * 重新创建范围索引，更新范围
     */
    public void updateDateRange() {
        // The stored bounds are kept; only the index, the page count and the trimmed selection are
        // refreshed.
        dateRangeIndex = createDateRangeIndex(this.startDate, this.endDate);
        notifyDataSetChanged();
        refreshSelection();
    }

    protected Context getContext() {
        return context;
    }

    /**
     *
     * @return int 一周的开始日期
     */
    int getFirstDayOfWeek() {
        return config.firstDayOfWeek;
    }

    //更新selectedDates数据
    private void refreshSelection() {
        // Trimming first means the pages never receive dates outside the range.
        trimSelectedDates();
        for (V v : pageViews) {
            v.setSelectedDates(selectedDates);
        }
    }

    /**
     * 去除范围外的已选日期
     */
    private void trimSelectedDates() {
        for (int i = 0; i < selectedDates.size(); i++) {
            CalendarDay calendarDay = selectedDates.get(i);
            //小于最小日期或大于最大日期，移除
            if ((startDate != null && compareDates(calendarDay, startDate) < 0) ||
                    (endDate != null && compareDates(calendarDay, endDate) > 0) ) {
                // Stepping i back rechecks the slot the next element moved into. For [a, b] with a
                // out of range, a is removed, i becomes -1, and the loop then checks b at index 0.
                // The subclasses compare a null entry as -2, so a null entry is also removed when
                // a start date is set.
                selectedDates.remove(i--);
            }
        }
    }

    protected abstract boolean isPageView(Object object);

    /**
     * Returns the index of the first entry equal to the day at the subclass's comparison unit, or
     * -1 if there is none.
     */
    protected abstract int indexOfSelectedDay(List<CalendarDay> selectedDates, CalendarDay calendarDay);

    /**
     * 创建具体的页面
     * @param position position
     * @param config calendarConfig
     * @return 实现了HUICalendarPagerView的view
     */
    @NonNull
    protected abstract V createPageView(int position, CalendarConfig config);

    protected abstract DateRangeIndex createDateRangeIndex(CalendarDay start, CalendarDay end);

    /**
     * A negative result makes getItemPosition report POSITION_NONE.
     */
    protected abstract int getPagePosition(V page);

    /**
     * Only the sign is read here: negative means day1 is earlier, positive means later.
     */
    protected abstract int compareDates(CalendarDay day1, CalendarDay day2);
}
