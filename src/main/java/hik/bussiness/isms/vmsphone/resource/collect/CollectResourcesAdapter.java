/*
 * Backs a RecyclerView of LocalResource items that mixes resources (collect type 0) and regions
 * (any other collect type), each drawn by its own view holder and layout. Every change to the
 * backing list runs inside a synchronized block on a private monitor, and the matching
 * RecyclerView notify call follows it. In select mode a resource row shows a selectable camera
 * image instead of its edit button. A row counts as selected when select-all is on or when its
 * indexCode matches an entry in the shared selected list. Row clicks go to the OnItemClickListener
 * with the adapter position.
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

/**
 * Description: 收藏组件-资源列表控件适配器
 */

class CollectResourcesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Backing list for every row; the mutator methods change it inside synchronized (lock).
	 */
	private List<LocalResource> resources = new ArrayList<>();
	private OnItemClickListener itemClickListener;
	/**
	 * 是否处于选择模式
	 */
	private boolean selectMode = false;
	/**
	 * Set only by getCollectedResources; while true, isResourceSelected reports every row as
	 * selected.
	 */
	private boolean selectAll;
	/**
	 * 资源列表界面的展示模式，预览或者回放
	 */
	private String displayMode = "preview";
	/**
	 * Zero-length array used only as the monitor for the synchronized blocks.
	 */
	private final byte[] lock = new byte[0];
	/**
	 * List passed in by setSelectedResources; getCollectedResources and refreshSelectedResources
	 * clear and refill this same list object, so whoever passed it in sees the changes.
	 */
	private List<LocalResource> selectedResources;

	CollectResourcesAdapter() {
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		// 收藏类型 0 为资源，其余为区域
		if (viewType == 0) {
			holder = new ResourceViewHolder(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.vmsphone_item_resources_collect, parent, false));
			((ResourceViewHolder) holder).itemClickListener = itemClickListener;
		} else {
			holder = new RegionViewHolder(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.vmsphone_item_region_collect, parent, false));
			((RegionViewHolder) holder).itemClickListener = itemClickListener;
		}
		return holder;
	}

	@Override
	public int getItemViewType(int position) {
		LocalResource localResource = resources.get(position);
		if (localResource != null) {
			return localResource.getCollectType();
		}
		// A null item falls back to the default type 0, so it gets a resource holder, whose bind
		// returns at once on null.
		return super.getItemViewType(position);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		if (resources == null) {
			return;
		}
		if (holder instanceof ResourceViewHolder) {
			((ResourceViewHolder) holder).bind(resources.get(position));
		}
		if (holder instanceof RegionViewHolder) {
			((RegionViewHolder) holder).bind(resources.get(position));
		}
	}

	@Override
	public int getItemCount() {
		if (resources != null) {
			return resources.size();
		}
		return 0;
	}

	/**
	 * 设置已选择资源
	 */
	void setSelectedResources(List<LocalResource> selectedResources) {
		// Refreshes every row so each one checks isResourceSelected again against the new list.
		this.selectedResources = selectedResources;
		super.notifyDataSetChanged();
	}

	/**
	 * 设置是否处于选择模式
	 *
	 * @param isSelectMode true代表处于选择模式，false表示未选择模式
	 */
	void setSelectMode(boolean isSelectMode) {
		selectMode = isSelectMode;
	}

	/**
	 * 是否处于选择模式
	 *
	 * @return true代表处于选择模式，false表示未选择模式
	 */
	boolean isSelectMode() {
		return selectMode;
	}

	/**
	 * 获取已选择的资源
	 *
	 * @param isSelectAll 所有资源是否处于选择状态
	 */
	public List<LocalResource> getCollectedResources(boolean isSelectAll) {
		// The flag is stored even when false, which turns off select-all for binding. False
		// returns an empty immutable list, and an empty adapter returns the backing list itself.
		// Otherwise only type-0 items are kept: for example, rows [region A, camera B, camera C]
		// give [B, C].
		this.selectAll = isSelectAll;
		if (!selectAll) {
			return Collections.emptyList();
		}
		if (resources.size() == 0) {
			return resources;
		}
		selectedResources.clear();
		for (LocalResource res1 : resources) {
			if (res1.getCollectType() == 0) {
				selectedResources.add(res1);
			}
		}
		return selectedResources;
	}

	/**
	 * 资源列表在预览界面还是回放界面
	 */
	public void setDisplayMode(String displayMode) {
		this.displayMode = displayMode;
	}

	/**
	 * 是否被当前组件选中
	 *
	 * @param localResource 资源
	 * @return true代表被选中，false表示未选中
	 */
	private boolean isResourceSelected(LocalResource localResource) {
		// Matching is by indexCode through TextUtils.equals, so two null codes count as equal.
		if (selectAll) {
			return true;
		}
		if (selectedResources == null || selectedResources.isEmpty()) {
			return false;
		}
		for (LocalResource selectedResource : selectedResources) {
			if (TextUtils.equals(selectedResource.getIndexCode(), localResource.getIndexCode())) {
				return true;
			}
		}
		return false;
	}

	void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void addResources(Collection<LocalResource> news) {
		// A null or empty collection skips the lock, but the adapter still calls
		// notifyDataSetChanged.
		if (news != null) {
			// 若没有，可以不再加锁
			if (news.size() != 0) {
				synchronized (lock) {
					resources.addAll(news);
					// 更新选中的数据引用
					if (isSelectMode()) {
						refreshSelectedResources();
					}
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 更新选中的数据引用，在addResources时调用
	 */
	private void refreshSelectedResources() {
		if (selectedResources == null || selectedResources.isEmpty()) {
			return;
		}
		// Each selected entry is replaced by the first resource with the same indexCode, and
		// entries with no match are dropped. For example, selected [X, Y] against resources that
		// hold only a new object X' becomes [X'].
		List<LocalResource> newSelectedResource = new ArrayList<>();
		for (LocalResource selectedResource : selectedResources) {
			for (LocalResource resource : resources) {
				if (TextUtils.equals(selectedResource.getIndexCode(), resource.getIndexCode())) {
					newSelectedResource.add(resource);
					break;
				}
			}
		}
		selectedResources.clear();
		selectedResources.addAll(newSelectedResource);
	}

	public void insertResource(LocalResource item, int index) {
		synchronized (lock) {
			// The index must be between 0 and size, or ArrayList throws IndexOutOfBoundsException.
			resources.add(index, item);
		}
		notifyItemInserted(index);
	}

	public void updateResource(LocalResource newItem, int index) {
		synchronized (lock) {
			resources.set(index, newItem);
		}
		notifyItemChanged(index);
	}

	public void removeResource(LocalResource ct) {
		// indexOf and remove both use LocalResource.equals. If the item is absent, the index is
		// -1, remove returns false, and no notify is sent.
		int index = resources.indexOf(ct);
		synchronized (lock) {
			if (resources.remove(ct)) {
				notifyItemRemoved(index);
			}
		}
	}

	public void removeResources(Collection<LocalResource> deleteItems) {
		synchronized (lock) {
			resources.removeAll(deleteItems);
		}
		notifyDataSetChanged();
	}

	public void clearResources() {
		synchronized (lock) {
			resources.clear();
		}
		notifyDataSetChanged();
	}

	interface OnItemClickListener {

		/**
		 * camera按钮的点击效果
		 *
		 * @param cameraImage 摄像头按钮视图
		 * @param position    位置
		 */
		void onCameraItemClick(ImageView cameraImage, int position);

		/**
		 * 编辑按钮的点击事件
		 *
		 * @param editView camera按钮
		 * @param position item位置
		 */
		void onEditViewClick(ImageView editView, int position);

		/**
		 * 目录的点击事件
		 *
		 * @param position 位置
		 */
		void onRegionClick(int position);
	}

	/**
	 * Row for collect type 0. It shows the name, the cascade tag, a camera icon, and either the
	 * edit button or the selection image.
	 */
	class ResourceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private ImageView iconView;
		private TextView nameText;
		private ImageView editView, cameraImage;
		private View cascadeTag;
		OnItemClickListener itemClickListener;

		ResourceViewHolder(View itemView) {
			super(itemView);
			nameText = itemView.findViewById(R.id.resource_name_text);
			cameraImage = itemView.findViewById(R.id.resource_image);
			iconView = itemView.findViewById(R.id.icon_view);
			editView = itemView.findViewById(R.id.edit_view);
			cascadeTag = itemView.findViewById(R.id.resource_cascade_tag);
			itemView.setOnClickListener(this);
			editView.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			if (itemClickListener != null) {
				if (view.getId() == R.id.edit_view) {
					// Both callbacks receive cameraImage rather than the clicked view.
					// getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the layout
					// is pending.
					itemClickListener.onEditViewClick(cameraImage, getAdapterPosition());
				} else {
					itemClickListener.onCameraItemClick(cameraImage, getAdapterPosition());
				}
			}
		}

		public void bind(LocalResource localResource) {
			if (localResource == null) {
				return;
			}
			nameText.setText(localResource.getName());
			updateCascadeAndIcon(localResource);
			//选中的图片显示
			cameraImage.setSelected(isResourceSelected(localResource));
			if (!selectMode) {
				cameraImage.setVisibility(View.GONE);
				editView.setVisibility(View.VISIBLE);
			} else {
				cameraImage.setVisibility(View.VISIBLE);
				editView.setVisibility(View.GONE);
			}
		}

		private void updateCascadeAndIcon(LocalResource localResource) {
			if (localResource.getIsCascade() == 1) {
				cascadeTag.setVisibility(View.VISIBLE);
			} else {
				cascadeTag.setVisibility(View.GONE);
			}

			// In playback display mode, or for the "ezviz_net" decode tag, the icon uses online
			// status 1 whatever the real status is.
			if (TextUtils.equals(displayMode, "playback")) {
				iconView.setImageResource(getCameraIconRes(localResource.getCameraType(), 1));
				return;
			}
			if (TextUtils.equals(localResource.getDecodeTag(), "ezviz_net")) {
				iconView.setImageResource(getCameraIconRes(localResource.getCameraType(), 1));
			} else {
				iconView.setImageResource(getCameraIconRes(localResource.getCameraType(),
						localResource.getOnlineStatus()));
			}
		}

		/**
		 * 根据摄像头类型和在线状态（-1 未知，0 离线，1 在线）获取图标
		 */
		private int getCameraIconRes(String cameraType, int onlineStatus) {
			// Statuses outside -1..1 keep this default icon. cameraType is compared as the strings
			// "1", "2" and "3", and any other value or null gets the box-camera variant. For
			// example, type "2" with status 0 gives the speed-dome offline icon.
			int cameraIcon = R.drawable.vmsphone_ic_tree_box_camera_24;
			switch (onlineStatus) {
				case 0:
					if (String.valueOf(1).equals(cameraType)) {
						cameraIcon = R.drawable.vmsphone_ic_tree_offline_24;
					} else if (String.valueOf(2).equals(cameraType)) {
						cameraIcon = R.drawable.vmsphone_ic_tree_speed_dome_offline_24;
					} else if (String.valueOf(3).equals(cameraType)) {
						cameraIcon = R.drawable.vmsphone_ic_tree_box_camera_with_ptz_offline_24;
					} else {
						cameraIcon = R.drawable.vmsphone_ic_tree_box_camera_offline_24;
					}
					break;
				case 1:
					if (String.valueOf(1).equals(cameraType)) {
						cameraIcon = R.drawable.vmsphone_ic_tree_dome_camera_24;
					} else if (String.valueOf(2).equals(cameraType)) {
						cameraIcon = R.drawable.vmsphone_ic_tree_speed_dome_24;
					} else if (String.valueOf(3).equals(cameraType)) {
						cameraIcon = R.drawable.vmsphone_ic_tree_box_camera_with_ptz_24;
					} else {
						cameraIcon = R.drawable.vmsphone_ic_tree_box_camera_24;
					}
					break;
				case -1:
					if (String.valueOf(1).equals(cameraType)) {
						cameraIcon = R.drawable.vmsphone_ic_tree_dome_camera_unknown_24;
					} else if (String.valueOf(2).equals(cameraType)) {
						cameraIcon = R.drawable.vmsphone_ic_tree_speed_dome_unknown_24;
					} else if (String.valueOf(3).equals(cameraType)) {
						cameraIcon = R.drawable.vmsphone_ic_tree_box_camera_with_ptz_unknown_24;
					} else {
						cameraIcon = R.drawable.vmsphone_ic_tree_box_camera_unknown_24;
					}
					break;
				default:
					break;
			}
			return cameraIcon;
		}
	}

	/**
	 * Row for any nonzero collect type. It shows only the name, and a tap anywhere on the row
	 * reports onRegionClick.
	 */
	class RegionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private TextView nameText;
		OnItemClickListener itemClickListener;

		RegionViewHolder(View itemView) {
			super(itemView);
			nameText = itemView.findViewById(R.id.region_name_text);
			itemView.setOnClickListener(this);
		}

		public void bind(LocalResource localResource) {
			if (localResource == null) {
				return;
			}
			nameText.setText(localResource.getName());
		}

		@Override
		public void onClick(View v) {
			if (itemClickListener != null) {
				itemClickListener.onRegionClick(getAdapterPosition());
			}
		}
	}
}
