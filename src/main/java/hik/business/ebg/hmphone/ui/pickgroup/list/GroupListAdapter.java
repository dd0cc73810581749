/*
 * Binds site records into a list whose row 0 is a header and whose other rows show site names with
 * the current keyword highlighted. Row types follow position alone, and the fragment keeps a count
 * header at position 0 by inserting or updating it after each load.
 */
package hik.business.ebg.hmphone.ui.pickgroup.list;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import hik.business.bbg.hipublic.base.recycler.CommonViewHolder;
import hik.business.ebg.hmphone.R;
import hik.business.ebg.hmphone.bean.response.RegionListResponse;
import hik.common.ebg.custom.adapter.BaseEmptyAdapter;
import hik.common.ebg.custom.utils.HighlightUtils;

/**
 * 工地列表选项adapter
 */
public class GroupListAdapter extends BaseEmptyAdapter {

    /**
     * Search text to highlight in site names; the fragment sets it after each successful load.
     */
    private String keyword;

    public GroupListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindViewHolder(@NonNull CommonViewHolder holder,
            int position,
            int viewtype,
            @NonNull Object realData) {
        bindItem(holder, position, viewtype,
                (RegionListResponse.ListBean) realData);
    }

    /**
     * 数据删除某数据
     */
    @Override
    public void remove(int index) {
        // Out-of-range indexes are ignored. When removal leaves a single entry, which is the
        // header at position 0, the whole adapter is cleared so that a header is never shown
        // alone.
        if ((index >= mData.size()) || (index < 0)) {
            return;
        }
        mData.remove(index);
        if (mData.size() == 1) {
            clear();
        }
        else {
            notifyDataSetChanged();
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes(int pos) {
        // Compares the argument with HISTORY_TITLE, the type getItemViewType returns for position
        // 0, to pick the header layout; any other value gets the item layout.
        if (HISTORY_TITLE == pos) {
            return R.layout.ebg_custom_item_history_head;
        }
        return R.layout.ebg_custom_item_history;
    }

    /**
     * 初始化信息数据
     */
    protected void bindItem(@NonNull CommonViewHolder holder,
            int pos,
            int viewType,
            @NonNull RegionListResponse.ListBean regionValue) {
        // The header formats the row's value into a string resource and hides its clear button;
        // site rows get their names with every match of the keyword coloured in the brand colour.
        if (HISTORY_TITLE == viewType) {
            holder.setText(R.id.tv_title,
                    getString(R.string.ebg_hmphone_string_group_list_title, regionValue.getValue()))
                    .setVisibility(R.id.ib_clear, View.GONE);
        }
        else {
            // 工地名，历史关键字
            holder.setText(R.id.tv_keyword,
                    HighlightUtils.highlight(regionValue.getValue(), keyword, getColor(R.color
                            .hui_brand)))
                    .setVisibility(R.id.ib_remove, View.GONE); //默认不可删除;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on position alone, so any row after the first is bound as a site.
        if (position == 0) {
            return HISTORY_TITLE;
        }
        return HISTORY_ITEM;
    }

    private static final int HISTORY_TITLE = 1; //历史标题;
    private static final int HISTORY_ITEM  = 2; //历史条目;
}
