/*
 * A section adapter over HeadSectionBean, each wrapping one inspection object record. Header rows
 * show the region path name and a subtitle, plus a clock area whose visibility depends on
 * InspectionSessionCache page names keyed by regionKey. Item rows show the object name, its type
 * and a status badge. For each bind they also run a permission check, whose callback shows or
 * hides the object type row from the app config.
 */
package hik.business.ebg.patrolphone.moduel.V1_4;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;

import hik.business.ebg.patrolphone.InspectionSessionCache;
import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.moduel.api.domain.SearchInspectionDetailsResponse;
import hik.business.ebg.patrolphone.utils.PermissionChecker;
import hik.business.ebg.patrolphone.widget.TiltTextView;

import java.lang.ref.WeakReference;
import java.util.List;

public class InspectionDetailsAdapter extends BaseSectionQuickAdapter<InspectionDetailsAdapter.HeadSectionBean, BaseViewHolder> {
    /**
     * Passed to PermissionChecker through a WeakReference on every item bind.
     */
    Activity activity;
    /**
     * Prefix joined with each record's patrol object region to form the key looked up in the
     * session cache's page names.
     */
    String regionKey;

    public InspectionDetailsAdapter(Activity activity, String pathKey, int layoutResId, int sectionHeadResId, List<HeadSectionBean> data) {
        super(layoutResId, sectionHeadResId, data);
        this.activity = activity;
        this.regionKey = pathKey;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HeadSectionBean item) {
        bindItem(helper, item);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, HeadSectionBean item) {
        bindHead(helper, item);
    }

    protected void bindHead(BaseViewHolder helper, HeadSectionBean itemBean) {
        helper.setText(R.id.patrolphone_item_inspection_head_tv, itemBean.t.getRegionPathName());
        // The clock area shows only when clockInfo is 1 and the joined key is not among the cached
        // page names. For example, regionKey "K" with region "7" checks "K7"; if "K7" is present,
        // or clockInfo is anything else, the area is hidden.
        if ((itemBean.t.getClockInfo() == 1)
                && !InspectionSessionCache.getInstance().getPageNames().contains(regionKey + itemBean.t.getPatrolObjRegion())) {
            helper.itemView.findViewById(R.id.ll_head_clock).setVisibility(View.VISIBLE);
        } else {
            helper.itemView.findViewById(R.id.ll_head_clock).setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_head_subtitle, itemBean.t.getBinMsg());
    }

    protected void bindItem(@NonNull BaseViewHolder helper, HeadSectionBean headSectionBean) {
        TextView itemName = helper.itemView.findViewById(R.id.patrolphone_item_inspection_item_name);
        itemName.setText(headSectionBean.t.getPatrolObjName());
        TextView objectType = helper.itemView.findViewById(R.id.patrolphone_item_inspection_item_objecttype);
        objectType.setText(headSectionBean.t.getObjTypeName());
        // Status 0, 1 and 2 map to the not begun, in progress and completed icon and text. Other
        // values leave iconId 0, so the badge keeps whatever a recycled view last showed.
        int iconId = 0;
        String status = null;
        switch (headSectionBean.t.getObjectStatus()) {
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
        // Runs on every item bind. The object type row shows only when the check grants and
        // appConfig.isShowPatrolObjTpye is true, and a denial always hides it. The callbacks write
        // to the holder they captured.
        PermissionChecker.getInstance().check(new WeakReference<Activity>(activity), new PermissionChecker.PermissionCallback() {
            @Override
            public void onGranted() {
                if(PatrolGlobals.appConfig.isShowPatrolObjTpye()){
                    helper.itemView.findViewById(R.id.patrolphone_item_inspection_item_objecttype_ll).setVisibility(View.VISIBLE);
                } else {
                    helper.itemView.findViewById(R.id.patrolphone_item_inspection_item_objecttype_ll).setVisibility(View.GONE);
                }
            }

            @Override
            public void onDenied(String permission) {
                helper.itemView.findViewById(R.id.patrolphone_item_inspection_item_objecttype_ll).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Wraps a DataBean as the entity's t value through the one-argument constructor; bindHead and
     * bindItem both read their data from t.
     */
    @Keep
    public static class HeadSectionBean extends SectionEntity<SearchInspectionDetailsResponse.ListBean.DataBean> {

        public HeadSectionBean(SearchInspectionDetailsResponse.ListBean.DataBean dataBean) {
            super(dataBean);
        }
    }
}
