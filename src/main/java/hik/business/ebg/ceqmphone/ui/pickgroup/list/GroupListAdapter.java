/*
 * Backs a search-result list whose first row is a header and whose other rows are group entries.
 * getItemViewType gives position 0 type 1 and every other position type 2. getLayoutRes and
 * bindListItem switch on that type to pick the header or entry layout and fill it. The highlight
 * keyword lives in the adapter and is applied to each entry row whenever it is rebound.
 */
package hik.business.ebg.ceqmphone.ui.pickgroup.list;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import hik.business.bbg.hipublic.base.recycler.RecyclerViewHolder;
import hik.business.ebg.ceqmphone.R;
import hik.business.ebg.ceqmphone.bean.response.RegionListResponse;
import hik.common.ebg.custom.adapter.CustomRecycleAdapter;
import hik.common.ebg.custom.utils.HighlightUtils;

public class GroupListAdapter extends CustomRecycleAdapter {
    private String searchKeyword;

    public GroupListAdapter(Context context) {
        super(context);
    }

    @Override
    public void remove(int pos) {
        // Out-of-range positions are ignored. If only one row is left after the removal, it would
        // render as the header at position 0, so the whole list is cleared instead of showing a
        // header with no entries.
        if (pos < mData.size() && pos >= 0) {
            mData.remove(pos);
            if (mData.size() == 1) {
                clear();
                return;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Triggers a full rebind so every entry row re-runs the highlight with the new keyword.
     */
    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
        notifyDataSetChanged();
    }

    @Override
    protected void bindViewHolder(@NonNull RecyclerViewHolder holder, int position, int viewType, @NonNull Object item) {
        bindListItem(holder, position, viewType, (RegionListResponse.ListBean) item);
    }

    @Override
    public int getLayoutRes(int viewType) {
        if (1 == viewType) {
            return R.layout.ebg_custom_item_history_head;
        }
        return R.layout.ebg_custom_item_history;
    }

    protected void bindListItem(@NonNull RecyclerViewHolder holder, int position, int viewType, @NonNull RegionListResponse.ListBean item) {
        if (1 == viewType) {
            // The header title is a formatted string filled with the item's value, and its clear
            // button is hidden.
            holder.setText2(R.id.tv_title, getString(R.string.ebg_ceqmphone_string_group_list_title, item.getValue()))
                    .setVisibility2(R.id.ib_clear, View.GONE);
        } else {
            holder.setText2(R.id.tv_keyword,
                    HighlightUtils.highlight(item.getValue(), searchKeyword, getColor(R.color.hui_brand)))
                    .setVisibility2(R.id.ib_remove, View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 第一项为头部
        if (position == 0) {
            return 1;
        }
        return 2;
    }
}
