/*
 * Looks up, once at construction, every view of a backlog row so that binding code can set them
 * through public fields instead of repeated lookups. It covers a selection checkbox, a type area
 * with icon and text, and two alternative title views. It also holds a content image, three
 * extension text slots, status and time texts, and a details container. If an id is absent from
 * the inflated layout, findViewById leaves the matching field null.
 */
package hik.bussiness.bbg.tlnphone.adapter.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.BaseViewHolder;

import hik.bussiness.bbg.tlnphone.R;

@Keep
public class BacklogViewHolder extends BaseViewHolder {

    /**
     * Selection checkbox for the row.
     */
    public CheckBox cbChoose;

    public LinearLayout llContent;

    public LinearLayout llType;

    public ImageView ivType;

    public TextView tvType;

    public TextView tvTitle;

    /**
     * Second title view, an alternative to tvTitle; which one is shown is decided when binding.
     */
    public TextView tvTitle2;

    public ImageView ivContent;

    /**
     * The three extension slots are filled in order, so ext1 is used before ext2 and ext3.
     */
    public TextView tvExt1;

    public TextView tvExt2;

    public TextView tvExt3;

    public TextView tvStatus;

    public TextView tvTime;

    public LinearLayout llDetails;

    public BacklogViewHolder(View view) {
        super(view);
        cbChoose = view.findViewById(R.id.bbg_tlnphone_event_center_item_todo_check);

        llContent = view.findViewById(R.id.bbg_tlnphone_event_center_item_todo_llcontent);

        llType = view.findViewById(R.id.bbg_tlnphone_event_center_item_backlog_type_ll);

        ivType = view.findViewById(R.id.bbg_tlnphone_event_center_item_backlog_type_iv);

        tvType = view.findViewById(R.id.bbg_tlnphone_event_center_item_backlog_type_tv);

        tvTitle = view.findViewById(R.id.bbg_tlnphone_event_center_item_backlog_title_tv);

        tvTitle2 = view.findViewById(R.id.bbg_tlnphone_event_center_item_backlog_title2_tv);

        ivContent = view.findViewById(R.id.bbg_tlnphone_event_center_item_backlog_content_iv);

        tvExt1 = view.findViewById(R.id.bbg_tlnphone_event_center_item_backlog_ext1_tv);

        tvExt2 = view.findViewById(R.id.bbg_tlnphone_event_center_item_backlog_ext2_tv);

        tvExt3 = view.findViewById(R.id.bbg_tlnphone_event_center_item_backlog_ext3_tv);

        tvStatus = view.findViewById(R.id.bbg_tlnphone_event_center_item_backlog_status_tv);

        tvTime = view.findViewById(R.id.bbg_tlnphone_event_center_item_backlog_time_tv);

        llDetails = view.findViewById(R.id.bbg_tlnphone_event_center_item_backlog_details_ll);
    }

}
