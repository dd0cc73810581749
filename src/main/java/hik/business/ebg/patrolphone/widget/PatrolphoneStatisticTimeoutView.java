/*
 * Builds a list of per-person timeout bars inside a given container. The static
 * setStatisticTimeoutData clears old rows and hides the container when there is no data. Otherwise
 * it adds one row per entry, and each bar is that entry's count as a percentage of the largest
 * count. Each row inflates one item layout holding a name, a progress bar and the count.
 */
package hik.business.ebg.patrolphone.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.moduel.api.domain.StatisticTaskTimeOutResponse;

import java.util.List;

public class PatrolphoneStatisticTimeoutView extends RelativeLayout {

    private TextView nameView;
    private ProgressBar progressView;
    private TextView numView;

    public PatrolphoneStatisticTimeoutView(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.patrolphone_statistic_task_timeout_item, this, false);
        nameView = view.findViewById(R.id.patrolphone_item_statistic_tasktimeout_name);
        progressView = view.findViewById(R.id.patrolphone_item_statistic_tasktimeout_progress);
        numView = view.findViewById(R.id.patrolphone_item_statistic_tasktimeout_num);
        addView(view);
    }

    public void setValue(String name, int progress, int num){
        nameView.setText(name);
        progressView.setProgress(progress);
        // The count is shown with a fixed suffix appended.
        numView.setText(num+"个");
    }

    /**
     * 设置任务超时统计数据
     */
    public static void setStatisticTimeoutData(LinearLayout container, List<StatisticTaskTimeOutResponse> statisticList){
        // Every child after the first is removed, so the first child survives refreshes and rows
        // from an earlier call don't pile up.
        if (container.getChildCount() > 1){
            container.removeViews(1, container.getChildCount() - 1);
        }
        if(null != statisticList && statisticList.size() != 0) {
            container.setVisibility(View.VISIBLE);
        }else {
            container.setVisibility(View.GONE);
            return;
        }
        int maxValue = 0;
        for(int i = 0; i < statisticList.size(); i++){
            if (statisticList.get(i).getTimeoutNum() > maxValue){
                maxValue = statisticList.get(i).getTimeoutNum();
            }
        }
        // When no count is above zero, the container stays visible but gets no rows, which also
        // keeps the division below from using zero.
        if (maxValue == 0){
            return;
        }
        for(StatisticTaskTimeOutResponse response : statisticList){
            PatrolphoneStatisticTimeoutView statisticView = new PatrolphoneStatisticTimeoutView(container.getContext());
            // Multiplying before dividing keeps integer precision: counts 4, 2 and 1 give bars of
            // 100, 50 and 25.
            statisticView.setValue(response.getPersonName(), response.getTimeoutNum() * 100 / maxValue, response.getTimeoutNum());
            container.addView(statisticView);
        }
    }
}
