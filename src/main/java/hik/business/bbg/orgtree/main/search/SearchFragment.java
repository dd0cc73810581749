/*
 * Search screen shown inside a parent fragment that implements SearchCallback, which supplies the
 * node subscriber, list config, root node and data loader. SearchController drives the input,
 * history and result panes. Each page request first fetches the root node on the main thread,
 * where page 1 also shows a loading dialog. It then runs the host's DataLoader search on an io
 * thread and returns the items to the controller on the main thread. Clicks toggle (multi-select)
 * or move (single-select) a node's checked state and are reported to the host, while selection
 * changes from the subscriber are mirrored into the loaded rows. attachTo must run before
 * showSearch and hideSearch have any effect.
 */
package hik.business.bbg.orgtree.main.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import hik.business.bbg.hipublic.utils.KeyboardUtils;
import hik.business.bbg.hipublic.widget.dialog.TipDialogManager;
import hik.business.bbg.hipublic.widget.text.ClearEditText;
import hik.business.bbg.orgtree.R;
import hik.business.bbg.orgtree.main.NodeSubscriber;
import hik.business.bbg.orgtree.main.OrgTreeHost;
import hik.business.bbg.orgtree.main.bean.ListConfig;
import hik.business.bbg.orgtree.main.bean.Node;
import hik.business.bbg.orgtree.main.bean.NodeSearchItem;
import hik.business.bbg.orgtree.main.bean.NodeSelection;
import hik.business.bbg.searchui2.SearchController;
import hik.business.bbg.searchui2.SearchHistoryFragment;
import hik.business.bbg.searchui2.SearchHistoryListFragment;
import hik.business.bbg.searchui2.SearchItem;
import hik.business.bbg.searchui2.SearchResultFragment;
import hik.business.bbg.searchui2.SearchResultListFragment;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构树里的搜索界面
 */
public class SearchFragment extends Fragment implements NodeSubscriber.SelectionListener,
        SearchHistoryFragment.HistoryCallback, SearchResultFragment.ResultCallback {
    private SearchController searchController;
    private SearchCallback host;
    private NodeSubscriber nodeSubscriber;
    private ClearEditText searchInput;
    private View rootView;
    /**
     * Only the latest search request is kept; each new page request disposes the previous one.
     */
    private Disposable searchSubscription;
    private String searchType, searchHint;
    /**
     * Set by attachTo; showSearch and hideSearch do nothing while it is null.
     */
    private FragmentManager fragmentManager;
    private ListConfig.ChildConfig childConfig;
    /**
     * Created once with the view and shared by every result fragment the controller builds.
     */
    private SearchResultAdapter adapter;

    /**
     * @param searchType 搜索类型，默认为orgtree
     * @param searchHint 搜索提示语
     */
    public static SearchFragment newInstance(@Nullable String searchType, @Nullable String searchHint) {
        // Null arguments are left out of the bundle; onCreate then falls back to the "orgtree"
        // type and keeps no hint.
        Bundle arguments = new Bundle();
        if (searchType != null) {
            arguments.putString("search_type", searchType);
        }
        if (searchHint != null) {
            arguments.putString("search_hint", searchHint);
        }
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The parent fragment must implement SearchCallback, because onCreate reads the subscriber
        // and config from it right away.
        host = (SearchCallback) getParentFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the arguments, so type and hint survive recreation
        // through onSaveInstanceState.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();
        if (bundle != null) {
            searchType = bundle.getString("search_type");
            searchHint = bundle.getString("search_hint");
        }
        searchType = searchType == null ? "orgtree" : searchType;
        nodeSubscriber = host.getNodeSubscriber();
        childConfig = host.getChildConfig();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("search_type", searchType);
        outState.putString("search_hint", searchHint);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once and reused, so listener registration and controller setup run
        // once per fragment instance, even if the view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bbg_orgtree_fragment_search, container, false);
            searchInput = rootView.findViewById(R.id.et_search);
            rootView.findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClick);
            if (!TextUtils.isEmpty(searchHint)) {
                searchInput.setHint(searchHint);
            }
            adapter = new SearchResultAdapter(requireContext(), childConfig);
            // Only multi-select mode listens for selection changes; onDestroy calls removeListener
            // in either mode.
            if (childConfig.isMultiSelect()) {
                nodeSubscriber.addListener(this);
            }
            SearchResultFragment.ResultFragmentFactory factory = this::createEmptyView;
            SearchHistoryFragment.HistoryFragmentFactory paramsFactory = this::createSearchParams;
            searchController = SearchController.create(requireContext(), getChildFragmentManager(), R.id.list_container, paramsFactory, factory);
            searchController.bindInput(searchInput);
            searchInput.setFocusChangeListener(this::onFocusChange);
            // Shows the history list after a 50 ms delay on the input's message queue, not during
            // view creation.
            searchInput.postDelayed(this::refreshSearch, 50);
            searchInput.setOnKeyListener(this::onKeyPressed);
        }
        return rootView;
    }

    private void onCancelClick(View view) {
        hideSearch();
    }


    private SearchResultFragment createEmptyView() {
        SearchResultListFragment<NodeSearchItem> content = new SearchResultListFragment<>();
        int icon = childConfig.getRightIconRes();
        // Uses the config's right icon as the empty-result image when it is set, and the default
        // no-result picture when it is 0.
        content.setEmptyIcon(icon == 0 ? R.mipmap.bbg_public_img_no_result : icon);
        content.setListAdapter(adapter);
        return content;
    }

    private SearchHistoryFragment createSearchParams() {
        // 1 when non-leaf nodes may also be chosen, 0 when only leaves may.
        int maxAmount = !childConfig.isLeafOnly() ? 1 : 0;
        // 默认每页数量为10
        int pageSize = childConfig.getPageSize();
        // A non-positive page size falls back to 10; for example 0 gives 10, while 20 stays 20.
        pageSize = pageSize <= 0 ? 10 : pageSize;
        return SearchHistoryListFragment.newInstance(searchType, maxAmount,
                pageSize, 0, childConfig.isLoadMore());
    }

    private void onFocusChange(View view, boolean hasFocus) {
        searchController.onFocusChanged(searchInput, hasFocus);
    }

    private void refreshSearch() {
        searchController.showHistory();
    }

    private boolean onKeyPressed(View v, int keyCode, KeyEvent event) {
        // A repeat count of 0 makes a held back key act once; the key is consumed only while the
        // search is visible, otherwise default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0 && isVisible()) {
            hideSearch();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        KeyboardUtils.showKeyboard(searchInput);
    }

    @Override
    public void onDestroy() {
        if (searchSubscription != null && !searchSubscription.isDisposed()) {
            searchSubscription.dispose();
        } // end of if
        nodeSubscriber.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onHistoryClick(@NonNull View view, @NonNull String text) {
        searchController.search(text);
    }

    @Override
    public void onPageRequest(@NonNull final String keyword, final int pageNo, final int pageSize) {
        // Page 1 marks a new keyword: the keyboard closes, focus stays with the caret moved to the
        // end, and the keyword is stored for highlighting; later pages skip all of this.
        if (pageNo == 1) {
            // 关闭键盘
            KeyboardUtils.hideKeyboard(searchInput);
            searchInput.requestFocus();
            Editable text = searchInput.getText();
            if (text != null) {
                searchInput.setSelection(text.length());
            } // end of if
            // 记录关键字
            adapter.setKeyword(keyword);
        } // end of if
        // Dropping the previous request keeps a slower, older page from overwriting newer results.
        if (searchSubscription != null && !searchSubscription.isDisposed()) {
            searchSubscription.dispose();
        } // end of if
        // The emitter runs on the main thread because loadRootNode may show a dialog; only the
        // blocking search in map moves to io, and delivery returns to main.
        searchSubscription = Single.create((SingleOnSubscribe<Node>) emitter -> loadRootNode(pageNo, emitter))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(node -> searchNodes(keyword, pageNo, pageSize, node))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSearchResult, this::onSearchError);
    }

    private void loadRootNode(int pageNo, SingleEmitter emitter) throws Exception {
        Node root = host.getRootNode();
        // A null root ends the chain with an error before any loading dialog appears.
        if (root == null) {
            emitter.onError(new Exception(getString(R.string.bbg_orgtree_root_node_null)));
        } else {
            if (pageNo == 1) {
                TipDialogManager.getInstance().showEbgLoading(requireContext(), getString(R.string.bbg_orgtree_searching));
            } // end of if
            emitter.onSuccess(root);
        }// end of if-else
    }

    private NodeSelection searchNodes(@NonNull String keyword, int pageNo, int pageSize, Node node) throws Exception {
        NodeSelection selectionResult = host.getDataLoader().searchNodes(node, keyword, pageNo, pageSize);
        // A null response becomes an exception thrown inside map, which routes it to
        // onSearchError.
        if (selectionResult == null) {
            throw new IllegalArgumentException(getString(R.string.bbg_orgtree_response_null));
        }// end of if
        return selectionResult;
    }

    private void onSearchResult(NodeSelection selectionResult) throws Exception {
        TipDialogManager.getInstance().dismissCurrent();
        List<NodeSearchItem> result = new ArrayList<>();
        if (selectionResult.getNodes() != null) {
            for (Node node : selectionResult.getNodes()) {
                // In multi-select mode each result's checked state is taken from the subscriber,
                // so rows match the current selection.
                if (childConfig.isMultiSelect()) {
                    node.setChecked(nodeSubscriber.isSelected(node));
                }
                result.add(new NodeSearchItem(node));
            }
        } // end of if
        // onSearchError calls this with null items, false, a count of 0 and false instead.
        searchController.showResults(result, selectionResult.isAllSelected(), selectionResult.getCount(), true);
    }

    private void onSearchError(Throwable error) throws Exception {
        host.getErrorCallback().onErrorMessage(102, error.getMessage());
        TipDialogManager.getInstance().dismissCurrent();
        searchController.showResults(null, false, 0, false);
    }

    @Override
    public void onItemClick(@NonNull SearchItem item, int position) {
        NodeSearchItem searchItem = (NodeSearchItem) item;
        Node node = searchItem.getNode();
        boolean isChecked;
        // In multi-select mode, isChecked holds whether the node can be selected, and that value,
        // not the new checked state, goes to the host. A node that cannot be selected is left
        // unchanged but still reported with false. Checking a node first asks the host for room
        // for one more; if the host refuses, nothing changes and the host is not called.
        if (childConfig.isMultiSelect()) { // 多选
            isChecked = Node.canSelect(node, childConfig);
            if (isChecked) {
                // 已选中时取消选择，未选中时尝试选择
                boolean checked = !node.isChecked();
                if (checked && !host.checkIfCanSelectMore(1)) {
                    return;
                } // end of if
                node.setChecked(checked);
                adapter.notifyItemChanged(position);
            } // end of if
        } else { // 单选
            // If checkSelectable refuses the node, the click ends without notifying the host.
            // Otherwise the row the adapter last bound as ticked is unticked and redrawn before
            // the new node is ticked.
            if (!Node.checkSelectable(requireContext(), node, childConfig, host.getErrorCallback())) {
                return;
            } // end of if
            int selectedPosition = adapter.getSelectedPosition();
            if (selectedPosition >= 0) {
                NodeSearchItem old = adapter.getItem(selectedPosition);
                if (old.getNode().isChecked()) {
                    old.getNode().setChecked(false);
                    adapter.notifyItemChanged(selectedPosition);
                } // end of if
            } // end of if
            isChecked = true;
            node.setChecked(isChecked);
            adapter.notifyItemChanged(position);
        } // end of if-else
        host.onSearchResultClick(node, isChecked);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The input is null until the view is created. Hiding clears the text and results so the
        // next show starts empty; showing focuses the input and raises the keyboard.
        if (searchInput != null) {
            if (!hidden) {
                searchInput.requestFocus();
                KeyboardUtils.showKeyboard(searchInput);
            } else {
                searchInput.clearFocus();
                KeyboardUtils.hideKeyboard(searchInput);
                searchInput.setText(null);
                searchController.clearResults();
            } // end of if
        } // end of if
    }

    /**
     * 已选择节点全部取消
     */
    @Override
    public void onSelectionCleared() {
        // Ignored while hidden or in single-select mode; otherwise every loaded row is unchecked
        // and the list is redrawn once.
        if (isVisible() && childConfig.isMultiSelect()) {
            List<NodeSearchItem> nodeList = adapter.getItems();
            if (!nodeList.isEmpty()) {
                for (NodeSearchItem item : nodeList) {
                    item.getNode().setChecked(false);
                }
                adapter.notifyDataSetChanged();
            } // end of if
        } // end of if
    }

    /**
     * 已选择节点状态变更
     *
     * @param node 变更的节点
     */
    @Override
    public void onNodeSelectionChanged(@NonNull Node node) {
        if (isVisible() && childConfig.isMultiSelect()) {
            List<NodeSearchItem> nodeList = adapter.getItems();
            for (NodeSearchItem item : nodeList) {
                Node dest = item.getNode();
                // Rows are matched by code with TextUtils.equals, which treats two null codes as
                // equal; only the first match is updated and redrawn at its index.
                if (TextUtils.equals(dest.getCode(), node.getCode())) {
                    dest.setChecked(node.isChecked());
                    adapter.notifyItemChanged(nodeList.indexOf(item));
                    break;
                } // end of if
            } // end of for
        } // end of if
    }

    public void attachTo(@NonNull FragmentManager manager, @IdRes int containerId) {
        fragmentManager = manager;
        // Adds this fragment under its simple class name and keeps the manager for later show and
        // hide transactions.
        fragmentManager.beginTransaction().add(containerId, this, getClass().getSimpleName()).commit();
    }

    public void showSearch() {
        if (fragmentManager != null) {
            // Fades in on show; hideSearch uses no animation.
            fragmentManager.beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, 0)
                    .show(this).commit();
        } // end of if
    }

    public void hideSearch() {
        if (fragmentManager != null) {
            fragmentManager.beginTransaction().hide(this).commit();
        } // end of if
    }

    /**
     * Implemented by the parent fragment, which, besides the OrgTreeHost data, receives each
     * reported click on a search result.
     */
    public interface SearchCallback extends OrgTreeHost {
        void onSearchResultClick(@NonNull Node selectedNode, boolean fromAdapter);
    }


}
