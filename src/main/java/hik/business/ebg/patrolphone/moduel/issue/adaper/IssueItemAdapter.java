/*
 * Binds inspection-item rows from IssueItemListResponse. Each item's full path is split at its
 * last slash into a title and a parent path, isAccept chooses a status label and badge, and the
 * time left until the item's stop time is shown. createBaseViewHolder makes every row a
 * ReviewItemViewHolder, which lets convert cast it.
 */
package hik.business.ebg.patrolphone.moduel.issue.adaper;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueItemListResponse;
import hik.business.ebg.patrolphone.utils.DateTimeUtils;
import hik.business.ebg.patrolphone.widget.TiltTextView;

import java.util.List;

public class IssueItemAdapter extends BaseQuickAdapter {

    public IssueItemAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new ReviewItemViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The data list must contain IssueItemListResponse.ListBean; any other element type fails
        // this cast.
        bindItem((ReviewItemViewHolder) helper, (IssueItemListResponse.ListBean) item);
    }


    protected void bindItem(ReviewItemViewHolder holder, IssueItemListResponse.ListBean item) {
        try {
            // For "Area/Room/Valve" the content shows "Area/Room" and the title "Valve". A path
            // without a slash makes substring(0, -1) throw, and a null path throws as well. In
            // both cases the catch shows the whole path, or "null", in both views.
            int index = item.getItemFullPath().lastIndexOf("/");
            holder.tvContent.setText(item.getItemFullPath().substring(0, index));
            holder.tvTitle.setText(item.getItemFullPath().substring(index + 1));
        } catch (Exception e) {
            holder.tvContent.setText(item.getItemFullPath() + "");
            holder.tvTitle.setText(item.getItemFullPath() + "");
        }

        // Only 1 (not started) and 2 (in progress) have their own badges; any other value falls
        // through to expired.
        switch (item.getIsAccept()) {
            case 1:
                holder.tvStatus.setText(mContext.getString(R.string.patrolphone_not_at_the));
                holder.tvStatus.setBackgroundResource(R.mipmap.patrolphone_status_notbegin);
                break;
            case 2:
                holder.tvStatus.setText(mContext.getString(R.string.patrolphone_performing));
                holder.tvStatus.setBackgroundResource(R.mipmap.patrolphone_status_inprogress);
                break;
            default:
                holder.tvStatus.setText(mContext.getString(R.string.patrolphone_expired));
                holder.tvStatus.setBackgroundResource(R.mipmap.patrolphone_status_overdue);
                break;
        }

        // The label and the remaining time are joined with a full-width colon to match the other
        // row texts.
        holder.tvTime.setText(mContext.getString(R.string.patrolphone_stay_time) + "：" + DateTimeUtils.getRemainingTime(item.getStopTime()));
    }


    @Keep
    class ReviewItemViewHolder extends BaseViewHolder {
        TextView tvTitle;
        TextView tvContent;
        TextView tvTime;
        TiltTextView tvStatus;

        /**
         * The view IDs are shared with the community item layout, so either layout can back this
         * holder.
         */
        public ReviewItemViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.patrolphone_item_issueitem_title);
            tvContent = view.findViewById(R.id.patrolphone_item_issueitem_content);
            tvTime = view.findViewById(R.id.patrolphone_item_issueitem_time);
            tvStatus = view.findViewById(R.id.patrolphone_item_issueitem_status);
        }
    }
}
