/*
 * Backs a paged search result list in a RecyclerView. Data rows come first, and one footer slot
 * always follows them. The footer is either a load-more row or a no-more row, chosen by the noMore
 * flag. Binding the load-more footer calls the load-more listener, which gives infinite scrolling.
 * The caller appends each page with addResources, and an empty or null page switches the footer to
 * no-more and stops further loads. Each result row shows the name with the current keyword
 * coloured, the region path, a cascade tag and an icon. The icon depends on camera type, online
 * status and the presenter's play mode.
 */
package hik.bussiness.isms.vmsphone.search;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hik.bussiness.isms.vmsphone.R;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.util.ArrayList;
import java.util.List;

class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for rows backed by an entry in resources.
     */
    private static final int ITEM_TYPE_DATA = 1;
    /**
     * Footer type while more pages may follow; binding it requests the next page.
     */
    private static final int ITEM_TYPE_LOAD = 2;
    /**
     * Footer type once a page came back empty or setNoMore was called.
     */
    private static final int ITEM_TYPE_NO_MORE = 3;

    private OnItemClickListener itemClickListener;

    private OnLoadMoreListener loadMoreListener;
    /**
     * Zero or less means the default load-more layout is used when the footer is created.
     */
    private int loadMoreLayoutRes;
    private int noMoreLayoutRes;
    /**
     * When true, binding the footer calls onLoadMore. clear and a non-empty page set it, and an
     * empty page or setNoMore clears it.
     */
    private boolean loadable;
    private boolean noMore;

    private List<ResourceBean> resources;
    /**
     * The text that bind colours in each name; setKeyword replaces it for later binds.
     */
    private String keyword = "";
    /**
     * Only read for its play mode when choosing row icons.
     */
    private SearchContract.Presenter presenter;

    SearchResultAdapter(SearchContract.Presenter presenter) {
        this.presenter = presenter;
        resources = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_LOAD) {
            // Replaces an unset layout with the default and keeps that choice in the field.
            if (loadMoreLayoutRes <= 0) {
                loadMoreLayoutRes = R.layout.isms_item_load_more;
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(loadMoreLayoutRes, parent, false);
            return new FooterViewHolder(view);
        } else if (viewType == ITEM_TYPE_NO_MORE) {
            // With no layout chosen yet, the default row is inflated with zero height and GONE, so
            // the list ends without a visible footer.
            if (noMoreLayoutRes <= 0) {
                noMoreLayoutRes = R.layout.isms_item_load_no_more;
                View view = LayoutInflater.from(parent.getContext()).inflate(noMoreLayoutRes, parent, false);
                view.getLayoutParams().height = 0;
                view.setVisibility(View.GONE);
                return new FooterViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(noMoreLayoutRes, parent, false);
                return new FooterViewHolder(view);
            }
        }
        // Every other view type is a data row.
        return new ResourceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vmsphone_item_resource_search, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ResourceViewHolder) {
            int itemPosition = position;
            ((ResourceViewHolder) holder).bind(getItem(itemPosition));
        } else {
            // With no data rows, binding the footer does nothing, so an empty list does not start
            // paging by itself.
            int itemCount = getItemDataCount();
            if (itemCount <= 0) {
                return;
            }
            // The footer is bound only when it scrolls into view, which makes reaching the end of
            // the list the trigger for the next page.
            if (loadable && loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer. For example, 20 resources give 21 items, and an empty
        // list still gives 1.
        return resources == null ? 0 : (resources.size() + 1);
    }

    int getItemDataCount() {
        return resources == null ? 0 : resources.size();
    }

    @Override
    public int getItemViewType(int position) {
        int itemCount = getItemDataCount();
        // With 20 resources, positions 0 to 19 are data and position 20 is the footer.
        if (position < itemCount) {
            return ITEM_TYPE_DATA;
        } else {
            if (noMore) {
                return ITEM_TYPE_NO_MORE;
            }
            return ITEM_TYPE_LOAD;
        }
    }

    ResourceBean getItem(int position) {
        if (resources != null && position < resources.size()) {
            return resources.get(position);
        }
        return null;
    }

    void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Resets the paging flags as well as the data, so a new search starts with a load-more footer.
     */
    public void clear() {
        resources.clear();
        noMore = false;
        loadable = true;
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces, and refreshes the whole list in both branches.
     */
    void addResources(List<ResourceBean> resourceList) {
        if (resourceList != null && !resourceList.isEmpty()) {
            resources.addAll(resourceList);
            noMore = false;
            loadable = true;
            notifyDataSetChanged();
        } else {
            // An empty or null page is taken as the end of the results.
            noMore = true;
            loadable = false;
            notifyDataSetChanged();
        }
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * The listener is needed for paging; without it, binding the footer never requests more.
     */
    void setLoadMore(int layoutRes, OnLoadMoreListener listener) {
        loadMoreLayoutRes = layoutRes;
        loadMoreListener = listener;
    }

    /**
     * Stops paging without adding data, and the footer becomes the no-more row on the next
     * refresh.
     */
    void setNoMore() {
        loadable = false;
        noMore = true;
        notifyDataSetChanged();
    }

    class ResourceViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameText;
        private TextView regionText;
        private final View cascadeTag;

        ResourceViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.icon_view);
            nameText = view.findViewById(R.id.resource_name_text);
            regionText = view.findViewById(R.id.resource_region_name_text);
            cascadeTag = view.findViewById(R.id.item_resource_cascade_tag);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The adapter position indexes resources directly, because data rows come
                        // before the footer.
                        itemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }

        public void bind(ResourceBean item) {
            if (item == null) {
                return;
            }

            // 名称关键字高亮
            String originName = item.getName();
            String name = originName;
            String highLightKeyword = keyword;
            Spanned highlightedName = null;
            // The match is case-insensitive, and only the first occurrence is coloured.
            if (name != null && name.toLowerCase().contains(highLightKeyword.toLowerCase())) {
                // For example, the name "Gate Cam" with keyword "cam" gives startIndex 5 and
                // endIndex 8, and "Cam" keeps its original case.
                int startIndex = name.toLowerCase().indexOf(highLightKeyword.toLowerCase());
                int keywordLen = highLightKeyword.length();
                int endIndex = startIndex + keywordLen;

                // For an opaque colour, toHexString yields eight digits AARRGGBB, and characters 2
                // to 8 keep RRGGBB for the font tag.
                String colorStr = Integer.toHexString(nameText.getResources().getColor(R.color.hui_brand)).substring(2, 8);
                String start = name.substring(0, startIndex);
                String end = "<font color=#" + colorStr + ">"
                        + name.substring(startIndex, endIndex) + "</font>"
                        + name.substring(endIndex);

                // The result is the unchanged prefix followed by the coloured match and the rest
                // of the name.
                highlightedName = Html.fromHtml(start + end);
            }

            // Falls back to the plain name when there was no match or the styled text is empty.
            nameText.setText(TextUtils.isEmpty(highlightedName) ? name : highlightedName);
            // Selecting the TextView lets a marquee-styled name scroll.
            nameText.setSelected(true);

            // A comma-separated path such as "Root,Floor1" is shown as "Root/Floor1", and a
            // missing path shows as empty.
            String pathName = TextUtils.isEmpty(item.getPathName()) ? "" : item.getPathName().replace(",", "/");
            regionText.setText(pathName);

            updateIcon(item);
        }

        private void updateIcon(ResourceBean resource) {
            // Only the value 1 shows the cascade tag; any other value hides it, which also resets
            // recycled rows.
            if (resource.getIsCascade() == 1) {
                cascadeTag.setVisibility(View.VISIBLE);
            } else {
                cascadeTag.setVisibility(View.GONE);
            }

            // In playback mode the status argument is always 1, so the icon never shows an offline
            // or unknown state.
            if (TextUtils.equals(presenter.getPlayMode(), "playback")) {
                iconView.setImageResource(getCameraIconRes(resource.getCameraType(), 1));
            } else {
                iconView.setImageResource(getCameraIconRes(resource.getCameraType(), resource.getOnlineStatus()));
            }
        }

        /**
         * The status picks the icon family, and the type picks the icon within it. A null or
         * unmatched type gets the box camera icon.
         */
        private int getCameraIconRes(String cameraType, int onlineStatus) {
            int defaultIconId = R.drawable.vmsphone_ic_tree_box_camera_24;
            switch (onlineStatus) {
                case 1:
                    if (String.valueOf(1).equals(cameraType)) {
                        // 球机
                        return R.drawable.vmsphone_ic_tree_dome_camera_24;
                    } else if (String.valueOf(2).equals(cameraType)) {
                        // 快球
                        return R.drawable.vmsphone_ic_tree_speed_dome_24;
                    } else if (String.valueOf(3).equals(cameraType)) {
                        // 带云台枪机
                        return R.drawable.vmsphone_ic_tree_box_camera_with_ptz_24;
                    } else {
                        //枪机
                        return R.drawable.vmsphone_ic_tree_box_camera_24;
                    }

                case 0:
                    if (String.valueOf(1).equals(cameraType)) {
                        // 球机
                        return R.drawable.vmsphone_ic_tree_offline_24;
                    } else if (String.valueOf(2).equals(cameraType)) {
                        // 快球
                        return R.drawable.vmsphone_ic_tree_speed_dome_offline_24;
                    } else if (String.valueOf(3).equals(cameraType)) {
                        // 带云台枪机
                        return R.drawable.vmsphone_ic_tree_box_camera_with_ptz_offline_24;
                    } else {
                        //枪机
                        return R.drawable.vmsphone_ic_tree_box_camera_offline_24;
                    }

                case -1:
                    if (String.valueOf(1).equals(cameraType)) {
                        // 球机
                        return R.drawable.vmsphone_ic_tree_dome_camera_unknown_24;
                    } else if (String.valueOf(2).equals(cameraType)) {
                        // 快球
                        return R.drawable.vmsphone_ic_tree_speed_dome_unknown_24;
                    } else if (String.valueOf(3).equals(cameraType)) {
                        // 带云台枪机
                        return R.drawable.vmsphone_ic_tree_box_camera_with_ptz_unknown_24;
                    } else {
                        //枪机
                        return R.drawable.vmsphone_ic_tree_box_camera_unknown_24;
                    }
            }

            // Reached only for status values other than 1, 0 and -1.
            return defaultIconId;
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        FooterViewHolder(View view) {
            super(view);

            // Click handling applies to both footer kinds and does nothing unless
            // footerClickListener is set.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footerClickListener != null) {
                        footerClickListener.onFooterClick();
                    }
                }
            });
        }
    }

    private OnFooterClickListener footerClickListener;

    /**
     * Receives the adapter position of the clicked data row.
     */
    interface OnItemClickListener {
        void onItemClick(int position);
    }

    interface OnLoadMoreListener {
        void onLoadMore();
    }

    interface OnFooterClickListener {
        void onFooterClick();
    }
}
