/*
 * Binds ListBean rows with a name, a type name, a code icon and an NFC icon. Each icon shows its
 * on or normal drawable depending on whether the item has a code or NFC value. On each bind the
 * adapter also calls PermissionChecker with the context cast to Activity. When permission is
 * granted and the configured patrol device list has exactly one entry, the icon for a method not
 * in that list is hidden. Holder creation and the two onBindViewHolder overloads match the object
 * list adapter, but bindPosition only delegates to the base binding.
 */
package hik.business.ebg.patrolphone.moduel.bound.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.moduel.api.domain.GetPatrolObjectResponse;
import hik.business.ebg.patrolphone.utils.PermissionChecker;

import java.lang.ref.WeakReference;
import java.util.List;

public class SearchInspectListAdapter extends BaseQuickAdapter {
    @Keep
    public class PatrolObjectListViewHolder extends BaseViewHolder {

        private TextView tvTitle;
        private TextView tvType;
        private ImageView ivCode;
        private ImageView ivNfc;

        public PatrolObjectListViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_class);
            tvType = view.findViewById(R.id.tv_class_type);
            ivCode = view.findViewById(R.id.iv_code);
            ivNfc = view.findViewById(R.id.iv_nfc);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Object item) {
        PatrolObjectListViewHolder patrolObjectListViewHolder = (PatrolObjectListViewHolder)holder;
        bindItem(patrolObjectListViewHolder, (GetPatrolObjectResponse.ListBean)item);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindPosition((PatrolObjectListViewHolder)holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        PatrolObjectListViewHolder patrolObjectListViewHolder = (PatrolObjectListViewHolder)holder;
        bindPosition(patrolObjectListViewHolder, position);
    }

    public SearchInspectListAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new PatrolObjectListViewHolder(view);
    }

    protected void bindItem(@NonNull PatrolObjectListViewHolder holder, GetPatrolObjectResponse.ListBean item) {
        holder.tvTitle.setText(item.getPatrolObjName());
        holder.tvType.setText(item.getObjTypeName());
        // mContext must be an Activity or this cast throws; the callback closes over this holder
        // and changes its icons when it runs.
        PermissionChecker.getInstance().check(new WeakReference<Activity>((Activity) mContext), new PermissionChecker.PermissionCallback() {
            @Override
            public void onGranted() {
        // Icons are hidden only when exactly one device type is configured; with no config, no
        // list, or zero or several entries, both icons stay as they are.
        if (PatrolGlobals.appConfig == null ||
                PatrolGlobals.appConfig.getPatrolDevice() == null ||
                PatrolGlobals.appConfig.getPatrolDevice().size() != 1) {
            return;
        }

        // With the single entry "code", the NFC icon is hidden and the code icon kept; a single
        // entry matching neither hides both.
        if (!PatrolGlobals.appConfig.getPatrolDevice().contains("NFC")) {
            holder.ivNfc.setVisibility(View.GONE);
        }
        if (!PatrolGlobals.appConfig.getPatrolDevice().contains("code")) {
            holder.ivCode.setVisibility(View.GONE);
        }
            }

            @Override
            public void onDenied(String permission) {

            }
        });
        // A non-empty code selects the on drawable; null or empty selects the normal one.
        if (!TextUtils.isEmpty(item.getPatrolObjCode())) {
            holder.ivCode.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.patrolphone_icon_code_on));
        } else {
            holder.ivCode.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.patrolphone_icon_code_normal));
        }

        // Same rule for NFC: any non-empty NFC value shows the on drawable.
        if (!TextUtils.isEmpty(item.getPatrolObjNfc())) {
            holder.ivNfc.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.patrolphone_icon_nfc_on));
        } else {
            holder.ivNfc.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.patrolphone_icon_nfc_normal));
        }
    }

    public void bindPosition(@NonNull PatrolObjectListViewHolder holder, int position) {
        // Only the base binding runs; this list has no divider handling.
        super.onBindViewHolder(holder, position);
    }

}
