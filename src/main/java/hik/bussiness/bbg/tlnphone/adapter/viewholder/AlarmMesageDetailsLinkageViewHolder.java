/*
 * Looks up, once at construction, the views of one linkage item in an alarm message's details:
 * content image, play icon, name text and a video-type text.
 */
package hik.bussiness.bbg.tlnphone.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.BaseViewHolder;

import hik.bussiness.bbg.tlnphone.R;

@Keep
public class AlarmMesageDetailsLinkageViewHolder extends BaseViewHolder {

    public ImageView mIvContent;
    public ImageView mIvPlay;
    public TextView mTvName;
    /**
     * Declared as a TextView despite its prefix, so it takes text rather than an image.
     */
    public TextView mIvVideoType;

    public AlarmMesageDetailsLinkageViewHolder(View view) {
        super(view);
        mIvContent = view.findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_item_content);
        mIvPlay = view.findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_item_play);
        mTvName = view.findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_item_name);
        mIvVideoType = view.findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_item_videotype);
    }
}
