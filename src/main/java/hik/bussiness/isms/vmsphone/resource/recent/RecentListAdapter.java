/*
 * Shows recently accessed resources as a RecyclerView list with one header row and one footer row,
 * neither bound to data, so list index i appears at adapter position i + 1. Each resource row
 * shows its name, a thumbnail once a path is known, and a status badge. The badge shows online
 * state in preview mode and is hidden in playback mode. It is then replaced by playing or failed
 * when a visible window in the window map shows that resource. Thumbnail paths arrive later
 * through updateThumbPaths, which refreshes only the rows it fills.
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
import java.util.Set;

/**
 * 最近访问的adapter
 */
class RecentListAdapter extends RecyclerView.Adapter {

  /**
   * One fixed header row comes before the resources and one footer row after them. Every
   * position-to-index conversion subtracts the header count.
   */
  private final int headerCount = 1;
  private final int footerCount = 1;
  private List<ResourceBean> resources;
  private final Context context;
  private OnItemClickListener listener;
  /**
   * Play windows keyed by resource index code. A visible window here overrides the badge of the
   * row with the same code.
   */
  private HashMap<String, ? extends WindowItemView> windowViews;
  /**
   * Only the value "playback" changes anything: it hides the online badge. Any other value,
   * including this default, shows it.
   */
  private String resourceType = "preview";

  RecentListAdapter(Context context, List<ResourceBean> resources) {
    this.context = context;
    this.resources = resources;
  }

  /**
   * Type 0 is the header, 2 is the footer and 1 is a resource. With 3 resources getItemCount is 5:
   * position 0 is the header, 1 to 3 are resources and 4 is the footer.
   */
  @Override
  public int getItemViewType(int position) {
    if (position == 0) {
      return 0;
    } else if (position == getItemCount() - 1) {
      return 2;
    } else {
      return 1;
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return createItemViewHolder(parent, viewType);
  }

  public void setResourceType(String resourceType) {
    this.resourceType = resourceType;
  }

  /**
   * Replaces the contents of the list passed to the constructor in place, so adapter and caller
   * keep sharing one list. Does nothing when that list is null, and does not notify the
   * RecyclerView itself.
   */
  void setResources(List<ResourceBean> resources) {
    if (this.resources != null) {
      this.resources.clear();
      this.resources.addAll(resources);
    }
  }

  void setWindowViews(HashMap<String, ? extends WindowItemView> windowViews) {
    this.windowViews = windowViews;
  }

  /**
   * A path is written only into beans whose index code matches the key and that have no thumbnail
   * yet, so an existing thumbnail is kept. Each change refreshes one row with the header offset
   * added: a bean at list index 2 refreshes position 3.
   */
  void updateThumbPaths(HashMap<String, String> pathMap) {
    if (resources == null || resources.isEmpty()) {
      return;
    }

    Set<Map.Entry<String, String>> entries = pathMap.entrySet();
    for (Map.Entry<String, String> entry : entries) {
      for (ResourceBean bean : resources) {
        if (TextUtils.equals(bean.getIndexCode(), entry.getKey())
            && TextUtils.isEmpty(bean.getRecentThumbPath())) {
          bean.setRecentThumbPath(entry.getValue());
          notifyItemChanged(resources.indexOf(bean) + headerCount);
        }
      }
    }
  }

  interface OnItemClickListener {
    void onItemClick(ResourceBean bean);
  }

  void setOnItemClickListener(OnItemClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    ResourceHolder resourceHolder = (ResourceHolder) holder;
    bindItemViewHolder(resourceHolder, position);
  }

  @NonNull
  public ResourceHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Only resource rows get the item layout. The header and footer (types 0 and 2) share the head
    // layout.
    if (viewType == 1) {
      return new ResourceHolder(
          LayoutInflater.from(context).inflate(R.layout.vmsphone_item_resouce_recent, null));
    }
    return new ResourceHolder(
        LayoutInflater.from(context).inflate(R.layout.vmsphone_item_resouce_recent_head, null));
  }

  public void bindItemViewHolder(@NonNull ResourceHolder holder, int position) {
    if (isHeaderPosition(position) || isFooterPosition(position)) {
      return;
    }
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          // The position is read at click time, so the click still finds the right bean after rows
          // move. If the holder has left the adapter, the position is -1, getResourceAt returns
          // null and the listener receives null.
          listener.onItemClick(getResourceAt(holder.getAdapterPosition()));
        }
      }
    });
    holder.bind(getResourceAt(position));
  }

  private boolean isHeaderPosition(int position) {
    return position < headerCount;
  }

  private boolean isFooterPosition(int position) {
    return position >= getItemCount() - footerCount;
  }

  /**
   * Removes the header offset. Header and footer positions, and any index outside the list, give
   * null.
   */
  private ResourceBean getResourceAt(int position) {
    position = position - headerCount;
    return (resources != null && resources.size() > position && position >= 0)
        ? resources.get(position) : null;
  }

  @Override
  public int getItemCount() {
    // A null list gives no rows at all, while an empty list still gives 2 rows: the header and the
    // footer.
    return resources == null ? 0 : resources.size() + headerCount + footerCount;
  }

  class ResourceHolder extends RecyclerView.ViewHolder {

    private final TextView nameText;
    private final TextView statusText;
    private final ImageView defaultImage;
    private final RecyclerSafeImageView recentImage;
    private final View itemView;

    ResourceHolder(View itemView) {
      super(itemView);
      nameText = itemView.findViewById(R.id.resource_name_text);
      statusText = itemView.findViewById(R.id.recent_play_status);
      defaultImage = itemView.findViewById(R.id.default_image);
      recentImage = itemView.findViewById(R.id.recent_image);
      this.itemView = itemView;
    }

    public void bind(ResourceBean bean) {
      if (bean == null) {
        return;
      }

      nameText.setText(bean.getName());
      // Both images go back to the default state first because holders are recycled and may still
      // show another resource's thumbnail.
      defaultImage.setVisibility(View.VISIBLE);
      recentImage.setVisibility(View.GONE);
      if (!TextUtils.isEmpty(bean.getRecentThumbPath())) {
        defaultImage.setVisibility(View.GONE);
        recentImage.setVisibility(View.VISIBLE);
        // The image already in the view serves as the placeholder and animation is off, so the
        // view keeps its current picture while Glide loads the new one.
        RequestOptions options = new RequestOptions().centerCrop()
            .placeholder(recentImage.getDrawable())
            .dontAnimate();
        Glide.with(recentImage.getContext())
            .load(bean.getRecentThumbPath())
            .apply(options)
            .into(recentImage);
      }
      bindPlayStatus(statusText, bean);
    }

    private void bindPlayStatus(TextView statusText, ResourceBean resourceBean) {
      if (TextUtils.equals(resourceType, "playback")) {
        // 回放不显示在线离线状态
        statusText.setVisibility(View.INVISIBLE);
      } else {
        // 预览显示在线离线状态
        statusText.setVisibility(View.VISIBLE);
        bindOnlineStatus(statusText, resourceBean);
      }

      if (windowViews == null || windowViews.isEmpty()) {
        return;
      }

      // Only a window keyed by this exact index code affects the row.
      WindowItemView windowView = windowViews.get(resourceBean.getIndexCode());
      if (windowView == null) {
        return;
      }

      if (!windowView.getUserVisibleHint()) {
        return;
      }

      // 播放器状态: 2、3 为播放中, 4 为播放失败
      statusText.setTextColor(ContextCompat.getColor(context, R.color.vmsphone_recent_tip_text_color));
      // The tip colour is set before the status is checked. A visible window with any status other
      // than 2, 3 or 4 keeps the online text, but in the tip colour.
      if (windowView instanceof PreviewWindowView) {
        PreviewWindowView preview = (PreviewWindowView) windowView;
        if (preview.getPlayerStatus() == 3
            || preview.getPlayerStatus() == 2) {
          statusText.setBackgroundResource(R.drawable.vmsphone_shape_tab_recent_playing);
          statusText.setText(R.string.vmsphone_playing);
        } else if (preview.getPlayerStatus() == 4) {
          statusText.setBackgroundResource(R.drawable.vmsphone_shape_tab_recent_play_fail);
          statusText.setText(R.string.vmsphone_play_fail);
        }
      } else if (windowView instanceof PlaybackWindowView) {
        PlaybackWindowView playback = (PlaybackWindowView) windowView;
        if (playback.getPlayerStatus() == 3
            || playback.getPlayerStatus() == 2) {
          // In playback mode the badge was made invisible above, so it must be shown again here.
          statusText.setVisibility(View.VISIBLE);
          statusText.setBackgroundResource(R.drawable.vmsphone_shape_tab_recent_playing);
          statusText.setText(R.string.vmsphone_playing);
        } else if (playback.getPlayerStatus() == 4) {
          statusText.setVisibility(View.VISIBLE);
          statusText.setBackgroundResource(R.drawable.vmsphone_shape_tab_recent_play_fail);
          statusText.setText(R.string.vmsphone_play_fail);
        }
      }
    }

    private void bindOnlineStatus(TextView statusText, ResourceBean resourceBean) {
      int status = resourceBean.getOnlineStatus();
      // Only 0, -1 and 1 set a text, and any other value leaves the view's previous text. Colour
      // and background are reset in every case.
      if (status == 0) {
        statusText.setText(R.string.vmsphone_offline);
      } else if (status == -1) {
        statusText.setText(R.string.vmsphone_unknow);
      } else if (status == 1) {
        statusText.setText(R.string.vmsphone_online);
      }
      statusText.setTextColor(ContextCompat.getColor(context, R.color.hui_neutral_f));
      statusText.setBackgroundResource(R.drawable.vmsphone_shape_tab_recent_play_result);
    }
  }
}
