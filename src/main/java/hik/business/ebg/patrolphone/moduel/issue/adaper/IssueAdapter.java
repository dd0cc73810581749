/*
 * Binds issue-group rows showing a name, an issue count, a location and an object type. Which
 * values are used depends on PatrolGlobals.useCache and, for the name and type row, on the outcome
 * of a PermissionChecker check. Rows are created as ReviewHolder so that convert can cast them.
 */
package hik.business.ebg.patrolphone.moduel.issue.adaper;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueListResponse;
import hik.business.ebg.patrolphone.utils.PermissionChecker;

import java.lang.ref.WeakReference;
import java.util.List;

public class IssueAdapter extends BaseQuickAdapter {

    public IssueAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // Always returns ReviewHolder, which makes the cast in convert hold.
        return new ReviewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The data list must hold IssueListResponse.ListBean; any other type throws
        // ClassCastException here.
        bindItem((ReviewHolder) helper, (IssueListResponse.ListBean) item);
    }


    protected void bindItem(final ReviewHolder holder, final IssueListResponse.ListBean item) {
        // mContext is cast to Activity, so the adapter must be built with an Activity context. The
        // name and type row are set only inside the callback, so they may change after the rest of
        // the row is bound.
        PermissionChecker.getInstance().check(new WeakReference<Activity>((Activity) mContext), new PermissionChecker.PermissionCallback() {
            @Override
            public void onGranted() {
                // Without cache, the row shows the first item's name and the type row is hidden.
                // With cache, it shows the object name, and the type row appears only when the app
                // config enables it.
                if (!PatrolGlobals.useCache) {
                    holder.llType.setVisibility(View.GONE);
                    holder.tvName.setText(item.getFirstItemName());
                } else {
                    if (PatrolGlobals.appConfig.isShowPatrolObjTpye()) {
                        holder.llType.setVisibility(View.VISIBLE);
                        holder.tvName.setText(item.getObjName());
                    } else {
                        holder.tvName.setText(item.getObjName());
                        holder.llType.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onDenied(String permission) {
                // On denial in cache mode, the type row is shown regardless of the app config.
                if (!PatrolGlobals.useCache) {
                    holder.llType.setVisibility(View.GONE);
                    holder.tvName.setText(item.getFirstItemName());
                } else {
                    holder.tvName.setText(item.getObjName());
                    holder.llType.setVisibility(View.VISIBLE);
                }
            }
        });
        // The count is the size of the item's data list, so getData() must not be null.
        holder.tvNum.setText(item.getData().size() + "");
        // The location shows the region path in cache mode and the object name otherwise.
        if (PatrolGlobals.useCache) {
            holder.tvLocation.setText(item.getRegionPathFullName());
        } else {
            holder.tvLocation.setText(item.getObjName());
        }
        holder.tvType.setText(item.getObjTypeName());
    }

    @Keep
    class ReviewHolder extends BaseViewHolder {
        /**
         * These views are looked up once per holder and reused whenever a row is rebound.
         */
        TextView tvName;
        TextView tvNum;
        TextView tvLocation;
        LinearLayout llType;
        TextView tvType;

        public ReviewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.patrolphone_item_review_name_tv);
            tvNum = view.findViewById(R.id.patrolphone_item_review_num_tv);
            tvLocation = view.findViewById(R.id.patrolphone_item_review_location_tv);
            llType = view.findViewById(R.id.patrolphone_item_review_itemtype_ll);
            tvType = view.findViewById(R.id.patrolphone_item_review_itemtype_tv);
        }
    }
}
