/*
 * Lists search results followed by one footer row that either triggers paging or shows a no-more
 * state. Binding the load-more footer calls the load-more listener when there are results and
 * loading is enabled, so reaching the end requests the next page. addResults then appends that
 * page, or switches to the no-more footer when the page is null or empty. Each result row
 * highlights the first case-insensitive keyword match in the name, shows the region path, and
 * picks a camera icon from the camera type and, outside playback mode, the online status.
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

import androidx.recyclerview.widget.RecyclerView;

import hik.bussiness.isms.vmsphone.R;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.util.ArrayList;
import java.util.List;

class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private List<ResourceBean> results;
  private SearchContract.Presenter presenter;

  // 加载更多的layout id
  private int loadMoreLayoutId;
  private OnItemClickListener itemClickListener;
  private OnLoadMoreListener loadMoreListener;
  /**
   * Picks the footer type: true shows the no-more row (type 3) and false the load-more row (type
   * 2).
   */
  private boolean showNoMore;
  /**
   * Gates the load-more callback. It is cleared once an empty page marks the end.
   */
  private boolean loadMoreEnabled;
  private int noMoreLayoutId;
  private OnNoMoreListener noMoreListener;
  // 查询关键字
  private String keyword = "";

  SearchAdapter(SearchContract.Presenter presenter) {
    this.presenter = presenter;
    results = new ArrayList<>();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // A load-more layout id of zero or less falls back to the default layout, and that id is kept
    // for later footers.
    if (viewType == 2) {
      if (loadMoreLayoutId <= 0) {
        loadMoreLayoutId = R.layout.isms_item_load_more;
      }
      View loadMoreView = LayoutInflater.from(parent.getContext())
          .inflate(loadMoreLayoutId, parent, false);
      return new FooterHolder(loadMoreView);
    } else if (viewType == 3) {
      View noMoreView;
      // When no no-more layout id is set, the default id is assigned and the view inflated here is
      // collapsed to zero height and hidden. An id that is already set is inflated and shown as
      // is.
      if (noMoreLayoutId <= 0) {
        noMoreLayoutId = R.layout.isms_item_load_no_more;
        noMoreView = LayoutInflater.from(parent.getContext())
            .inflate(noMoreLayoutId, parent, false);
        noMoreView.getLayoutParams().height = 0;
        noMoreView.setVisibility(View.GONE);
      } else {
        noMoreView = LayoutInflater.from(parent.getContext())
            .inflate(noMoreLayoutId, parent, false);
      }
      return new FooterHolder(noMoreView);
    }

    return new SearchResultHolder(
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.vmsphone_item_resource_search, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof SearchResultHolder) {
      ((SearchResultHolder) holder).bind(getResultAt(position));
    } else {
      // A footer bound with no results never requests more, so an empty list does not start paging
      // by itself.
      if (getResultCount() <= 0) {
        return;
      }

      // Binding the footer is the paging trigger. It fires each time the footer is bound while
      // loading is enabled.
      if (loadMoreEnabled && loadMoreListener != null) {
        loadMoreListener.onLoadMore();
      }
    }
  }

  @Override
  public int getItemCount() {
    // One extra row for the footer, so an empty result list still has one row.
    return results == null ? 0 : results.size() + 1;
  }

  int getResultCount() {
    return results == null ? 0 : results.size();
  }

  @Override
  public int getItemViewType(int position) {
    // With 10 results, positions 0 to 9 are results and position 10 is the footer.
    if (position < getResultCount()) {
      return 1;
    } else {
      return showNoMore ? 3 : 2;
    }
  }

  void setKeyword(String keyword) {
    this.keyword = keyword;
  }

  ResourceBean getResultAt(int position) {
    return (results != null && position < results.size()) ? results.get(position) : null;
  }

  /**
   * Resets for a fresh search: only the load-more footer remains and loading is enabled again.
   */
  public void clearResults() {
    results.clear();
    showNoMore = false;
    loadMoreEnabled = true;
    notifyDataSetChanged();
  }

  void addResults(List<ResourceBean> results) {
    // A non-empty page keeps paging open. A null or empty page is taken as the end: the footer
    // switches to no-more and loading is disabled.
    if (results != null && !results.isEmpty()) {
      this.results.addAll(results);
      showNoMore = false;
      loadMoreEnabled = true;
      notifyDataSetChanged();
    } else {
      showNoMore = true;
      loadMoreEnabled = false;
      notifyDataSetChanged();
    }
  }

  interface OnItemClickListener {
    void onItemClick(int position);
  }

  void setOnItemClickListener(OnItemClickListener listener) {
    itemClickListener = listener;
  }

  void setLoadMoreListener(int loadMoreLayoutId, OnLoadMoreListener listener) {
    this.loadMoreLayoutId = loadMoreLayoutId;
    loadMoreListener = listener;
  }

  interface OnLoadMoreListener {
    void onLoadMore();
  }

  interface OnNoMoreListener {
    void onNoMoreClick();
  }

  void showNoMoreState() {
    loadMoreEnabled = false;
    showNoMore = true;
    notifyDataSetChanged();
  }

  class SearchResultHolder extends RecyclerView.ViewHolder {

    private ImageView iconView;
    private TextView nameText;
    private TextView regionText;
    private final View cascadeTag;

    SearchResultHolder(View itemView) {
      super(itemView);
      iconView = itemView.findViewById(R.id.icon_view);
      nameText = itemView.findViewById(R.id.resource_name_text);
      regionText = itemView.findViewById(R.id.resource_region_name_text);
      cascadeTag = itemView.findViewById(R.id.item_resource_cascade_tag);
      // The position is read at click time, so the listener gets the row's current position.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (itemClickListener != null) {
            itemClickListener.onItemClick(getAdapterPosition());
          }
        }
      });
    }

    public void bind(ResourceBean bean) {
      if (bean == null) {
        return;
      }

      String name = bean.getName();
      // 高亮显示名称中匹配的关键字
      Spanned nownamehl = null;
      // Matching uses lowercased copies, but the original name is cut. For "Gate Camera" and
      // "cam": start 5 and end 8, giving "Gate " + coloured "Cam" + "era". An empty keyword
      // matches at 0 with an empty highlight.
      if (name != null && name.toLowerCase().contains(keyword.toLowerCase())) {
        int start = name.toLowerCase().indexOf(keyword.toLowerCase());
        int end = start + keyword.length();
        String color1 = "#";
        // For an opaque colour the ARGB hex string is "ffRRGGBB". substring(2, 8) drops the alpha
        // digits to build an HTML "#RRGGBB" colour.
        String color2 = Integer.toHexString(nameText.getResources().getColor(R.color.hui_brand));
        color2 = color2.substring(2, 8);
        color1 = color1 + color2;
        String nn = name.substring(0, start);
        String nnhlf = name.substring(start, end);
        String nnhle = name.substring(end);
        nownamehl =
            Html.fromHtml(nn + "<font color=" + color1 + ">" + nnhlf + "</font>" + nnhle);
      }

      // Falls back to the plain name when no highlight was built or it is empty.
      nameText.setText(!TextUtils.isEmpty(nownamehl) ? nownamehl : name);
      nameText.setSelected(true);
      // Commas become slashes, e.g. "A,B,C" shows as "A/B/C". A missing path shows an empty
      // string.
      String regionName =
          TextUtils.isEmpty(bean.getPathName()) ? "" : bean.getPathName().replace(",", "/");
      regionText.setText(regionName);
      bindIconAndTag(bean);
    }

    private void bindIconAndTag(ResourceBean bean) {

      if (bean.getIsCascade() == 1) {
        cascadeTag.setVisibility(View.VISIBLE);
      } else {
        cascadeTag.setVisibility(View.GONE);
      }

      // In playback mode the icon always uses the status-1 set, whatever the camera's real online
      // status.
      if (TextUtils.equals(presenter.getResourceType(), "playback")) {
        iconView.setImageResource(getCameraIconRes(bean.getCameraType(), 1));
      } else {
        int onlineStatus = bean.getOnlineStatus();
        iconView.setImageResource(getCameraIconRes(bean.getCameraType(), onlineStatus));
      }
    }

    /**
     * Statuses -1, 1 and 0 choose the unknown, normal and offline icon sets. Within a set, type
     * strings "1", "2" and "3" each get their own icon, and any other type, null included, gets
     * the box-camera icon. Any other status returns the default box-camera icon.
     */
    private int getCameraIconRes(String cameraType, int onlineStatus) {
      int iconId = R.drawable.vmsphone_ic_tree_box_camera_24;
      switch (onlineStatus) {
        case -1:
          if (String.valueOf(1).equals(cameraType)) {
            iconId = R.drawable.vmsphone_ic_tree_dome_camera_unknown_24;
          } else if (String.valueOf(2).equals(cameraType)) {
            iconId = R.drawable.vmsphone_ic_tree_speed_dome_unknown_24;
          } else if (String.valueOf(3).equals(cameraType)) {
            iconId = R.drawable.vmsphone_ic_tree_box_camera_with_ptz_unknown_24;
          } else {
            iconId = R.drawable.vmsphone_ic_tree_box_camera_unknown_24;
          }
          break;
        case 1:
          if (String.valueOf(1).equals(cameraType)) {
            iconId = R.drawable.vmsphone_ic_tree_dome_camera_24;
          } else if (String.valueOf(2).equals(cameraType)) {
            iconId = R.drawable.vmsphone_ic_tree_speed_dome_24;
          } else if (String.valueOf(3).equals(cameraType)) {
            iconId = R.drawable.vmsphone_ic_tree_box_camera_with_ptz_24;
          } else {
            iconId = R.drawable.vmsphone_ic_tree_box_camera_24;
          }
          break;
        case 0:
          if (String.valueOf(1).equals(cameraType)) {
            iconId = R.drawable.vmsphone_ic_tree_offline_24;
          } else if (String.valueOf(2).equals(cameraType)) {
            iconId = R.drawable.vmsphone_ic_tree_speed_dome_offline_24;
          } else if (String.valueOf(3).equals(cameraType)) {
            iconId = R.drawable.vmsphone_ic_tree_box_camera_with_ptz_offline_24;
          } else {
            iconId = R.drawable.vmsphone_ic_tree_box_camera_offline_24;
          }
          break;
        default:
          break;
      }
      return iconId;
    }
  }

  class FooterHolder extends RecyclerView.ViewHolder {

    FooterHolder(View itemView) {
      super(itemView);
      // Both footer kinds use this holder, so a click on either the load-more or the no-more row
      // goes to the no-more listener when one is set.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (noMoreListener != null) {
            noMoreListener.onNoMoreClick();
          }
        }
      });
    }
  }
}
