/*
 * Binds the child nodes of one tree level into recycler rows and handles row taps in one of two
 * modes chosen by the child config. In multi-select mode each row gets a checkbox, and an expanded
 * node acts as a select-all row; any check first asks the host about the selection limit, then
 * changes the node and tells the check listener. In single-select mode a leaf row shows a tick,
 * and the adapter remembers the picked row by position and by code, clearing the previous pick
 * when another is chosen.
 */
package hik.business.bbg.orgtree.main.nodelist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import hik.business.bbg.hipublic.base.recycler.CommonViewHolder;
import hik.business.bbg.hipublic.base.recycler.LoadMoreAdapter;
import hik.business.bbg.hipublic.utils.DensityUtils;
import hik.business.bbg.orgtree.R;
import hik.business.bbg.orgtree.main.bean.ListConfig;
import hik.business.bbg.orgtree.main.bean.Node;

public class NodeListAdapter extends LoadMoreAdapter<Node> {
    private final ListConfig.ChildConfig childConfig;
    private final NodeListFragment.NodeListHost host;
    private final int level;
    @ColorInt
    private final int selectedColor;
    private OnNodeClickListener clickListener;
    private OnNodeCheckListener checkListener;
    /**
     * Index of the last picked or opened row; -1 means none.
     */
    private int selectedPosition = -1;
    /**
     * Code of the picked node, kept so that a row bound again later shows its tick even if its
     * node object is not marked checked.
     */
    private String selectedKey = null;


    public NodeListAdapter(Context context, int level, @NonNull NodeListFragment.NodeListHost host) {
        super(context);
        this.level = level;
        this.host = host;
        this.childConfig = host.getChildConfig();
        this.selectedColor = ContextCompat.getColor(this.context, R.color.hui_brand);
    }

    public void setOnNodeClickListener(OnNodeClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnNodeCheckListener(OnNodeCheckListener listener) {
        this.checkListener = listener;
    }

    public boolean isMultiSelect() {
        return childConfig.isMultiSelect();
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.bbg_orgtree_recycler_item_org;
    }

    @Override
    public void convert(@NonNull CommonViewHolder holder, int position, int viewType, @NonNull Node node) {
        holder.setText(R.id.tv_org_name, node.getName());
        bindIcon(holder, node);
        if (childConfig.isMultiSelect()) {
            bindSelectState(holder, position, node);
        } else {
            bindSingleSelect(holder, position, node);
        }
    }


    /**
     * An expanded node is drawn as the select-all row, where a tap on the whole row toggles every
     * selectable node. Any other node gets its own checkbox, enabled only when Node.canSelect
     * allows it, and a row tap that opens the node.
     */
    private void bindSelectState(@NonNull CommonViewHolder holder, int position, @NonNull Node node) {
        // The divider is hidden under the last row.
        holder.setVisibility(R.id.line_bottom, (position < items.size() - 1) ? View.VISIBLE : View.GONE);
        // 全选节点
        if (node.isExpanded()) {
            final View.OnClickListener clickListener = v -> onCheckClick(node, v);
            holder.setVisibility(R.id.fl_select, View.VISIBLE)
                    .setChecked(R.id.cb_select, node.isChecked())
                    .setOnClickListener(R.id.fl_select, clickListener)
                    .setVisibility(R.id.iv_choice, View.INVISIBLE);
            holder.itemView.setOnClickListener(clickListener);
        } else {
            holder.setVisibility(R.id.fl_select, View.VISIBLE);
            bindNameColor(holder, selectedPosition == position, node.isSelectable());
            if (Node.canSelect(node, childConfig)) {
                holder.setEnabled(R.id.cb_select, true).setChecked(R.id.cb_select, node.isChecked())
                        .setOnClickListener(R.id.fl_select, v -> onSingleClick(node, position, holder, v));
            } else {
                holder.setEnabled(R.id.cb_select, false).setChecked(R.id.cb_select, false)
                        .setOnClickListener(R.id.fl_select, (View.OnClickListener) null);
            }
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.findView(R.id.tv_org_name).getLayoutParams();
            // The name gets a 16dp left margin only when both the checkbox frame and the node icon
            // are hidden, so the text does not touch the edge.
            if (holder.findView(R.id.fl_select).getVisibility() == View.GONE && holder.findView(R.id.iv_node_icon).getVisibility() == View.GONE) {
                params.leftMargin = DensityUtils.dp2px(context, 16);
            } else {
                params.leftMargin = 0;
            }
            holder.findView(R.id.tv_org_name).setLayoutParams(params);
            holder.setVisibility(R.id.iv_choice, node.isLeaf() ? View.GONE : View.VISIBLE)
                    .setImageRes(R.id.iv_choice, R.mipmap.bbg_orgtree_arrow_right);
            holder.itemView.setOnClickListener(v -> onNodeClick(node, position, holder, v));
        }
    }

    /**
     * When checking, the host is asked whether all selectable rows that are still unchecked fit.
     * For example, 3 such rows means checkIfCanSelectMore(3), and if that is refused nothing
     * changes. Unchecking is never limited.
     */
    private void onCheckClick(@NonNull Node node, View v) {
        boolean checked = !node.isChecked();

        if (checked) {
            int size = countSelectable();
            if (!host.checkIfCanSelectMore(size)) {
                return;
            }
        }
        node.setChecked(checked);
        setAllChecked(checked);
    }

    /**
     * Asks the host for room for one more node only when checking, then redraws the row and
     * reports it to the check listener.
     */
    private void onSingleClick(@NonNull Node node, int position, @NonNull CommonViewHolder holder, View v) {
        boolean checked = !node.isChecked();
        if (checked) {
            if (!host.checkIfCanSelectMore(1)) {
                return;
            }
        }
        node.setChecked(checked);
        notifyItemChanged(position);
        if (checkListener != null) {
            checkListener.onNodeChecked(position, holder, node);
        }
    }

    /**
     * A tap on a non-leaf row is stored as selectedPosition and redrawn before the listener
     * receives selectedPosition.
     */
    private void onNodeClick(@NonNull Node node, int position, @NonNull CommonViewHolder holder, View v) {
        if (!node.isLeaf()) {
            selectedPosition = position;
            notifyItemChanged(selectedPosition);
        }
        if (null != clickListener) {
            clickListener.onNodeClick(selectedPosition, holder, node);
        }
    }

    /**
     * For a leaf in an expandable config, the tick shows when the node is checked or its code
     * equals selectedKey, and binding such a row also marks the node checked and moves selectedKey
     * and selectedPosition to it. A non-leaf row shows an arrow unless it is expanded. The
     * checkbox frame is always hidden in this mode.
     */
    private void bindSingleSelect(@NonNull CommonViewHolder holder, int position, @NonNull Node node) {
        if (node.isLeaf()) {
            if (childConfig.isExpandable()) {
                Drawable drawable = null;
                if (node.isChecked() || TextUtils.equals(selectedKey, node.getCode())) {
                    node.setChecked(true);
                    drawable = ContextCompat.getDrawable(context, R.mipmap.bbg_orgtree_ic_tick);
                    selectedKey = node.getCode();
                    selectedPosition = position;
                }
                // The tick is tinted with the brand colour; the arrow branch clears that tint
                // because rows are recycled.
                if (drawable != null) {
                    ((ImageView) holder.findView(R.id.iv_choice)).setColorFilter(selectedColor);
                }
                holder.setImageDrawable(R.id.iv_choice, drawable);
            } else {
                holder.setImageDrawable(R.id.iv_choice, null);
            }
        } else {
            if (node.isExpanded()) {
                holder.setImageDrawable(R.id.iv_choice, null);
            } else {
                ((ImageView) holder.findView(R.id.iv_choice)).clearColorFilter();
                holder.setImageRes(R.id.iv_choice, R.mipmap.bbg_orgtree_arrow_right);
            }
        }
        holder.findView(R.id.iv_choice).setPadding(0, 0, DensityUtils.dp2px(context, 16), 0);

        bindNameColor(holder, node.isChecked(), node.isSelectable());
        holder.setVisibility(R.id.fl_select, View.GONE);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.findView(R.id.tv_org_name).getLayoutParams();
        if (holder.findView(R.id.fl_select).getVisibility() == View.GONE && holder.findView(R.id.iv_node_icon).getVisibility() == View.GONE) {
            params.leftMargin = DensityUtils.dp2px(context, 16);
        } else {
            params.leftMargin = 0;
        }
        holder.itemView.setOnClickListener(v -> onSingleItemClick(holder, node, v));
    }

    /**
     * Reads the holder's current adapter position, since the row may have moved after binding.
     * Tapping the node already picked only records it again. Otherwise the node must pass
     * Node.checkSelectable, which is given the host's error callback; then the previous pick is
     * unchecked and the new one checked. Example: with row 2 picked, tapping row 5 unchecks 2 and
     * checks 5.
     */
    private void onSingleItemClick(@NonNull CommonViewHolder holder, @NonNull Node node, View v) {
        int position = holder.getAdapterPosition();
        if (node.isChecked()) {
            selectedPosition = position;
            selectedKey = node.getCode();
        } else {
            if (!Node.checkSelectable(context, node, childConfig, host.getErrorCallback())) {
                // 如果节点无效，直接执行返回
                return;
            }
            // The stored position may be stale after the list changed, so it is range-checked
            // before use.
            if (selectedPosition >= 0 && selectedPosition < items.size()) {
                Node item = items.get(selectedPosition);
                if (item.isChecked()) {
                    item.setChecked(false);
                    notifyItemChanged(selectedPosition);
                }
            }
            node.setChecked(true);
            selectedPosition = position;
            selectedKey = node.getCode();
            notifyItemChanged(selectedPosition);
        }
        if (null != clickListener) {
            clickListener.onNodeClick(selectedPosition, holder, node);
        }
    }

    /**
     * A checked name turns brand-coloured only with lazy loading; otherwise, unselectable nodes
     * are greyed.
     */
    private void bindNameColor(@NonNull CommonViewHolder holder, boolean isChecked, boolean isSelectable) {
        if (childConfig.isLazyLoad()) {
            if (isChecked) {
                holder.setTextColor(R.id.tv_org_name, R.color.hui_brand);
            } else {
                holder.setTextColor(R.id.tv_org_name, isSelectable ? R.color.bbg_orgtree_text_normal : R.color.hui_neutral5);
            }
        } else {
            holder.setTextColor(R.id.tv_org_name, isSelectable ? R.color.bbg_orgtree_text_normal : R.color.hui_neutral5);
        }
    }

    /**
     * Skips expanded rows and nodes that Node.canSelect rejects, then redraws all rows and reports
     * onAllChecked.
     */
    void setAllChecked(boolean checked) {
        for (Node node : items) {
            if (node.isExpanded()
                    || !Node.canSelect(node, childConfig)) {
                continue;
            }
            node.setChecked(checked);
        }
        notifyDataSetChanged();
        if (checkListener != null) {
            checkListener.onAllChecked(checked);
        }
    }

    /**
     * Counts the rows that checking all would newly add: selectable, not expanded and not yet
     * checked. For example, 5 selectable rows with 2 checked gives 3.
     */
    int countSelectable() {
        int result = 0;
        for (Node node : items) {
            if (node.isExpanded()
                    || !Node.canSelect(node, childConfig)) {
                continue;
            }
            if (!node.isChecked()) {
                result++;
            }
        }
        return result;
    }

    /**
     * A leaf uses the empty icon and a non-leaf uses the normal icon; a resource of 0 hides the
     * icon view.
     */
    private void bindIcon(@NonNull CommonViewHolder holder, @NonNull Node node) {
        if (childConfig.getEmptyIconRes() != 0 && node.isLeaf()) {
            holder.setVisibility(R.id.iv_node_icon, View.VISIBLE)
                    .setImageRes(R.id.iv_node_icon, childConfig.getEmptyIconRes());
        } else if (childConfig.getIconRes() != 0 && !node.isLeaf()) {
            holder.setVisibility(R.id.iv_node_icon, View.VISIBLE)
                    .setImageRes(R.id.iv_node_icon, childConfig.getIconRes());
        } else {
            holder.setVisibility(R.id.iv_node_icon, View.GONE);
        }
    }


    public interface OnNodeClickListener {
        void onNodeClick(int position, @NonNull CommonViewHolder holder, @NonNull Node node);
    }

    public interface OnNodeCheckListener {

        /**
         * 单个节点选中状态改变回调
         */
        void onNodeChecked(int position, @NonNull CommonViewHolder holder, @NonNull Node node);

        /**
         * 全部选中状态改变回调
         */
        void onAllChecked(boolean checked);
    }


}
