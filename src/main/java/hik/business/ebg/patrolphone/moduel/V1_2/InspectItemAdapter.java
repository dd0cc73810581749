/*
 * Binds each InspectItemListBean into one row with a check icon, a name, a result label and a path
 * detail. convert hands every row to bindItem, which derives the name and detail from the item's
 * patrol path and styles the label from its patrol result. setSelectMode only stores a flag that
 * bindItem reads, so the check icons appear or hide when rows are next bound.
 */
package hik.business.ebg.patrolphone.moduel.V1_2;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectItemListBean;

import java.util.List;

public class InspectItemAdapter extends BaseQuickAdapter<InspectItemListBean, InspectItemAdapter.InspectionListViewHolder> {
    /**
     * Read only in bindItem, so a change shows only on rows bound after it is set.
     */
    private boolean selectMode;

    public InspectItemAdapter(int layoutResId, @Nullable List<InspectItemListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull InspectionListViewHolder helper, InspectItemListBean item) {
        bindItem(helper, item);
    }


    protected void bindItem(@NonNull InspectionListViewHolder helper, InspectItemListBean items) {

        String patrolItemPath = items.getPatrolItemPath();
        // A null or empty path becomes "", which splits to a single element, so the else branch
        // puts "" in both fields.
        if(TextUtils.isEmpty(patrolItemPath)){
            patrolItemPath = "";
        }
        // Example: "A/B/C" splits to [A, B, C], so the name is "C" and the rejoined detail is
        // "A/B/C". split drops trailing empty strings, so "A/B/" gives [A, B] and the detail
        // "A/B".
        String[] split = patrolItemPath.split("/");
        if(split.length > 1){
            helper.tvName.setText(split[split.length - 1]);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < split.length; i++) {
                builder.append(split[i]);
                if(i != split.length - 1){
                    builder.append("/");
                }
            }
            helper.tvDetail.setText(builder);
        } else {
            helper.tvName.setText(patrolItemPath);
            helper.tvDetail.setText(patrolItemPath);
        }

        // A null result means the item is not inspected yet, so it gets the "not inspected" text
        // in the warning colour.
        if(items.getPatrolResult() == null){
            helper.tvType.setText(mContext.getString(R.string.patrolphone_not_inspect));
            helper.tvType.setBackgroundResource(R.drawable.patrolphone_shape_inspectionitem_notbegin_bacg);
            helper.tvType.setTextColor(mContext.getResources().getColor(R.color.hui_warning));
        } else {
            // triggerNext above zero gets the error background in the urgent colour; zero or less
            // gets the normal background in the success colour. In both cases the label text comes
            // from getOrName.
            if(items.getPatrolResult().getTriggerNext() > 0){
                helper.tvType.setBackgroundResource(R.drawable.patrolphone_shape_inspectionitem_error_bacg);
                helper.tvType.setTextColor(mContext.getResources().getColor(R.color.hui_urgent));
            } else {
                helper.tvType.setBackgroundResource(R.drawable.patrolphone_shape_inspectionitem_normal_bacg);
                helper.tvType.setTextColor(mContext.getResources().getColor(R.color.hui_success));
            }
            helper.tvType.setText(items.getPatrolResult().getOrName());
        }
        helper.cbChoose.setVisibility(selectMode ? View.VISIBLE : View.GONE);

        // An item that already has a result shows the grey checked icon whatever its isChecked
        // value is. Only uninspected items show their own check state.
        if(items.getPatrolResult() != null){
            helper.cbChoose.setBackgroundResource(R.mipmap.patrolphone_check_true_grey);
        } else {
            helper.cbChoose.setBackgroundResource(items.isChecked() ? R.mipmap.patrolphone_check_true : R.mipmap.patrolphone_check_false);
        }
    }

    public void setSelectMode(boolean selectMode){
        this.selectMode = selectMode;
    }

    @Keep
    class InspectionListViewHolder extends BaseViewHolder {

        ImageView cbChoose;
        TextView tvName;
        TextView tvType;
        TextView tvDetail;
        public InspectionListViewHolder(View itemView) {
            super(itemView);
            // The four views are looked up once, when the holder is built, and bindItem reuses
            // them on every bind.
            cbChoose = itemView.findViewById(R.id.iv_inspect_item_check);
            tvName = itemView.findViewById(R.id.tv_inspect_item_name);
            tvType = itemView.findViewById(R.id.tv_inspect_item_type);
            tvDetail = itemView.findViewById(R.id.tv_inspect_item_detail);
        }
    }
}
