package hik.business.ebg.ceqmphone.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import hik.business.ebg.ceqmphone.R;
import hik.hui.calendar.HuiHorizontalCalendarView;
import hik.hui.calendar.data.CalendarDay;

/**
 * Wraps a horizontal calendar in a full-width drop-down popup and reports the tapped day to a
 * listener. initPopup must run first: it builds the popup and wires dismissal and the calendar
 * callback, so getPopup returns null before it. Every date callback forwards the day and then
 * closes the popup, and each dismissal is passed on to the optional dismiss listener.
 */
public class CalendarPopup {

    private Context context;
    private DropDownPopup popup;
    private OnDateSelectedListener dateListener;
    private HuiHorizontalCalendarView calendarView;
    private PopupWindow.OnDismissListener dismissListener;

    public PopupWindow getPopup() {
        return popup;
    }

    public void initPopup(Context context) {
        this.context = context;
        View pickerTypeView = LayoutInflater.from(context).inflate(R.layout.ebg_cepmphone_dialog_calendar, null, false);
        popup = new DropDownPopup(pickerTypeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        // The listener field is read when the popup is dismissed, so setOnDismissListener may be
        // called before or after initPopup.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        pickerTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popup != null) {
                    popup.dismiss();
                }
            }
        });
        calendarView = pickerTypeView.findViewById(R.id.hui_horizontal_calendarView);
        // The selected flag is dropped in handleDateSelected, so a deselect event is forwarded and
        // closes the popup the same way as a select.
        calendarView.setOnDateSelectedListener((calendarDay, selected) -> handleDateSelected(calendarDay, selected));
    }

    private void handleDateSelected(CalendarDay calendarDay, boolean selected) {
        if (dateListener != null) {
            dateListener.onDateSelected(calendarDay);
        }
        popup.dismiss();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.dateListener = listener;
    }

    public interface OnDateSelectedListener {
        void onDateSelected(CalendarDay date);
    }
}
