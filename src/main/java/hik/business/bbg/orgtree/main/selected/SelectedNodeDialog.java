/*
 * Shows the currently selected nodes in a bottom dialog, where each row can be deleted and the
 * whole list can be cleared after a confirmation prompt. The caller passes the nodes and an outer
 * listener before the view is built. initView hands the nodes to SelectedNodeAdapter and registers
 * the dialog as the adapter's listener. Every deletion or clear flows from the adapter to this
 * dialog, which refreshes the count text and empty view and then forwards the event to the outer
 * listener.
 */
package hik.business.bbg.orgtree.main.selected;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.hipublic.base.recycler.BaseRecyclerAdapter;
import hik.business.bbg.hipublic.base.recycler.CommonViewHolder;
import hik.business.bbg.hipublic.base.recycler.GridDividerDecoration;
import hik.business.bbg.hipublic.widget.dialog.BottomDialogFragment;
import hik.business.bbg.hipublic.widget.dialog.CommonDialog;
import hik.business.bbg.hipublic.widget.loading.EmptyView;
import hik.business.bbg.orgtree.R;
import hik.business.bbg.orgtree.main.NodeSubscriber;
import hik.business.bbg.orgtree.main.bean.Node;
import hik.business.bbg.searchui2.HighlightUtils;

import java.util.List;

/**
 * 已选节点展示弹窗
 */
public class SelectedNodeDialog extends BottomDialogFragment
        implements NodeSubscriber.SelectionListener {
    /**
     * Set by setNodes and read once in initView when the adapter is created, so it must be set
     * before the view exists.
     */
    private List<Node> nodes;
    private SelectedNodeAdapter adapter;
    private NodeSubscriber.SelectionListener listener;
    /**
     * Built on the first clear request that has items and reused afterwards; null until then.
     */
    private Dialog confirmDialog;
    private TextView countText;
    private int selectedColor;
    private EmptyView emptyView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called here in
        // onCreate.
        setStyle(STYLE_NO_TITLE, R.style.bbg_orgtree_bottom_dialog_theme);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bbg_orgtree_dialog_selected_node;
    }

    @Override
    protected void initView(@NonNull View view) {
        // The adapter must exist before updateCountText and updateEmptyView run, since both read
        // its item count and data.
        adapter = new SelectedNodeAdapter(view.getContext(), nodes);
        countText = view.findViewById(R.id.tv_select_count);
        selectedColor = ContextCompat.getColor(view.getContext(), R.color.hui_brand);
        // Needs countText and adapter assigned above, or it would dereference null.
        updateCountText();
        // From here on, deletions and clears in the list call back into this dialog.
        adapter.setListener(this);

        view.findViewById(R.id.tv_clear).setOnClickListener(this::onClearClicked);
        View.OnClickListener closeListener = this::onCloseClicked;
        view.findViewById(R.id.iv_arrow).setOnClickListener(closeListener);
        countText.setOnClickListener(closeListener);
        RecyclerView rvSelect = view.findViewById(R.id.rv_select);
        rvSelect.setHasFixedSize(true);
        rvSelect.setLayoutManager(new LinearLayoutManager(requireContext()));
        rvSelect.addItemDecoration(new GridDividerDecoration(ContextCompat
                .getColor(requireContext(), R.color.bbg_public_color_gray_line), 2, 2));
        rvSelect.setAdapter(adapter);
        emptyView = view.findViewById(R.id.empty_view);
        emptyView.setErrorImage(null);
        updateEmptyView();
    }

    private void onClearClicked(View v) {
        confirmClear();
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    private void confirmClear() {
        List<Node> nodes = adapter.getData();
        // Nothing to clear, so the dialog closes without asking for confirmation.
        if (nodes.isEmpty()) {
            dismiss();
            return;
        }

        if (confirmDialog == null) {
            confirmDialog = new CommonDialog.Builder(requireActivity())
                    .setTitle(R.string.bbg_orgtree_hint)
                    .setMessage(R.string.bbg_orgtree_messsage_clear)
                    .setNegativeButton(R.string.bbg_public_cancel, (DialogInterface.OnCancelListener) null)
                    .setPositiveButton(R.string.bbg_public_confirm, this::onClearConfirmed)
                    .create();
        }
        // Keeps the same confirm dialog from being shown twice when the clear button is tapped
        // again.
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    private void onClearConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        // adapter.clear() calls back onSelectionCleared on this dialog, which updates the count
        // and empty view and notifies the outer listener before the bottom dialog closes.
        adapter.clear();
        dismiss();
    }

    private void updateEmptyView() {
        if (adapter.getData().isEmpty()) {
            emptyView.showEmpty();
        } else {
            emptyView.showContent();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Does nothing if no clear was ever requested, since the confirm dialog is only built then.
     */
    public void dismissConfirmDialog() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    public void setNodes(@Nullable List<Node> nodes) {
        this.nodes = nodes;
    }

    public void setListener(@Nullable NodeSubscriber.SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSelectionCleared() {
        // Refreshes the count before notifying the outer listener and switches the empty view
        // afterwards; onNodeSelectionChanged follows the same order.
        updateCountText();
        if (listener != null) {
            listener.onSelectionCleared();
        }
        updateEmptyView();
    }

    @Override
    public void onNodeSelectionChanged(@NonNull Node node) {
        updateCountText();
        if (listener != null) {
            listener.onNodeSelectionChanged(node);
        }
        updateEmptyView();
    }

    private void updateCountText() {
        // With 3 items, the string resource is formatted with 3, and the digits "3" are passed to
        // HighlightUtils to be colored with selectedColor.
        String count = String.valueOf(adapter.getItemCount());
        String countString = getString(R.string.bbg_orgtree_select_count, adapter.getItemCount());
        countText.setText(HighlightUtils.highlight(countString, selectedColor, count));
    }

    static final class SelectedNodeAdapter extends BaseRecyclerAdapter {
        private NodeSubscriber.SelectionListener listener;

        public SelectedNodeAdapter(Context context, List objects) {
            super(context, objects);
            setNotifyOnChange(true);
        }

        public void setListener(NodeSubscriber.SelectionListener listener) {
            this.listener = listener;
        }

        @Override
        public void clear() {
            // The listener is called after super.clear(), so the data it reads is already empty
            // and the empty view can be shown.
            super.clear();
            if (listener != null) {
                listener.onSelectionCleared();
            }
        }

        @Override
        protected int getLayoutRes(int viewType) {
            return R.layout.bbg_orgtree_recycler_item_select;
        }

        @Override
        protected void bindViewHolder(@NonNull CommonViewHolder holder, int position, int viewType,
                                      @NonNull Object data) {
            Node node = (Node) data;
            bindNode(holder, position, viewType, node);
        }

        protected void bindNode(@NonNull CommonViewHolder holder, int position, int viewType,
                                @NonNull Node node) {
            holder.setText(R.id.tv_org_name, node.getName())
                    .setText(R.id.tv_org_path, node.getPath());
            // The path row is shown only for leaf nodes and hidden for others.
            holder.setVisibility(R.id.tv_org_path, node.isLeaf() ? View.VISIBLE : View.GONE);
            // The click handler captures the position and node of this bind.
            holder.setOnClickListener(R.id.iv_delete, v -> onDeleteClicked(position, node, v));
        }

        /**
         * Takes the item at the captured position, clears its checked flag and removes it from the
         * adapter. Only after the removal does it report the bound node to the listener.
         */
        private void onDeleteClicked(int position, @NonNull Node node, View v) {
            Node old = (Node) getItem(position);
            old.setChecked(false);
            remove(old);
            if (listener != null) {
                listener.onNodeSelectionChanged(node);
            }
        }
    }
}
