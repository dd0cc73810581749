package hik.business.ebg.ceqmphone.view;

import com.bigkoo.pickerview.listener.ISelectTimeCallback;
import com.bigkoo.pickerview.view.WheelTime;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;

import hik.business.bbg.hipublic.widget.message.MessageDialogHelper;
import hik.business.ebg.ceqmphone.R;
import hik.business.ebg.ceqmphone.datetime.TimeOfDayUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Drop-down popup for choosing a start and an end time of day on an hour-and-minute wheel. One of
 * the two text fields is the target of the wheel, tracked by startSelected; tapping a field makes
 * it the target and moves the wheel to its HH:mm value or to 00:00, and each wheel change writes
 * the new time into that field. Submit checks that both fields are filled and that TimeOfDayUtils
 * accepts their order before handing the texts to the listener. initPopup must run before setTime
 * or getPopup, since it creates the popup, the views and the wheel.
 */
public class TimePickerPopup {

    private Context context;
    private DropDownPopup popup;
    /**
     * Values passed to setTime or blanked by reset; submit reads the text fields, which wheel
     * changes update, not these fields.
     */
    private String startTime;
    private String endTime;
    private WheelTime timePicker;
    private PopupWindow.OnDismissListener dismissListener;
    private TextView startTimeView;
    private TextView endTimeView;
    private OnTimeSelectedListener listener;
    /**
     * True while the start field is the one the wheel edits; false before any field has been
     * selected.
     */
    private boolean startSelected;
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public PopupWindow getPopup() {
        return popup;
    }

    public void initPopup(Context context) {
        this.context = context;
        View pickerView = LayoutInflater.from(context).inflate(R.layout.ebg_ceqmphone_pickerview_time, null, false);
        popup = new DropDownPopup(pickerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        // A tap that reaches the root view closes the popup; the fields and buttons have their own
        // click listeners.
        pickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popup != null) {
                    popup.dismiss();
                }
            }
        });
        startTimeView = pickerView.findViewById(R.id.tv_start_time);
        endTimeView = pickerView.findViewById(R.id.tv_end_time);
        startTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTimeField(true);
            }
        });
        endTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTimeField(false);
            }
        });

        pickerView.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each check shows a message and keeps the popup open; they run in order, so an
                // empty start field is reported before an empty end field or a bad order.
                if (TextUtils.isEmpty(startTimeView.getText())) {
                    MessageDialogHelper
                            .with(v.getContext())
                            .setMessage("请先选择开始时间")
                            .show();
                    return;
                }
                if (TextUtils.isEmpty(endTimeView.getText())) {
                    MessageDialogHelper
                            .with(v.getContext())
                            .setMessage("请先选择结束时间")
                            .show();
                    return;
                }
                if (!TimeOfDayUtils.isTimeNotBefore(startTimeView.getText().toString(),
                        endTimeView.getText().toString())) {
                    MessageDialogHelper
                            .with(v.getContext())
                            .setMessage("开始时间不能小于结束时间")
                            .show();
                    return;
                }
                // The popup closes only when a listener is set to receive the two times.
                if (listener != null) {
                    listener.onTimeSelected(startTimeView.getText().toString(), endTimeView.getText().toString());
                    popup.dismiss();
                }
            }
        });

        //用于重置，操作时，默认清空反填，包含重置的滑块时间默认为第一个滑块时间：00：00
        pickerView.findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are cleared and start becomes the target, which moves the wheel back
                // to 00:00.
                startTime = "";
                endTime = "";
                updateTimeViews();
                selectTimeField(true);
            }
        });

        initTimePicker(pickerView.findViewById(R.id.timepicker));
    }

    /**
     * Values should be in HH:mm form, because selectTimeField splits the start value on ":" to
     * place the wheel, and other text can throw there.
     */
    public void setTime(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        updateTimeViews();
        selectTimeField(true);
    }

    private void updateTimeViews() {
        startTimeView.setText(startTime);
        endTimeView.setText(endTime);
    }

    private void initTimePicker(LinearLayout layout) {
        // In the flag array only the hour and minute positions are true, so only those two wheels
        // are shown.
        timePicker = new WheelTime(layout,
                new boolean[]{false, false, false, true, true, false},
                17, 22);

        timePicker.setSelectChangeCallback(new ISelectTimeCallback() {
            @Override
            public void onTimeSelectChanged() {
                try {
                    // The wheel's time string is parsed back to a Date and reformatted as HH:mm,
                    // so hour 9 and minute 5 become 09:05; a parse failure is logged and leaves
                    // both fields unchanged.
                    Date date = WheelTime.dateFormat.parse(timePicker.getTime());
                    if (startSelected) {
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
        timePicker.setLunarMode(false);
        // The wheel starts at 00:00 and is not cyclic, so scrolling stops at each end of a wheel.
        setPickerTime(0, 0);
        timePicker.setCyclic(false);
    }

    private void selectTimeField(boolean isStartSelect) {
        startSelected = isStartSelect;
        if (startSelected) {
            // The target field gets the blue text and selected background, and the other field the
            // neutral style.
            startTimeView.setTextColor(context.getResources().getColor(R.color.ebg_ceqmphone_color_tag_blue));
            startTimeView.setBackgroundResource(R.drawable.ebg_ceqmphone_time_selected);
            endTimeView.setTextColor(context.getResources().getColor(R.color.hui_neutral_70));
            endTimeView.setBackgroundResource(R.drawable.ebg_ceqmphone_time_unselect);

            String startTime = startTimeView.getText().toString();
            if (TextUtils.isEmpty(startTime)) {
                setPickerTime(0, 0);
            } else {
                // The text must be HH:mm: "08:30" splits into 8 and 30, while text without a ":"
                // or with non-numeric parts throws.
                setPickerTime(Integer.valueOf(startTime.split(":")[0]),
                        Integer.valueOf(startTime.split(":")[1]));
            }
        } else {
            endTimeView.setTextColor(context.getResources().getColor(R.color.ebg_ceqmphone_color_tag_blue));
            endTimeView.setBackgroundResource(R.drawable.ebg_ceqmphone_time_selected);
            startTimeView.setTextColor(context.getResources().getColor(R.color.hui_neutral_70));
            startTimeView.setBackgroundResource(R.drawable.ebg_ceqmphone_time_unselect);

            String endTime = endTimeView.getText().toString();
            if (TextUtils.isEmpty(endTime)) {
                setPickerTime(0, 0);
            } else {
                setPickerTime(Integer.valueOf(endTime.split(":")[0]),
                        Integer.valueOf(endTime.split(":")[1]));
            }
        }
    }

    private void setPickerTime(int hour, int minute) {
        // Only hour and minute are visible, so today's date and the current second just fill the
        // other wheel values.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int second = calendar.get(Calendar.SECOND);
        timePicker.setPicker(year, month, day, hour, minute, second);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTimeSelectedListener {
        void onTimeSelected(String startTime, String endTime);
    }
}
