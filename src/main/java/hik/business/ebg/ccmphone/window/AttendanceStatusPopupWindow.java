/*
 * Shows a list of attendance-status choices in a full-width popup that drops down under an anchor
 * view. The constructor inflates the layout, sets up the RecyclerView with an adapter over the
 * given beans, and wires a row tap to the caller's listener before dismissing. Build the window
 * once, then call showPopupWindow to display it.
 */
package hik.business.ebg.ccmphone.window;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.ebg.ccmphone.R;
import hik.business.ebg.ccmphone.adapter.AttandanceStautesPopupWindowAdapter;
import hik.business.ebg.ccmphone.bean.response.AttendanceStatusBean;

import java.util.ArrayList;

public class AttendanceStatusPopupWindow extends PopupWindow {

    private AttandanceStautesPopupWindowAdapter attandanceStautesPopupWindowAdapter;
    private RecyclerView sitesRecycleView;


    @SuppressLint("ClickableViewAccessibility")
    public AttendanceStatusPopupWindow(Context context, ArrayList<AttendanceStatusBean> listBeans, OnPopupItemClickListener onPopupItemClickListener) {
        super(context);
        //获取LayoutInflater实例
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without the inflater service the constructor returns here, so the popup has no content
        // view and no list.
        if (mLayoutInflater == null){
            return;
        }
        //这个是PopupWindow的布局
        View popupWindowView = mLayoutInflater.inflate(R.layout.ebg_ccmphone_sites_list_pupwindow, null);
        // 设置PopupWindow组件
        setContentView(popupWindowView);

        // 设置window
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.ebg_ccmphone_orgPopupwindow);
        // The popup needs a background drawable for outside touches to dismiss it on older Android
        // releases, even though this one draws nothing.
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);

        //当单击外部 关闭
        View fake_view = popupWindowView.findViewById(R.id.view_fake);
        // Tapping the layout's view_fake region also closes the popup, on top of the outside-touch
        // dismissal set above.
        fake_view.setOnClickListener(v -> dismiss());

        //RecycleView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        sitesRecycleView = popupWindowView.findViewById(R.id.ebg_ccmphone_sites_recycleview);
        sitesRecycleView.setLayoutManager(linearLayoutManager);
        // A row tap passes the clicked bean to the listener, which may be null, and then always
        // dismisses, so each opening yields at most one selection.
        attandanceStautesPopupWindowAdapter = new AttandanceStautesPopupWindowAdapter(context, listBeans, attendanceStatusBean -> {
            if (onPopupItemClickListener != null) {
                onPopupItemClickListener.onItemClickListener(attendanceStatusBean);
            }
            dismiss();
        });
        sitesRecycleView.setAdapter(attandanceStautesPopupWindowAdapter);
    }

    /**
     * x and y are pixel offsets from the anchor's bottom-left corner, passed straight to
     * showAsDropDown.
     */
    public void showPopupWindow(View view, int x, int y) {
        showAsDropDown(view, x, y);
    }

    /**
     * Receives the bean of the row the user picked.
     */
    public interface OnPopupItemClickListener {
        void onItemClickListener(AttendanceStatusBean attendanceStatusBean);
    }

}
