/*
 * Caches the views of one normal message row for NormalMessageListAdapter, which sets every field
 * on each bind. The row has two content containers, only one visible at a time: the first holds
 * titles, text, image and extension slots, and the second holds a single large image. The type
 * area, checkbox and details view are switched on and off by the adapter according to item data,
 * choose mode and server version.
 */
package hik.bussiness.bbg.tlnphone.adapter.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;

import hik.bussiness.bbg.tlnphone.R;

@Keep
public class NormalMessageViewHolder extends BaseViewHolder {

    /**
     * Visible only while the adapter is in choose mode.
     */
    public CheckBox cbChoose;
    /**
     * Its layout params are replaced on each bind to match the screen width minus margins.
     */
    public RelativeLayout rlContent;
    /**
     * Hidden when neither a label resource nor a module name is available.
     */
    public RelativeLayout rlType;
    public TextView tvTitle;
    public ImageView ivIsRead;
    public TextView tvTime;
    public TextView tvContent;
    public ImageView ivType;
    public TextView tvType;
    public ImageView ivContent;
    /**
     * Shown in place of tvTitle when the message has no detail text.
     */
    public TextView tvTitle2;
    /**
     * The adapter fills these in order from the item's extend JSON, showing one, two or three of
     * them.
     */
    public TextView tvExt1;
    public TextView tvExt2;
    public TextView tvExt3;
    /**
     * A LinearLayout despite its name; the adapter registers child clicks on its id.
     */
    public LinearLayout tvDetails;
    /**
     * Shown only inside the second container, for the "semas_ad" module.
     */
    public ImageView ivBigContent;
    /**
     * Visible for every module except "semas_ad".
     */
    public LinearLayout contentFirstLL;
    /**
     * The second container, visible only for the "semas_ad" module.
     */
    public LinearLayout getContentSecondLL;

    public NormalMessageViewHolder(@NonNull View itemView) {
        super(itemView);
        cbChoose = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_normalmessage_check);
        rlContent = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_normalmessage_rlcontent);
        rlType = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_normalmessage_type_rl);
        tvTitle = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_normalmessage_title_tv);
        ivIsRead = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_normalmessage_isRead_iv);
        tvTime = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_normalmessage_time_tv);
        tvContent = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_normalmessage_content_tv);
        ivType = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_normalmessage_type_iv);
        tvType = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_normalmessage_type_tv);
        ivContent = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_normalmessage_content_iv);
        tvTitle2 = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_normalmessage_title2_tv);
        tvExt1 = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_normalmessage_ext1_tv);
        tvExt2 = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_normalmessage_ext2_tv);
        tvExt3 = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_normalmessage_ext3_tv);
        tvDetails = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_normalmessage_details);
        ivBigContent = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_normalmessage_content_big_iv);
        contentFirstLL = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_normal_containter_first);
        getContentSecondLL = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_normal_containter_second);
    }
}
