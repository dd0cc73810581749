/*
 * A RecyclerView adapter for a collect list that mixes two row kinds, chosen per item by its
 * collect type: 0 gives a resource row with icon, select mark and edit button, and any other value
 * gives a region row. Structural changes to resources happen under a private lock and are followed
 * by notify calls. Selection lives in a caller-supplied selectedList plus a selectAll flag. Clicks
 * reach a single OnItemClickListener as adapter positions. Each holder copies the listener when it
 * is created, so the listener must be set before rows are created.
 */
package hik.bussiness.isms.vmsphone.resource.collect;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.data.bean.LocalResource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

class CollectResourceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * When true, rows show the select mark instead of the edit button, and addResources re-syncs
     * selectedList against new items.
     */
    private boolean selectionMode = false;
    private List<LocalResource> resources;
    private OnItemClickListener listener;
    /**
     * The caller supplies this list through setSelectedList. getCollectedResources and
     * syncSelectedList clear and refill it in place, so the caller's own list object changes as
     * well.
     */
    private List<LocalResource> selectedList;
    /**
     * Only "playback" changes behaviour: icons then always use the online-status-1 set.
     */
    private String mode = "preview";

    /**
     * Guards structural changes to resources. Notify calls run after it is released, except in
     * removeResource.
     */
    private final byte[] lock = new byte[0];
    /**
     * Set by getCollectedResources. While it is true, isSelected reports every row as selected.
     */
    private boolean selectAll = false;


    CollectResourceAdapter() {
        resources = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // viewType comes from getItemViewType, so 0 means a resource row and every other collect
        // type gets a region row.
        if (viewType == 0) {
            viewHolder = new ResourceViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.vmsphone_item_resources_collect, parent, false));
            ((ResourceViewHolder) viewHolder).listener = listener;
        } else {
            viewHolder = new RegionViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.vmsphone_item_region_collect, parent, false));
            ((RegionViewHolder) viewHolder).listener = listener;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        LocalResource resource = resources.get(position);
        // A null item falls back to the default type 0, and ResourceViewHolder.bind then ignores
        // it.
        if (resource != null) {
            return resource.getCollectType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (resources == null) return;
        if (viewHolder instanceof ResourceViewHolder) {
            ((ResourceViewHolder) viewHolder).bind(resources.get(position));
        }
        if (viewHolder instanceof RegionViewHolder) {
            ((RegionViewHolder) viewHolder).bind(resources.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return resources != null ? resources.size() : 0;
    }

    void setSelectedList(List<LocalResource> selectedList) {
        this.selectedList = selectedList;
        // Rebinds all rows so the select marks match the new list.
        super.notifyDataSetChanged();
    }

    void setSelectionMode(boolean selectionMode) {
        // Does not refresh rows on its own; the mark/edit toggle only shows after the caller
        // notifies the adapter.
        this.selectionMode = selectionMode;
    }

    boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * With false, it resets selectAll and returns an immutable empty list. With true and no items,
     * it returns the adapter's own resources list. Otherwise it refills selectedList with the
     * collect-type-0 items only; for example, two resources and one region yield the two
     * resources. In this last case selectedList must already be set.
     */
    public List<LocalResource> getCollectedResources(boolean isSelectAll) {
        this.selectAll = isSelectAll;
        if (!selectAll) return Collections.emptyList();
        if (resources.size() == 0) return resources;
        selectedList.clear();
        for (LocalResource resource : resources) {
            if (resource.getCollectType() == 0) {
                selectedList.add(resource);
            }
        }
        return selectedList;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Matching is by index code, not identity, so a reloaded object with the same code stays
     * selected.
     */
    private boolean isSelected(LocalResource resource) {
        if (selectAll) {
            return true;
        }
        if (selectedList == null || selectedList.isEmpty()) return false;
        for (LocalResource localResource : selectedList) {
            if (TextUtils.equals(localResource.getIndexCode(), resource.getIndexCode())) {
                return true;
            }
        }
        return false;
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void addResources(Collection<LocalResource> liveList) {
        // Null or empty input still notifies, so the list redraws even when a page brings nothing.
        if (liveList == null || liveList.size() == 0) {
            notifyDataSetChanged();
            return;
        }
        synchronized (lock) {
            resources.addAll(liveList);
            // In selection mode, selectedList is rebuilt so it points at the adapter's objects
            // instead of stale copies.
            if (isSelectionMode()) {
                syncSelectedList();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps selectedList's order and drops entries with no matching index code. For example,
     * selected codes [A, X] checked against resources [A, B] leave only the adapter's A.
     */
    private void syncSelectedList() {
        if (selectedList == null || selectedList.isEmpty()) return;
        List<LocalResource> syncedResources = new ArrayList<>();
        for (LocalResource selectedResource : selectedList) {
            for (LocalResource resource : this.resources) {
                if (TextUtils.equals(selectedResource.getIndexCode(), resource.getIndexCode())) {
                    syncedResources.add(resource);
                    break;
                }
            }
        }
        selectedList.clear();
        selectedList.addAll(syncedResources);
    }

    /**
     * order must be within 0..size, otherwise List.add throws IndexOutOfBoundsException.
     */
    public void insertResource(LocalResource newResource, int order) {
        synchronized (lock) {
            resources.add(order, newResource);
        }
        notifyItemInserted(order);
    }

    /**
     * order must be an existing index; set does not grow the list.
     */
    public void replaceResource(LocalResource newResource, int order) {
        synchronized (lock) {
            resources.set(order, newResource);
        }
        notifyItemChanged(order);
    }

    public void removeResource(LocalResource resource) {
        // The position is read before taking the lock. remove uses equals, so the first equal item
        // is removed and that index is notified; if nothing is removed, nothing is notified.
        int position = resources.indexOf(resource);
        synchronized (lock) {
            if (resources.remove(resource)) {
                notifyItemRemoved(position);
            }
        }
    }

    public void removeResources(Collection<LocalResource> left) {
        synchronized (lock) {
            // Removes every element equal to any element of left, then redraws everything.
            resources.removeAll(left);
        }
        notifyDataSetChanged();
    }

    public void clearResources() {
        synchronized (lock) {
            resources.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Holds a collect-type-0 row. Both the row and its edit button report clicks with the select
     * mark view and the current adapter position.
     */
    class ResourceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameText;
        private ImageView selectView;
        private ImageView editView;
        private ImageView iconView;
        private View cascadeTag;
        OnItemClickListener listener;

        ResourceViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.resource_name_text);
            selectView = itemView.findViewById(R.id.resource_image);
            iconView = itemView.findViewById(R.id.icon_view);
            editView = itemView.findViewById(R.id.edit_view);
            cascadeTag = itemView.findViewById(R.id.resource_cascade_tag);
            itemView.setOnClickListener(this);
            editView.setOnClickListener(this);
        }

        public void bind(LocalResource resource) {
            if (resource == null) return;
            nameText.setText(resource.getName());
            bindIcon(resource);
            // The selection state is set even while the mark is hidden, so it is already correct
            // when selection mode later shows it.
            selectView.setSelected(isSelected(resource));
            if (!selectionMode) {
                selectView.setVisibility(View.GONE);
                editView.setVisibility(View.VISIBLE);
            } else {
                selectView.setVisibility(View.VISIBLE);
                editView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                if (v.getId() == R.id.edit_view) {
                    // The edit button is recognised by its id; any other click, including one on
                    // the row itself, counts as a resource click.
                    listener.onEditClick(selectView, getAdapterPosition());
                } else {
                    listener.onResourceClick(selectView, getAdapterPosition());
                }
            }
        }

        /**
         * The cascade tag shows only when isCascade is 1. In playback mode, or for decode tag
         * "ezviz_net", the status-1 icon is used whatever the online status; otherwise the
         * resource's online status picks the icon.
         */
        private void bindIcon(LocalResource resource) {
            if (resource.getIsCascade() == 1) {
                cascadeTag.setVisibility(View.VISIBLE);
            } else {
                cascadeTag.setVisibility(View.GONE);
            }
            if (TextUtils.equals(mode, "playback")) {
                iconView.setImageResource(getCameraIconRes(resource.getCameraType(), 1));
            } else {
                if (TextUtils.equals(resource.getDecodeTag(), "ezviz_net")) {
                    iconView.setImageResource(getCameraIconRes(resource.getCameraType(), 1));
                } else {
                    iconView.setImageResource(getCameraIconRes(resource.getCameraType(), resource.getOnlineStatus()));
                }
            }

        }

        /**
         * Status -1, 0 and 1 pick the unknown, offline or plain drawable set. The type strings
         * "1", "2", "3" or anything else pick the variant, so type "2" with status 0 gives the
         * speed dome offline icon. Any other status falls back to the plain box camera icon.
         */
        private int getCameraIconRes(String type, int status) {
            int cameraRes;
            switch (status) {
                case -1:
                    if (String.valueOf(1).equals(type)) {
                        cameraRes = R.drawable.vmsphone_ic_tree_dome_camera_unknown_24;
                    } else if (String.valueOf(2).equals(type)) {
                        cameraRes = R.drawable.vmsphone_ic_tree_speed_dome_unknown_24;
                    } else if (String.valueOf(3).equals(type)) {
                        cameraRes = R.drawable.vmsphone_ic_tree_box_camera_with_ptz_unknown_24;
                    } else {
                        cameraRes = R.drawable.vmsphone_ic_tree_box_camera_unknown_24;
                    }
                    break;
                case 0:
                    if (String.valueOf(1).equals(type)) {
                        cameraRes = R.drawable.vmsphone_ic_tree_offline_24;
                    } else if (String.valueOf(2).equals(type)) {
                        cameraRes = R.drawable.vmsphone_ic_tree_speed_dome_offline_24;
                    } else if (String.valueOf(3).equals(type)) {
                        cameraRes = R.drawable.vmsphone_ic_tree_box_camera_with_ptz_offline_24;
                    } else {
                        cameraRes = R.drawable.vmsphone_ic_tree_box_camera_offline_24;
                    }
                    break;
                case 1:
                    if (String.valueOf(1).equals(type)) {
                        cameraRes = R.drawable.vmsphone_ic_tree_dome_camera_24;
                    } else if (String.valueOf(2).equals(type)) {
                        cameraRes = R.drawable.vmsphone_ic_tree_speed_dome_24;
                    } else if (String.valueOf(3).equals(type)) {
                        cameraRes = R.drawable.vmsphone_ic_tree_box_camera_with_ptz_24;
                    } else {
                        cameraRes = R.drawable.vmsphone_ic_tree_box_camera_24;
                    }
                    break;
                default:
                    cameraRes = R.drawable.vmsphone_ic_tree_box_camera_24;
            }
            return cameraRes;
        }

    }


    /**
     * Holds a row for every non-zero collect type. It shows only the name and reports clicks by
     * position.
     */
    class RegionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameText;
        OnItemClickListener listener;

        RegionViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.region_name_text);
            itemView.setOnClickListener(this);
        }

        public void bind(LocalResource resource) {
            if (resource == null) return;
            nameText.setText(resource.getName());
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onRegionClick(getAdapterPosition());
            }
        }

    }

    /**
     * Positions come from getAdapterPosition and can be RecyclerView.NO_POSITION while a layout
     * change is pending.
     */
    interface OnItemClickListener {
        void onResourceClick(ImageView selectView, int adapterPosition);

        void onRegionClick(int adapterPosition);

        void onEditClick(ImageView selectView, int adapterPosition);
    }
}
