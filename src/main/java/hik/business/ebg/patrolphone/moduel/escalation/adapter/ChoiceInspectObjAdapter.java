/*
 * Binds patrol object list entries to rows that show each object's name, using a BaseQuickAdapter
 * with its own holder type. Binding goes from convert to convertItem, a protected step a subclass
 * can override to fill more of the row, while onBindViewHolder adds nothing over the base class.
 */
package hik.business.ebg.patrolphone.moduel.escalation.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.moduel.api.domain.GetObjectListResponse;

import java.util.List;

public class ChoiceInspectObjAdapter extends BaseQuickAdapter<GetObjectListResponse.ListBean, ChoiceInspectObjAdapter.PatrolObjectListViewHolder> {
    public ChoiceInspectObjAdapter(int layoutResId, @Nullable List<GetObjectListResponse.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull PatrolObjectListViewHolder helper, GetObjectListResponse.ListBean item) {
        convertItem(helper, item);
    }

    protected void convertItem(@NonNull PatrolObjectListViewHolder holder, GetObjectListResponse.ListBean item) {
        holder.tvObjName.setText(item.getPatrolObjName());
    }

    @Override
    public void onBindViewHolder(@NonNull PatrolObjectListViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }


    @Keep
    public class PatrolObjectListViewHolder extends BaseViewHolder {
        TextView tvObjName;

        public PatrolObjectListViewHolder(View view) {
            super(view);
            tvObjName = view.findViewById(R.id.tv_obj_name);
        }
    }
}
