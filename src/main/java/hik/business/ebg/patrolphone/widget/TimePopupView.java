/*
 * A popup with two time choices, recent and early, which sends the pick to a callback as a code
 * and marks the chosen row. Recent is shown as selected when the view is built. A click reports 2
 * for recent or 1 for early, moves the check icon and highlight colour, and dismisses the popup.
 */
package hik.business.ebg.patrolphone.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.ui.BasePopupWindow;

/**
 * 时间弹窗选择
 */
public class TimePopupView extends BasePopupWindow {
    private TextView recentlyText;
    private TextView earlyText;
    private ImageView recentlyCheck;
    private ImageView earlyCheck;
    /**
     * 回调
     */
    ITimePopupViewCallBack callBack;

    public TimePopupView(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    protected int initLayout() {
        return R.layout.patrolphone_widget_popupview_time;
    }

    @Override
    protected void initView(View contentView) {
        recentlyText = contentView.findViewById(R.id.patrolphone_widget_popupview_time_recently);
        earlyText = contentView.findViewById(R.id.patrolphone_widget_popupview_time_early);
        recentlyCheck = contentView.findViewById(R.id.patrolphone_item_itemtype_choosed_iv_recently);
        earlyCheck = contentView.findViewById(R.id.patrolphone_item_itemtype_choosed_iv_early);
        // This is the initial state: recent is checked and highlighted, and early is unchecked in
        // the neutral colour.
        earlyCheck.setVisibility(View.GONE);
        recentlyCheck.setVisibility(View.VISIBLE);
        //默认设置最近
        recentlyText.setTextColor(ContextCompat.getColor(mContext, R.color.hui_brand));
        earlyText.setTextColor(ContextCompat.getColor(mContext, R.color.hui_neutral_70));
        recentlyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, a click does nothing. The highlight stays the same and the
                // popup stays open.
                if (callBack != null) {
                    // Code 2 stands for recent here.
                    callBack.timePopupviewResult(2);
                    earlyCheck.setVisibility(View.GONE);
                    recentlyCheck.setVisibility(View.VISIBLE);

                    recentlyText.setTextColor(ContextCompat.getColor(mContext, R.color.hui_brand));
                    earlyText.setTextColor(ContextCompat.getColor(mContext, R.color.hui_neutral_70));
                    dismiss();
                }
            }
        });
        earlyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    // Code 1 stands for early here.
                    callBack.timePopupviewResult(1);
                    earlyCheck.setVisibility(View.VISIBLE);
                    recentlyCheck.setVisibility(View.GONE);

                    earlyText.setTextColor(ContextCompat.getColor(mContext, R.color.hui_brand));
                    recentlyText.setTextColor(ContextCompat.getColor(mContext, R.color.hui_neutral_70));
                    dismiss();
                }
            }
        });
    }

    /**
     * A callback must be set before either row will respond.
     */
    public void setCallBack(ITimePopupViewCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 时间选择弹窗回调
     */
    public interface ITimePopupViewCallBack {
        /**
         * type is 2 when recent is chosen and 1 when early is chosen.
         */
        void timePopupviewResult(int type);
    }
}
