/*
 * Feeds a RecyclerView with a list of recent resources framed by one header row and one footer
 * row, so each adapter position is its list index plus one. Each resource row shows the name,
 * either a thumbnail or a default image, and a status label. That label depends on the play mode
 * and on a map of window views keyed by index code. Callers push data in through setResources,
 * updateThumbPaths, setWindowViews and setPlayMode, and receive taps through the item click
 * listener.
 */
package hik.bussiness.isms.vmsphone.resource.recent;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.playback.PlaybackWindowView;
import hik.bussiness.isms.vmsphone.preview.PreviewWindowView;
import hik.bussiness.isms.vmsphone.widget.RecyclerSafeImageView;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RecentAdapter extends RecyclerView.Adapter {
    private final Context context;

    /**
     * Shared with the caller: the list given to the constructor is the one read for binding and
     * refilled in place by setResources. When it is null the adapter shows no rows at all, not
     * even header and footer.
     */
    private List<ResourceBean> resources;

    /**
     * Compared against "playback" when binding; any other value is treated as live preview.
     */
    private String playMode = "preview";

    /**
     * View type value that selects the resource row layout; getItemViewType returns 1 for every
     * row between the header and the footer.
     */
    private final int itemType = 0x01;
    private final int headType = 0x01;

    /**
     * Keyed by resource index code; when a visible window for a row's resource is present, its
     * player status can override that row's status label.
     */
    private HashMap<String, ? extends WindowItemView> windowViews;
    private OnItemClickListener itemClickListener;

    interface OnItemClickListener {
        void onItemClick(ResourceBean resourceBean);
    }

    RecentAdapter(Context context, List<ResourceBean> resourceBeanList) {
        this.context = context;
        resources = resourceBeanList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @NonNull
    public ResourceViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        // Only type 1 gets the resource layout; the header type 0 and the footer type 2 both
        // inflate the head layout.
        if (viewType == itemType) {
            return new ResourceViewHolder(LayoutInflater.from(context).inflate(R.layout.vmsphone_item_resouce_recent, null));
        } else {
            return new ResourceViewHolder(LayoutInflater.from(context).inflate(R.layout.vmsphone_item_resouce_recent_head, null));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ResourceViewHolder) holder, position);
    }

    public void bindItem(@NonNull ResourceViewHolder holder, int position) {
        // Header and footer rows carry no resource, so they get no click listener and no binding.
        if (isHeader(position) || isFooter(position)) {
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // The position is read at click time rather than taken from the bind, since
                    // the row may have moved since binding; for a header, footer or detached row
                    // getResourceAt yields null, and that null is passed on to the listener.
                    itemClickListener.onItemClick(getResourceAt(holder.getAdapterPosition()));
                }
            }
        });
        holder.bind(getResourceAt(position));
    }

    private boolean isFooter(int position) {
        // The last position is the footer: with three resources the count is 5 and position 4 is
        // the footer.
        return position >= getItemCount() - 1;
    }

    private boolean isHeader(int position) {
        return position < 1;
    }

    /**
     * Converts an adapter position to a list index by subtracting the header row and returns null
     * outside the list; for example position 0 gives index -1, and the last position gives index
     * size.
     */
    private ResourceBean getResourceAt(int position) {
        int index = position - 1;
        if (resources != null && resources.size() > index && index >= 0) {
            return resources.get(index);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // One header plus the resources plus one footer, so an empty non-null list still yields 2
        // rows while a null list yields none.
        return resources == null ? 0 : 1 + resources.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 0: header, 1: resource item, 2: footer
        if (position == 0) {
            return 0;
        } else if (position == getItemCount() - 1) {
            // The footer check comes after the header check: with an empty list the count is 2, so
            // position 0 is the header and position 1 the footer.
            return 2;
        }
        return 1;
    }

    public void setPlayMode(String playMode) {
        this.playMode = playMode;
    }

    void setResources(List<ResourceBean> resources) {
        // Replaces the contents of the existing list in place, keeping the list object passed to
        // the constructor; if that was null this does nothing. No notify call is made here.
        if (this.resources != null) {
            this.resources.clear();
            this.resources.addAll(resources);
        }
    }

    void setWindowViews(HashMap<String, ? extends WindowItemView> windowViews) {
        this.windowViews = windowViews;
    }

    /**
     * Fills in thumbnail paths by index code only for resources that have none yet, leaving
     * existing paths untouched. It redraws each changed row at its list index plus one for the
     * header, e.g. the resource at index 0 is redrawn at position 1.
     */
    void updateThumbPaths(HashMap<String, String> thumbPaths) {
        if (resources == null || resources.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> thumbEntry : thumbPaths.entrySet()) {
            for (ResourceBean resourceBean : resources) {
                if (TextUtils.equals(resourceBean.getIndexCode(), thumbEntry.getKey())) {
                    if (TextUtils.isEmpty(resourceBean.getRecentThumbPath())) {
                        resourceBean.setRecentThumbPath(thumbEntry.getValue());
                        notifyItemChanged(resources.indexOf(resourceBean) + 1);
                    }
                }
            }
        }
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    class ResourceViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;
        private final ImageView defaultImage;
        private final TextView statusText;
        private final RecyclerSafeImageView thumbImage;
        private final View itemView;

        /**
         * The same holder type also wraps the head layout used for header and footer rows.
         */
        ResourceViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.resource_name_text);
            statusText = itemView.findViewById(R.id.recent_play_status);
            defaultImage = itemView.findViewById(R.id.default_image);
            thumbImage = itemView.findViewById(R.id.recent_image);
            this.itemView = itemView;
        }

        public void bind(ResourceBean resourceBean) {
            if (resourceBean == null) {
                return;
            }
            nameText.setText(resourceBean.getName());
            // Visibility is reset on every bind because holders are recycled; without it a row
            // with no thumbnail could keep the previous row's image visible.
            defaultImage.setVisibility(View.VISIBLE);
            thumbImage.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(resourceBean.getRecentThumbPath())) {
                defaultImage.setVisibility(View.GONE);
                thumbImage.setVisibility(View.VISIBLE);
                //  如果item刚刚绘制完，图片还未加载完
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(thumbImage.getDrawable())
                        .dontAnimate();
                // The placeholder is the drawable the view already shows, so a reload keeps the
                // current picture instead of blanking while Glide loads the path.
                Glide.with(thumbImage.getContext()).load(resourceBean.getRecentThumbPath()).apply(options).into(thumbImage);
            }
            // Runs whether or not there is a thumbnail, so the label is restyled for this resource
            // on every bind.
            updatePlayStatus(statusText, resourceBean);
        }

        private void updatePlayStatus(TextView playState, ResourceBean resourceBean) {
            if (TextUtils.equals(playMode, "playback")) {
                //  播放录像不显示播放状态，但保留空间
                playState.setVisibility(View.INVISIBLE);
            } else {
                //  实况播放需要显示播放状态
                playState.setVisibility(View.VISIBLE);
                updateOnlineStatus(playState, resourceBean);
            }
            //根据播放状态设置UI
            if (windowViews == null || windowViews.isEmpty()) {
                return;
            }
            WindowItemView windowView = windowViews.get(resourceBean.getIndexCode());
            // Without a visible matching window the label keeps the default style and online text
            // set above.
            if (windowView == null || !windowView.getUserVisibleHint()) {
                return;
            }
            // The tip colour is applied before the status is checked, so any matching visible
            // window changes the text colour, while only statuses 2 or 3 and 4 change the text and
            // background.
            playState.setTextColor(ContextCompat.getColor(context, R.color.vmsphone_recent_tip_text_color));
            if (windowView instanceof PreviewWindowView) {
                PreviewWindowView previewWindowView = (PreviewWindowView) windowView;
                if (previewWindowView.getPlayerStatus() == 3 || previewWindowView.getPlayerStatus() == 2) {
                    playState.setBackgroundResource(R.drawable.vmsphone_shape_tab_recent_playing);
                    playState.setText(R.string.vmsphone_playing);
                } else if (previewWindowView.getPlayerStatus() == 4) {
                    playState.setBackgroundResource(R.drawable.vmsphone_shape_tab_recent_play_fail);
                    playState.setText(R.string.vmsphone_play_fail);
                }
            } else if (windowView instanceof PlaybackWindowView) {
                PlaybackWindowView playbackWindowView = (PlaybackWindowView) windowView;
                if (playbackWindowView.getPlayerStatus() == 3 || playbackWindowView.getPlayerStatus() == 2) {
                    // Visibility is set again here because playback mode hid the label above; a
                    // playing or failed playback window makes it show.
                    playState.setVisibility(View.VISIBLE);
                    playState.setBackgroundResource(R.drawable.vmsphone_shape_tab_recent_playing);
                    playState.setText(R.string.vmsphone_playing);
                } else if (playbackWindowView.getPlayerStatus() == 4) {
                    playState.setVisibility(View.VISIBLE);
                    playState.setBackgroundResource(R.drawable.vmsphone_shape_tab_recent_play_fail);
                    playState.setText(R.string.vmsphone_play_fail);
                }
            }
        }

        private void updateOnlineStatus(TextView playState, ResourceBean resourceBean) {
            // Any value other than 0, -1 or 1 leaves the text from the previous binding of this
            // recycled holder.
            if (resourceBean.getOnlineStatus() == 0) {
                playState.setText(R.string.vmsphone_offline);
            } else if (resourceBean.getOnlineStatus() == -1) {
                playState.setText(R.string.vmsphone_unknow);
            } else if (resourceBean.getOnlineStatus() == 1) {
                playState.setText(R.string.vmsphone_online);
            }
            //非播放中状态下，继承父View样式
            playState.setTextColor(ContextCompat.getColor(context, R.color.hui_neutral_f));
            // Colour and background are reset on every call so a recycled row does not keep a
            // playing or failed style.
            playState.setBackgroundResource(R.drawable.vmsphone_shape_tab_recent_play_result);
        }
    }
}
