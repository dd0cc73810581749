/*
 * Lists conclusion types by name and tracks at most one selected item, matched by getOrId rather
 * than by object identity. selectAt toggles the selection and redraws, and bindItem marks the
 * matching row's name view as selected. createBaseViewHolder returns StateViewHolder so convert
 * can cast each holder to it.
 */
package hik.business.ebg.patrolphone.moduel.inspection.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectionConclutionTypeResponse;

import java.util.List;

public class StateAdapter extends BaseQuickAdapter {
    /**
     * Null means nothing is selected.
     */
    private InspectionConclutionTypeResponse.ListBean selectedItem = null;

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        bindItem((StateViewHolder) helper, (InspectionConclutionTypeResponse.ListBean) item);
    }

    public StateAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new StateViewHolder(view);
    }

    public void selectAt(int position) {

        InspectionConclutionTypeResponse.ListBean item = (InspectionConclutionTypeResponse.ListBean) mData.get(position);

        // Tapping the already selected id clears the selection and any other row replaces it;
        // selecting A and then A again leaves nothing selected. getOrId must be non-null for the
        // equals call.
        if (selectedItem != null && item.getOrId().equals(selectedItem.getOrId())) {
            //反选
            selectedItem = null;
        } else {
            selectedItem = item;
        }
        notifyDataSetChanged();

    }

    /**
     * 设置已经选中的item
     */
    public void setSelectedItem(InspectionConclutionTypeResponse.ListBean otherBean) {
        // Null is ignored, so an existing selection is kept. Nothing is redrawn here, so call this
        // before the rows are bound or notify afterwards.
        if (otherBean == null)
            return;
        selectedItem = otherBean;
    }

    /**
     * 获取选中的Item
     */
    public InspectionConclutionTypeResponse.ListBean getSelectedItem() {
        return selectedItem;
    }

    protected void bindItem(@NonNull StateViewHolder holder, InspectionConclutionTypeResponse.ListBean bean) {
        holder.tvName.setText(bean.getOrName());
        // Setting the selected state on the text view lets its state-based drawables and colors
        // show the choice.
        if (selectedItem != null && selectedItem.getOrId().equals(bean.getOrId())) {
            holder.tvName.setSelected(true);
        } else {
            holder.tvName.setSelected(false);
        }
    }

    @Keep
    static class StateViewHolder extends BaseViewHolder {
        TextView tvName;

        public StateViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_state_name);
        }
    }
}
