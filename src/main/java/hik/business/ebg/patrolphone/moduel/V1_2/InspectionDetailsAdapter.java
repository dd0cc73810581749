/*
 * A section adapter whose header rows show SectionEntity.header and whose data rows show an
 * inspection object's name, type name and a status badge. The list is raw-typed, so convert casts
 * each element to SearchInspectionDetailsResponse.ListBean.DataBean, and convertHead reads the
 * header field from SectionEntity.
 */
package hik.business.ebg.patrolphone.moduel.V1_2;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.moduel.api.domain.SearchInspectionDetailsResponse;
import hik.business.ebg.patrolphone.widget.TiltTextView;

import java.util.List;

public class InspectionDetailsAdapter extends BaseSectionQuickAdapter {

    public InspectionDetailsAdapter(int layoutResId, int sectionHeadResId, List<SearchInspectionDetailsResponse.ListBean.DataBean> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    // Left empty, so nothing is bound through this entry point.
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int positions) {
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity item) {
        // The header view is looked up on every bind, and its text is the entity's header string.
        TextView tvHead = helper.itemView.findViewById(R.id.patrolphone_item_inspection_head_tv);
        tvHead.setText(item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        // The cast throws ClassCastException if a data row is not a DataBean.
        SearchInspectionDetailsResponse.ListBean.DataBean item = (SearchInspectionDetailsResponse.ListBean.DataBean) o;
        TextView itemName = helper.itemView.findViewById(R.id.patrolphone_item_inspection_item_name);
        itemName.setText(item.getPatrolObjName());
        TextView objectType = helper.itemView.findViewById(R.id.patrolphone_item_inspection_item_objecttype);
        objectType.setText(item.getObjTypeName());
        // iconId 0 serves as the "no match" marker. Status 0, 1 and 2 map to the not begun, in
        // progress and completed icon and text. Any other value leaves iconId at 0, so the badge
        // is not touched and a recycled view keeps its earlier text and background.
        int iconId = 0;
        String status = null;
        switch (item.getObjectStatus()) {
            case 0:
                iconId = R.mipmap.patrolphone_status_notbegin;
                status = mContext.getString(R.string.patrolphone_not_inspect);
                break;
            case 1:
                iconId = R.mipmap.patrolphone_status_inprogress;
                status = mContext.getString(R.string.patrolphone_performing);
                break;
            case 2:
                iconId = R.mipmap.patrolphone_status_over;
                status = mContext.getString(R.string.patrolphone_completed);
                break;
            default:
                break;
        }
        if (iconId != 0) {
            ((TiltTextView) helper.itemView.findViewById(R.id.patrolphone_item_inspection_item_status)).setText(status);
            ((TiltTextView) helper.itemView.findViewById(R.id.patrolphone_item_inspection_item_status)).setBackgroundResource(iconId);
        }
    }
}
