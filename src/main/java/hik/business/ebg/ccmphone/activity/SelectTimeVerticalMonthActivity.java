/*
 * Lets the user pick a day range on a horizontal calendar, shows the two ends in text views, and
 * on confirm returns them as result extras. Each tap goes through onDayPicked, which keeps the
 * range in startTime and endTime; confirm finishes only once both are set.
 */
package hik.business.ebg.ccmphone.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import hik.business.ebg.ccmphone.R;
import hik.common.ebg.custom.base.CustomBaseActivity;
import hik.common.ebg.custom.widget.CustomTitleBar;
import hik.hui.calendar.HuiHorizontalCalendarView;

import java.util.Locale;

/**
 * Picks the date range of the attendance statistics: the first day tapped is the start, the next
 * the end (a day before the start starts over). Returns "starttime" and "endtime" (TimeUtils.FORMAT1).
 */
public class SelectTimeVerticalMonthActivity extends CustomBaseActivity {

    public static final String START_TIME = "starttime";
    public static final String END_TIME = "endtime";

    private TextView startView;
    private TextView endView;
    /**
     * Both are null before the first tap; endTime stays null while only a start is chosen.
     */
    private String startTime;
    private String endTime;

    @Override
    protected int getContentView() {
        return R.layout.ebg_ccmphone_activity_select_time;
    }

    @Override
    protected void initView() {
        CustomTitleBar.fromActivity(this)
                .setCenterText(getString(R.string.ebg_ccmphone_select_time_title))
                .setLeftClickListener(v -> finish());
        startView = findViewById(R.id.tv_start_time);
        endView = findViewById(R.id.tv_end_time);
        HuiHorizontalCalendarView calendarView = findViewById(R.id.calendar_view);
        // Fields are zero-padded to a fixed width, so comparing the strings in onDayPicked follows
        // day order.
        calendarView.setOnDateSelectedListener((day, selected) ->
                onDayPicked(String.format(Locale.CHINA, "%04d-%02d-%02d", day.getYear(), day.getMonth(), day.getDay())));
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_confirm).setOnClickListener(v -> confirm());
    }

    /** A day in TimeUtils.FORMAT1; the format sorts like the dates. */
    void onDayPicked(String day) {
        // A tap starts a new range when none is started, when one is already complete, or when the
        // day is before the start; otherwise it ends the range. Example: the 10th then the 12th
        // make a range, and the 8th next starts over.
        if (startTime == null || endTime != null || day.compareTo(startTime) < 0) {
            startTime = day;
            endTime = null;
        } else {
            endTime = day;
        }
        startView.setText(startTime);
        endView.setText(endTime == null ? "" : endTime);
    }

    private void confirm() {
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            showToast(getString(R.string.ebg_ccmphone_select_time_tip));
            return;
        }
        Intent data = new Intent();
        data.putExtra(START_TIME, startTime);
        data.putExtra(END_TIME, endTime);
        setResult(RESULT_OK, data);
        finish();
    }
}
