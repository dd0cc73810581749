/*
 * Popup for picking a start and an end time of day as HH:mm strings. The two text fields act as
 * tabs: switchSelection marks which one is active and moves the wheel to its current value, and
 * each wheel change writes the formatted time into the active field. Submit checks that both
 * fields are filled and that TimeUtil.isTimeRangeValid accepts the pair, then hands both strings
 * to the listener and closes. Reset clears both fields and returns to the start field. show builds
 * the views without displaying the popup, and it must run before setSelectedTime, which writes
 * into those views.
 */
package hik.business.ebg.ceqmphone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.view.WheelTime;
import com.bigkoo.pickerview.listener.ISelectTimeCallback;
import com.blankj.utilcode.util.TimeUtils;

import hik.business.bbg.hipublic.widget.message.MessageDialogHelper;
import hik.business.ebg.ceqmphone.R;
import hik.business.ebg.ceqmphone.util.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimePickerDialog {
    /**
     * Kept so switchSelection can resolve colour resources.
     */
    private Context context;
    private CustomPopupWindow popupWindow;
    private TextView startTimeView;
    private TextView endTimeView;
    private WheelTime pickerView;
    /**
     * startTime and endTime hold only the values given to setSelectedTime or cleared by reset; the
     * wheel writes straight into the text views, so these can lag behind what is shown.
     */
    private String startTime;
    private String endTime;
    private OnTimeSelectedListener selectedListener;
    private PopupWindow.OnDismissListener dismissListener;
    /**
     * True when the wheel edits the start field, false when it edits the end field.
     */
    private boolean isStartSelected;

    /**
     * Two-digit 24-hour format; switchSelection splits this text on ':' to get the hour and minute
     * back.
     */
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void show(Context context) {
        this.context = context;
        //自己定义的布局View
        View mPopView = LayoutInflater.from(context).inflate(R.layout.ebg_ceqmphone_pickerview_time, null, false);
        popupWindow = new CustomPopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });

        mPopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //处理点击窗口后PopupWindow消失的问题
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        startTimeView = mPopView.findViewById(R.id.tv_start_time);
        endTimeView = mPopView.findViewById(R.id.tv_end_time);

        startTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchSelection(true);
            }
        });
        endTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchSelection(false);
            }
        });

        mPopView.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: empty start, then empty end, then an invalid range; only
                // the first failure is shown.
                if (TextUtils.isEmpty(startTimeView.getText())) {
                    MessageDialogHelper.with(view.getContext()).setMessage("请先选择开始时间").show();
                } else if (TextUtils.isEmpty(endTimeView.getText())) {
                    MessageDialogHelper.with(view.getContext()).setMessage("请先选择结束时间").show();
                } else if (!TimeUtil.isTimeRangeValid(startTimeView.getText().toString(), endTimeView.getText().toString())) {
                    MessageDialogHelper.with(view.getContext()).setMessage("开始时间不能小于结束时间").show();
                } else if (selectedListener != null) {
                    selectedListener.onTimeSelectedListener(startTimeView.getText().toString(), endTimeView.getText().toString());
                    popupWindow.dismiss();
                }
            }
        });
        mPopView.findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startTime = "";
                endTime = "";
                refreshTimeViews();
                // After reset the start field is empty, so switching to it sets the wheel to
                // 00:00.
                switchSelection(true);
            }
        });

        initTimePicker(mPopView.findViewById(R.id.timepicker));
    }

    /**
     * Values are expected as H:mm text; for example "08:30" shows in the start field and puts the
     * wheel at hour 8, minute 30, because the start tab is selected afterwards.
     */
    public void setSelectedTime(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        refreshTimeViews();
        switchSelection(true);
    }

    private void refreshTimeViews() {
        startTimeView.setText(startTime);
        endTimeView.setText(endTime);
    }

    /**
     * 初始化时间选择器
     */
    private void initTimePicker(LinearLayout timepicker) {
        //初始化自定义选中时间显示的布局，只显示时和分
        pickerView = new WheelTime(timepicker, new boolean[]{false, false, false, true, true, false}, 17, 22);
        pickerView.setSelectChangeCallback(new ISelectTimeCallback() {
            @Override
            public void onTimeSelectChanged() {
                try {
                    // The wheel reports its time as text in WheelTime.dateFormat; it is parsed
                    // back to a Date and reformatted as HH:mm for the active field. On a
                    // ParseException the field keeps its old text.
                    Date date = WheelTime.dateFormat.parse(pickerView.getTime());
                    if (isStartSelected) {
                        String startTime = TimeUtils.date2String(date, timeFormat);
                        String endTime = endTimeView.getText().toString();
                        startTimeView.setText(startTime);
                    } else {
                        String startTime = startTimeView.getText().toString();
                        String endTime = TimeUtils.date2String(date, timeFormat);
                        endTimeView.setText(endTime);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        pickerView.setCyclic(false);
        // The wheel starts at 00:00 until a field is selected.
        setPickerTime(0, 0);
        pickerView.isCenterLabel(false);
    }

    /**
     * 切换开始结束时间选中
     *
     * @param isStart 是否选择开始按钮
     */
    private void switchSelection(boolean isStart) {
        isStartSelected = isStart;
        if (isStartSelected) {
            startTimeView.setTextColor(context.getResources().getColor(R.color.ebg_ceqmphone_color_tag_blue));
            startTimeView.setBackgroundResource(R.drawable.ebg_ceqmphone_time_selected);
            endTimeView.setTextColor(context.getResources().getColor(R.color.hui_neutral_70));
            endTimeView.setBackgroundResource(R.drawable.ebg_ceqmphone_time_unselect);

            String time = startTimeView.getText().toString();
            if (TextUtils.isEmpty(time)) {
                setPickerTime(0, 0);
            } else {
                // For example "09:45" splits into "09" and "45", which become hour 9 and minute
                // 45; the text must contain a ':' with numbers on both sides.
                setPickerTime(Integer.valueOf(time.split(":")[0]), Integer.valueOf(time.split(":")[1]));
            }
        } else {
            endTimeView.setTextColor(context.getResources().getColor(R.color.ebg_ceqmphone_color_tag_blue));
            endTimeView.setBackgroundResource(R.drawable.ebg_ceqmphone_time_selected);
            startTimeView.setTextColor(context.getResources().getColor(R.color.hui_neutral_70));
            startTimeView.setBackgroundResource(R.drawable.ebg_ceqmphone_time_unselect);

            String time = endTimeView.getText().toString();
            if (TextUtils.isEmpty(time)) {
                setPickerTime(0, 0);
            } else {
                setPickerTime(Integer.valueOf(time.split(":")[0]), Integer.valueOf(time.split(":")[1]));
            }
        }
    }

    /**
     * 设置时间选择器默认选中日期
     */
    private void setPickerTime(int hour, int minute) {
        // Year, month, day and second come from the current clock, since the wheel needs a full
        // date; only the hour and minute passed in decide what is shown.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int second = calendar.get(Calendar.SECOND);
        pickerView.setPicker(year, month, day, hour, minute, second);
    }

    public interface OnTimeSelectedListener {
        void onTimeSelectedListener(String startTime, String endTime);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.selectedListener = listener;
    }
}
