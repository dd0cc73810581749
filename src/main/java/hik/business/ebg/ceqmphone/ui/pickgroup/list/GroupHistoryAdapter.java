/*
 * Shows the group search list: a single header row at position 0 carries the result count, and
 * every later row shows a group name with the current keyword highlighted. The fragment pushes the
 * keyword in through setKeyword after each load, and that call redraws every row. Row kind comes
 * from getItemViewType, and both getLayoutRes and bindItem branch on the same numbers.
 */
package hik.business.ebg.ceqmphone.ui.pickgroup.list;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import hik.business.bbg.hipublic.base.recycler.CommonViewHolder;
import hik.business.ebg.ceqmphone.R;
import hik.business.ebg.ceqmphone.bean.response.RegionListResponse;
import hik.common.ebg.custom.adapter.BaseEmptyAdapter;
import hik.common.ebg.custom.utils.HighlightUtils;

public class GroupHistoryAdapter extends BaseEmptyAdapter{
  /**
   * Text highlighted in body rows; it stays null until setKeyword is called.
   */
  private String keyword;
  public GroupHistoryAdapter(Context context) {
    super(context);
  }

  /**
   * Out-of-range positions are ignored. If only one row is left after the removal, that row can
   * only be the header, so the whole list is cleared instead of keeping a lone count row.
   */
  @Override
  public void remove(int position) {
    if (position >= mData.size() || position < 0) {
      return;
    }
    mData.remove(position);
    if (mData.size() == 1) {
      clear();
      return;
    }
    notifyDataSetChanged();
  }

  public void setKeyword(String keyword) {
    this.keyword = keyword;
    notifyDataSetChanged();
  }

  /**
   * The argument is a view type: 1 gives the header layout and any other value gives the body
   * layout, matching getItemViewType.
   */
  @Override
  public int getLayoutRes(int res) {
    if (1 == res) {
      return R.layout.ebg_custom_item_history_head;
    }
    return R.layout.ebg_custom_item_history;
  }

  @Override
  protected void bindViewHolder(@NonNull CommonViewHolder commonViewHolder, int position, int viewType, @NonNull Object object) {
    bindItem(commonViewHolder,position,viewType,(RegionListResponse.ListBean)object);
  }
  /**
   * Header rows put the item's value into the formatted title string, and body rows highlight the
   * keyword inside the value. Each branch hides a button that this list does not use.
   */
  protected void bindItem(@NonNull CommonViewHolder viewHolder, int position, int viewType, @NonNull
      RegionListResponse.ListBean listBean) {
    if (1 == viewType) {
      viewHolder
          .setText(
              R.id.tv_title,
              getString(
                  R.string.ebg_ceqmphone_string_group_list_title, listBean.getValue()))
          .setVisibility(R.id.ib_clear, View.GONE);
    } else {
      viewHolder
          .setText(
              R.id.tv_keyword,
              HighlightUtils.highlight(
                  listBean.getValue(),
                  keyword,
                  getColor(R.color.hui_brand)))
          .setVisibility(R.id.ib_remove, View.GONE);
    }

  }

  // the first row is the head (type 1), all others are body rows (type 2)
  @Override
  public int getItemViewType(int position) {
    if (position == 0) {
      return 1;
    }
    return 2;
  }
}
