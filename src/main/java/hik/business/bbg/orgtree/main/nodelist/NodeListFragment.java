/*
 * Shows one level of the organization tree: the children of a parent node, loaded page by page
 * through a presenter and displayed with a NodeListAdapter. The level, parent node and page number
 * come from the arguments and are saved across recreation, while the parent fragment supplies the
 * loader, the selection subscriber, the config and the error callback. Each loaded page is
 * reconciled with the shared NodeSubscriber so that checked flags match the current selection. A
 * select-all control, either a card above the list or an expanded first row, is kept in step, and
 * the fragment also reacts to selections that the subscriber clears or changes.
 */
package hik.business.bbg.orgtree.main.nodelist;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.hipublic.base.recycler.CommonViewHolder;
import hik.business.bbg.hipublic.other.Logger2;
import hik.business.bbg.hipublic.widget.loading.EmptyView;
import hik.business.bbg.orgtree.R;
import hik.business.bbg.orgtree.main.DataLoader;
import hik.business.bbg.orgtree.main.ErrorCallback;
import hik.business.bbg.orgtree.main.NodeSubscriber;
import hik.business.bbg.orgtree.main.OrgTreeHost;
import hik.business.bbg.orgtree.main.bean.ListConfig;
import hik.business.bbg.orgtree.main.bean.Node;

import java.util.List;

@SuppressWarnings("JavaDoc")
public class NodeListFragment extends Fragment implements
        NodeListContract.NodeListCallback,
        NodeSubscriber.SelectionListener {


    /**
     * Rows requested per page; pageNo becomes 1 when the first load starts.
     */
    private final int pageSize = 20;
    private Activity activity;

    private Node parentNode;

    private int pageNo = 0;

    private ListConfig.ChildConfig childConfig;
    private NodeListHost host;
    private NodeSubscriber nodeSubscriber;
    private NodeListAdapter adapter;
    private EmptyView emptyView;
    /**
     * Select-all state to apply once the view exists again, set while the view is destroyed.
     */
    private Boolean pendingChecked;
    private CheckBox selectAllCheckBox;
    private TextView selectAllText;
    private DataLoader dataLoader;
    private NodeListContract.NodeListPresenter presenter;
    private int level;
    private RecyclerView recyclerView;
    private View rootView;
    /**
     * True between onDestroyView and the next onViewCreated, so select-all changes are put off
     * instead of touching the old views.
     */
    private boolean detached;

    public NodeListFragment() {
    }

    /**
     * The fragment must be a child of a fragment that implements NodeListHost, because onAttach
     * casts the parent fragment.
     */
    public static NodeListFragment newInstance(int level, @NonNull Node node) {
        Bundle args = new Bundle();
        args.putInt("listLevel", level);
        args.putParcelable("node", node);
        NodeListFragment fragment = new NodeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
        // A parent fragment that does not implement NodeListHost makes this cast throw
        // ClassCastException.
        this.host = (NodeListHost) getParentFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataLoader = host.getDataLoader();
        nodeSubscriber = host.getNodeSubscriber();
        childConfig = host.getChildConfig();
        //初始化Presenter
        presenter = new NodeLoadPresenter(activity);
        presenter.setCallback(this);
        presenter.setDataLoader(host.getDataLoader());

        nodeSubscriber.addListener(this);
        // Saved state takes priority over the arguments; the arguments carry no pageNo, so it
        // stays 0 on a fresh start.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            level = savedInstanceState.getInt("listLevel", level);
            parentNode = savedInstanceState.getParcelable("node");
            pageNo = savedInstanceState.getInt("pageNo", pageNo);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger2.debug("NodeListFragment", "onSaveInstanceState: level = " + level);
        outState.putInt("listLevel", level);
        outState.putParcelable("node", parentNode);
        outState.putInt("pageNo", pageNo);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        boolean loadOnCreate = false;
        // The root view and adapter outlive onDestroyView, so a fragment coming back from the back
        // stack reuses its views and loaded rows and does not reload.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bbg_orgtree_fragment_node_list, container, false);
            emptyView = rootView.findViewById(R.id.empty_view);
            emptyView.setRetryAction(this::onRetryClick);
            int errorImg = childConfig.getTitleIconRes();
            if (errorImg != 0) {
                emptyView.setErrorImage(errorImg);
            }
            recyclerView = rootView.findViewById(R.id.recycler_organization);
            recyclerView.setHasFixedSize(true);

            recyclerView.setLayoutManager(new LinearLayoutManager(activity));

            // The select-all card is shown only in multi-select mode when empty selection is
            // allowed and isVisible is set; otherwise, an expanded first row plays that role in
            // onNodesLoaded.
            if (childConfig.isMultiSelect() && childConfig.isVisible() && childConfig.isAllowEmpty()) {
                CardView cardView = rootView.findViewById(R.id.csl_select_all);
                cardView.setVisibility(childConfig.isMultiSelect() ? View.VISIBLE : View.GONE);

                if (childConfig.isMultiSelect()) {
                    //监听RecyclerView滑动,选择所有添加阴影
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        private int scrollY = 0;

                        @Override
                        public void onScrolled(@NonNull RecyclerView recyclerView, int dX, int dY) {
                            super.onScrolled(recyclerView, dX, dY);
                            // Adds up the scroll distance so the card gets a shadow once the list
                            // has been scrolled down from the top.
                            scrollY = scrollY + dY;
                            cardView.setCardElevation(scrollY > 0 ? 1 : 0);
                        }
                    });
                }

                selectAllCheckBox = rootView.findViewById(R.id.cb_select_all);
                selectAllText = rootView.findViewById(R.id.tv_org_name);
                rootView.findViewById(R.id.fl_select_all).setOnClickListener(this::onSelectAllClick);
            }
        }


        if (adapter == null) {
            adapter = new NodeListAdapter(requireActivity(), level, host);
            adapter.setNotifyOnChange(true);

            if (adapter.isMultiSelect()) {
                adapter.setOnNodeCheckListener(new NodeListAdapter.OnNodeCheckListener() {
                    @Override
                    public void onNodeChecked(int position, @NonNull CommonViewHolder holder, @NonNull Node node) {
                        syncSelectAll(node.isChecked());
                        host.onItemCheck(node, level);
                    }

                    @Override
                    public void onAllChecked(boolean checked) {
                        // Each selectable row is passed to updateSelection with false, and then
                        // row 0 goes to the host as the clicked node.
                        Node node = adapter.getItem(0);
                        for (Node item : adapter.getItems()) {
                            if (item.isExpanded()
                                    || !Node.canSelect(item, childConfig)) {
                                continue;
                            }
                            nodeSubscriber.updateSelection(item, false);
                        }
                        host.onItemClick(node, level, true);
                    }
                });
            }
            adapter.setOnNodeClickListener(this::onNodeClicked);
            // Paging is enabled only when the config shows checkboxes; otherwise only the first
            // page is loaded.
            if (childConfig.isShowCheckbox()) {
                adapter.setLoadMoreEnabled(true);
                adapter.setAutoLoadMore(true);
                adapter.setLoadMoreListener(this::loadNextPage);
            }

            recyclerView.setAdapter(adapter);
            loadOnCreate = true;
        }

        if (loadOnCreate && dataLoader != null) {
            reloadFirstPage();
        }
        adapter.notifyDataSetChanged();
        return rootView;
    }

    private void onRetryClick(View v) {
        reloadFirstPage();
    }


    /**
     * When checking, the host must accept every selectable row that is still unchecked, and the
     * rows then take the state read back from the checkbox.
     */
    private void onSelectAllClick(View v) {
        boolean checked = !selectAllCheckBox.isChecked();
        if (checked) {
            int size = adapter.countSelectable();
            if (!host.checkIfCanSelectMore(size)) {
                return;
            }
        }
        setSelectAllState(checked);
        checked = selectAllCheckBox.isChecked();
        adapter.setAllChecked(checked);
    }

    private void onNodeClicked(int position, CommonViewHolder holder, Node item) {
        host.onItemClick(item, level, item.isExpanded());
    }

    private void loadNextPage() {
        // pageNo is raised before the request, and onLoadError lowers it again if a later page
        // fails.
        presenter.onItemUpdated(parentNode, ++pageNo, pageSize);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        detached = false;
        if (selectAllCheckBox != null && pendingChecked != null) {
            boolean isChecked = pendingChecked;
            // Posted so that it runs after the current view-creation pass.
            selectAllCheckBox.post(() -> restoreSelectAll(isChecked));
            pendingChecked = null;
        }
        if (selectAllCheckBox != null) {
            Logger2.debug("NodeListFragment", "onViewCreated: level = "
                    + level + ", isChecked = " + selectAllCheckBox.isChecked());
        }
    }

    private void restoreSelectAll(boolean isChecked) {
        setSelectAllState(isChecked);
    }

    private void reloadFirstPage() {
        emptyView.showLoading();
        // Resets to page 1, for example from 3 to 1, so that onNodesLoaded replaces the rows
        // instead of appending them.
        pageNo = 0;
        presenter.onItemUpdated(parentNode, ++pageNo, pageSize);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        detached = true;
    }

    @Override
    public void onDestroy() {
        // The subscriber listener was added in onCreate, so it is removed here and not in
        // onDestroyView.
        presenter.detach();
        nodeSubscriber.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onNodesLoaded(@NonNull List<Node> children, boolean hasMore) {
        // For each node that arrives checked: if there is room for one more and canSelect allows
        // it, the node is added to the selection; if there is no room, the node is unchecked. An
        // unchecked node that the subscriber already holds is marked checked. count covers only
        // nodes added here or restored from the selection.
        if (childConfig.isMultiSelect()) {
            // 统计本页所有与已选择的相等的条目数
            int count = 0;
            // 是否删除了选择
            boolean deletedSome = false;

            NodeSubscriber subscriber = host.getNodeSubscriber();
            for (Node node : children) {
                node.setLevel(this.level);
                if (node.isChecked()) {
                    if (subscriber.canSelectMore(1)) {
                        if (!Node.canSelect(node, childConfig)) {
                            continue;
                        }
                        if (!nodeSubscriber.isSelected(node)) {
                            count += 1;
                            host.onItemCheck(node, level);
                        }
                    } else {
                        node.setChecked(false);
                        deletedSome = true;
                    }
                } else {
                    if (Node.canSelect(node, childConfig) && nodeSubscriber.isSelected(node)) {
                        count += 1;
                        node.setChecked(true);
                        host.onItemCheck(node, level);
                    }
                }
            }
            // If any check was dropped because of the limit, one message with error code 104
            // states the limit.
            if (deletedSome) {
                ErrorCallback callback = host.getErrorCallback();
                final String msg = getString(R.string.bbg_orgtree_node_count_limit, subscriber.getSelectionLimit());
                callback.onErrorMessage(104, msg);
            }
            // Example: 20 children with count 20 give a checked select-all, while 19 leave it
            // unchecked; an empty page always gives false.
            boolean isChecked = count > 0 && count == children.size();
            // Page 1 replaces the rows. When empty selection is allowed and there is no card, an
            // expanded copy of the parent is inserted at index 0 as the select-all row.
            if (pageNo == 1) {
                if (childConfig.isAllowEmpty() && !childConfig.isVisible()) {
                    Node item = parentNode.copy();
                    item.setExpanded(true);
                    item.setName(getString(R.string.bbg_orgtree_select_all));
                    item.setChecked(isChecked);
                    children.add(0, item);
                }
                adapter.setItems(children);
            } else {
                // A later page that is not fully checked clears a select-all that is already
                // checked, whether it is the card or row 0.
                if (childConfig.isAllowEmpty()) {
                    if (childConfig.isVisible()) {
                        if (!isChecked) {
                            setSelectAllState(false);
                        }
                    } else {
                        Node item = adapter.getItem(0);
                        if (item.isExpanded() && item.isChecked() && !isChecked) {
                            item.setChecked(false);
                            adapter.notifyItemChanged(0);
                        }
                    }
                }
                adapter.appendItems(children);
            }
        } else {
            // Page 1 may get an expanded copy of the parent at index 0 as an "all" row. At level 0
            // its name is the config hint, or the all string if the hint is empty.
            if (pageNo == 1) {
                if (childConfig.isAllowEmpty()) {
                    Node item = parentNode.copy();
                    item.setExpanded(true);
                    String text;
                    if (level == 0) {
                        text = childConfig.getHint();
                        if (TextUtils.isEmpty(text) && level == 0) {
                            text = getString(R.string.bbg_orgtree_all);
                        }
                    } else {
                        text = getString(R.string.bbg_orgtree_all);
                    }
                    item.setName(text);
                    children.add(0, item);
                }
                adapter.setItems(children);
            } else {
                adapter.appendItems(children);
            }
        }
        // hasMore tells the adapter whether to offer another page.
        adapter.loadMoreFinish(true, hasMore, true);

        List<Node> items = adapter.getItems();
        if (items.isEmpty()) {
            emptyView.showEmpty();
        } else {
            emptyView.showContent();
        }
    }

    @Override
    public void onLoadError(@NonNull String msg) {
        // A failed first page empties the list; a failed later page lowers pageNo so that the same
        // page is requested next time.
        if (pageNo == 1) {
            adapter.setItems((List<Node>) null);
        } else {
            pageNo--;
        }
        adapter.loadMoreFinish(false, false, true);

        List<Node> items = adapter.getItems();
        if (items.isEmpty()) {
            emptyView.showError(msg, true);
        } else {
            emptyView.showContent();
        }
        // Every load failure is reported to the host with code 102, whether or not rows remain.
        host.getErrorCallback().onErrorMessage(102, msg);
    }

    public Node getParentNode() {
        return parentNode;
    }

    @Override
    public void onSelectionCleared() {
        // Unchecks every row, including a select-all row.
        List<Node> items = adapter.getItems();
        if (!items.isEmpty()) {
            for (Node item : items) {
                item.setChecked(false);
            }
            adapter.notifyDataSetChanged();
            syncSelectAll(false);
        }
    }

    @Override
    public void onNodeSelectionChanged(@NonNull Node node) {
        // Only nodes tagged with this list's level, which onNodesLoaded sets, are handled; rows
        // are matched by code, and only the first match is updated.
        int currentLevel = node.getLevel();
        if (currentLevel != this.level) {
            return;
        }
        List<Node> items = adapter.getItems();
        for (Node item : items) {
            if (!TextUtils.equals(item.getCode(), node.getCode())) {
                continue;
            }
            item.setChecked(node.isChecked());
            boolean checked = item.isChecked();
            int pos = items.indexOf(item);
            adapter.notifyItemChanged(pos);

            syncSelectAll(checked);
            break;
        }
    }


    /**
     * Only an uncheck reaches select-all: once any row is unchecked, the card or row 0 is cleared,
     * and checking a row never sets select-all by itself. While the view is destroyed, the card's
     * state is kept in pendingChecked instead.
     */
    private void syncSelectAll(boolean checked) {
        if (childConfig.isAllowEmpty()) {
            if (childConfig.isVisible()) {
                if (!checked && selectAllCheckBox.isChecked()) {
                    if (detached) {
                        pendingChecked = false;
                    } else {
                        setSelectAllState(false);
                    }
                }
            } else {
                Node node = adapter.getItem(0);
                if (!checked && node.isExpanded() && node.isChecked()) {
                    node.setChecked(false);
                    adapter.notifyItemChanged(0);
                }
            }
        }
    }

    /**
     * The text colour follows the check only with lazy loading, like the adapter's rule for names.
     */
    private void setSelectAllState(boolean nowChecked) {
        selectAllCheckBox.setChecked(nowChecked);
        // 在此处更新颜色
        if (childConfig.isLazyLoad()) {
            if (nowChecked) {
                selectAllText.setTextColor(ContextCompat.getColor(activity, R.color.hui_brand));
            } else {
                selectAllText.setTextColor(ContextCompat.getColor(activity, R.color.bbg_orgtree_color_text_normal));
            }
        }
    }

    /**
     * Callbacks the parent must provide in addition to OrgTreeHost; this list passes its own level
     * as parentIndex.
     */
    public interface NodeListHost extends OrgTreeHost {

        /**
         * 点击某个节点
         *
         * @param node       当前选中的节点
         */
        void onItemClick(@NonNull Node node, int parentIndex, boolean showSelect);

        /**
         * Called for each row checked on its own and for each node found selected while a loaded
         * page is reconciled.
         */
        void onItemCheck(@NonNull Node node, int parentIndex);
    }
}
