/*
 * Shows the result of a patrol sign-in scan: a type line set by setContent and a status line whose
 * text and colour are set by setStatus.
 */
package hik.business.ebg.patrolphone.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hik.business.ebg.patrolphone.R;

/*================================================================================
 * <pre>
 *     模块描述：     巡检签到，扫码后的结果
 * </pre>
 ================================================================================*/
public class PatrolResultView extends RelativeLayout {
    private TextView statusTypeView;
    private TextView statusView;

    public PatrolResultView(Context context) {
        super(context);

        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(context).inflate(R.layout.patrolphone_widget_result, null);
        addView(view);
        statusTypeView = view.findViewById(R.id.patrolphone_widget_result_status_type_tv);
        statusView = view.findViewById(R.id.patrolphone_widget_result_status_tv);
    }

    public void setContent(String content){
        statusTypeView.setText(content);
    }

    public void setStatus(boolean status, String content) {
        statusView.setText(content);
        // true colours the status text with the success colour, and false with the urgent colour.
        statusView.setTextColor(status ? getResources().getColor(R.color.hui_success) : getResources().getColor(R.color.hui_urgent));
    }
}
