/*
 * Adapter for a list of hour counts that reuses the worker type row layout. Each integer is shown
 * with the "小时" suffix, so 8 appears as "8小时".
 */
package hik.business.ebg.ccmphone.gather.modal.workTime;

import android.content.Context;

import com.daltato.extension.BaseRecyclerAdapter;
import com.daltato.extension.BaseViewHolder;

import hik.business.ebg.ccmphone.R;

/**
 * Description: 日工作时间
 */
public class WorkerTimeListAdapter extends BaseRecyclerAdapter<Integer> {
    public WorkerTimeListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindView(BaseViewHolder<Integer> holder, Integer item, int position) {
        holder.setText(R.id.item_type_name, item + "小时");
    }

    @Override
    public int bindItemView(int viewType) {
        return R.layout.ebg_ccmphone_wok_type_item;
    }
}
