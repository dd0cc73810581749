/*
 * Adapter that binds each WorkTypeBean's work name into the work type row layout; it backs the
 * list in WorkTypeFragment.
 */
package hik.business.ebg.ccmphone.gather.worktype;

import android.content.Context;

import com.daltato.extension.BaseRecyclerAdapter;
import com.daltato.extension.BaseViewHolder;

import hik.business.ebg.ccmphone.R;
import hik.business.ebg.ccmphone.bean.response.WorkTypeBean;

/**
 * Description: 工种列表
 */
public class WorkTypeListAdapter extends BaseRecyclerAdapter<WorkTypeBean> {

    public WorkTypeListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindView(BaseViewHolder<WorkTypeBean> holder, WorkTypeBean item, int position) {
        // The text comes from getWorkName, not from a getName field.
        holder.setText(R.id.item_name, item.getWorkName());
    }

    @Override
    public int bindItemView(int viewType) {
        return R.layout.ebg_ccmphone_work_type_item;
    }
}
