/*
 * Binds search results, each wrapping a Node, into rows of a search list, following the
 * ChildConfig given at construction. For each row, bindItem sets the icon, the divider, the
 * highlighted path, the highlighted name and the selection box, in that order. The keyword passed
 * to setKeyword is shared state that is read on every bind, so only rows bound after it changes
 * show the new highlight.
 */
package hik.business.bbg.orgtree.main.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import hik.business.bbg.hipublic.base.recycler.RecyclerViewHolder;
import hik.business.bbg.hipublic.base.recycler.SuperAdapter;
import hik.business.bbg.orgtree.R;
import hik.business.bbg.orgtree.main.bean.ListConfig;
import hik.business.bbg.orgtree.main.bean.Node;
import hik.business.bbg.orgtree.main.bean.SearchItem;
import hik.business.bbg.searchui2.HighlightUtils;

public class SearchAdapter extends SuperAdapter<SearchItem> {

    private final ListConfig.ChildConfig childConfig;
    /**
     * Resolved once in the constructor and reused for both name and path highlighting.
     */
    private final int highlightColor;
    /**
     * Not set by the constructor, so it stays null until setKeyword is called.
     */
    private String keyword;

    public SearchAdapter(Context context, @NonNull ListConfig.ChildConfig childConfig) {
        super(context);
        this.childConfig = childConfig;
        this.highlightColor = ContextCompat.getColor(context, R.color.hui_brand);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected int getItemLayoutRes(int viewType) {
        return R.layout.bbg_orgtree_recycler_item_search;
    }

    @Override
    protected void bindItem(@NonNull RecyclerViewHolder holder, int position,
                            int itemType, @NonNull SearchItem item) {
        final Node node = item.getNode();
        bindNodeIcon(holder, node);
        // 绑定底部横线
        setBottomLineVisible(holder, position < items.size() - 1);
        // 绑定层级
        bindPath(holder, node);
        // 绑定名称
        holder.setText2(R.id.tv_org_name, HighlightUtils.highlight(node.getName(), highlightColor, keyword));
        // 是否显示选择按钮
        if (childConfig.isSelectable()) {
            // Whether the box is checkable depends on isNodeSelected, not on the node's own
            // selected flag.
            showSelect(holder, node);
        } else {
            hideSelect(holder, node);
        }
    }

    private void hideSelect(@NonNull RecyclerViewHolder holder, Node node) {
        holder.setVisibility2(R.id.fl_select, View.GONE);
    }

    /**
     * The box is always made visible here; for nodes that isNodeSelected rejects, it is disabled
     * and forced unchecked so an old checked state is not left on a reused row.
     */
    private void showSelect(@NonNull RecyclerViewHolder holder, @NonNull Node node) {
        if (isNodeSelected(node)) {
            holder.setVisibility2(R.id.fl_select, View.VISIBLE)
                    .setEnabled2(R.id.cb_select, true)
                    .setChecked2(R.id.cb_select, node.isSelected());
        } else {
            holder.setVisibility2(R.id.fl_select, View.VISIBLE)
                    .setEnabled2(R.id.cb_select, false)
                    .setChecked2(R.id.cb_select, false);
        }
    }
    //是否显示路径
    private void bindPath(@NonNull RecyclerViewHolder holder, Node node) {
        CharSequence path = HighlightUtils.highlight(node.getPath(), highlightColor, keyword);
        Boolean showPath = childConfig.getShowPath();
        // A null setting hides the path for every node; true shows it only for org nodes; false
        // shows it for any node whose path is non-empty.
        if (showPath == null) {
            holder.setVisibility2(R.id.tv_org_path, View.GONE);
        } else if (showPath) {
            // 显示机构，且当前节点是机构节点
            if (node.isOrg()) {
                holder.setText2(R.id.tv_org_path, path == null ? "-" : path)
                        .setVisibility2(R.id.tv_org_path, View.VISIBLE);
            } else {
                // With showPath true, a non-org node gets the placeholder "-" but stays hidden.
                holder.setText2(R.id.tv_org_path, "-")
                        .setVisibility2(R.id.tv_org_path, View.GONE);
            }
        } else {
            // 显示路径
            if (TextUtils.isEmpty(path)) {
                holder.setText2(R.id.tv_org_path, "-")
                        .setVisibility2(R.id.tv_org_path, View.GONE);
            } else {
                holder.setText2(R.id.tv_org_path, path)
                        .setVisibility2(R.id.tv_org_path, View.VISIBLE);
            }
        }
    }
    //显示底部分割线
    private void setBottomLineVisible(@NonNull RecyclerViewHolder holder, boolean visible) {
        // With 3 items, positions 0 and 1 show the divider and position 2 hides it, so the last
        // row has no bottom line.
        holder.setVisibility2(R.id.line_bottom, visible ? View.VISIBLE : View.GONE);
    }
    //显示节点Icon
    private void bindNodeIcon(@NonNull RecyclerViewHolder holder, Node node) {
        // A resource id of 0 means no icon is configured for that kind of node, so the icon view
        // is hidden.
        if (childConfig.getOrgIconRes() != 0 && node.isOrg()) {
            // 绑定机构节点icon icon 不为空 & 当前为机构节点
            holder.setVisibility2(R.id.iv_node_icon, View.VISIBLE)
                    .setImageRes(R.id.iv_node_icon, childConfig.getOrgIconRes());
        } else if (childConfig.getNodeIconRes() != 0 && !node.isOrg()) {
            // 绑定普通节点的icon 假设节点icon不为空 & 当前为普通节点
            holder.setVisibility2(R.id.iv_node_icon, View.VISIBLE)
                    .setImageRes(R.id.iv_node_icon, childConfig.getNodeIconRes());
        } else {
            holder.setVisibility2(R.id.iv_node_icon, View.GONE);
        }
    }
    //判断节点是否可选择
    boolean isNodeSelected(@NonNull Node node) {
        // Returns true for every org node, and for every node when org selection is off, e.g. a
        // non-org node with isOrgSelectable true gives false.
        return node.isOrg() || !childConfig.isOrgSelectable();
    }
}
