/*
 * Shows one level of the org tree as a paged list of a parent node's children. The host parent
 * fragment must implement Callback, which supplies the DataLoader, the shared NodeSubscriber and
 * the ChildConfig. Views and the NodeAdapter are built once and reused across view recreation.
 * Results arrive in getNodeListSuccess and getNodeListFail, which merge selection with the
 * NodeSubscriber and either prepend an "all" row or drive a pinned select-all checkbox. pageNo is
 * shared between requests and callbacks: it is incremented before each request, 1 means replace
 * the list, and a failed later page rolls it back.
 */
package hik.business.bbg.orgtree.main.list;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

import hik.business.bbg.hipublic.base.recycler.RecyclerViewHolder;
import hik.business.bbg.hipublic.widget.loading.EmptyView;
import hik.business.bbg.orgtree.R;
import hik.business.bbg.orgtree.main.DataLoader;
import hik.business.bbg.orgtree.main.ErrorCallback;
import hik.business.bbg.orgtree.main.NodeSubscriber;
import hik.business.bbg.orgtree.main.bean.ListConfig;
import hik.business.bbg.orgtree.main.bean.Node;

import java.util.Iterator;
import java.util.List;

/**
 * 组织列表页
 */
public class NodeListFragment extends Fragment implements NodeSubscriber.NodeObserver, NodeListContract.View {

    /**
     * 列表层级
     */
    private int level;

    /**
     * 节点
     */
    private Node node;

    /**
     * 当前已加载的页码
     */
    private int pageNo = 0;

    /**
     * 每页条数
     */
    private final int pageSize = 20;

    /**
     * 适配器
     */
    private NodeAdapter adapter;

    /**
     * 根布局
     */
    private View rootView;

    /**
     * 空布局
     */
    private EmptyView emptyView;

    /**
     * The parent fragment cast in onAttach. It is cleared in onDestroy, which is why the presenter
     * callbacks check it for null.
     */
    private Callback callback;

    private RecyclerView recyclerView;

    /**
     * 全选UI
     */
    private CheckBox selectAllBox;

    /**
     * 全选UI
     */
    private TextView selectAllText;

    /**
     * 数据获取接口类
     */
    private NodeListContract.Presenter presenter;

    /**
     * 数据获取接口
     */
    private DataLoader dataLoader;

    /**
     * Selection store shared with lists at other levels. This fragment observes it from onCreate
     * until onDestroy.
     */
    private NodeSubscriber nodeSubscriber;

    private Activity activity;

    private ListConfig.ChildConfig childConfig;

    /**
     * The "listLevel" and "node" keys must match the ones read back in onCreate.
     */
    public static NodeListFragment newInstance(int level, @NonNull Node node) {
        Bundle bundle = new Bundle();
        bundle.putInt("listLevel", level);
        bundle.putParcelable("node", node);
        NodeListFragment fragment = new NodeListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Requires a host Activity and a parent fragment that implements Callback; otherwise these
        // casts fail, or onCreate hits a null callback.
        activity = (Activity) context;
        callback = (NodeListFragment.Callback) getParentFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dependencies are fetched before the presenter is created, and the fragment registers
        // as an observer so selection changes made at other levels reach onUpdate and onClearAll.
        dataLoader = callback.getDataLoader();
        nodeSubscriber = callback.getNodeSubscriber();
        childConfig = callback.getChildConfig();
        presenter = new NodeListPresenter(activity);
        presenter.attachView(this);
        presenter.setDataLoader(callback.getDataLoader());
        nodeSubscriber.addObserver(this);

        // Saved state takes priority over the creation arguments, so pageNo also survives
        // recreation. A missing key keeps the field's current value.
        Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();

        if (args != null) {
            level = args.getInt("listLevel", level);
            node = args.getParcelable("node");
            pageNo = args.getInt("pageNo", pageNo);
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        Log.d("NodeListFragment", "onSaveInstanceState: level = " + level);
        // These keys mirror the ones read in onCreate.
        outState.putInt("listLevel", level);
        outState.putParcelable("node", node);
        outState.putInt("pageNo", pageNo);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set only when a new adapter is created, so the first page loads just once. A view
        // recreated from the back stack keeps its items.
        boolean createList = false;

        // The root view is kept after onDestroyView and returned again, so inflation and wiring
        // happen only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bbg_orgtree_fragment_node_list, container, false);
            emptyView = rootView.findViewById(R.id.empty_view);
            emptyView.setRetryAction(this::onRetryClick);
            recyclerView = rootView.findViewById(R.id.recycler_organization);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));

            // The pinned select-all card is used only when multi-select, pinning and showAll are
            // all on.
            if (childConfig.isMultiSelect() && childConfig.isSelectAllPinned() && childConfig.isShowAll()) {
                CardView selectAllCard = rootView.findViewById(R.id.csl_select_all);
                selectAllCard.setVisibility(childConfig.isMultiSelect() ? View.VISIBLE : View.GONE);

                if (childConfig.isMultiSelect()) {
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        int scrolledDistance = 0;

                        @Override
                        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            // The accumulated dy gives the offset from the top. For example,
                            // scrolling 120 down and then 120 up returns it to 0, which flattens
                            // the card again.
                            scrolledDistance += dy;

                            selectAllCard.setCardElevation(scrolledDistance > 0 ? 1f : 0f);
                        }
                    });
                }

                // These two views are assigned only in this branch and stay null otherwise, so
                // every call to setSelectAllChecked sits behind an isSelectAllPinned check.
                selectAllBox = rootView.findViewById(R.id.cb_select_all);
                selectAllText = rootView.findViewById(R.id.tv_org_name);
                rootView.findViewById(R.id.fl_select_all).setOnClickListener(this::onSelectAllClick);
            }
        }

        if (adapter == null) {
            adapter = new NodeAdapter(requireActivity(), level, childConfig);
            adapter.setNotifyEnabled(true);

            // True only in multi-select, so checkbox callbacks are wired only in that mode.
            if (adapter.getLoadMorePosition()) {
                adapter.setOnNodeSelectListener(new NodeAdapter.OnNodeSelectListener() {
                    @Override
                    public void onNodeSelect(int position, @NonNull RecyclerViewHolder holder, @NonNull Node data) {
                        // Unchecking any row can only clear the select-all state here; the row is
                        // then reported to the host with this level.
                        updateSelectAllState(data.isSelected());
                        callback.onItemSelect(data, level);
                    }

                    @Override
                    public void onAllNodeSelect(boolean isSelectAll) {

                        for (Node node : adapter.getItems()) {

                            // Each selectable ordinary row is pushed into the subscriber, with
                            // false as the second argument.
                            if (!node.isAllNode()) {
                                if (adapter.isSelectable(node)) {
                                    // 更新节点选中状态
                                    nodeSubscriber.updateSelection(node, false);
                                }
                            }

                        }

                        // Item 0 is reported as an all-node click; in the unpinned layout it is
                        // the prepended all row.
                        callback.onItemClick(adapter.getItem(0), level, true);

                    }
                });
            }

            adapter.setOnNodeClickListener(this::onItemClick2);

            if (childConfig.isLoadMoreEnabled()) {
                adapter.setLoadMoreEnabled(true);
                adapter.setAutoLoadMore(true);
                // Load-more pages are requested through loadNextPage.
                adapter.setLoadMoreListener(this::loadNextPage);
            }

            recyclerView.setAdapter(adapter);
            createList = true;
        }

        // Without a DataLoader no request is made, and the list stays empty.
        if (createList && dataLoader != null) {
            loadFirstPage();
        }

        // A full rebind on every view creation makes reused row views show selection changes made
        // while the view was gone.
        adapter.notifyDataSetChanged();
        return rootView;
    }

    private void onRetryClick(View v) {
        loadFirstPage();
    }

    private void onSelectAllClick(View view) {
        // The box is toggled first and its new state read back, then the same state is applied to
        // the rows through the adapter.
        setSelectAllChecked(!selectAllBox.isChecked());
        boolean isChecked = selectAllBox.isChecked();
        adapter.selectAll(isChecked);
    }

    private void onItemClick2(int position, RecyclerViewHolder holder, Node node) {
        callback.onItemClick(node, level, node.isAllNode());
    }

    private void loadNextPage() {
        // Pre-increment: after page 1 this requests page 2. getNodeListFail undoes the increment
        // if the request fails.
        presenter.getNodeList(node, ++pageNo, pageSize);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reset so that updateSelectAllState writes to the checkbox directly again instead of
        // deferring.
        viewDestroyed = false;

        if (null != selectAllBox) {
            // A state deferred while the view was destroyed is applied through post, so it runs
            // after onViewCreated and the view-state restore that follows. It is copied to a local
            // variable because the field is cleared before the posted task runs.
            if (pendingSelectAll != null) {
                boolean pendingSelectAll = this.pendingSelectAll;
                selectAllBox.post(() -> restoreSelectAll(pendingSelectAll));
                this.pendingSelectAll = null;
            }

            Log.d("NodeListFragment", "onViewCreated: level = " + level + ", isChecked = " + selectAllBox.isChecked());
        }

    }

    private void restoreSelectAll(boolean isSelectAll) {
        setSelectAllChecked(isSelectAll);
    }

    /**
     * 加载第一页数据
     */
    private void loadFirstPage() {
        emptyView.showLoading();
        // Resetting to 0 and pre-incrementing requests page 1, which getNodeListSuccess treats as
        // a full replacement of the list.
        pageNo = 0;
        presenter.getNodeList(node, ++pageNo, pageSize);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewDestroyed = true;
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        // After this, late presenter results skip their callback calls because callback is null.
        callback = null;
        nodeSubscriber.removeObserver(this);
        super.onDestroy();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void getNodeListSuccess(@NonNull List<Node> list, boolean hasNext) {
        // Each node gets this list's level, then selection is reconciled with the subscriber. A
        // node flagged by the data but unknown to the subscriber is reported to the host. A node
        // known to the subscriber but unflagged gets its flag set and is reported. Only these two
        // cases add to selectCount.
        if (childConfig.isMultiSelect()) {

            int selectCount = 0;
            for (Node node : list) {
                node.setLevel(level);

                if (node.isSelected()) {
                    if (adapter.isSelectable(node) && !nodeSubscriber.isSelected(node)) {
                        selectCount++;

                        if (callback != null) {
                            callback.onItemSelect(node, level);
                        }
                    }
                } else {
                    if (adapter.isSelectable(node) && nodeSubscriber.isSelected(node)) {
                        node.setSelected(true);
                        selectCount++;

                        if (callback != null) {
                            callback.onItemSelect(node, level);
                        }
                    }
                }

            }

            // For example, a page of 20 with all 20 counted gives true; an empty page gives false
            // because the count is 0.
            boolean isSelectAll = selectCount > 0 && selectCount == list.size();

            // For a later page, the pinned box follows this page's result, while the unpinned all
            // row can only be unchecked here, never checked. The page is then appended.
            if (pageNo != 1) {

                if (childConfig.isShowAll()) {
                    if (childConfig.isSelectAllPinned()) {
                        setSelectAllChecked(isSelectAll);

                    } else {
                        Node node = adapter.getItem(0);

                        if (node.isAllNode()) {
                            if (node.isSelected()) {
                                if (!isSelectAll) {
                                    node.setSelected(false);
                                    adapter.notifyItemChanged(0);
                                }
                            }
                        }

                    }
                }

                adapter.addItems(list);
            } else {

                if (childConfig.isShowAll()) {
                    if (!childConfig.isSelectAllPinned()) {
                        // A copy of the parent becomes the all row, so flagging it leaves the
                        // parent node itself untouched.
                        Node parentNode = node.copy();

                        parentNode.setAllNode(true);
                        parentNode.setName(getString(R.string.bbg_orgtree_select_all));
                        parentNode.setSelected(isSelectAll);
                        list.add(0, parentNode);
                    }
                }

                adapter.setItems(list);
            }

        } else {

            // In single-choice mode the first page can start with an "all" row that uses a
            // different label and carries no selection flag.
            if (pageNo == 1) {
                if (childConfig.isShowAll()) {
                    Node parentNode = node.copy();

                    parentNode.setAllNode(true);
                    parentNode.setName(getString(R.string.bbg_orgtree_all));
                    list.add(0, parentNode);
                }

                adapter.setItems(list);
            } else {
                adapter.addItems(list);
            }

        }

        // hasNext is passed so the adapter knows whether to keep requesting pages.
        adapter.loadMoreFinish(true, hasNext, true);

        // The empty view follows the whole adapter content, not just this page.
        if (adapter.getItems().isEmpty()) {
            emptyView.showEmpty();
        } else {
            emptyView.showContent();
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void getNodeListFail(@NonNull String msg) {
        // A failed first page clears the list. A failed later page rolls pageNo back so the next
        // load-more asks for the same page again. For example, if page 3 fails pageNo returns to
        // 2, and the next loadNextPage requests 3.
        if (pageNo == 1) {
            adapter.setItems((List<Node>) null);
        } else {
            --pageNo;
        }

        adapter.loadMoreFinish(false, false, true);

        if (adapter.getItems().isEmpty()) {
            emptyView.showError(msg, true);
        } else {
            emptyView.showContent();
        }

        if (callback != null) {
            // The message reaches the host only while it is still attached.
            callback.getErrorCallback().onGetNodeListFail(msg);
        }
    }

    /**
     * 获取Node
     */
    public Node getNode() {
        // Returns the parent node whose children this list shows.
        return node;
    }

    // 视图销毁期间待恢复的全选状态
    private Boolean pendingSelectAll;

    /**
     * True between onDestroyView and onViewCreated, while the checkbox is not on screen.
     */
    private boolean viewDestroyed;

    @Override
    public void onClearAll() {
        // Clears every row, including the all row, then unchecks select-all. An empty list is left
        // alone.
        List<Node> nodes = adapter.getItems();

        if (!nodes.isEmpty()) {

            for (Node node : nodes) {
                node.setSelected(false);
            }

            adapter.notifyDataSetChanged();
            updateSelectAllState(false);
        }
    }

    @Override
    public void onUpdate(@NonNull Node node) {
        // Updates meant for other levels are ignored.
        if (node.getLevel() != level) {
            return;
        }

        List<Node> nodes = adapter.getItems();
        for (Node listNode : nodes) {

            // Only the first row with a matching code is updated. Its position comes from indexOf,
            // and select-all is then re-checked with its new state.
            if (TextUtils.equals(listNode.getCode(), node.getCode())) {
                listNode.setSelected(node.isSelected());
                boolean isChecked = listNode.isSelected();
                adapter.notifyItemChanged(nodes.indexOf(listNode));
                updateSelectAllState(isChecked);
                break;
            }

        }
    }

    /**
     * Can only uncheck, never check. In the pinned layout the change is deferred through
     * pendingSelectAll while the view is destroyed. In the unpinned layout, row 0 is unchecked
     * only when it is the all row and is currently flagged.
     */
    private void updateSelectAllState(boolean isChecked) {
        if (childConfig.isShowAll()) {
            if (childConfig.isSelectAllPinned()) {
                if (!isChecked) {
                    if (selectAllBox.isChecked()) {
                        if (viewDestroyed) {
                            pendingSelectAll = false;
                        } else {
                            setSelectAllChecked(false);
                        }

                    }
                }

            } else {
                Node node = adapter.getItem(0);

                if (!isChecked) {
                    if (node.isAllNode()) {
                        if (node.isSelected()) {
                            node.setSelected(false);
                            adapter.notifyItemChanged(0);
                        }
                    }
                }

            }

        }
    }

    /**
     * Sets the box, and colours the label in the brand colour when checked if highlighting is on.
     */
    private void setSelectAllChecked(boolean isSelectAll) {
        selectAllBox.setChecked(isSelectAll);

        if (childConfig.isHighlightSelected()) {

            if (isSelectAll) {
                selectAllText.setTextColor(ContextCompat.getColor(activity, R.color.hui_brand));
            } else {
                selectAllText.setTextColor(ContextCompat.getColor(activity, R.color.bbg_orgtree_color_text_normal));
            }

        }
    }

    /**
     * Implemented by the parent fragment. Its four getters are read once in onCreate, and the two
     * item callbacks report clicks and selections with this list's level.
     */
    public interface Callback {

        @NonNull
        DataLoader getDataLoader();

        @NonNull
        NodeSubscriber getNodeSubscriber();

        @NonNull
        ListConfig.ChildConfig getChildConfig();

        @NonNull
        ErrorCallback getErrorCallback();

        /**
         * 回调列表条目的点击事件
         *
         * @param data      当前列表条目所属数据
         * @param level     当前列表条目所属层级
         * @param isAllNode 是否为“全部/全选”条目
         */
        void onItemClick(@NonNull Node data, int level, boolean isAllNode);

        /**
         * 回调列表条目的多选事件
         *
         * @param data  当前列表条目所属数据
         * @param level 当前列表条目所属层级
         */
        void onItemSelect(@NonNull Node data, int level);

    }

}
