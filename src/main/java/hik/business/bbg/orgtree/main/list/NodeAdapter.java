/*
 * Binds Node rows of one org-tree list in one of two modes chosen by childConfig.isMultiSelect():
 * multi-select rows get a checkbox and a right arrow on branches, single-choice rows get a tinted
 * tick. Click handlers change a node's selected flag first, then call notifyItemChanged or
 * notifyDataSetChanged so convert redraws from that flag, and only then tell the listeners.
 * selectedPosition and selectedCode are shared by binding and clicks: they hold the highlighted
 * branch row in multi-select and the ticked row in single choice. In multi-select, the "all" row
 * uses selectAll to set every selectable ordinary row at once.
 */
package hik.business.bbg.orgtree.main.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import hik.business.bbg.hipublic.base.recycler.RecyclerViewHolder;
import hik.business.bbg.hipublic.base.recycler.SuperAdapter;
import hik.business.bbg.hipublic.utils.DensityUtils;
import hik.business.bbg.orgtree.R;
import hik.business.bbg.orgtree.main.bean.ListConfig;
import hik.business.bbg.orgtree.main.bean.Node;

public class NodeAdapter extends SuperAdapter<Node> {

    private final int level;

    /**
     * Read on every bind: it picks the mode, the icons, name highlighting and which nodes may be
     * selected.
     */
    private final ListConfig.ChildConfig childConfig;

    @ColorInt
    private final int brandColor;

    public NodeAdapter(Context context, int level, @NonNull ListConfig.ChildConfig childConfig) {
        super(context);
        this.level = level;
        this.childConfig = childConfig;
        // Resolved once here; bindSingleChoice uses it as the colour filter on the tick icon.
        brandColor = ContextCompat.getColor(this.context, R.color.hui_brand);
    }

    public interface OnNodeClickListener {

        /**
         * position is the adapter's selectedPosition after the click, not always the clicked row.
         * In multi-select a leaf click leaves it unchanged, so it can be another row or -1.
         */
        void onNodeClick(int position, @NonNull RecyclerViewHolder holder, @NonNull Node node);

    }

    private OnNodeClickListener nodeClickListener;

    public void setOnNodeClickListener(OnNodeClickListener onNodeClickListener) {
        nodeClickListener = onNodeClickListener;
    }

    private OnNodeSelectListener nodeSelectListener;

    public void setOnNodeSelectListener(OnNodeSelectListener onNodeSelectListener) {
        nodeSelectListener = onNodeSelectListener;
    }

    /**
     * True only in multi-select mode; the fragment attaches its OnNodeSelectListener only when
     * this is true.
     */
    public boolean getLoadMorePosition() {
        return childConfig.isMultiSelect();
    }

    /**
     * -1 means no row. onNodeClicked sets it to the last clicked branch row, which gets the
     * highlight. Single choice sets it to the ticked row.
     */
    private int selectedPosition = -1;

    /**
     * Code of the ticked node in single-choice mode. Matching by code lets the tick follow the
     * node even when its row position changes.
     */
    private String selectedCode = null;

    @Override
    public int getItemLayoutRes(int viewType) {
        // viewType is ignored; every row, including the "all" row, uses this one layout.
        return R.layout.bbg_orgtree_recycler_item_org;
    }

    @Override
    public void convert(@NonNull RecyclerViewHolder holder, int position, int viewType, @NonNull Node data) {
        holder.setText2(R.id.tv_org_name, data.getName());

        // Must run before the mode-specific binding, because both bind methods read iv_node_icon's
        // visibility to choose the name's left margin.
        bindIcon(holder, data);

        if (childConfig.isMultiSelect()) {
            bindSelection(holder, position, data);
        } else {
            bindSingleChoice(holder, position, data);
        }

    }

    private void bindSelection(@NonNull RecyclerViewHolder holder, int position, @NonNull Node data) {
        // The bottom divider is hidden only on the last row. For example, with 5 items rows 0 to 3
        // show it and row 4 hides it.
        holder.setVisibility2(R.id.line_bottom, position < items.size() - 1 ? View.VISIBLE : View.GONE);

        if (data.isAllNode()) {
            // The checkbox area and the whole row share one listener, so tapping either toggles
            // select-all.
            View.OnClickListener l = v -> toggleNodeSelected(data, v);

            holder.setVisibility2(R.id.fl_select, View.VISIBLE)
                .setChecked2(R.id.cb_select, data.isSelected())
                .setOnClickListener2(R.id.fl_select, l)
                .setVisibility2(R.id.iv_choice, View.INVISIBLE);

            holder.itemView.setOnClickListener(l);
        } else {

            holder.setVisibility2(R.id.fl_select, View.VISIBLE);
            // A row is highlighted when it is the branch row last opened through onNodeClicked.
            boolean isSelectedChild = selectedPosition == position;
            setNameColor(holder, isSelectedChild);

            if (isSelectable(data)) {
                holder.setEnabled2(R.id.cb_select, true)
                    .setChecked2(R.id.cb_select, data.isSelected())
                    .setOnClickListener2(R.id.fl_select, v -> onNodeSelectToggled(data, position, holder, v));
            } else {
                // Non-selectable rows are forced unchecked, and their click handler is removed so
                // a recycled holder cannot keep a listener from an earlier row.
                holder.setEnabled2(R.id.cb_select, false)
                    .setChecked2(R.id.cb_select, false)
                    .setOnClickListener2(R.id.fl_select, (View.OnClickListener) null);
            }

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.findView(R.id.tv_org_name).getLayoutParams();

            // The left margin is 16dp only when both the checkbox area and the icon are GONE;
            // otherwise the name sits flush against whichever is shown.
            if (holder.findView(R.id.fl_select).getVisibility() == View.GONE && holder.findView(R.id.iv_node_icon).getVisibility() == View.GONE) {
                params.leftMargin = DensityUtils.dp2px(context, 16);
            } else {
                params.leftMargin = 0;
            }


            // Setting the params again is what makes the new margin take effect in the layout.
            holder.findView(R.id.tv_org_name).setLayoutParams(params);
            holder.setVisibility2(R.id.iv_choice, data.isLeaf() ? View.GONE : View.VISIBLE)
                .setImageRes(R.id.iv_choice, R.mipmap.bbg_orgtree_arrow_right);
            // A row tap is separate from a checkbox tap: it moves the highlight and notifies the
            // click listener, but does not change selection.
            holder.itemView.setOnClickListener(v -> onNodeClicked(data, position, holder, v));
        }
    }

    private void toggleNodeSelected(@NonNull Node data, View v) {
        data.setSelected(!data.isSelected());
        // The all row's new flag is pushed to every other selectable row, so checking it selects
        // them all and unchecking it clears them.
        selectAll(data.isSelected());
    }

    private void onNodeSelectToggled(@NonNull Node data, int position, @NonNull RecyclerViewHolder holder, View v) {
        data.setSelected(!data.isSelected());
        // The flag is flipped before the rebind, so the checkbox redraws with the new state and
        // the listener sees it too.
        notifyItemChanged(position);

        if (nodeSelectListener != null) {
            nodeSelectListener.onNodeSelect(position, holder, data);
        }
    }

    private void onNodeClicked(@NonNull Node data, int position, @NonNull RecyclerViewHolder holder, View v) {
        if (!data.isLeaf()) {
            int lastPosition = selectedPosition;
            selectedPosition = position;
            // Only branch rows move the highlight. The old row is rebound only if it is still
            // inside the current list. For example, moving from row 3 to row 5 rebinds rows 3 and
            // 5.
            if (lastPosition >= 0 && lastPosition != position && lastPosition < items.size()) {
                notifyItemChanged(lastPosition);
            }
            notifyItemChanged(selectedPosition);
        }

        if (nodeClickListener != null) {
            nodeClickListener.onNodeClick(selectedPosition, holder, data);
        }
    }

    private void bindSingleChoice(@NonNull RecyclerViewHolder holder, int position, @NonNull Node data) {
        if (childConfig.isShowTick()) {
            Drawable drawable = null;
            // Binding also writes state: a node flagged by its data becomes the remembered choice,
            // and a node whose code matches selectedCode gets its flag set. A null drawable clears
            // the tick a recycled view may still show.
            if (data.isSelected() || TextUtils.equals(selectedCode, data.getCode())) {
                data.setSelected(true);
                drawable = ContextCompat.getDrawable(context, R.mipmap.bbg_orgtree_ic_tick);
                selectedCode = data.getCode();
                selectedPosition = position;
            }
            holder.setImageDrawable2(R.id.iv_choice, drawable);
            ((ImageView) holder.findView(R.id.iv_choice)).setColorFilter(brandColor);
        }

        setNameColor(holder, data.isSelected());
        // The tick keeps 16dp of padding from the right edge.
        holder.findView(R.id.iv_choice).setPadding(0, 0, DensityUtils.dp2px(context, 16), 0);
        // Single choice never shows the checkbox area, so the margin check below depends only on
        // whether the icon is shown.
        holder.setVisibility2(R.id.fl_select, View.GONE);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.findView(R.id.tv_org_name).getLayoutParams();

        if (holder.findView(R.id.fl_select).getVisibility() == View.GONE && holder.findView(R.id.iv_node_icon).getVisibility() == View.GONE) {
            params.leftMargin = DensityUtils.dp2px(context, 16);
        } else {
            params.leftMargin = 0;
        }

        // The position is read when the click happens, not when the row was bound.
        holder.itemView.setOnClickListener(v -> onSingleChoiceClicked(holder, data, v));
    }

    /**
     * Tapping the already selected row only re-records it. Otherwise the previous choice is
     * cleared and rebound, and the new one is set. For example, if row 2 is ticked and row 4 is
     * tapped, both rows are rebound and the listener gets 4.
     */
    private void onSingleChoiceClicked(@NonNull RecyclerViewHolder holder, @NonNull Node data, View v) {
        int position = holder.getAdapterPosition();

        if (data.isSelected()) {
            selectedPosition = position;
            selectedCode = data.getCode();
        } else {
            // The bounds check guards against a stored position left over from a list that has
            // since been replaced or shortened.
            if (selectedPosition >= 0 && selectedPosition < items.size()) {
                Node lastSelected = items.get(selectedPosition);

                if (lastSelected.isSelected()) {
                    lastSelected.setSelected(false);
                    notifyItemChanged(selectedPosition);
                }
            }

            data.setSelected(true);
            selectedPosition = position;
            selectedCode = data.getCode();
            notifyItemChanged(selectedPosition);
        }

        if (nodeClickListener != null) {
            nodeClickListener.onNodeClick(selectedPosition, holder, data);
        }
    }

    private void setNameColor(@NonNull RecyclerViewHolder holder, boolean isSelectedChild) {
        // With highlighting off, the text colour is never touched here.
        if (childConfig.isHighlightSelected()) {
            if (isSelectedChild) {
                holder.setTextColor2(R.id.tv_org_name, R.color.hui_brand);
            } else {
                holder.setTextColor2(R.id.tv_org_name, R.color.bbg_orgtree_color_text_normal);
            }
        }
    }

    /**
     * Package-private entry point, also used by the fragment's pinned select-all box. It skips the
     * all row itself and rows that cannot be selected, redraws everything with one notify, then
     * reports the bulk change.
     */
    void selectAll(boolean isChecked) {
        for (Node node : items) {
            if (!node.isAllNode()) {
                if (isSelectable(node)) {
                    node.setSelected(isChecked);
                }
            }
        }

        notifyDataSetChanged();

        if (nodeSelectListener != null) {
            nodeSelectListener.onAllNodeSelect(isChecked);
        }
    }

    boolean isSelectable(@NonNull Node node) {
        // A leaf is always selectable; a branch is selectable only when onlyLeafSelectable is off.
        return node.isLeaf() || !childConfig.isOnlyLeafSelectable();
    }

    public interface OnNodeSelectListener {

        /**
         * Called after a single row's checkbox toggle, with data already holding its new flag.
         */
        void onNodeSelect(int position, @NonNull RecyclerViewHolder holder, @NonNull Node data);

        /**
         * Called once after selectAll has changed every affected row.
         */
        void onAllNodeSelect(boolean isSelectAll);

    }


    private void bindIcon(@NonNull RecyclerViewHolder holder, @NonNull Node data) {
        // A zero resource id means no icon. A row with no icon configured for its kind gets GONE,
        // which the margin logic then reads.
        if (childConfig.getLeafIcon() != 0 && data.isLeaf()) {
            holder.setVisibility2(R.id.iv_node_icon, View.VISIBLE).setImageRes(R.id.iv_node_icon, childConfig.getLeafIcon());
        } else if (childConfig.getBranchIcon() != 0 && !data.isLeaf()) {
            holder.setVisibility2(R.id.iv_node_icon, View.VISIBLE).setImageRes(R.id.iv_node_icon, childConfig.getBranchIcon());
        } else {
            holder.setVisibility2(R.id.iv_node_icon, View.GONE);
        }
    }

}
