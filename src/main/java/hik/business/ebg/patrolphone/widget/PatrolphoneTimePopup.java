/*
 * Drop-down popup offering two time orders, latest first and earliest first. It starts with latest
 * first marked. Tapping an option reports 2 for latest or 1 for earliest to the listener, moves
 * the check mark and brand colour to that option, and dismisses the popup. If no listener is set,
 * taps change nothing and the popup stays open.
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
 * 下拉弹框，时间筛选
 **/
public class PatrolphoneTimePopup extends BasePopupWindow {

    private TextView recentlyText, earlyText;
    private ImageView recentlyCheck, earlyCheck;

    public PatrolphoneTimePopup(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    protected int initLayout() {
        return R.layout.patrolphone_widget_popupview_time;
    }

    @Override
    protected void initView(View mView) {
        recentlyText = mView.findViewById(R.id.patrolphone_widget_popupview_time_recently);
        earlyText = mView.findViewById(R.id.patrolphone_widget_popupview_time_early);
        recentlyCheck = mView.findViewById(R.id.patrolphone_item_itemtype_choosed_iv_recently);
        earlyCheck = mView.findViewById(R.id.patrolphone_item_itemtype_choosed_iv_early);

        // Initial state marks latest first, matching code 2 reported by the first option.
        earlyCheck.setVisibility(View.GONE);
        recentlyCheck.setVisibility(View.VISIBLE);
        recentlyText.setTextColor(ContextCompat.getColor(mContext,R.color.hui_brand));
        earlyText.setTextColor(ContextCompat.getColor(mContext,R.color.hui_neutral_70));

        recentlyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mark and dismissal sit inside the listener check, so the shown choice
                // changes only when a listener received it.
                if(listener!=null){
                    //最新优先
                    listener.onSelected(2);
                    earlyCheck.setVisibility(View.GONE);
                    recentlyCheck.setVisibility(View.VISIBLE);
                    recentlyText.setTextColor(ContextCompat.getColor(mContext,R.color.hui_brand));
                    earlyText.setTextColor(ContextCompat.getColor(mContext,R.color.hui_neutral_70));
                    dismiss();
                }

            }
        });
        earlyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    //最早优先
                    listener.onSelected(1);
                    earlyCheck.setVisibility(View.VISIBLE);
                    recentlyCheck.setVisibility(View.GONE);
                    earlyText.setTextColor(ContextCompat.getColor(mContext,R.color.hui_brand));
                    recentlyText.setTextColor(ContextCompat.getColor(mContext,R.color.hui_neutral_70));
                    dismiss();
                }
            }
        });
    }

    /**
     * Receives the selection code; it is null until setListener is called.
     */
    TimeSelectListener listener;

    public void setListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    public interface TimeSelectListener{
        /**
         * The argument is a sort code, 2 for latest first and 1 for earliest first, not a list
         * position.
         */
        void onSelected(int postion);
    }



}
