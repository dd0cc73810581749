/*
 * Inflates one alarm-message card (type, source, location and index) into this LinearLayout and
 * lets callers set each text. An optional flag picks the detail layout instead of the list layout.
 */
package hik.bussiness.bbg.tlnphone.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import hik.bussiness.bbg.tlnphone.R;

public class AlarmMessageListItemView extends LinearLayout {

    private TextView tvType, tvSource, tvLocation, tvIndex;

    public AlarmMessageListItemView(Context context, boolean... isDetailItemFlag) {
        super(context);
        int layoutResId = R.layout.bbg_tlnphone_event_center_item_viewpager_alarmmessage;
        // Only the first flag counts; passing none, or false, keeps the list layout.
        if (isDetailItemFlag.length > 0 && isDetailItemFlag[0]) {
            layoutResId = R.layout.bbg_tlnphone_event_center_item_viewpager_alarmmessage_details;
        }

        // Inflated without a parent, so the root's layout params from XML are dropped and
        // full-width params are set before adding.
        View mView = LayoutInflater.from(context).inflate(layoutResId, null);
        tvType = (TextView) mView.findViewById(R.id.bbg_tlnphone_event_center_item_viewpager_alarmmessage_eventtype);
        tvSource = (TextView) mView.findViewById(R.id.bbg_tlnphone_event_center_item_viewpager_alarmmessage_eventsource);
        tvLocation = (TextView) mView.findViewById(R.id.bbg_tlnphone_event_center_item_viewpager_alarmmessage_placelocation);
        tvIndex = (TextView) mView.findViewById(R.id.bbg_tlnphone_event_center_item_viewpager_alarmmessage_index);

        mView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(mView);

    }

    public void setType(String type) {
        tvType.setText(type);
    }

    public void setSource(String source) {
        tvSource.setText(source);
    }

    public void setLocation(String location) {
        tvLocation.setText(location);
    }

    public void setIndex(int index, int count) {
        // A lone item (1 of 1) shows no counter and keeps the text already in the view. Otherwise,
        // for example, index 2 with count 3 shows 2/3.
        if (index == count && index == 1) {
            return;
        }
        tvIndex.setText(index + "/" + count);
    }

}
