/*
 * Builds a sectioned list of inspection objects using raw types, where section headers are
 * SectionEntity titles and body entries are cast to the detail response DataBean. convertHead
 * writes the header title, and convert fills in the object name and type and connects the "look
 * items" and "begin" buttons. Both buttons pass the row's bean on to the
 * OnInspectionActionListener set through setListener.
 */
package hik.business.ebg.patrolphone.moduel.inspection.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.moduel.api.domain.SearchInspectionDetailsResponse;

import java.util.List;

public class InspectionDetailsAdapter extends BaseSectionQuickAdapter {

    /**
     * The listener is read when a button is clicked, so it may be set or replaced after rows are
     * bound.
     */
    private OnInspectionActionListener listener;

    public InspectionDetailsAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity item) {
        TextView textView = helper.itemView.findViewById(R.id.patrolphone_item_inspection_head_tv);
        textView.setText(item.header);
    }

    /**
     * Body entries must be DataBean instances, or the cast throws a ClassCastException. The click
     * lambdas capture this row's bean, and rebinding replaces them.
     */
    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        SearchInspectionDetailsResponse.ListBean.DataBean item = (SearchInspectionDetailsResponse.ListBean.DataBean) o;
        TextView itemNameTv = helper.itemView.findViewById(R.id.patrolphone_item_inspection_item_name);
        itemNameTv.setText(item.getPatrolObjName());
        TextView itemTypeTv = helper.itemView.findViewById(R.id.patrolphone_item_inspection_item_objecttype);
        itemTypeTv.setText(item.getObjTypeName());
        helper.itemView.findViewById(R.id.patrolphone_item_inspection_look_itms).setOnClickListener(v -> onLookItemsClick(item, v));
        helper.itemView.findViewById(R.id.patrolphone_item_inspection_begin).setOnClickListener(v -> onBeginClick(item, v));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * A click does nothing when no listener is set. The clicked view is ignored.
     */
    private void onLookItemsClick(SearchInspectionDetailsResponse.ListBean.DataBean item, View v) {
        if (listener != null) {
            listener.onLookItems(item);
        }
    }

    /**
     * This is the same null check as for look-items. Only the bean is passed to the listener.
     */
    private void onBeginClick(SearchInspectionDetailsResponse.ListBean.DataBean item, View v) {
        if (listener != null) {
            listener.onBegin(item);
        }
    }

    public interface OnInspectionActionListener {
        void onLookItems(SearchInspectionDetailsResponse.ListBean.DataBean item);

        void onBegin(SearchInspectionDetailsResponse.ListBean.DataBean item);
    }

    public void setListener(OnInspectionActionListener listener) {
        this.listener = listener;
    }
}
