/*
 * Binds linkage video records to rows that show the camera name and a play icon, and labels each
 * row NVR or DVR from its record type. setType picks a mode, and convert reads that mode on every
 * bind, so it should be set before rows are bound; only ITEM_TYPE_VIDEO makes the recording-type
 * label visible.
 */
package hik.bussiness.bbg.tlnphone.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;

import hik.bussiness.bbg.tlnphone.R;
import hik.bussiness.bbg.tlnphone.adapter.viewholder.AlarmMesageDetailsLinkageViewHolder;
import hik.common.bbg.tlnphone_net.domain.LinkageVideoValue;

import java.util.List;

public class AlarmMessageDetailsLinkageVideoAdapter extends BaseQuickAdapter<LinkageVideoValue, AlarmMesageDetailsLinkageViewHolder> {
    public AlarmMessageDetailsLinkageVideoAdapter(int layoutResId, @Nullable List<LinkageVideoValue> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(AlarmMesageDetailsLinkageViewHolder helper, LinkageVideoValue item) {
        helper.mIvPlay.setVisibility(View.VISIBLE);
        helper.mTvName.setVisibility(View.VISIBLE);
        // type starts at 0, which equals ITEM_TYPE_VIDEO, so the label shows until setType chooses
        // ITEM_TYPE_ONLINE.
        if(type==ITEM_TYPE_VIDEO){
            helper.mIvVideoType.setVisibility(View.VISIBLE);
        }
        helper.mTvName.setText(item.getCameraName());
        // record type 0: NVR, 1: DVR
        if (item.getRecordType() == 0) {
            helper.mIvVideoType.setText(mContext.getString(R.string.bbg_tlnphone_event_center_nvr));
        } else if (item.getRecordType() == 1) {
            helper.mIvVideoType.setText(mContext.getString(R.string.bbg_tlnphone_event_center_dvr));

        }
    }

    private int type;

    public static final int ITEM_TYPE_VIDEO = 0;
    public static final int ITEM_TYPE_ONLINE = 1;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
