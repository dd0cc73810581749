/*
 * Adapter for site results in which position 0 is a header row (view type 1) showing a title
 * formatted with the item's value. Every other row (type 2) shows a site name with the current
 * keyword highlighted in the brand colour. Both kinds reuse the history item layouts with their
 * clear and remove buttons hidden.
 */
package hik.business.ebg.ccmphone.activity.pickgroup.list;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import hik.business.bbg.hipublic.base.recycler.CommonViewHolder;
import hik.business.ebg.ccmphone.R;
import hik.business.ebg.ccmphone.bean.response.RegionListResponse;
import hik.common.ebg.custom.adapter.BaseEmptyAdapter;
import hik.common.ebg.custom.utils.HighlightUtils;

public class GroupListAdapter extends BaseEmptyAdapter<RegionListResponse.ListBean> {

    private String keyword;

    public GroupListAdapter(Context context) {
        super(context);
    }

    @Override
    public void remove(int position) {
        // Out-of-range positions are ignored. If only one row is left after removal, that row is
        // the header, so the whole list is cleared. For example, removing 1 from [header, A]
        // leaves [header], so clear() runs, while removing 2 from [header, A, B] only redraws the
        // list.
        if (position >= mData.size() || position < 0) {
            return;
        }
        mData.remove(position);
        if (mData.size() == 1) {
            clear();
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Every row is rebound so that highlighting follows the new keyword.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes(int viewType) {
        if (1 == viewType) {
            return R.layout.ebg_custom_item_history_head;
        } else {
            return R.layout.ebg_custom_item_history;
        }
    }

    @Override
    protected void bindViewHolder(@NonNull CommonViewHolder holder, int position, int viewType, @NonNull RegionListResponse.ListBean item) {
        if (1 == viewType) {
            holder.setText(R.id.tv_title, getString(R.string.ebg_ccmphone_string_group_list_title, item.getValue()))
                    .setVisibility(R.id.ib_clear, View.GONE);
        } else {
            holder.setText(R.id.tv_keyword, HighlightUtils.highlight(item.getValue(), keyword, getColor(R.color.hui_brand)))
                    .setVisibility(R.id.ib_remove, View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        }
        return 2;
    }
}
