/*
 * RecyclerView adapter that shows each WorkerTypeBean's name in a single-row layout; it feeds the
 * worker type picker list in WorkerTypeModal.
 */
package hik.business.ebg.ccmphone.gather.modal.type;

import android.content.Context;

import com.daltato.extension.BaseRecyclerAdapter;
import com.daltato.extension.BaseViewHolder;

import hik.business.ebg.ccmphone.R;
import hik.business.ebg.ccmphone.bean.response.WorkerTypeBean;

/**
 * Description: 工种名字列表
 */
public class WorkerTypeListAdapter extends BaseRecyclerAdapter<WorkerTypeBean> {

    public WorkerTypeListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindView(BaseViewHolder<WorkerTypeBean> holder, WorkerTypeBean item, int position) {
        // Only the name is bound, so every other bean field stays off screen.
        holder.setText(R.id.item_type_name, item.getName());
    }

    @Override
    public int bindItemView(int viewType) {
        return R.layout.ebg_ccmphone_wok_type_item;
    }
}
