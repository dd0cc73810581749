/*
 * Shows a vertical calendar and returns the confirmed range as the Date extras "START_TIME" and
 * "END_TIME" with RESULT_OK. When only one day is confirmed (end is null), both extras hold that
 * day. The caller may pass a boolean "beforeToday" extra; it defaults to true, which turns on the
 * check against start days earlier than today.
 */
package hik.business.ebg.patrolphone.moduel.judgeagent.activity;

import android.app.Activity;
import android.content.Intent;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.common.hui.calendar.HUIBaseCalendar;
import hik.common.hui.calendar.data.CalendarDay;
import hik.common.hui.calendar.vedrtical.HUIVerticalCalendarView;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @description 时间日历选择
 */
public class ChooseCalendarActivity extends BaseActivity {

    private HUIVerticalCalendarView calendarView;

    /**
     * Date-only pattern used to compare calendar days while ignoring the time of day.
     */
    private Format dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_choose_calendar;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        showTitle(getString(R.string.patrolphone_string_time_period));
        calendarView = findViewById(R.id.hui_vertical_calendar_view);
        // The calendar opens with no days preselected.
        calendarView.clearSelectedDates();
        calendarView.setOnDateSelectedConfirmListener(new HUIBaseCalendar.OnDateSelectedConfirmListener() {
            @Override
            public void onDateSelectedConfirm(CalendarDay start, CalendarDay end) {
                // unless disabled by the caller, a start day before today is rejected
                if (getIntent().getBooleanExtra("beforeToday", true)) {
                    Date startDate = start.getDate();
                    Date today = new Date();
                    // A start earlier than now is still allowed when it formats to the same day as
                    // today, so picking today passes. Any earlier day shows a toast and keeps the
                    // screen open.
                    if (startDate.before(new Date()) && !dateFormat.format(today).equals(dateFormat.format(startDate))) {
                        showToast(getString(R.string.patrolphone_dont_select_time_infront_today));
                        return;
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("START_TIME", start.getDate());
                // A null end means a single-day choice, so the start day is reused as the end.
                if (end == null) {
                    intent.putExtra("END_TIME", start.getDate());
                } else {
                    intent.putExtra("END_TIME", end.getDate());
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
    }
}
