/*
 * Fills the thumbnail grid of one process record: each cell loads its URL through
 * PatrolphoneGlideUtils, and when more than three images exist the third cell shows how many are
 * hidden. images holds the full set only after setImages; otherwise it stays empty and getImages
 * hands back the grid data itself as the preview set.
 */
package hik.business.ebg.patrolphone.moduel.issue.adaper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.utils.glide.PatrolphoneGlideUtils;

import java.util.ArrayList;
import java.util.List;

public class IssueMsgItemAdapter extends BaseQuickAdapter<String, IssueMsgItemAdapter.IssueMsgItemViewHolder> {
    private List<String> images = new ArrayList<>();

    public IssueMsgItemAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    public void setImages(List<String> list) {
        images.clear();
        images.addAll(list);
    }

    public List<String> getImages() {
        return images.size() == 0 ? this.mData : images;
    }

    protected void bindItem(IssueMsgItemViewHolder holder, String item) {
        PatrolphoneGlideUtils.loadImage(mContext, item, holder.ivContent);
        int position = mData.indexOf(item);
        // the third cell shows how many further images are hidden
        if (images.size() > 3) {
            if (position == 2) {
                holder.tvMoreNum.setVisibility(View.VISIBLE);
                // The count is images.size() - 3 at position 2: with 7 images the third cell reads
                // "+4". The position comes from mData.indexOf, so it is the first index equal to
                // the URL.
                holder.tvMoreNum.setText("+" + String.valueOf(images.size() - position - 1));
            } else {
                holder.tvMoreNum.setVisibility(View.GONE);
            }
        } else {
            holder.tvMoreNum.setVisibility(View.GONE);
        }
    }

    @Override
    protected void convert(IssueMsgItemViewHolder helper, String item) {
        bindItem(helper, item);
    }

    @Keep
    public class IssueMsgItemViewHolder extends BaseViewHolder {
        private ImageView ivContent;
        private TextView tvMoreNum;

        public IssueMsgItemViewHolder(View view) {
            super(view);
            ivContent = view.findViewById(R.id.patrolphone_item_issuemsgitem_iv);
            tvMoreNum = view.findViewById(R.id.patrolphone_item_issuemsgitem_num_tv);
        }
    }

}
