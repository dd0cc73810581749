/*
 * Holds the views of one alarm message row: title, handling, level, status and time texts, plus a
 * ViewPager for the row's content. Each holder creates its own AlarmMessageItemViewPagerAdapter,
 * so rows do not share page adapters.
 */
package hik.bussiness.bbg.tlnphone.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseViewHolder;

import hik.bussiness.bbg.tlnphone.R;
import hik.bussiness.bbg.tlnphone.adapter.AlarmMessageItemViewPagerAdapter;

@Keep
public class AlarmMessageViewHolder extends BaseViewHolder {

    public TextView tvTitle;
    public TextView tvIsHandle;
    public TextView tvLevel;
    public TextView tvStatus;
    public TextView tvTime;
    public ViewPager vpContent;
    /**
     * Created here but not attached to vpContent; the binding code has to set it on the pager.
     */
    public AlarmMessageItemViewPagerAdapter adapter;

    public AlarmMessageViewHolder(@NonNull View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_alarmmessage_title_tv);
        tvIsHandle = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_alarmmessage_ishandle);
        tvLevel = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_alarmmessage_level_tv);
        tvStatus = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_alarmmessage_status_tv);
        tvTime = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_alarmmessage_time_tv);
        vpContent = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_alarmmessage_content_viewpager);
        adapter = new AlarmMessageItemViewPagerAdapter();
    }
}
