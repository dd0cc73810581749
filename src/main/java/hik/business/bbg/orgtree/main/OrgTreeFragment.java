/*
 * Shows an org tree as a row of tabs over a pager. Each page is a NodeListFragment listing one
 * parent node's children, and each tab names the node picked on its page. The root is loaded once
 * through the DataLoader on an io thread, and it becomes the first page. Clicking a non-leaf node
 * trims the pages after the clicked one and appends a page for that node. A single-select leaf
 * click reports the node and its path through the select callback. Multi-select checks go through
 * the NodeSubscriber, and a count panel shows the total. Subclasses supply the style, list config,
 * data loader and callback through the protected hooks. The content view and pager adapter are
 * built once per instance and reused by later onCreateView calls.
 */
package hik.business.bbg.orgtree.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import hik.business.bbg.hipublic.widget.message.MessageDialogHelper;
import hik.business.bbg.hipublic.widget.loading.EmptyView;
import hik.business.bbg.orgtree.R;
import hik.business.bbg.orgtree.main.search.SearchFragment;
import hik.business.bbg.orgtree.main.bean.ListConfig;
import hik.business.bbg.orgtree.main.bean.Node;
import hik.business.bbg.orgtree.main.nodelist.NodeListFragment;
import hik.business.bbg.orgtree.main.selected.SelectedNodeDialog;
import hik.business.bbg.searchui2.HighlightUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public abstract class OrgTreeFragment extends Fragment implements NodeListFragment.NodeListHost,
        SearchFragment.SearchCallback, ErrorCallback {

    private static final String TAG = "AbstractOrgTreeFragment";

    @IntDef({STYLE_FULL_SCREEN, STYLE_TOP_SHADOW, STYLE_BOTTOM_SHADOW})
    @Retention(RetentionPolicy.SOURCE)
    public @interface OrgTreeStyle {
    }

    /**
     * Values returned by defineOrgTreeStyle. The two shadow styles pad the shadow container at the
     * top or bottom and make a tap on it hide the fragment; full screen leaves the container
     * untouched.
     */
    public final static int STYLE_FULL_SCREEN = 0;
    public final static int STYLE_TOP_SHADOW = 1;
    public final static int STYLE_BOTTOM_SHADOW = 2;

    protected Activity mActivity;
    private View mContentView;
    private EmptyView mEmptyView;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private NodePagerAdapter mPageAdapter;
    private Disposable mRootNodeDisposable;
    private HorizontalScrollView mHsvPath;
    private TextView mTvNodePath;
    private TextView mTvSelectCount;
    private SelectedNodeDialog mSelectedNodePanel;

    private Node mRootNode;
    private ListConfig mListConfig;
    private NodeCallbacks mSelectCallback;
    private DataLoader mDataLoader;
    private SearchFragment mSearchFragment;
    /**
     * One subscriber per fragment instance, shared with the child pages and the host through
     * getNodeSubscriber.
     */
    private final NodeSubscriber mNodeSubscriber = new NodeSubscriber();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be an Activity; the cast throws otherwise, and the reference is used to
        // show error dialogs.
        mActivity = (Activity)context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireListConfig caches its result, so defineListStyle is consulted at most once per
        // instance.
        mListConfig = requireListConfig();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and wired only on the first call; later calls reuse it with its
        // tabs and stubs already set up.
        if (mContentView == null) {
            mListConfig = requireListConfig();
            mContentView = inflater.inflate(R.layout.bbg_orgtree_fragment_orgtree, container, false);
            if (mListConfig.isMultiSelect()) {
                ViewStub stubTitle = mContentView.findViewById(R.id.title_view_stub);
                View titleRoot = stubTitle.inflate();
                TextView tvTitle = titleRoot.findViewById(R.id.tv_orgtree_title);
                tvTitle.setText(mListConfig.getTitle());
                titleRoot.findViewById(R.id.iv_orgtree_title_right)
                         .setOnClickListener(mListConfig.getTitleCloseListener());
            }

            // When isClosable is set, a search bar is inflated; the first tap creates the
            // SearchFragment and attaches it over content_root, and later taps only show it again.
            if (mListConfig.isClosable()) { //搜索嵌入
                ViewStub stubSearch = mContentView.findViewById(R.id.search_view_stub);
                View searchRoot = stubSearch.inflate();
                if (!TextUtils.isEmpty(mListConfig.getFooterText())) {
                    TextView tvHint = searchRoot.findViewById(R.id.tv_search_hint);
                    tvHint.setText(mListConfig.getFooterText());
                }
                searchRoot.findViewById(R.id.ll_search).setOnClickListener(v -> {
                    if (mSearchFragment == null) {
                        mSearchFragment = SearchFragment.newInstance(
                                mListConfig.getSubtitle(), mListConfig.getFooterText());
                        mSearchFragment.attachTo(getChildFragmentManager(), R.id.content_root);
                    } else {
                        mSearchFragment.showSearch();
                    }

                });

            }

            // The path row exists only when isShowSearch is set; mTvNodePath stays null otherwise,
            // and the later null checks depend on that.
            if (mListConfig.isShowSearch()) {
                ViewStub stubPath = mContentView.findViewById(R.id.path_view_stub);
                View pathRoot = stubPath.inflate();
                mHsvPath = pathRoot.findViewById(R.id.hsv_path);
                mTvNodePath = pathRoot.findViewById(R.id.tv_node_path);
            }

            View shadowContainer = mContentView.findViewById(R.id.shadow_container);
            // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 24.6 becomes 25.
            int defaultFooterHeight = (int) (getResources()
                    .getDimension(R.dimen.bbg_orgtree_height_shadow) + 0.5f);
            // A positive shadow padding replaces the shadow dimension as the padding height in
            // pixels.
            if (mListConfig != null && mListConfig.getShadowPadding() > 0) {
                defaultFooterHeight = mListConfig.getShadowPadding();
            }
            // The padding leaves a band of the container's background colour above or below the
            // list, and a tap on that band calls onShadowClick.
            switch (defineOrgTreeStyle()) {
                case STYLE_TOP_SHADOW:
                    shadowContainer.setBackgroundColor(Color.parseColor("#99000000"));
                    shadowContainer.setPadding(0, defaultFooterHeight, 0, 0);
                    shadowContainer.setOnClickListener(v -> onShadowClick());
                    break;
                case STYLE_BOTTOM_SHADOW:
                    shadowContainer.setBackgroundColor(Color.parseColor("#99000000"));
                    shadowContainer.setPadding(0, 0, 0, defaultFooterHeight);
                    shadowContainer.setOnClickListener(v -> onShadowClick());
                    break;
                default:
                    break;
            }

            mEmptyView = mContentView.findViewById(R.id.empty_view);
            mTabLayout = mContentView.findViewById(R.id.tab_layout);
            //设置水波纹同时设置范围大一点
            mTabLayout.setUnboundedRipple(true);
            mTabLayout.setTabIndicatorFullWidth(false);

            mViewPager = mContentView.findViewById(R.id.view_pager);
            // Links both directions: swiping the pager selects the matching tab, and selecting a
            // tab moves the pager.
            mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
            mTabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener<TabLayout.Tab>() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    mViewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

            // 是否展示选中节点的 Panel (只在多选结点的时候展示)
            if (mListConfig.getChildConfig().isMultiSelect()) {
                ViewStub stubSelectedNodes = mContentView.findViewById(R.id.selected_items_stub);
                View root = stubSelectedNodes.inflate();
                // In this panel the clear button is hidden and the arrow is rotated by 180
                // degrees.
                root.findViewById(R.id.tv_clear).setVisibility(View.GONE);
                root.findViewById(R.id.iv_arrow).setRotation(180);
                mTvSelectCount = root.findViewById(R.id.tv_select_count);
                // mTvSelectCount must be assigned before updateSelectCount, which writes into it.
                updateSelectCount();

                root.setOnClickListener(v -> showSelectedNodePanel());

                // 设置最大选中的结点数
                mNodeSubscriber.setSelectionLimit(mListConfig.getSelectLimit() > 0 ? mListConfig.getSelectLimit() : -1);
            }
        }

        // The callback is resolved once: the legacy hook first, then createSelectCallback. It may
        // stay null, and then invokeCallback and finishMultiSelect do nothing, since instanceof is
        // false for null.
        if (mSelectCallback == null) {
            mSelectCallback = createSelectNodeCallback();
            if (mSelectCallback == null) {
                mSelectCallback = createSelectCallback();
            }
        }

        // Only the first view creation builds the adapter and starts the root load; later ones
        // reattach the same adapter so the existing pages survive.
        if (mPageAdapter == null) {
            mPageAdapter = new NodePagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(mPageAdapter);
            fetchRootNode();
        } else {
            mViewPager.setAdapter(mPageAdapter);
            mPageAdapter.notifyDataSetChanged();
        }
        return mContentView;
    }

    @Override
    public void onDestroy() {
        // Disposing the pending root load stops its subscriber from touching the views after
        // destruction.
        if (mRootNodeDisposable != null && !mRootNodeDisposable.isDisposed()) {
            mRootNodeDisposable.dispose();
        }
        // Removes every fragment listener, including a host activity that registered through
        // addFragmentListener.
        mNodeSubscriber.clearFragmentListeners();
        if (mSelectedNodePanel != null) {
            mSelectedNodePanel.dismissConfirmDialog();
        }
        super.onDestroy();
    }

    @NonNull
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @Override
    public DataLoader getDataLoader() {
        // Created lazily once; a null result from createDataLoader throws a RuntimeException
        // instead of being cached.
        if (mDataLoader == null) {
            mDataLoader = createDataLoader();
            // 不允许为空
            if (mDataLoader == null) {
                throw new RuntimeException("createDataLoader is not allowed to return null value.");
            }
        }
        return mDataLoader;
    }

    @NonNull
    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public NodeSubscriber getNodeSubscriber() {
        return mNodeSubscriber;
    }
    
    /**
     * config list style
     *
     * @return ListConfig
     */
    @Nullable
    protected ListConfig defineListStyle() {
        return null;
    }
    
    @NonNull
    protected abstract DataLoader createDataLoader();
    
    /**
     * define select node method
     *
     * @return NodeCallbacks
     */
    protected NodeCallbacks createSelectCallback() {
        return null;
    }
    
    /**
     * @deprecated 请使用 {@link #createSelectCallback()} 替代。
     */
    @Deprecated
    protected LegacySelectCallback createSelectNodeCallback() {
        return null;
    }
    
    @NonNull
    protected ListConfig requireListConfig() {
        // Resolution order: cached value, then defineListStyle, then ListConfig.create(); the
        // result is never null.
        if (mListConfig == null) {
            mListConfig = defineListStyle();
            if (mListConfig == null) {
                mListConfig = ListConfig.create();
            }
        }
        return mListConfig;
    }
    
    @NonNull
    @Override
    public ListConfig.ChildConfig getChildConfig() {
        return requireListConfig().getChildConfig();
    }
    
    /**
     * define orgtree style
     *
     * @return int, one of STYLE_FULL_SCREEN, STYLE_TOP_SHADOW, STYLE_BOTTOM_SHADOW
     */
    protected abstract int defineOrgTreeStyle();
    
    /**
     * 重置机构列表
     */
    public void resetOrgtree() {
        resetOrgtree(true);
    }
    
    public void resetOrgtree(boolean needClearSelection) {
        // The selection is cleared only for multi-select lists; the path, tabs and pages are always
        // rebuilt from the root.
        if (needClearSelection && requireListConfig().isChildMultiSelect()) {
            mNodeSubscriber.clearSelection(true);
        }
        if (mTvNodePath != null) {
            mTvNodePath.setText(null);
        }
        // Tabs and pages are emptied before fetchRootNode adds the first tab and page again;
        // mRootNode is kept, so the loader is not asked for the root a second time.
        mTabLayout.removeAllTabs();
        mPageAdapter.clearItems();
        fetchRootNode();
    }
    
    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void onItemClick(@NonNull Node node, int position, boolean fromCheckBox) {
        // A checkbox event in multi-select mode only refreshes the count. In single-select mode it
        // trims the pages after this one, names the tab after the node and reports the node with
        // its path.
        boolean multiSelect = getChildConfig().isMultiSelect();
        if (fromCheckBox) {
            if (multiSelect) {
                updateSelectCount();
            } else {
                cutPageToIndex(position);
                setTabText(position, node.getName());
                invokeCallback(node, getNodeAbsPath(node));
            }
        } else {
            performItemClick(node, position, multiSelect);
        }
    }
    
    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void onItemCheck(@NonNull Node node, int position) {
        performItemCheck(node);
    }
    
    private void performItemCheck(@NonNull Node node) {
        // saveToSP is false, so only fragment listeners hear this change; a node without a code is
        // reported as error 103.
        boolean result = mNodeSubscriber.updateSelection(node, false);
        if (result) {
            // 选中的变化
            updateSelectCount();
        } else {
            onErrorMessage(103, getString(R.string.bbg_orgtree_id_null));
        }
    }
    
    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void onSearchResultClick(@NonNull Node node, boolean checked) {
        // Multi-select lists add checked results to the selection; other lists report the result at
        // once with no path.
        if (mListConfig.isChildMultiSelect()) { // 多选
            if (checked) {
                performItemCheck(node);
            }
        } else {
            invokeCallback(node, null);
        }
    }
    
    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public boolean checkIfCanSelectMore(int requiredCount) {
        // On refusal, error 104 is shown with the limit placed into the message.
        boolean result = mNodeSubscriber.canSelectMore(requiredCount);
        if (!result) {
            onErrorMessage(104, getString(R.string.bbg_orgtree_node_count_limit,
                    mNodeSubscriber.getSelectionLimit()));
        }
        return result;
    }
    
    public void finishMultiSelect() {
        // Only a NodesLoadedCallback receives the multi-select result, and it gets the
        // subscriber's live list.
        if (mSelectCallback instanceof NodeCallbacks.NodesLoadedCallback) {
            ((NodeCallbacks.NodesLoadedCallback)mSelectCallback).onNodesLoaded(mNodeSubscriber.getSelectedNodes());
        }
    }
    
    @NonNull
    public List<Node> getSelectedNodes() {
        return mNodeSubscriber.getSelectedNodes();
    }

    private void performItemClick(@NonNull Node node, int position, boolean multiSelect) {
        // Example with 3 pages: a click on page 0 compares against the parent of page 1. The same
        // code just selects tab 1; a different code cuts the pages after 0 and appends a page. On
        // page 2, the last page, a non-leaf node appends a page and a leaf reports itself. In
        // multi-select mode any leaf click gives error 101.
        if (position < mPageAdapter.getCount() - 1) {
            if (node.isLeaf()) {
                if (multiSelect) {
                    onErrorMessage(101, getString(R.string.bbg_orgtree_no_child));
                } else {
                    cutPageToIndex(position);
                    invokeCallback(node, getNodeAbsPath(node));
                }
            } else {
                // Pages are compared by code, because addNewPage gives each page a copy of the
                // clicked node.
                Node nextNode = ((NodeListFragment)mPageAdapter.getItem(position + 1)).getParentNode();
                if (!TextUtils.equals(node.getCode(), nextNode.getCode())) {
                    cutPageToIndex(position);
                    addNewPage(node);
                } else {
                    mTabLayout.selectTab(mTabLayout.getTabAt(position + 1), true);
                }
            }
        } else if (position == mPageAdapter.getCount() - 1) {
            if (node.isLeaf()) {
                if (multiSelect) {
                    onErrorMessage(101, getString(R.string.bbg_orgtree_no_child));
                } else {
                    invokeCallback(node, getNodeAbsPath(node));
                }
            } else {
                addNewPage(node);
            }
        }
    }
    
    @Override
    @Nullable
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public Node getRootNode() {
        return mRootNode;
    }
    
    @Override
    public void onErrorMessage(int errorCode, @NonNull String errorMsg) {
        // The error code is ignored here; the message is shown in a dialog on the host activity.
        MessageDialogHelper.with(mActivity).setMessage(errorMsg).show();
    }
    
    /**
     * when click the shadow,close this fragment
     */
    protected void onShadowClick() {
        hideFragment();
    }
    
    private void showSelectedNodePanel() {
        if (mSelectedNodePanel == null) {
            // The panel and its listener are created once. Its changes are written back with
            // saveToSP true, so ordinary subscriber listeners hear them as well.
            mSelectedNodePanel = new SelectedNodeDialog();
            mSelectedNodePanel.setListener(new NodeSubscriber.SelectionListener() {
                @Override
                public void onSelectionCleared() {
                    mNodeSubscriber.clearSelection(true);
                    updateSelectCount();
                }
                
                @Override
                public void onNodeSelectionChanged(@NonNull Node node) {
                    mNodeSubscriber.updateSelection(node, true);
                    updateSelectCount();
                }
            });
        }
        // Each time the panel is opened it receives the subscriber's live list.
        mSelectedNodePanel.setNodes(mNodeSubscriber.getSelectedNodes());
        if (!mSelectedNodePanel.isVisible()) {
            mSelectedNodePanel.show(fetchFragmentManager(), "mSelectedNodePanel");
        }
    }

    /**
     * A NodesLoadedCallback takes precedence and gets a one-element list without the path; a
     * NodeChangedCallback gets the node with globalName, which may be null.
     */
    private void invokeCallback(@NonNull Node node, @Nullable String globalName) {
        if (mSelectCallback instanceof NodeCallbacks.NodesLoadedCallback) {
            ((NodeCallbacks.NodesLoadedCallback) mSelectCallback).onNodesLoaded(Collections.singletonList(node));
        } else if (mSelectCallback instanceof NodeCallbacks.NodeChangedCallback) {
            ((NodeCallbacks.NodeChangedCallback) mSelectCallback).onNodeChanged(node, globalName);
        }
    }
    
    @NonNull
    private String getNodeAbsPath(@NonNull Node node) {
        StringBuilder pathBuilder = new StringBuilder();
        // The adapter's path string and the node name are joined here with no separator added.
        String nodePath = mPageAdapter.getNodePath();
        pathBuilder.append(nodePath).append(node.getName());
        return pathBuilder.toString();
    }
    
    private void fetchRootNode() {
        mEmptyView.showLoading();
        // An earlier load still running is disposed so that only the latest result adds a tab and
        // page.
        if (mRootNodeDisposable != null && !mRootNodeDisposable.isDisposed()) {
            mRootNodeDisposable.dispose();
        }
        // Single.just runs getDataLoader on the calling thread, so a null loader fails at once
        // rather than inside the stream; the map step runs on the io scheduler.
        mRootNodeDisposable = Single.just(getDataLoader())
                                    .subscribeOn(Schedulers.io())
                                    .map(loader -> {
                                        // The root is asked of the loader only while none is
                                        // cached; a null root becomes an Exception whose message
                                        // the empty view shows.
                                        if (mRootNode == null) {
                                            mRootNode = loader.loadRootNode();
                                            if (mRootNode == null) {
                                                throw new Exception(
                                                        getString(R.string.bbg_orgtree_root_node_null));
                                            }
                                        }
                                        return mRootNode;
                                    })
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(node -> {
                                        // On the main thread: adds the placeholder tab and the
                                        // level 0 page for the root.
                                        TabLayout.Tab newTab = mTabLayout.newTab();
                                        newTab.setText(R.string.bbg_orgtree_please_select);
                                        mTabLayout.addTab(newTab);
                                        mEmptyView.showContent();
                                        NodeListFragment fragment = createNodeListFragment(0, node);
                                        mPageAdapter.addItem(fragment);
                                    }, throwable -> mEmptyView.showError(throwable.getMessage()));
    }
    
    private NodeListFragment createNodeListFragment(int level, @NonNull Node parentNode) {
        // The path row is updated only when it was inflated; scrolling right keeps the end of the
        // path in view.
        if (mTvNodePath != null) {
            mHsvPath.fullScroll(View.FOCUS_RIGHT);
            mTvNodePath.setText(getNodeAbsPath(parentNode));
        }
        
        // The level stored on the node is the index of its page.
        parentNode.setLevel(level);
        return NodeListFragment.newInstance(level, parentNode);
    }
    
    private void updateSelectCount() {
        // The count digits inside the formatted text are drawn in the brand colour.
        String content = getString(R.string.bbg_orgtree_select_count, mNodeSubscriber.getSelectedCount());
        mTvSelectCount.setText(HighlightUtils.highlight(content, color(R.color.hui_brand),
                String.valueOf(mNodeSubscriber.getSelectedCount())));
    }
    
    private FragmentManager fetchFragmentManager() {
        FragmentManager manager;
        // Preference order: the parent fragment's child manager, then this fragment's own manager,
        // then its child manager; hide, show and the selected panel all use it.
        if (getParentFragment() != null) {
            manager = getParentFragment().getChildFragmentManager();
        } else if (getFragmentManager() != null) {
            manager = getFragmentManager();
        } else {
            manager = getChildFragmentManager();
        }
        return manager;
    }
    
    public void hideFragment() {
        fetchFragmentManager().beginTransaction().hide(OrgTreeFragment.this).commit();
    }
    
    public void showFragment() {
        fetchFragmentManager().beginTransaction().show(OrgTreeFragment.this).commit();
    }
    
    private void addNewPage(@NonNull Node node) {
        // The last tab, which holds the placeholder, takes the node's name before a new
        // placeholder is appended; e.g. tabs [A, placeholder] become [A, B, placeholder] after
        // clicking B.
        setTabText(mTabLayout.getTabCount() - 1, node.getName());
        
        // setLevel in createNodeListFragment then changes the copy, not the node shown on the page
        // that was clicked.
        Node copyNode = node.copy(); // 使用节点的副本创建新页面
        NodeListFragment fragment = createNodeListFragment(mPageAdapter.getCount(), copyNode);
        
        TabLayout.Tab newTab = mTabLayout.newTab();
        newTab.setText(R.string.bbg_orgtree_please_select);
        mTabLayout.addTab(newTab);
        
        mPageAdapter.addItem(fragment);
        // Advances one page from the current item, which is the new page when the click came from
        // the page before it.
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
    }
    
    private void setTabText(int position, String text) {
        TabLayout.Tab tab = mTabLayout.getTabAt(position);
        if (tab != null) {
            tab.setText(text);
        }
    }
    
    private void cutPageToIndex(int index) {
        // Pages after index are removed, then tabs from the last down to index + 1; e.g. 4 tabs
        // with index 1 loses tabs 3 and 2.
        mPageAdapter.removeItemsAfter(index);
        
        for (int i = mTabLayout.getTabCount() - 1; i > index; i--) {
            mTabLayout.removeTabAt(i);
        }
    }
    
    @ColorInt
    private int color(@ColorRes int colorRes) {
        return ContextCompat.getColor(requireContext(), colorRes);
    }

    @Override
    @NonNull
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public ErrorCallback getErrorCallback() {
        // The fragment acts as its own error callback, so page errors go through onErrorMessage,
        // which a subclass may override.
        return this;
    }
}
