/*
 * Binds one inspection-item record per row: the item name, the task name, the value from getOrName
 * and the result time, each into its own TextView. The row layout comes from the caller through
 * the constructor, so that layout must contain all four view ids used in convert.
 */
package hik.business.ebg.patrolphone.moduel.objrecords.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.moduel.api.domain.ItemRecordsResponse;

/**
 * 检查项巡检记录：检查项、所属任务、结论、巡检时间
 */
public class ItemRecordsAdapter extends BaseQuickAdapter<ItemRecordsResponse.ListBean, BaseViewHolder> {

    public ItemRecordsAdapter(int layoutResId, @Nullable List<ItemRecordsResponse.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemRecordsResponse.ListBean item) {
        helper.setText(R.id.patrolphone_item_itemrecords_name, item.getItemName());
        helper.setText(R.id.patrolphone_item_itemrecords_task, item.getPatrolTaskName());
        helper.setText(R.id.patrolphone_item_itemrecords_result, item.getOrName());
        helper.setText(R.id.patrolphone_item_itemrecords_time, item.getResultTime());
    }
}
