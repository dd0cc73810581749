/*
 * Wraps a horizontal calendar in a full-width popup, reports the tapped day through a listener,
 * and then closes. show inflates a fresh layout and popup on every call but never displays it, so
 * the caller positions and shows it through getPopupWindow. Both listeners are read only when
 * events fire, so they can be set before or after show. Every dismissal, whether from an outside
 * touch, a tap on the content or a date pick, is forwarded to the dismiss listener.
 */
package hik.business.ebg.ceqmphone.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import hik.business.ebg.ceqmphone.R;
import hik.hui.calendar.HuiHorizontalCalendarView;
import hik.hui.calendar.data.CalendarDay;

public class CalendarDialog {
    private Context context;
    /**
     * Null until show runs, so getPopupWindow returns null before that.
     */
    private CustomPopupWindow popupWindow;
    private HuiHorizontalCalendarView calendarView;
    private OnDateSelectedListener dateSelectedListener;
    private PopupWindow.OnDismissListener dismissListener;

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void show(Context context) {
        this.context = context;
        //自己定义的布局View
        View mPopView = LayoutInflater.from(context).inflate(R.layout.ebg_cepmphone_dialog_calendar, null, false);
        popupWindow = new CustomPopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // A single hook that relays every way the popup can close to the caller's dismiss
        // listener.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });

        // A tap on the root view closes the popup; child views that handle clicks themselves
        // consume the tap instead.
        mPopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //处理点击窗口后PopupWindow消失的问题
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        calendarView = mPopView.findViewById(R.id.hui_horizontal_calendarView);
        // The calendar's boolean flag is passed along but is not used when reporting the day.
        calendarView.setOnDateSelectedListener((calendarDay, b) -> onDateSelected(calendarDay, b));

    }

    /**
     * 日期点击监听
     *
     * @param calendarDay
     * @param b
     */
    private void onDateSelected(CalendarDay calendarDay, boolean b) {
        if (dateSelectedListener != null) {
            dateSelectedListener.onDateSelectedListener(calendarDay);
        }

        // The selection listener runs before dismiss, so the caller receives the day before the
        // dismiss listener fires.
        popupWindow.dismiss();
    }

    public interface OnDateSelectedListener {
        public void onDateSelectedListener(CalendarDay calendarDay);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.dateSelectedListener = listener;
    }
}
