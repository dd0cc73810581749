/*
 * Hosts a device's history screen: a date filter, a time-of-day range filter and a toggle between
 * a list fragment and a chart fragment. Both filters feed refreshData, which joins the selected
 * day with the start and end times and sends the same range to both fragments, so switching modes
 * needs no new load. refreshData also runs on every onResume. The device id travels from the
 * launching intent into both fragments' arguments.
 */
package hik.business.ebg.ceqmphone.ui.history;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import hik.business.ebg.ceqmphone.R;
import hik.business.ebg.ceqmphone.datetime.DateUtils;
import hik.business.ebg.ceqmphone.view.CalendarPopup;
import hik.business.ebg.ceqmphone.view.TimePickerPopup;
import hik.common.ebg.custom.base.CustomBaseActivity;
import hik.common.ebg.custom.widget.CustomTitleBar;
import hik.hui.calendar.data.CalendarDay;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 该类为 历史环境数据页面
 */
public class MonitorHistoryActivity extends CustomBaseActivity {

  /**
   * 列表与图表模式切换
   */
  private ImageView filterModeIcon;
  /**
   * 筛选数据 日期
   */
  private TextView dateText;
  /**
   * 筛选数据 时间
   */
  private TextView timeText;

  /**
   * Both fragments are kept in fields because toggleMode and refreshData reach both, whichever one
   * is visible.
   */
  private ChartModeFragment chartFragment;
  private ListModeFragment listFragment;

  /**
   * Holds either listFragment or chartFragment; toggleMode compares against it to decide which
   * mode comes next.
   */
  private Fragment currentFragment;
  private CalendarPopup datePopup;
  private TimePickerPopup timePopup;

  /**
   * 时间筛选范围
   */
  private String startTime;
  /**
   * Times of day are kept as HH:mm, and refreshData appends the seconds.
   */
  private String endTime;
  /**
   * 日期筛选值
   */
  private CalendarDay selectedDay;


  @Override
  protected int getContentView() {
    return R.layout.ebg_cepmphone_activity_history;
  }

  @Override
  protected void initListener() {

  }

  @SuppressLint("CheckResult")
  @Override
  protected void initView() {
    CustomTitleBar.fromActivity(this)
        .setLeftClickListener(this::onBackClick)
        .setCenterText("历史环境数据");

    //数据筛选
    filterModeIcon = findViewById(R.id.img_filter_mode);
    dateText = findViewById(R.id.tv_filter_date);
    timeText = findViewById(R.id.tv_filter_time);
    // Fragments are looked up by tag first, so after the activity is recreated the ones the
    // fragment manager restored are reused rather than added twice.
    chartFragment =
        (ChartModeFragment) getSupportFragmentManager().findFragmentByTag("chart_mode");
    if (chartFragment == null) {
      chartFragment = ChartModeFragment.newInstance(getIntent().getStringExtra("device_id"));
    }
    listFragment = (ListModeFragment) getSupportFragmentManager().findFragmentByTag("list_mode");
    if (listFragment == null) {
      listFragment = ListModeFragment.newInstance(getIntent().getStringExtra("device_id"));
    }
    // Taken one minute before now; it sets both the default day and the default end time.
    Date nowDate = new Date(System.currentTimeMillis() - 60 * 1000);
    selectedDay = CalendarDay.from(nowDate);
    dateText.setText(
        TimeUtils.date2String(
            selectedDay.getDate(), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())));
    datePopup = new CalendarPopup();
    datePopup.initPopup(this);
    datePopup.setOnDateSelectedListener(
        new CalendarPopup.OnDateSelectedListener() {
          @Override
          public void onDateSelected(CalendarDay selectedDay) {
            // A day that DateUtils places more than one year before today is refused with a toast,
            // and the current filter stays unchanged.
            if (DateUtils.isShiftedYearBefore(selectedDay.getDate(), new Date(), 1)) {
              ToastUtils.showShort("所选择时间不能早于当前时间超过一年");
              return;
            }
            MonitorHistoryActivity.this.selectedDay = selectedDay;
            dateText.setText(
                TimeUtils.date2String(
                    MonitorHistoryActivity.this.selectedDay.getDate(),
                    new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())));
            refreshData();
          }
        });
    datePopup.setOnDismissListener(
        new PopupWindow.OnDismissListener() {
          @Override
          public void onDismiss() {
            updateFilterArrow(dateText, false);
          }
        });

    // The default range runs from midnight to the time in nowDate, for example 00:00~14:29 when
    // the screen opens at 14:30.
    startTime = "00:00";
    endTime =
        TimeUtils.date2String(
            nowDate, new SimpleDateFormat("HH:mm", Locale.getDefault()));
    timeText.setText(startTime + "~" + endTime);
    timePopup = new TimePickerPopup();
    timePopup.initPopup(this);
    timePopup.setOnTimeSelectedListener(
        new TimePickerPopup.OnTimeSelectedListener() {
          @Override
          public void onTimeSelected(String startTime, String endTime) {
            MonitorHistoryActivity.this.setTimeRange(startTime, endTime);
          }
        });
    timePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        updateFilterArrow(timeText, false);
      }
    });

    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // add runs only for fragments the manager has not restored, and it uses the same tags as the
    // lookups above.
    if (!chartFragment.isAdded()) {
      transaction.add(R.id.fl_fragment_container, chartFragment, "chart_mode");
    }
    if (!listFragment.isAdded()) {
      transaction.add(R.id.fl_fragment_container, listFragment, "list_mode");
    }
    transaction
        .show(listFragment)
        .show(chartFragment)
        .commit();
    currentFragment = listFragment;

    // throttleFirst passes the first click and drops any others within 500 ms, so a double tap
    // opens only one popup.
    RxView.clicks(dateText)
        .throttleFirst(500, TimeUnit.MILLISECONDS)
        .subscribe(this::showDatePopup);
    RxView.clicks(timeText)
        .throttleFirst(500, TimeUnit.MILLISECONDS)
        .subscribe(this::showTimePopup);
    RxView.clicks(filterModeIcon)
        .throttleFirst(500, TimeUnit.MILLISECONDS)
        .subscribe(this::toggleMode);
  }

  private void onBackClick(View v) {
    onBackPressed();
  }

  /**
   * 显示日期筛选窗口
   *
   * @param object object
   */
  private void showDatePopup(Object object) throws Exception {
    datePopup.getPopup().showAsDropDown(findViewById(R.id.ly_filter_bar));
    updateFilterArrow(dateText, true);
  }


  /**
   * 显示时间筛选窗口
   *
   * @param object object
   */
  private void showTimePopup(Object object) throws Exception {
    updateFilterArrow(timeText, true);
    // The picker is given the active range before it opens.
    timePopup.setTime(startTime, endTime);
    timePopup.getPopup().showAsDropDown(findViewById(R.id.ly_filter_bar));
  }

  /**
   * 切换列表 或 图表
   *
   * @param object
   */
  private void toggleMode(Object object) throws Exception {
    // Shows the chosen fragment, hides the other, and sets the icon to the mode that the next tap
    // switches to.
    if (currentFragment.equals(listFragment)) {
      getSupportFragmentManager()
          .beginTransaction()
          .show(chartFragment)
          .hide(listFragment)
          .commit();
      currentFragment = chartFragment;
      filterModeIcon.setImageResource(R.drawable.ebg_ceqmphone_ic_mode_list);
    } else {
      getSupportFragmentManager()
          .beginTransaction()
          .show(listFragment)
          .hide(chartFragment)
          .commit();
      currentFragment = listFragment;
      filterModeIcon.setImageResource(R.drawable.ebg_ceqmphone_ic_mode_chart);
    }
  }

  /**
   * Called by the time picker; the label is updated before refreshData reloads both fragments.
   */
  private void setTimeRange(String startTime, String endTime) {
    this.startTime = startTime;
    this.endTime = endTime;
    timeText.setText(startTime + "~" + endTime);
    refreshData();
  }

  /**
   * Shows the up arrow and the normal status colour while a popup is open; each popup's dismiss
   * listener restores the down arrow and the neutral colour.
   */
  private void updateFilterArrow(TextView view, Boolean isUp) {
    Drawable drawable;
    if (isUp) {
      drawable = getResources().getDrawable(R.drawable.ebg_ceqmphone_arrow_ic_up_24);
      view.setTextColor(getResources().getColor(R.color.ebg_ceqmphone_status_normal));
    } else {
      drawable = getResources().getDrawable(R.drawable.ebg_ceqmphone_arrow_ic_down_24);
      view.setTextColor(getResources().getColor(R.color.hui_neutral_70));
    }
    /// 这一步必须要做,否则不会显示.
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    view.setCompoundDrawables(null, null, drawable, null);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reloads each time the screen resumes, so returning to it refreshes both fragments.
    refreshData();
  }

  private void refreshData() {
    // Builds yyyy-MM-dd HH:mm:ss strings: with start 00:00 and end 14:29, the selected day gives
    // "<day> 00:00:00" and "<day> 14:29:00".
    String startTime = TimeUtils.date2String(selectedDay.getDate(), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())) + " " + this.startTime + ":00";
    String endTime = TimeUtils.date2String(selectedDay.getDate(), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())) + " " + this.endTime + ":00";
    // Both fragments get the same range: the chart through its presenter and the list through an
    // automatic refresh.
    chartFragment.loadData(startTime, endTime);
    listFragment.setTimeRange(startTime, endTime);
  }
}
