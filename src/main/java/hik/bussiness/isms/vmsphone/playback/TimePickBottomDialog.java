/*
 * Lets the user pick a date, hour and minute for playback inside a bottom sheet, and returns the
 * result through OnButtonClickListener when the done button is pressed. The constructor builds
 * every view, so setSelectedTime can be called right after construction. All picker widgets write
 * into one working Calendar, currentCalendar; syncCalendarSelection and setSelectedTime push its
 * value back into the widgets. When a resource code is given, a presenter fetches which days of
 * the shown month have recordings, and setPlaybackMonthRecord marks those days. Month changes only
 * query again after the first reply has come back.
 */
package hik.bussiness.isms.vmsphone.playback;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.blankj.utilcode.util.h;
import com.cf.androidpickerlibrary.wheelview.OnItemSelectedListener;
import com.cf.androidpickerlibrary.wheelview.WheelView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.haibin.calendarview.CalendarView;

import hik.bussiness.isms.vmsphone.R;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;
import hik.common.isms.corewrapper.utils.CalendarUtils;
import hik.common.isms.vmslogic.data.bean.RecordQueryCondition;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * describe ：时间选择弹窗
 */
public class TimePickBottomDialog extends BottomSheetDialog implements MonthRecordContract.View {
    private TextView calendarText;
    private ImageView calendarRightControl;
    private CalendarView calendarView;
    private WheelView hourWheelView;
    private WheelView minuteWheelView;
    private MonthRecordContract.Presenter presenter;
    /**
     * True while the dialog can take presenter results; the presenter reads it through isActive.
     */
    private boolean active = false;
    /**
     * Stays false until the first month reply arrives, so month swipes send no requests before
     * then.
     */
    private boolean hasRecordData = false;
    /**
     * Working selection that the calendar and both wheels change; it is a copy, so the caller's
     * Calendar is never changed.
     */
    private Calendar currentCalendar;
    private RecordQueryCondition queryCondition;
    private String resourceCode;
    private String resourceType;
    private OnButtonClickListener doneClickListener;

    private BottomSheetBehavior bottomSheetBehavior;

    public TimePickBottomDialog(@NonNull Context context, RecordQueryCondition queryCondition, String resourceCode, String resourceType) {
        super(context);
        this.resourceCode = resourceCode;
        this.resourceType = resourceType;
        this.queryCondition = queryCondition;
        initView();
    }

    private void initView() {
        View view = getLayoutInflater().inflate(R.layout.vmsphone_dialog_playback_time_pick, null);
        setContentView(view);
        // The wheels below are set from this local value; currentCalendar is a copy of it.
        Calendar currCalendar = queryCondition.getCurrCalendar();
        if (currCalendar == null) {
            currCalendar = CalendarUtils.getCurrentCalendar();
        }
        currentCalendar = copyCalendar(currCalendar);
        IsmsCommonTitleBar topTitleBar = view.findViewById(R.id.time_picker_titler);
        topTitleBar.setLeftTextStr(getContext().getString(R.string.vmsphone_cancel));
        topTitleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BottomSheetDialog ties the sheet's hideability to cancelability, and show()
                // turned both off. Without this line STATE_HIDDEN would not take effect and the
                // sheet would stay open.
                setCancelable(true);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        topTitleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCancelable(true);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                if (doneClickListener != null) {
                    // Seconds and milliseconds are zeroed because the picker only sets minute
                    // precision; the listener gets the working Calendar itself.
                    currentCalendar.set(Calendar.SECOND, 0);
                    currentCalendar.set(Calendar.MILLISECOND, 0);
                    doneClickListener.onDoneClick(currentCalendar);
                }
            }
        });

        calendarText = view.findViewById(R.id.calendar_text);
        calendarRightControl = view.findViewById(R.id.calendar_right_control);
        calendarView = view.findViewById(R.id.calendar_view);
        Calendar nowCal = CalendarUtils.getCurrentCalendar();
        // CalendarView months are 1-based and java.util.Calendar months are 0-based, hence the +1.
        // Example: on 15 March the range ends at year/3/15, so no later day can be selected.
        calendarView.setRange(1990, 1, 1, nowCal.get(Calendar.YEAR), nowCal.get(Calendar.MONTH) + 1, nowCal.get(Calendar.DAY_OF_MONTH));
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                Calendar now = CalendarUtils.getCurrentCalendar();
                // month is 1-based, so it is compared with Calendar.MONTH + 1.
                if (year == now.get(Calendar.YEAR) && month == now.get(Calendar.MONTH) + 1) {
                    //今天之后的时间，不允许选中
                    calendarRightControl.setClickable(false);
                    calendarRightControl.setImageResource(R.drawable.vmsphone_ic_ptz_control_arrow_right_black_dis_24);
                } else {
                    calendarRightControl.setClickable(true);
                    calendarRightControl.setImageResource(R.drawable.vmsphone_ic_ptz_control_arrow_right_black_nor_24);
                }

                // The year goes in as a String because MessageFormat would add locale grouping to
                // an int year, giving "2,024" instead of "2024".
                calendarText.setText(MessageFormat.format(ISMSUtils.getString(R.string.vmsphone_format_date), String.valueOf(year), month));
                // 请求后台接口查询一个月中的哪一天可以查到录像
                if (hasRecordData) {
                    presenter.getPlaybackMonthRecord(queryCondition.getRecordPos(), resourceType, resourceCode, year, month);
                }
            }
        });
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
                //超过选择范围强制跳回原来的日期
                syncCalendarSelection();
            }

            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                // Converts the 1-based month back to 0-based. Hour and minute are kept, so
                // changing the day leaves the wheel picks intact.
                currentCalendar.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
            }
        });

        // Shows the starting date before the month label and the first query read getCurYear and
        // getCurMonth.
        syncCalendarSelection();
        view.findViewById(R.id.calendar_left_control).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToPre(true);
            }
        });
        calendarRightControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToNext(true);
            }
        });
        calendarText.setText(MessageFormat.format(ISMSUtils.getString(R.string.vmsphone_format_date),
                String.valueOf(calendarView.getCurYear()), calendarView.getCurMonth()));

        hourWheelView = view.findViewById(R.id.hour_select_wv);
        // Items are "00".."23", so a wheel index is the hour itself and can be written straight
        // into the Calendar.
        hourWheelView.setItems(buildNumberItems(24));
        hourWheelView.setLoop(true);
        hourWheelView.setDividerType(WheelView.DividerType.FILL);
        hourWheelView.setCurrentItem(currCalendar.get(Calendar.HOUR_OF_DAY));
        hourWheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                currentCalendar.set(Calendar.HOUR_OF_DAY, index);
            }
        });

        minuteWheelView = view.findViewById(R.id.minute_select_wv);
        // Items "00".."59" map each index to the same minute.
        minuteWheelView.setItems(buildNumberItems(60));
        minuteWheelView.setLoop(true);
        minuteWheelView.setDividerType(WheelView.DividerType.FILL);
        minuteWheelView.setCurrentItem(currCalendar.get(Calendar.MINUTE));
        minuteWheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                currentCalendar.set(Calendar.MINUTE, index);
            }
        });

        // Must run after setContentView, because the sheet container is the content view's parent.
        setupBottomSheet(view);

        //资源编号为空时，不去请求月报
        if (!TextUtils.isEmpty(resourceCode)) {
            // Set here too so the reply to the first request is taken even before the window
            // attaches.
            active = true;
            // 创建的 presenter 会通过 setPresenter 注册到本弹窗
            new MonthRecordPresenter(this);
            // Requests the month that syncCalendarSelection scrolled to.
            presenter.getPlaybackMonthRecord(queryCondition.getRecordPos(), resourceType, resourceCode, calendarView.getCurYear(), calendarView.getCurMonth());
        }
    }

    private void syncCalendarSelection() {
        int currYear = currentCalendar.get(Calendar.YEAR);
        int currMonth = currentCalendar.get(Calendar.MONTH) + 1;
        int currDay = currentCalendar.get(Calendar.DATE);
        calendarView.scrollToCalendar(currYear, currMonth, currDay, true);
    }

    /**
     * 格式化小时和分钟字串列表
     */
    private List<String> buildNumberItems(int maxValue) {
        // Pads values below 10 with a leading zero: 5 becomes "05" and 12 stays "12".
        List<String> items = new ArrayList<>(maxValue);
        for (int i = 0; i < maxValue; i++) {
            if (i < 10) {
                items.add("0" + i);
            } else {
                items.add(String.valueOf(i));
            }
        }
        return items;
    }

    private Calendar copyCalendar(Calendar source) {
        // The copy keeps the source's instant but uses the default time zone and locale, not the
        // source's.
        Calendar localCalendar = Calendar.getInstance();
        localCalendar.setTimeInMillis(source.getTimeInMillis());
        return localCalendar;
    }

    private void setupBottomSheet(final View contentView) {
        View parent = (View) contentView.getParent();
        // BottomSheetBehavior.from throws IllegalArgumentException if the parent is not a
        // CoordinatorLayout child with a bottom-sheet behavior.
        bottomSheetBehavior = BottomSheetBehavior.from(parent);
        contentView.measure(0, 0);
        bottomSheetBehavior.setPeekHeight(h.b());
        bottomSheetBehavior.setSkipCollapsed(false);
        final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)
                parent.getLayoutParams();
        // The sheet container fills the parent height and is pinned to the top, centred
        // horizontally.
        layoutParams.height = CoordinatorLayout.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        parent.setLayoutParams(layoutParams);
    }

    @Override
    public void show() {
        super.show();
        // Turned off after showing so that back and outside taps do not close the sheet; only the
        // title-bar buttons close it.
        setCancelable(false);
    }

    @Override
    public void onAttachedToWindow() {
        active = true;
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        active = false;
        super.onDetachedFromWindow();
    }

    public void setSelectedTime(Calendar selectedTime) {
        if (selectedTime == null) {
            selectedTime = CalendarUtils.getCurrentCalendar();
        }
        currentCalendar = copyCalendar(selectedTime);
        // Only scrolls the calendar; wheels are repositioned separately below, since the copy
        // replaced the previous working Calendar.
        syncCalendarSelection();
        hourWheelView.setCurrentItem(currentCalendar.get(Calendar.HOUR_OF_DAY));
        minuteWheelView.setCurrentItem(currentCalendar.get(Calendar.MINUTE));
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void setPlaybackMonthRecord(HashMap<String, com.haibin.calendarview.Calendar> rangeMap) {
        //有录像数据了在切换月份
        this.hasRecordData = true;
        if (calendarView != null) {
            // An empty map keeps the marks already shown instead of clearing them.
            if (rangeMap.size() > 0) {
                calendarView.clearSchemeDate();
                calendarView.setSchemeDate(rangeMap);
            }
        }
    }

    @Override
    public void setPresenter(MonthRecordContract.Presenter presenter) {
        attachPresenter(presenter);
    }

    /**
     * Only stores the reference; setPresenter forwards here.
     */
    public void attachPresenter(MonthRecordContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public interface OnButtonClickListener {


        /**
         * 完成按钮点击时回调
         */
        public void onDoneClick(Calendar time);
    }

    /**
     * 设置点击事件监听
     */
    public void setOnButtonClickListener(OnButtonClickListener listener) {
        doneClickListener = listener;
    }
}
