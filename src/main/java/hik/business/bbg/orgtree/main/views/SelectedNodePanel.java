/*
 * A bottom sheet that lists the selected nodes under a count header, with a delete button on each
 * row and a clear-all action. The owner passes the list with setNodes before the view is built,
 * because initView wraps this.nodes in the adapter. The owner may also register an outer
 * NodeObserver with setNodeObserver. The adapter reports each delete or clear back to the panel as
 * its observer, and the panel refreshes the count and the empty view, then forwards the same call.
 * Clear-all asks for confirmation first and closes the sheet afterwards.
 */
package hik.business.bbg.orgtree.main.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.hipublic.base.recycler.GridDividerDecoration;
import hik.business.bbg.hipublic.base.recycler.RecyclerAdapter;
import hik.business.bbg.hipublic.base.recycler.RecyclerViewHolder;
import hik.business.bbg.hipublic.widget.dialog.BottomDialogFragment;
import hik.business.bbg.hipublic.widget.dialog.CommonDialog;
import hik.business.bbg.hipublic.widget.loading.EmptyView;
import hik.business.bbg.orgtree.R;
import hik.business.bbg.orgtree.main.NodeSubscriber;
import hik.business.bbg.orgtree.main.bean.Node;
import hik.business.bbg.searchui2.HighlightUtils;

import java.util.List;

public class SelectedNodePanel extends BottomDialogFragment implements NodeSubscriber.NodeObserver {
  private SelectedNodeAdapter adapter;
  private List<Node> nodes;
  private NodeSubscriber.NodeObserver nodeObserver;
  private TextView countView;
  private int selectedColor;
  private EmptyView emptyView;
  private Dialog clearDialog;

  @Override
  protected int getLayoutId() {
    return R.layout.bbg_orgtree_dialog_selected_node;
  }

  @Override
  protected void initView(@NonNull View view) {
    // Built from the list given to setNodes; if setNodes was never called, the adapter receives
    // null.
    this.adapter = new SelectedNodeAdapter(view.getContext(), this.nodes);
    this.countView = (TextView) view.findViewById(R.id.tv_select_count);
    this.selectedColor = ContextCompat.getColor(view.getContext(), R.color.hui_brand);
    // Needs both the adapter and countView, so it has to stay after their assignments.
    this.updateCountText();
    this.adapter.setObserver(this);
    view.findViewById(R.id.tv_clear).setOnClickListener(this::onClearClicked);
    // The arrow and the count text both close the sheet.
    View.OnClickListener dimiss = this::onArrowClicked;
    view.findViewById(R.id.iv_arrow).setOnClickListener(dimiss);
    this.countView.setOnClickListener(dimiss);
    RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_select);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(this.requireContext()));
    // The two values of 2 passed to GridDividerDecoration are divider arguments for that class.
    recyclerView.addItemDecoration(new GridDividerDecoration(ContextCompat.getColor(this.requireContext(), R.color.bbg_public_color_gray_line), 2, 2));
    recyclerView.setAdapter(this.adapter);
    this.emptyView = (EmptyView) view.findViewById(R.id.empty_view);
    // Runs after emptyView is found, since updateEmptyView uses that field.
    this.updateEmptyView();
  }

  private void onClearClicked(View v) {
    this.showClearConfirm();
  }

  private void onArrowClicked(View v) {
    this.dismiss();
  }

  private void showClearConfirm() {
    // With nothing to clear, the sheet just closes and no dialog is shown.
    if (this.adapter.getData().isEmpty()) {
      this.dismiss();
    } else {
      // The dialog is built once and reused; the isShowing check keeps a second tap from showing
      // it twice.
      if (this.clearDialog == null) {
        this.clearDialog = (new CommonDialog.Builder(this.requireActivity())).setTitle(R.string.bbg_orgtree_hint).setMessage(R.string.bbg_orgtree_messsage_clear).setNegativeButton(R.string.bbg_public_cancel, (DialogInterface.OnCancelListener) null).setPositiveButton(R.string.bbg_public_confirm, this::onClearConfirmed).create();
      }

      if (!this.clearDialog.isShowing()) {
        this.clearDialog.show();
      }

    }
  }

  private void onClearConfirmed(DialogInterface dialog, int which) {
    dialog.dismiss();
    // adapter.clear calls back into onClearAll, which updates the count and the outer observer
    // before the sheet closes.
    this.adapter.clear();
    this.dismiss();
  }

  private void updateEmptyView() {
    if (this.adapter.getData().isEmpty()) {
      this.emptyView.showEmpty();
    } else {
      this.emptyView.showContent();
    }

  }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

  @Override
  public void onClearAll() {
    // Reached from the adapter's clear. It refreshes the header, forwards the call, then switches
    // the empty view.
    this.updateCountText();
    if (this.nodeObserver != null) {
      this.nodeObserver.onClearAll();
    }

    this.updateEmptyView();
  }

  @Override
  public void onUpdate(@NonNull Node node) {
    this.updateCountText();
    if (this.nodeObserver != null) {
      this.nodeObserver.onUpdate(node);
    }

    this.updateEmptyView();
  }

  public void dismissClearDialog() {
    // A dialog that was never built is skipped.
    if (this.clearDialog != null) {
      this.clearDialog.dismiss();
    }

  }

  public void setNodes(@Nullable List<Node> selectedNodes) {
    this.nodes = selectedNodes;
  }

  public void setNodeObserver(@Nullable NodeSubscriber.NodeObserver observer) {
    this.nodeObserver = observer;
  }

  private void updateCountText() {
    // Formats the item count into the header text and passes the count's digits as the part to
    // highlight in the brand colour. For example, with 3 items the highlighted part is "3".
    String target = this.getString(R.string.bbg_orgtree_select_count, new Object[]{this.adapter.getItemCount()});
    this.countView.setText(HighlightUtils.highlight(target, this.selectedColor, String.valueOf(this.adapter.getItemCount())));
  }

  /**
   * Adapter that tells its observer after a clear or after a single delete, so the panel can
   * refresh.
   */
  static final class SelectedNodeAdapter extends RecyclerAdapter {
    private NodeSubscriber.NodeObserver observer;

    public SelectedNodeAdapter(Context context, List nodes) {
      super(context, nodes);
      this.setNotifyOnChange(true);
    }

    public void setObserver(NodeSubscriber.NodeObserver nodeObserver) {
      this.observer = nodeObserver;
    }

    @Override
    public void clear() {
      super.clear();
      if (this.observer != null) {
        this.observer.onClearAll();
      }

    }

    @Override
    protected int getLayoutRes(int position) {
      return R.layout.bbg_orgtree_recycler_item_select;
    }

    protected void bindNode(@NonNull RecyclerViewHolder holder, int position, int viewType, @NonNull Node itemData) {
      holder.setText2(R.id.tv_org_name, itemData.getName()).setText2(R.id.tv_org_path, itemData.getPath());
      // GONE hides the path row and also removes its space from the layout.
      holder.setVisibility2(R.id.tv_org_path, itemData.isPathVisible() ? View.VISIBLE : View.GONE);
      // The handler keeps the position and item from this bind.
      holder.setOnClickListener2(R.id.iv_delete, (v) -> this.onDeleteClicked(position, itemData, v));
    }

    private void onDeleteClicked(int position, @NonNull Node itemData, View v) {
      // Marks the node unselected before removing it, then reports the bound item to the observer.
      Node adapterNode = (Node) this.getItem(position);
      adapterNode.setSelected(false);
      this.remove(adapterNode);
      if (this.observer != null) {
        this.observer.onUpdate(itemData);
      }

    }

    @Override
    protected void bindViewHolder(@NonNull RecyclerViewHolder holder, int position, int viewType, @NonNull Object itemData) {
      // Passes the base class's untyped item to bindNode; every item is cast to Node.
      this.bindNode(holder, position, viewType, (Node) itemData);
    }
  }
}
