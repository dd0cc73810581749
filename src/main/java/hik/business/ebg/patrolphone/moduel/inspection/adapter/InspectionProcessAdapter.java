/*
 * Generic adapter shell: convert forwards each untyped item to bindItem, which binds nothing here.
 * Its constructor is protected and passes layout id 0, so a subclass or the same package has to
 * supply real binding.
 */
package hik.business.ebg.patrolphone.moduel.inspection.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import hik.business.ebg.patrolphone.R;

public class InspectionProcessAdapter
        extends BaseQuickAdapter<Object, InspectionProcessAdapter.InspectionProcessViewHolder> {

    /**
     * Layout resource 0 is handed to BaseQuickAdapter unchanged.
     */
    protected InspectionProcessAdapter() {
        super(0);
    }

    @Override
    protected void convert(InspectionProcessViewHolder baseViewHolder, Object item) {
        bindItem(baseViewHolder, item);
    }

    /**
     * Empty hook; the holder's three text views are left as inflated.
     */
    protected void bindItem(InspectionProcessViewHolder holder, Object item) {

    }

    /**
     * Not static, so every holder keeps a reference to its adapter.
     */
    @Keep
    class InspectionProcessViewHolder extends BaseViewHolder {
        TextView tvTitle, tvStstus, tvContent;

        public InspectionProcessViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.patrolphone_inspectionprocess_item_title);
            tvStstus = view.findViewById(R.id.patrolphone_inspectionprocess_item_status);
            tvContent = view.findViewById(R.id.patrolphone_inspectionprocess_item_content);
        }
    }
}
