/*
 * Binds a mixed list of RegionBean and ResourceBean items to two kinds of rows. getViewType picks
 * the region row for RegionBean items and the resource row for anything else, and
 * OnCreateViewHolder builds the matching holder from that ordinal. Both holders read the shared
 * viewMode field when binding, so updateViewMode changes it and redraws every row. Row clicks go
 * to the single ItemClickListener with the adapter position, and nothing is reported while no
 * listener is set.
 */
package hik.bussiness.isms.vmsphone.resource.regionres;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.VmsPhoneSettings;
import hik.common.isms.vmslogic.data.bean.RegionBean;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.text.MessageFormat;

/**
 * 当前区域资源Adapter
 */
class RegionResListAdapter extends RecyclerArrayAdapter<Object> {

    private ItemClickListener itemClickListener;
    private boolean showOnlineStatus = false;
    /**
     * Compared against "playback" when binding; any other value, null included, takes the
     * non-playback branch.
     */
    private String viewMode;

    RegionResListAdapter(Context context, String viewMode, boolean showOnlineStatus) {
        super(context);
        this.viewMode = viewMode;
        this.showOnlineStatus = showOnlineStatus;
    }

    @Override
    public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the region ordinal gets a resource holder, so both branches
        // rely on getViewType having tagged the item.
        return ((viewType == ITEM_TYPE.TYPE_Region.ordinal()) ?
                new RegionViewHolder(parent) : new ResourceViewHolder(parent));
    }


    @Override
    public int getViewType(int position) {
        return (getItem(position) instanceof RegionBean ?
                ITEM_TYPE.TYPE_Region : ITEM_TYPE.TYPE_RESOURCE).ordinal();
    }

    /**
     * The ordinals, 0 for regions and 1 for resources, are the view type values passed between
     * getViewType and OnCreateViewHolder.
     */
    public enum ITEM_TYPE {
        TYPE_Region,
        TYPE_RESOURCE
    }

    /**
     * 更新视图状态
     * @param viewMode viewMode
     * @param showOnlineStatus showOnlineStatus
     */
    void updateViewMode(String viewMode, boolean showOnlineStatus){
        this.viewMode = viewMode;
        this.showOnlineStatus = showOnlineStatus;
        // Rebinds all rows so icons and counts follow the new mode at once.
        super.notifyDataSetChanged();
    }


    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    void setOnMyItemClickListener(ItemClickListener listener){
        this.itemClickListener = listener;
    }

    interface ItemClickListener{
        void onItemClick(int position);
    }


    private class RegionViewHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder<Object> {

        private TextView nameView;
        private TextView onlineView;
        private final View cascadeTagView;

        private RegionViewHolder(ViewGroup parent) {
            super(parent, R.layout.vmsphone_item_resource_region);
            cascadeTagView = $(R.id.item_region_cascade_tag);
            nameView  = $(R.id.item_name_view);
            onlineView = $(R.id.item_online_view);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(RegionResListAdapter.this.itemClickListener != null){
                        // The position is read when the click happens rather than at bind time, so
                        // it tracks later inserts or removals.
                        RegionResListAdapter.this.itemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void setData(Object object) {
            super.setData(object);
            // The cast assumes getViewType routed only RegionBean items to this holder.
            RegionBean bean = (RegionBean) object;
            // Only an isCascade value of exactly 1 shows the tag; every other value hides it,
            // which also resets a recycled row.
            if(bean.getIsCascade() == 1){
                cascadeTagView.setVisibility(View.VISIBLE);
            } else {
                cascadeTagView.setVisibility(View.GONE);
            }
            nameView.setText(bean.getName());
            //在线数量/总数量
            onlineView.setText(MessageFormat.format("({0}/{1})",
                    String.valueOf(bean.getOnlineNumber()),
                    String.valueOf(bean.getCameraNumber())));
            // The count is shown only outside playback mode, only when the camera online setting
            // is on, and only if at least one count is not -1; for example 3 online of 10 reads
            // "(3/10)", while -1 and -1 hides it. The counts are turned into strings first so
            // MessageFormat prints them without digit grouping, e.g. 1200 stays "1200".
            if(!TextUtils.equals(viewMode, "playback") &&
                    VmsPhoneSettings.getInstance().isCameraOnline() && (bean.getOnlineNumber() != -1 || bean.getCameraNumber() != -1)){
                onlineView.setVisibility(View.VISIBLE);
            } else {
                onlineView.setVisibility(View.GONE);
            }
        }
    }


    private class ResourceViewHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder<ResourceBean> {

        private TextView nameView;
        private final View cascadeTagView;
        private ImageView iconView;

        private ResourceViewHolder(ViewGroup parent) {
            super(parent, R.layout.vmsphone_item_resources);
            nameView  = $(R.id.resource_name_text);
            cascadeTagView = $(R.id.item_resource_cascade_tag);
            iconView = $(R.id.icon_view);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(RegionResListAdapter.this.itemClickListener != null){
                        RegionResListAdapter.this.itemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void setData(ResourceBean bean) {
            super.setData(bean);
            nameView.setText(bean.getName());
            bindItem(bean);
        }
        /**
         * Playback mode always uses the type icon; other modes use the status icon when the camera
         * online setting is on and the type icon otherwise.
         */
        private void bindItem(ResourceBean bean) {
            if(bean.getIsCascade() == 1){
                cascadeTagView.setVisibility(View.VISIBLE);
            } else {
                cascadeTagView.setVisibility(View.GONE);
            }
            if(TextUtils.equals(viewMode, "playback")){
                iconView.setImageResource(getTypeIcon(bean.getCameraType()));
                return;
            }
            //判断通道是否在线
            if (VmsPhoneSettings.getInstance().isCameraOnline()) {
                iconView.setImageResource(getStatusIcon(bean.getCameraType(), bean.getOnlineStatus()));
            } else {
                iconView.setImageResource(getTypeIcon(bean.getCameraType()));
            }
        }

        /**
         * 根据资源的类型与在线状态获取图标
         *
         * @param cameraType 资源类型
         * @param onlineStatus 在线状态
         * @return 根据在线状态判断图标
         */
        private int getStatusIcon(String cameraType, int onlineStatus) {
            // Starts from vmsphone_ic_tree_box_camera_24, which stays the answer for any
            // onlineStatus other than 0, 1 or -1. Within each status, cameraType "1", "2" and "3"
            // pick their own drawables and every other string, null included, falls to the last
            // branch; for example type "2" with status 0 gives
            // vmsphone_ic_tree_speed_dome_offline_24, and status 7 gives the box camera icon
            // whatever the type.
            int resID = R.drawable.vmsphone_ic_tree_box_camera_24;
            switch (onlineStatus) {
                case 0:
                    //离线
                    if (String.valueOf(1).equals(cameraType)) {
                        resID = R.drawable.vmsphone_ic_tree_offline_24;
                    } else if (String.valueOf(2).equals(cameraType)) {
                        resID = R.drawable.vmsphone_ic_tree_speed_dome_offline_24;
                    } else if (String.valueOf(3).equals(cameraType)) {
                        resID = R.drawable.vmsphone_ic_tree_box_camera_with_ptz_offline_24;
                    } else {
                        resID = R.drawable.vmsphone_ic_tree_box_camera_offline_24;
                    }

                    break;
                case 1:
                    //在线
                    if (String.valueOf(1).equals(cameraType)) {
                        resID = R.drawable.vmsphone_ic_tree_dome_camera_24;
                    } else if (String.valueOf(2).equals(cameraType)) {
                        resID = R.drawable.vmsphone_ic_tree_speed_dome_24;
                    } else if (String.valueOf(3).equals(cameraType)) {
                        resID = R.drawable.vmsphone_ic_tree_box_camera_with_ptz_24;
                    } else {
                        resID = R.drawable.vmsphone_ic_tree_box_camera_24;
                    }

                    break;
                case -1:
                    //未知
                    if (String.valueOf(1).equals(cameraType)) {
                        resID = R.drawable.vmsphone_ic_tree_dome_camera_unknown_24;
                    } else if (String.valueOf(2).equals(cameraType)) {
                        resID = R.drawable.vmsphone_ic_tree_speed_dome_unknown_24;
                    } else if (String.valueOf(3).equals(cameraType)) {
                        resID = R.drawable.vmsphone_ic_tree_box_camera_with_ptz_unknown_24;
                    } else {
                        resID = R.drawable.vmsphone_ic_tree_box_camera_unknown_24;
                    }

                    break;
                default:
                    break;
            }
            return resID;
        }
        /**
         * 根据资源类型图标
         */
        private int getTypeIcon(String cameraType){
            // Returns the same drawables as getStatusIcon with status 1; unmatched or null types
            // keep the box camera icon.
            int resID = R.drawable.vmsphone_ic_tree_box_camera_24;
            if (String.valueOf(1).equals(cameraType)) {
                resID = R.drawable.vmsphone_ic_tree_dome_camera_24;
            } else if (String.valueOf(2).equals(cameraType)) {
                resID = R.drawable.vmsphone_ic_tree_speed_dome_24;
            } else if (String.valueOf(3).equals(cameraType)) {
                resID = R.drawable.vmsphone_ic_tree_box_camera_with_ptz_24;
            }
            return resID;
        }
    }
}
