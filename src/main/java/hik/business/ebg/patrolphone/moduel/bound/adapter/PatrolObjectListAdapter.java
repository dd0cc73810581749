/*
 * Binds GetPatrolObjectResponse.ListBean rows through the inner PatrolObjectListViewHolder, which
 * createBaseViewHolder builds for this adapter. Both onBindViewHolder overloads go to
 * bindPosition. bindPosition runs the base class binding, which reaches bindItem through convert,
 * and then hides the divider under the last item. bindItem shows the object name and type name,
 * plus a check mark only for checked items.
 */
package hik.business.ebg.patrolphone.moduel.bound.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.moduel.api.domain.GetPatrolObjectResponse;

import java.util.List;

public class PatrolObjectListAdapter extends BaseQuickAdapter {
    @Keep
    public class PatrolObjectListViewHolder extends BaseViewHolder {

        private TextView tvTitle;
        private ImageView ivCheck;
        private TextView tvContent;
        private View vLine;

        public PatrolObjectListViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.patrolphone_item_patrolobjectlist_title_tv);
            ivCheck = view.findViewById(R.id.patrolphone_item_patrolobjectlist_check);
            tvContent = view.findViewById(R.id.patrolphone_item_patrolobjectlist_content_tv);
            vLine = view.findViewById(R.id.patrolphone_item_patrolobjectlist_line_v);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Object item) {
        // Holders come from createBaseViewHolder, which builds this type, so the cast matches.
        PatrolObjectListViewHolder patrolObjectListViewHolder = (PatrolObjectListViewHolder)holder;
        // Items must be ListBean; any other element in the data list fails this cast.
        bindItem(patrolObjectListViewHolder, (GetPatrolObjectResponse.ListBean)item);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both overloads feed bindPosition, so the divider rule runs whichever signature
        // RecyclerView calls.
        bindPosition((PatrolObjectListViewHolder)holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        PatrolObjectListViewHolder patrolObjectListViewHolder = (PatrolObjectListViewHolder)holder;
        bindPosition(patrolObjectListViewHolder, position);
    }

    public PatrolObjectListAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new PatrolObjectListViewHolder(view);
    }

    protected void bindItem(@NonNull PatrolObjectListViewHolder holder, GetPatrolObjectResponse.ListBean item) {
        holder.tvTitle.setText(item.getPatrolObjName());
        holder.tvContent.setText(item.getObjTypeName());
        // Unchecked items use GONE, so the mark takes no space in the row.
        holder.ivCheck.setVisibility(item.getIsCheck() ? View.VISIBLE : View.GONE);
    }

    public void bindPosition(@NonNull PatrolObjectListViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Only the last data position hides the divider; with 5 items, position 4.
        if (position == mData.size() - 1) {
            holder.vLine.setVisibility(View.GONE);
        }
    }

}
