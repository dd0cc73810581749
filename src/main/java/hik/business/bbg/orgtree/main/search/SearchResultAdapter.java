/*
 * Binds search result rows. Each row shows a node icon and a name and path with the current
 * keyword highlighted in the brand colour. Every row but the last gets a bottom divider, and each
 * row gets either a checkbox (multi-select) or a tick (single-select), following the ChildConfig.
 * SearchFragment sets the keyword on page 1 of each search and reads getSelectedPosition to untick
 * the previous choice. That position is recorded while rows are bound, so it reflects the last
 * ticked row the adapter drew.
 */
package hik.business.bbg.orgtree.main.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import hik.business.bbg.hipublic.base.recycler.CommonViewHolder;
import hik.business.bbg.hipublic.base.recycler.LoadMoreAdapter;
import hik.business.bbg.orgtree.R;
import hik.business.bbg.orgtree.main.bean.ListConfig;
import hik.business.bbg.orgtree.main.bean.Node;
import hik.business.bbg.orgtree.main.bean.NodeSearchItem;
import hik.business.bbg.searchui2.HighlightUtils;

public class SearchResultAdapter extends LoadMoreAdapter<NodeSearchItem> {
    private final @NonNull
    ListConfig.ChildConfig childConfig;
    private final int highlightColor;
    private String keyword;
    /**
     * -1 until a checked node is bound in single-select mode; only bindSelectTick updates it.
     */
    private int selectedPosition = -1;

    public SearchResultAdapter(Context context, @NonNull ListConfig.ChildConfig childConfig) {
        super(context);
        this.childConfig = childConfig;
        this.highlightColor = ContextCompat.getColor(context, R.color.hui_brand);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.bbg_orgtree_recycler_item_search;
    }

    @Override
    protected void convert(@NonNull CommonViewHolder holder, int position, int viewType, @NonNull NodeSearchItem sourceTree) {
        final Node node = sourceTree.getNode();
        bindNodeIcon(holder, node);
        // The divider appears only between rows: with 5 items, positions 0 to 3 get it and
        // position 4 does not.
        bindBottomLine(holder, position < items.size() - 1);
        bindPath(holder, node);
        // Nodes that cannot be selected get the grey neutral name colour.
        int nameColor = node.isSelectable() ?
                R.color.bbg_orgtree_text_normal : R.color.hui_neutral5;
        holder.setTextColor(R.id.tv_org_name, nameColor);
        holder.setText(R.id.tv_org_name, HighlightUtils.highlight(node.getName(), highlightColor, keyword));

        // 选择控件
        if (childConfig.isMultiSelect()) {
            bindSelectBox(holder, node);
        } else {
            bindSelectTick(holder, node, position);
        } // end of if-else
    }

    /**
     * 设置节点对应的选择图标
     */
    private void bindSelectTick(CommonViewHolder holder, Node node, int position) {
        // The checkbox frame is hidden and the tick image set to resource 0 when unchecked; a
        // checked node records its position for SearchFragment.
        holder.setVisibility(R.id.fl_select, View.GONE)
                .setImageRes(R.id.iv_choice, node.isChecked() ? R.mipmap.bbg_orgtree_ic_tick : 0);
        if (node.isChecked()) {
            selectedPosition = position;
        } // end of if
    }

    /**
     * 绑定节点选择复选框
     */
    private void bindSelectBox(@NonNull CommonViewHolder holder, @NonNull Node node) {
        // The frame stays visible in both cases; a node that cannot be selected shows a disabled,
        // unchecked box whatever its own checked flag says.
        if (Node.canSelect(node, childConfig)) {
            holder.setVisibility(R.id.fl_select, View.VISIBLE)
                    .setEnabled(R.id.cb_select, true)
                    .setChecked(R.id.cb_select, node.isChecked());
        } else {
            holder.setVisibility(R.id.fl_select, View.VISIBLE)
                    .setEnabled(R.id.cb_select, false)
                    .setChecked(R.id.cb_select, false);
        } // end of if-else
    }

    /**
     * 高亮显示节点路径
     */
    private void bindPath(@NonNull CommonViewHolder holder, Node node) {
        CharSequence path = HighlightUtils.highlight(node.getPath(), highlightColor, keyword);
        // The hidden branches still reset the text to "-", so a recycled row never keeps another
        // node's path; a leaf with a null path shows "-" when showAll is true.
        Boolean showAll = childConfig.getShowAll();
        if (showAll == null) {
            // showAll = null，机构树不显示路径
            holder.setVisibility(R.id.tv_org_path, View.GONE);
        } else if (showAll) {
            if (node.isLeaf()) {
                // showAll = true，显示所有路径信息，叶子节点显示路径信息
                holder.setText(R.id.tv_org_path, path == null ? "-" : path)
                        .setVisibility(R.id.tv_org_path, View.VISIBLE);
            } else {
                // showAll = true，显示所有路径信息，非叶子节点不显示路径
                holder.setText(R.id.tv_org_path, "-").setVisibility(R.id.tv_org_path, View.GONE);
            } // end of if-else
        } else if (TextUtils.isEmpty(path)) {
            // showAll = false，节点路径为空，不显示路径信息
            holder.setText(R.id.tv_org_path, "-").setVisibility(R.id.tv_org_path, View.GONE);
        } else {
            // showAll = false，节点路径不为空，显示路径信息
            holder.setText(R.id.tv_org_path, path).setVisibility(R.id.tv_org_path, View.VISIBLE);
        }// end of if-else
    }

    /**
     * 绑定选择结果列表 item 底部分割线
     *
     * @param isNode 当前 item 是否不是列表最后一项
     */
    private void bindBottomLine(@NonNull CommonViewHolder holder, boolean isNode) {
        holder.setVisibility(R.id.line_bottom, isNode ? View.VISIBLE : View.GONE);
    }

    /**
     * 绑定节点图标
     */
    private void bindNodeIcon(@NonNull CommonViewHolder holder, Node node) {
        // Leaves use the empty icon and branches the normal icon; a zero resource for the matching
        // kind hides the icon, so a leaf with emptyIconRes 0 gets no icon even when iconRes is
        // set.
        if (childConfig.getEmptyIconRes() != 0 && node.isLeaf()) {
            holder.setVisibility(R.id.iv_node_icon, View.VISIBLE)
                    .setImageRes(R.id.iv_node_icon, childConfig.getEmptyIconRes());
        } else if (childConfig.getIconRes() != 0 && !node.isLeaf()) {
            holder.setVisibility(R.id.iv_node_icon, View.VISIBLE)
                    .setImageRes(R.id.iv_node_icon, childConfig.getIconRes());
        } else {
            holder.setVisibility(R.id.iv_node_icon, View.GONE);
        } // end of if-else
    }

}
