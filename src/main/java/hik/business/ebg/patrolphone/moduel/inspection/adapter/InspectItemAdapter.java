/*
 * Lists patrol items, showing each item's path split into a short name and a full detail line,
 * plus a status badge. The adapter creates its own holder type, which caches the three text views,
 * and convert casts back to it and calls bindItem.
 */
package hik.business.ebg.patrolphone.moduel.inspection.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectItemListBean;

import java.util.List;

/**
 * 巡查项adapter
 */
public class InspectItemAdapter extends BaseQuickAdapter<InspectItemListBean, BaseViewHolder> {
    public InspectItemAdapter(int layoutResId, @Nullable List<InspectItemListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, InspectItemListBean item) {
        bindItem((InspectionListViewHolder) helper, item);
    }

    /**
     * Every holder comes from here, which is what makes the cast in convert succeed.
     */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new InspectionListViewHolder(view);
    }


    @Keep
    class InspectionListViewHolder extends BaseViewHolder {
        TextView tvName;
        TextView tvType;
        TextView tvDetail;

        public InspectionListViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_inspect_item_name);
            tvType = itemView.findViewById(R.id.tv_inspect_item_type);
            tvDetail = itemView.findViewById(R.id.tv_inspect_item_detail);
        }
    }

    /**
     * A null or empty path becomes "" before splitting on "/". With more than one segment, the
     * name is the last segment and the detail is the segments joined back with "/". For example,
     * "A/B/C" gives the name "C" and the detail "A/B/C", while "A/B/" gives the detail "A/B"
     * because split drops trailing empty strings. With one segment or fewer, both fields show the
     * same text, so an empty path leaves both blank.
     */
    protected void bindItem(@NonNull InspectionListViewHolder holder, InspectItemListBean bean) {
        String patrolItemPath = bean.getPatrolItemPath();
        if (TextUtils.isEmpty(patrolItemPath)) {
            patrolItemPath = "";
        }
        String[] arry = patrolItemPath.split("/");
        if (arry.length > 1) {
            holder.tvName.setText(arry[arry.length - 1]);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < arry.length; i++) {
                builder.append(arry[i]);
                if (i != arry.length - 1) {
                    builder.append("/");
                }
            }
            holder.tvDetail.setText(builder);
        } else {
            holder.tvName.setText(patrolItemPath);
            holder.tvDetail.setText(patrolItemPath);
        }
        // With no patrol result, the badge shows the "not at the" string in warning colours. With
        // a result, it shows the result's name in urgent colours when getTriggerNext is above 0,
        // and in success colours otherwise.
        if (bean.getPatrolResult() == null) {
            holder.tvType.setText(mContext.getString(R.string.patrolphone_not_at_the));
            holder.tvType.setBackgroundResource(R.drawable.patrolphone_shape_inspectionitem_notbegin_bacg);
            holder.tvType.setTextColor(mContext.getResources().getColor(R.color.hui_warning));
        } else {
            if (bean.getPatrolResult().getTriggerNext() > 0) {
                holder.tvType.setBackgroundResource(R.drawable.patrolphone_shape_inspectionitem_error_bacg);
                holder.tvType.setTextColor(mContext.getResources().getColor(R.color.hui_urgent));
            } else {
                holder.tvType.setBackgroundResource(R.drawable.patrolphone_shape_inspectionitem_normal_bacg);
                holder.tvType.setTextColor(mContext.getResources().getColor(R.color.hui_success));
            }
            holder.tvType.setText(bean.getPatrolResult().getOrName());
        }


    }
}
