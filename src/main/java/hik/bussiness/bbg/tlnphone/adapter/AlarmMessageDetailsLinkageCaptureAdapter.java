/*
 * Binds each capture image URL to a linkage row, hiding the row's name label and play icon and
 * loading the image into its content view through GlideUtils.
 */
package hik.bussiness.bbg.tlnphone.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;

import hik.bussiness.bbg.tlnphone.adapter.viewholder.AlarmMesageDetailsLinkageViewHolder;
import hik.bussiness.bbg.tlnphone.utils.GlideUtils;

import java.util.List;

public class AlarmMessageDetailsLinkageCaptureAdapter extends BaseQuickAdapter<String, AlarmMesageDetailsLinkageViewHolder> {
    public AlarmMessageDetailsLinkageCaptureAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(AlarmMesageDetailsLinkageViewHolder helper, String item) {
        helper.mTvName.setVisibility(View.GONE);
        helper.mIvPlay.setVisibility(View.GONE);
        // mContext is the context held by BaseQuickAdapter, and the item string is passed on as
        // the image URL unchanged.
        GlideUtils.loadImage(mContext,item,helper.mIvContent);
    }
}
