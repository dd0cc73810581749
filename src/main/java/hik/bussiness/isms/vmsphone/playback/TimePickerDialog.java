/*
 * Bottom-sheet dialog for picking a playback date and time: a month calendar limited to the range
 * from 1990-01-01 to today, plus looping hour and minute wheels, all writing into one private
 * Calendar copy. Confirming passes that Calendar to TimeSelectListener with seconds and
 * milliseconds zeroed. The dialog is also a PlaybackContract.View2. When indexCode is non-empty,
 * it creates a MonthRecordPresenter and queries the shown month's records. The days returned
 * through showRecordDays are marked on the calendar, and later month changes query again only once
 * the first result has arrived. isActive reports the attached flag.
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

import com.blankj.utilcode.util.ScreenUtils;
import com.cf.androidpickerlibrary.wheelview.OnItemSelectedListener;
import com.cf.androidpickerlibrary.wheelview.WheelView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.haibin.calendarview.CalendarView;

import hik.bussiness.isms.vmsphone.R;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;
import hik.common.isms.corewrapper.util.TimeUtils2;
import hik.common.isms.vmslogic.data.bean.RecordQueryCondition;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class TimePickerDialog extends BottomSheetDialog implements PlaybackContract.View2 {
    private PlaybackContract.Presenter presenter;
    private CalendarView calendarView;
    private BottomSheetBehavior sheetBehavior;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private TextView dateText;
    private ImageView nextMonthButton;
    private Calendar calendar;
    private TimeSelectListener timeSelectListener;
    /**
     * True from onAttachedToWindow until detach; initView also sets it before the first query so
     * isActive already holds if the result comes back before the dialog is shown.
     */
    private boolean attached=false;
    /**
     * Set by showRecordDays; until then month changes send no query.
     */
    private boolean schemesLoaded=false;




    private RecordQueryCondition queryCondition;
    private String indexCode;
    private String deviceCode;

    @Override
    public void setPresenter(PlaybackContract.Presenter presenter) {
        bindPresenter(presenter);
    }

    public TimePickerDialog(@NonNull Context context, RecordQueryCondition recordQueryCondition,
                            String indexCode, String deviceCode) {
        super(context);
        this.indexCode = indexCode;
        this.deviceCode = deviceCode;
        this.queryCondition = recordQueryCondition;
        initView();
    }


    private void initView() {

        View view = getLayoutInflater().inflate(R.layout.vmsphone_dialog_playback_time_pick,null);

        setContentView(view);

        // queryCondition must not be null; a null current calendar falls back to the start of
        // today.
        Calendar currCalendar = queryCondition.getCurrCalendar();

        if (currCalendar == null) {
            currCalendar = TimeUtils2.getTodayStartCalendar();
        }

        // Edits go to a copy, so the condition's own Calendar is not changed by the wheels or the
        // calendar.
        calendar = copyCalendar(currCalendar);

        IsmsCommonTitleBar titleBar = view.findViewById(R.id.time_picker_titler);
        titleBar.setLeftTextStr(getContext().getString(R.string.vmsphone_cancel));

        titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show() made the dialog non-cancelable, so cancelable is restored before hiding;
                // cancel hides without notifying the listener.
                setCancelable(true);
                sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        titleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCancelable(true);
                sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                if (timeSelectListener != null) {
                    // Example: a picked 14:05:37.250 is delivered as 14:05:00.000.
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    timeSelectListener.onTimeSelected(calendar);
                }
            }
        });
        dateText = view.findViewById(R.id.calendar_text);
        nextMonthButton = view.findViewById(R.id.calendar_right_control);
        calendarView = view.findViewById(R.id.calendar_view);
        Calendar todayCal = TimeUtils2.getTodayStartCalendar();
        // Calendar.MONTH is 0-based while CalendarView takes 1-based months, hence the +1
        // (Calendar.MONTH 0 becomes month 1).
        calendarView.setRange(1990, 1, 1, todayCal.get(Calendar.YEAR),
                todayCal.get(Calendar.MONTH) + 1, todayCal.get(Calendar.DAY_OF_MONTH));
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                Calendar today = TimeUtils2.getTodayStartCalendar();
                int todayMonth = today.get(Calendar.MONTH) + 1;
                // At today's month the next arrow is disabled, matching the range end.
                if (year == today.get(Calendar.YEAR) && month == todayMonth) {
                    nextMonthButton.setClickable(false);
                    nextMonthButton.setImageResource(R.drawable.vmsphone_ic_ptz_control_arrow_right_black_dis_24);
                } else {
                    nextMonthButton.setClickable(true);
                    nextMonthButton.setImageResource(R.drawable.vmsphone_ic_ptz_control_arrow_right_black_nor_24);
                }
                dateText.setText(MessageFormat.format(ISMSUtils.getString(R.string.vmsphone_format_date),
                        String.valueOf(year), month));
                // The first query is made in initView; here months are queried only after a result
                // has been received.
                if (schemesLoaded) {
                    presenter.queryMonthRecords(queryCondition.getRecordPos(), deviceCode, indexCode, year,
                            month);
                }
            }
        });
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
                // A pick outside the range scrolls back to the date held in calendar.
                syncCalendarView();
            }

            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                // Converts the 1-based month back to Calendar.MONTH and keeps the chosen hour and
                // minute.
                TimePickerDialog.this.calendar.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
            }
        });
        syncCalendarView();
        view.findViewById(R.id.calendar_left_control).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToPre(true);
            }
        });
        nextMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToNext(true);
            }
        });
        dateText.setText(MessageFormat.format(ISMSUtils.getString(R.string.vmsphone_format_date),
                String.valueOf(calendarView.getCurYear()), calendarView.getCurMonth()));
        hourWheel = view.findViewById(R.id.hour_select_wv);
        hourWheel.setItems(buildNumberList(24));
        hourWheel.setLoop(true);
        hourWheel.setDividerType(WheelView.DividerType.FILL);
        // Items run "00" to "23", so the index equals the hour.
        hourWheel.setCurrentItem(currCalendar.get(Calendar.HOUR_OF_DAY));
        hourWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                TimePickerDialog.this.calendar.set(Calendar.HOUR_OF_DAY, index);
            }
        });
        minuteWheel = view.findViewById(R.id.minute_select_wv);
        minuteWheel.setItems(buildNumberList(60));
        minuteWheel.setLoop(true);
        minuteWheel.setDividerType(WheelView.DividerType.FILL);
        minuteWheel.setCurrentItem(currCalendar.get(Calendar.MINUTE));
        minuteWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                TimePickerDialog.this.calendar.set(Calendar.MINUTE, index);
            }
        });
        setupBottomSheet(view);

        // Without an indexCode, no presenter is made and no record days are shown. The next line
        // uses presenter at once, so the code relies on the MonthRecordPresenter constructor
        // calling setPresenter.
        if (!(TextUtils.isEmpty(indexCode))) {
            this.attached=true;
            new MonthRecordPresenter(this);
            presenter.queryMonthRecords(queryCondition.getRecordPos(), deviceCode, indexCode,
                    calendarView.getCurYear(), calendarView.getCurMonth());
        }
    }

    private void syncCalendarView() {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendarView.scrollToCalendar(year, month, day, true);
    }

    /**
     * Zero-pads single digits: buildNumberList(24) gives "00" through "23", so a wheel index
     * equals its number.
     */
    private List<String> buildNumberList(int size) {
        List<String> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            if (i < 10) {
                list.add("0" + i);
            } else {
                list.add(String.valueOf(i));
            }
        }
        return list;
    }

    private Calendar copyCalendar(Calendar calendar) {
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(calendar.getTimeInMillis());
        return next;
    }

    private void setupBottomSheet(View view) {
        // The content view's parent is the sheet container that setContentView created, so this
        // must run after setContentView.
        View parent = (View) view.getParent();
        sheetBehavior = BottomSheetBehavior.from(parent);
        view.measure(0, 0);
        // A peek height of the full screen height makes the sheet open at full height.
        sheetBehavior.setPeekHeight(ScreenUtils.getScreenHeight());
        sheetBehavior.setSkipCollapsed(false);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        // MATCH_PARENT: the sheet container fills the height.
        layoutParams.height = CoordinatorLayout.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER;
        parent.setLayoutParams(layoutParams);
    }

    @Override
    public void show() {
        super.show();
        // Cancelable is turned off after showing; both title buttons turn it back on before they
        // hide the sheet.
        setCancelable(false);
    }

    @Override
    public void onAttachedToWindow() {
        attached=true;
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }


    /**
     * Null falls back to the start of today; the calendar view and both wheels are then synced to
     * the new copy.
     */
    public void setTime(Calendar calendar) {
        if (calendar == null) {
            calendar = TimeUtils2.getTodayStartCalendar();
        }
        this.calendar = copyCalendar(calendar);
        syncCalendarView();
        hourWheel.setCurrentItem(this.calendar.get(Calendar.HOUR_OF_DAY));
        minuteWheel.setCurrentItem(this.calendar.get(Calendar.MINUTE));
    }


    @Override
    public boolean isActive() {
        return attached;
    }

    @Override
    public void showRecordDays(HashMap<String, com.haibin.calendarview.Calendar> brightDates) {
        schemesLoaded=true;
        // An empty result leaves the previous marks in place, but schemesLoaded is still set.
        if (calendarView != null && brightDates.size() > 0) {
            calendarView.clearSchemeDate();
            calendarView.setSchemeDate(brightDates);
        }
    }

    public void bindPresenter(PlaybackContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public interface TimeSelectListener {
        void onTimeSelected(Calendar calendar);
    }

    public void setOnButtonClickListener(TimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }
}
