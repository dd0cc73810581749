/*
 * One statistics card showing a title, an item count and an issue count with their labels, a
 * progress view of issues as a share of items, and an info icon. setTypeName fills the labels and
 * setValue fills both counts and the percent. setColor passes start and end colors to the progress
 * view. setTips stores the text shown as a short toast when the icon is tapped.
 */
package hik.business.ebg.patrolphone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import hik.business.ebg.patrolphone.R;

public class StatisticView extends RelativeLayout {
    private TextView nameView;
    private TextView itemNumView;
    private TextView itemNumNameView;
    private TextView issueNumView;
    private TextView issueNumNameView;
    private ImageView tipsIcon;
    private String tips;
    private StatisticsProgressView progressView;

    public StatisticView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.patrolphone_widget_statistic_item, this, false);
        addView(view);
        nameView = view.findViewById(R.id.patrolphone_statistic_item_name);
        progressView = view.findViewById(R.id.patrolphone_statistic_item_progress);
        itemNumView = view.findViewById(R.id.patrolphone_statistic_itemnum);
        itemNumNameView = view.findViewById(R.id.patrolphone_statistic_itemnum_name);
        issueNumView = view.findViewById(R.id.patrolphone_statistic_issuenum);
        issueNumNameView = view.findViewById(R.id.patrolphone_statistic_issuenum_name);
        tipsIcon = view.findViewById(R.id.patrolphone_statistic_item_showtips);
        tipsIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no tips set, tapping the icon does nothing.
                if(null != tips){
                    ToastUtils.showShort(tips);
                }
            }
        });
    }

    public void setTypeName(String typeName, String itemNumName, String issueNumName, String progressName){
        nameView.setText(typeName);
        itemNumNameView.setText(itemNumName);
        issueNumNameView.setText(issueNumName);
        progressView.setName(progressName);
    }

    public void setTips(String tips){
        this.tips = tips;
    }

    public void setValue(int itemValue, int tipValue){
        // Zero issues gives 0 directly, which keeps 0 items and 0 issues from producing NaN.
        if(tipValue == 0) {
            progressView.setProgress(0.0F);
        }else {
            // Float division gives the percent: 2 issues out of 8 items gives 25.0.
            progressView.setProgress(tipValue / Float.valueOf(itemValue) * 100f);
        }
        // Both counts are shown as raw integers, independent of the percent.
        itemNumView.setText(String.valueOf(itemValue));
        issueNumView.setText(String.valueOf(tipValue));
    }

    public void setColor(String startColor, String endColor){
        progressView.setStartColor(startColor);
        progressView.setEndColor(endColor);
    }
}
