/*
 * Calendar widget that pages horizontally through weeks, months, quarters or years, with a title
 * bar, previous/next buttons, a weekday header and a confirm bar. The constructor applies styles
 * and XML attributes, inflates the layout and then calls setMode. setMode builds the adapter for
 * the chosen layout, installs it in the pager and rebinds the listeners. The inner DataOperate and
 * ViewOperate objects registered with the base class forward its selection, range and paging
 * requests to the current adapter and pager. Page changes update selectedDay and the title, then
 * notify the pager listener and the date-change listener.
 */
package hik.common.hui.calendar.horizontal;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import hik.common.hui.button.widget.HUIIconButton;
import hik.common.hui.button.widget.HUIPrimaryButton;
import hik.common.hui.calendar.HUIBaseCalendar;
import hik.common.hui.calendar.R;
import hik.common.hui.calendar.data.CalendarDay;
import hik.common.hui.calendar.pageview.HUITitleWeekView;

import java.util.List;

/**
 * 横向日历表格视图（包含周、月、季、年视图）
 */
public class HUIHorizontalCalendarView extends HUIBaseCalendar implements ViewPager.OnPageChangeListener,
        HUICalendarViewPager.OnAttachListener {

    /**
     * Receives the day of each newly selected page through onDayChanged.
     */
    private DaySelectedListener pagerChangedListener;
    private CalendarPagerAdapter adapter;
    private HUICalendarViewPager pager;
    /**
     * Day of the page currently shown; the title text is formatted from it.
     */
    private CalendarDay selectedDay;
    private TextView dateText;
    private HUIIconButton backButton;
    private HUIIconButton forwardButton;
    private HUITitleWeekView weekTitle;
    /**
     * settings2 holds this view's paging and title flags read from XML; defaultSettings2 holds the
     * style defaults used when an attribute is absent.
     */
    private Settings2 settings2;
    private Settings2 defaultSettings2;

    private RelativeLayout confirmLayout;
    private TextView selectDateView;          //选择日期显示的View
    private HUIPrimaryButton confirmButton;   //紫色按钮
    private HUIPrimaryButton confirmButton2;  //白色按钮

    public HUIHorizontalCalendarView(Context context) {
        this(context, null);
    }

    public HUIHorizontalCalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HUIHorizontalCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Both operate objects are registered before initAttrs, because initViews ends by calling
        // setMode and setSelectionMode.
        super(context, attrs, defStyleAttr);

        //创建操作组
        super.setIDataOperate(new DataOperate());
        super.setIViewOperate(new ViewOperate());

        //初始化属性
        initAttrs(attrs);
    }

    @Override
    public void setMode(int mode) {
        this.settings.mode = mode;
        CalendarDay defaultDay = CalendarDay.today();
        // Each call builds a new adapter, so selections, ranges and marks held by the previous
        // adapter are not carried over. An unknown mode creates no adapter.
        switch (mode) {
            case 0:
            case 1:
                weekTitle.setVisibility(View.VISIBLE);
                // Mode 0 uses the day-based BaseWeekPagerAdapter and mode 1 uses WeekPagerAdapter;
                // both show the weekday header.
                if (mode == 0) {
                    adapter = new BaseWeekPagerAdapter(getContext(), settings);
                } else if (settings.mode == 1) {
                    adapter = new WeekPagerAdapter(getContext(), settings);
                }
                // Null bounds give the adapter its default span of 200 years either side of today.
                adapter.setDateRange((CalendarDay) null, (CalendarDay) null);
                break;
            case 2:
            case 3:
                weekTitle.setVisibility(View.GONE);
                if (mode == 2) {
                    adapter = new MonthPagerAdapter(getContext(), settings);
                } else if (mode == 3) {
                    adapter = new SeasonPagerAdapter(getContext(), settings);
                    // For the season layout the default day is moved to day 1 of the first month of
                    // today's quarter; months are zero-based, so May (4) gives April (3).
                    int startM = defaultDay.getMonth() / 3 * 3;
                    defaultDay = CalendarDay.of(defaultDay.getYear(), startM, 1);
                }
                adapter.setDateRange((CalendarDay) null, (CalendarDay) null);
                break;
            case 4:
                weekTitle.setVisibility(View.GONE);
                adapter = new YearPagerAdapter(getContext(), settings);
                adapter.setDateRange((CalendarDay) null, (CalendarDay) null);
                break;
            default:

        }
        pager.setAdapter(adapter);

        //初始化标题显示
        setTitleFormat(mode);
        setConfirmFormat(mode);
        // bindListeners runs after the adapter is replaced because it attaches the date-click
        // listener to that new adapter.
        bindListeners();

        selectedDay = defaultDay;

        setCurrentDate(defaultDay);    //设置当前日期View
    }

    @Override
    public void setSelectionMode(int selectionMode) {
        super.setSelectionMode(selectionMode);

        // Mode 2 shows the primary confirm button together with the selected-date text, and mode 1
        // shows only the white button. Any other value leaves the current visibility unchanged.
        if (selectionMode == 2) {
            confirmButton.setVisibility(View.VISIBLE);
            selectDateView.setVisibility(View.VISIBLE);
            confirmButton2.setVisibility(View.GONE);
        } else if (selectionMode == 1) {
            confirmButton.setVisibility(View.GONE);
            selectDateView.setVisibility(View.GONE);
            confirmButton2.setVisibility(View.VISIBLE);
        }
    }

    public void setOnPagerChangedListener(DaySelectedListener listener) {
        pagerChangedListener = listener;
    }

    public void setOnTitleClickListener(View.OnClickListener listener) {
        dateText.setOnClickListener(listener);
    }

    /**
     * 设置是否可以滑动
     */
    public void setPagingEnable(boolean ena) {
        // The flag is kept in settings2 and applied to the pager, which then ignores swipes but
        // still pages through the back and forward buttons.
        this.settings2.pagingEnabled = ena;
        this.pager.setPagingEnabled(this.settings2.pagingEnabled);
    }

    /**
     * 设置标题的显示隐藏
     */
    public void setTitleVisiable(boolean vis) {
        this.settings2.titleVisible = vis;
        // The flag controls the title and both paging buttons together, matching how initViews
        // applies it at startup.
        forwardButton.setVisibility(this.settings2.titleVisible ? VISIBLE : GONE);   //下一个
        backButton.setVisibility(this.settings2.titleVisible ? VISIBLE : GONE);      //前一个
        dateText.setVisibility(this.settings2.titleVisible ? VISIBLE : GONE);        //标题
    }

    /**
     * 设置周显示的标题起始第一天
     */
    @Override
    public void setFirstDayOfWeek(int firstDayOfWeek) {
        super.setFirstDayOfWeek(firstDayOfWeek);
        weekTitle.setFirstDayOfWeek(firstDayOfWeek);
    }

    /**
     * 确定视图，设置按钮显隐
     */
    @Override
    public void setConfirmVisiable(int visibility) {
        this.settings.confirmVisibility = visibility;
        confirmLayout.setVisibility(this.settings.confirmVisibility);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The day comes from the adapter's model, and the title is refreshed before any listener
        // runs. The date-change listener receives the page's day as both start and end.
        selectedDay = adapter.getDayAt(position);
        refreshTitle();   //刷新标题
        onDayChanged(selectedDay);

        if (dateChangeListener != null) {
            CalendarDay time = adapter.getDayAt(position);
            dateChangeListener.onDateChanged(this, time, time);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (dateChangeListener == null) {
            return;
        }

        // ViewPager scroll states map to 0 for idle, 1 for dragging and 2 for settling; any other
        // value returns without notifying.
        int newState = -1;
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                newState = 0;
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                newState = 1;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                newState = 2;
                break;
            default:
                return;
        }
        dateChangeListener.onScrollStateChanged(this, newState);
    }

    @Override
    public void onPagerAttached() {
        // Replays the current page and an idle scroll state on attach, so the title, buttons and
        // listeners reflect the page shown even though no page change has occurred.
        onPageSelected(pager.getCurrentItem());
        onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
    }

    protected void onDayChanged(CalendarDay date) {
        if (pagerChangedListener != null) {
            pagerChangedListener.onDaySelected(date);
        }
    }

    /**
     * defaultSettings2 must exist before readAttrs uses it as the fallback, and initViews reads
     * the finished settings and settings2.
     */
    private void initAttrs(AttributeSet attrs) {
        //初始化默认样式，必须在readAttrs前执行
        applyBaseStyle(attrs);
        //初始化默认属性
        initDefaultAttributes();
        //读取属性集
        readAttrs(attrs);
        //根据属性集初始化视图样式
        initViews();
    }

    private void applyBaseStyle(AttributeSet attrs) {
        //设置默认样式
        TypedArray ty = context.obtainStyledAttributes(R.style.HUIHorizontalCalendarDefaultStyle,
                R.styleable.HUIBaseCalendar);
        // The default style is read with defaultSettings as both target and fallback; the base
        // class then applies the caller's XML attributes.
        super.readAttributes(ty, defaultSettings, defaultSettings);
        ty.recycle();

        //设置自定义基础属性
        super.initAttributes(attrs);
    }

    private void initDefaultAttributes() {
        this.defaultSettings2 = new Settings2();

        TypedArray ty = context.obtainStyledAttributes(R.style.HUIHorizontalCalendarDefaultStyle,
                R.styleable.HUIHorizontalCalendarView);
        // Target and fallback are the same fresh object, so a flag missing from the default style
        // stays false.
        readSettings(ty, defaultSettings2, defaultSettings2);
        ty.recycle();
    }

    private void readAttrs(AttributeSet attrs) {
        this.settings2 = new Settings2();

        TypedArray ty = getContext().obtainStyledAttributes(attrs, R.styleable.HUIHorizontalCalendarView);
        readSettings(ty, settings2, defaultSettings2);
        ty.recycle();
    }

    //读取属性，未设置时使用fallback中的值
    private void readSettings(TypedArray ty, Settings2 target, Settings2 fallback) {
        target.pagingEnabled = ty.getBoolean(R.styleable.HUIHorizontalCalendarView_hui_calendar_paging_enabled,
                fallback.pagingEnabled);
        target.titleVisible = ty.getBoolean(R.styleable.HUIHorizontalCalendarView_hui_calendar_title_visible,
                fallback.titleVisible);
    }

    private void initViews() {
        //设置背景色
        setBackgroundColor(ContextCompat.getColor(context, R.color.hui_calendar_background));

        //重置日历控件布局
        setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        //添加日期显示头和日历内容布局到控件
        LayoutInflater.from(getContext()).inflate(R.layout.hui_calendar_viewpager_layout, this, true);

        //初始化控件属性
        forwardButton = findViewById(R.id.hui_calendar_go_forward);
        forwardButton.setVisibility(settings2.titleVisible ? VISIBLE : GONE);     //下一个
        backButton = findViewById(R.id.hui_calendar_go_back);
        backButton.setVisibility(settings2.titleVisible ? VISIBLE : GONE);    //前一个

        dateText = findViewById(R.id.hui_calendar_date_textview);
        dateText.setVisibility(settings2.titleVisible ? VISIBLE : GONE);    //标题
        dateText.setTextColor(settings.dateTextColor);
        dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.dateTextSize);

        //初始化周显示的标题内容
        weekTitle = findViewById(R.id.hui_calendar_week_title);
        weekTitle.setAttr(settings);

        //初始化内容显示的视图，横向左右分页显示
        View lineView = findViewById(R.id.hui_calendar_viewpager_divide_line);
        lineView.setBackgroundColor(ContextCompat.getColor(context, R.color.hui_calendar_divide_line));
        pager = findViewById(R.id.hui_calendar_viewpager);
        pager.setPagingEnabled(settings2.pagingEnabled);

        confirmLayout = findViewById(R.id.hui_calendar_selected_confirm_layout);
        confirmLayout.setVisibility(settings.confirmVisibility);

        selectDateView = findViewById(R.id.hui_calendar_select_date_show_view);
        selectDateView.setPadding(getCommonPadding(), selectDateView.getPaddingTop(),
                selectDateView.getPaddingRight(), selectDateView.getPaddingBottom());

        confirmButton = findViewById(R.id.hui_calendar_confirm_btn);
        confirmButton.setBackgroundColorWithState(settings.confirmBackgroundColor);
        confirmButton.setTextColorWithState(settings.confirmTextColor);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.confirmTextSize);
        confirmButton.setCornerRadius(0);

        confirmButton2 = findViewById(R.id.hui_calendar_confirm_btn2);
        confirmButton2.setBackgroundColorWithState(getResources().getColor(R.color.hui_white));
        confirmButton2.setTextColorWithState(getResources().getColor(R.color.hui_brand));
        confirmButton2.setCornerRadius(0);

        //设置视图布局模式和选择模式
        setMode(settings.mode);          //关键操作：传递数据模型
        // setMode runs only after every view above has been found, since it sets the weekday
        // header and its bindListeners wires the buttons. setSelectionMode then sets the
        // confirm-bar visibility.
        setSelectionMode(settings.selectionMode);
    }

    private void bindListeners() {
        //切换到前一页
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewPager clamps an index past either end, so a press on the first or last page
                // does not move the pager.
                pager.setCurrentItem(pager.getCurrentItem() - 1, true);
            }
        });

        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            }
        });

        //日历点击
        adapter.setOnDateClickListener(HUIHorizontalCalendarView.this);

        pager.setOnLifeListener(this);     //设置attach回调
        // Clearing first keeps repeated setMode calls from registering this view as a page
        // listener more than once.
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(this);

        //状态的确认监听
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchConfirm();
            }
        });
        confirmButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchConfirm();
            }
        });
    }

    private void refreshTitle() {
        dateText.setText(titleTextFormat.format(selectedDay));
        // Back is enabled on any page after the first, and forward on any page before the last.
        // For example, with 5 pages and current item 4, forward is disabled.
        backButton.setEnabled(canGoBack());
        forwardButton.setEnabled(canGoForward());
    }

    private boolean canGoBack() {
        return pager.getCurrentItem() > 0;
    }

    private boolean canGoForward() {
        return pager.getCurrentItem() < adapter.getCount() - 1;
    }

    private class ViewOperate implements ViewOperate2 {
        @Override
        public void setTitleText(String text) {
            selectDateView.setText(text);
        }

        @Override
        public void setCurrentItem(int item, boolean smoothScroll) {
            // Calling refreshTitle here recomputes the buttons' enabled state against the new
            // current item right away.
            pager.setCurrentItem(item, smoothScroll);
            refreshTitle();
        }
    }

    /**
     * Each method reads the adapter field at call time, so once setMode replaces the adapter,
     * requests go to the new one.
     */
    private class DataOperate implements DataOperate2 {
        @Override
        public List<CalendarDay> getSelectedDates() {
            return adapter.getSelectedDates();
        }

        @Override
        public List<CalendarDay> getSelectedDatesVerify() {
            return adapter.getSortedSelected();
        }

        @Override
        public void clearSelections() {
            adapter.clearSelection();
        }

        @Override
        public void setDatesEnabled(List<CalendarDay> dates) {
            adapter.setDisabledDates(dates);
        }

        @Override
        public void setRange(CalendarDay min, CalendarDay max) {
            adapter.setDateRange(min, max);
        }

        @Override
        public void setRangeSelected(CalendarDay start, CalendarDay end) {
            adapter.setSelectedRange(start, end);
        }

        @Override
        public void clearRange() {
            adapter.clearRange();
        }

        @Override
        public void onSelectionModeChanged(int mode) {
            // Selection mode 0 turns tap selection off in every page; any other mode turns it on.
            adapter.setSelectionEnabled(mode != 0);
        }

        @Override
        public void notifyDataChanged() {
            adapter.refresh();
        }

        @Override
        public void setMarkDays(List<CalendarDay> markDays) {
            adapter.setMarkDays(markDays);
        }

        @Override
        public void setDateSelected(CalendarDay day, boolean selected) {
            adapter.setSelected(day, selected);
        }

        @Override
        public void setDatesSelected(CalendarDay[] dates, boolean selected) {
            adapter.setSelectedAll(dates, selected);
        }

        @Override
        public CalendarDay getCurrentDate() {
            // The current date is the model's day at the pager's current item.
            return adapter.getDayAt(pager.getCurrentItem());
        }

        @Override
        public String formatDate(CalendarDay merged) {
            return confirmTextFormat.format(merged);
        }

        @Override
        public int indexOfDate(CalendarDay day) {
            // Goes through the adapter's clamped positionOf, so null gives the middle page and
            // out-of-range days give the first or last page.
            return adapter.positionOf(day);
        }
    }

    /**
     * Plain holder for the two flags this view adds on top of the base settings.
     */
    private class Settings2 {
        public boolean pagingEnabled;  //是否允许滑动
        public boolean titleVisible;   //是否显示标题
    }

}
