/*
 * Stand-in for AndroidPicker (com.cf.androidpickerlibrary): a bottom dialog with one WheelView of
 * items and 取消 / 确定; 确定 reports the index the wheel shows and closes the dialog.
 */
package com.cf.androidpickerlibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cf.androidpickerlibrary.wheelview.WheelView;

import java.util.List;

public class SinglePicker extends Dialog {

    private final LinearLayout panel;
    private final WheelView wheelView;
    private PositionListener positionListener;

    public SinglePicker(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xFFFFFFFF);
        wheelView = new WheelView(context);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(v -> dismiss());
        TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setPadding(pad, pad, pad, pad);
        confirm.setGravity(Gravity.END);
        confirm.setOnClickListener(v -> {
            dismiss();
            if (positionListener != null) {
                positionListener.onPosition(wheelView.getCurrentItem());
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        panel.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        panel.addView(wheelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(panel);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setItems(List<String> items) {
        wheelView.setItems(items);
    }

    /** An index outside the items shows the first one. */
    public void setSelectedPosition(int position) {
        wheelView.setCurrentItem(Math.max(position, 0));
    }

    public void setBackgroundColor(int color) {
        panel.setBackgroundColor(color);
    }

    public WheelView getWheelView() {
        return wheelView;
    }

    public void setPositionListener(PositionListener listener) {
        positionListener = listener;
    }

    public interface PositionListener {
        void onPosition(int index);
    }
}
