/*
 * Hosts a drill-down organisation tree: a ViewPager of NodeListFragment pages paired index for
 * index with tabs, where each page lists the children of the node chosen on the page before it. On
 * the first view creation it inflates the optional title, search, path and selected-count sections
 * from the ListConfig, gets the DataLoader and SelectCallback from subclass hooks, and loads the
 * root node on an io thread. Child list and search fragments report taps through their Callback
 * interfaces. A tap either drills deeper, trims later pages, or finishes through the
 * SelectCallback. Multi-selection state lives in the shared NodeSubscriber, whose count drives the
 * counter label and the selected-node panel.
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
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import hik.business.bbg.hipublic.widget.loading.EmptyView;
import hik.business.bbg.hipublic.widget.message.MessageDialogHelper;
import hik.business.bbg.orgtree.R;
import hik.business.bbg.orgtree.main.bean.ListConfig;
import hik.business.bbg.orgtree.main.bean.Node;
import hik.business.bbg.orgtree.main.list.NodeListFragment;
import hik.business.bbg.orgtree.main.search.SearchFragment;
import hik.business.bbg.orgtree.main.views.SelectedNodePanel;
import hik.business.bbg.searchui2.HighlightUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;

/**
 * 组织树 Fragment，根据传入数据逐级加载节点
 */
public abstract class AbstractOrgTreeFragment extends Fragment implements ErrorCallback,
        NodeListFragment.Callback, SearchFragment.Callback {
    private static final String TAG = "AbstractOrgTreeFragment";

    /**
     * Source-only annotation, so the three style values are only checked by tools and are plain
     * ints at runtime.
     */
    @IntDef({STYLE_FULL_SCREEN, STYLE_TOP_SHADOW, STYLE_BOTTOM_SHADOW})
    @Retention(RetentionPolicy.SOURCE)
    public @interface OrgTreeStyle {
    }

    /**
     * Full screen leaves the shadow container untouched; the two shadow styles tint it and pad its
     * top or bottom edge (see onCreateView).
     */
    public static final int STYLE_FULL_SCREEN = 0;
    public static final int STYLE_TOP_SHADOW = 1;
    public static final int STYLE_BOTTOM_SHADOW = 2;

    /**
     * Selection state shared with child fragments through getNodeSubscriber; it lives as long as
     * the fragment and its global observers are cleared in onDestroy.
     */
    private final NodeSubscriber mNodeSubscriber = new NodeSubscriber();
    protected Activity mActivity;
    private ListConfig mListConfig;
    /**
     * Kept after the view is destroyed, so a later onCreateView returns the same view tree instead
     * of inflating again.
     */
    private View mContentView;

    /** 搜索悬浮页面 */
    private SearchFragment mSearchFragment;
    /** 选中数据的悬浮页面 */
    private SelectedNodePanel mSelectedNodePanel;
    /** 数据读取实际工作类 */
    private DataLoader mDataLoader;
    /**
     * Resolved once in onCreateView: the deprecated createSelectNodeCallback hook is tried first,
     * and createSelectCallback is used only when that returns null.
     */
    private SelectCallback mSelectCallback;

    /**
     * Written on the io thread inside fetchRootNode and null until the load succeeds.
     */
    private Node mRootNode;
    private EmptyView mEmptyView;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Non-null once the root has been requested; page i always pairs with tab i.
     */
    private OrgTreePageAdapter mPageAdapter;
    /**
     * Only set when the child config is multi-select.
     */
    private TextView mTvSelectCount;
    /** 节点路径 */
    private HorizontalScrollView mHsvPath;
    /**
     * Null when the path row is disabled; createNodeListFragment checks it before updating the
     * path.
     */
    private TextView mTvNodePath;
    private Disposable mRootNodeDisposable;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be an Activity, otherwise this cast throws.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListConfig = getListConfig();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The whole build runs only for a fresh view. Each ViewStub can be inflated just once, so
        // the cached view keeps its sections and listeners as they are.
        if (mContentView == null) {
            mListConfig = getListConfig();
            mContentView = inflater.inflate(R.layout.bbg_orgtree_fragment_orgtree, container, false);
            if (mListConfig.isShowTitle()) {
                View inflatedTitle = ((ViewStub) mContentView.findViewById(R.id.title_view_stub)).inflate();
                ((TextView) inflatedTitle.findViewById(R.id.tv_orgtree_title)).setText(mListConfig.getTitle());
                inflatedTitle.findViewById(R.id.iv_orgtree_title_right).setOnClickListener(mListConfig.getTitleRightClickListener());
            }

            if (mListConfig.isShowSearch()) {
                View inflatedSearch = ((ViewStub) mContentView.findViewById(R.id.search_view_stub)).inflate();
                if (!TextUtils.isEmpty(mListConfig.getSearchHint())) {
                    ((TextView) inflatedSearch.findViewById(R.id.tv_search_hint)).setText(mListConfig.getSearchHint());
                }
                // The search fragment is created and attached into content_root on the first tap;
                // later taps reuse it and only show its panel.
                inflatedSearch.findViewById(R.id.ll_search).setOnClickListener(v -> {
                    if (mSearchFragment == null) {
                        mSearchFragment = SearchFragment.newInstance(mListConfig.getSearchType(), mListConfig.getSearchHint());
                        mSearchFragment.attachTo(getChildFragmentManager(), R.id.content_root);
                    } else {
                        mSearchFragment.showPanel();
                    }
                });
            }

            if (mListConfig.isShowPath()) {
                View inflatedPath = ((ViewStub) mContentView.findViewById(R.id.path_view_stub)).inflate();
                mHsvPath = inflatedPath.findViewById(R.id.hsv_path);
                mTvNodePath = inflatedPath.findViewById(R.id.tv_node_path);
            }

            View shadowContainer = mContentView.findViewById(R.id.shadow_container);
            int orgTreeStyle = defineOrgTreeStyle();
            // Adding 0.5 before truncating rounds to the nearest pixel, so 10.4 becomes 10 and
            // 10.6 becomes 11.
            int shadowPadding = (int) (getResources().getDimension(R.dimen.bbg_orgtree_height_shadow) + 0.5f);
            // A positive padding from the config overrides the dimension resource; zero or a
            // negative value keeps the resource value.
            if (mListConfig != null && mListConfig.getShadowPadding() > 0) {
                shadowPadding = mListConfig.getShadowPadding();
            }
            switch (orgTreeStyle) {
                case STYLE_TOP_SHADOW:
                    // Both shadow styles dim the container and route taps on it to onShadowClick;
                    // they differ only in which edge gets the padding.
                    shadowContainer.setBackgroundColor(Color.parseColor("#99000000"));
                    shadowContainer.setPadding(0, shadowPadding, 0, 0);
                    shadowContainer.setOnClickListener(v -> onShadowClick());
                    break;
                case STYLE_BOTTOM_SHADOW:
                    shadowContainer.setBackgroundColor(Color.parseColor("#99000000"));
                    shadowContainer.setPadding(0, 0, 0, shadowPadding);
                    shadowContainer.setOnClickListener(v -> onShadowClick());
                    break;
                default:
                    break;
            }

            mEmptyView = mContentView.findViewById(R.id.empty_view);
            mTabLayout = mContentView.findViewById(R.id.tab_layout);
            mTabLayout.setUnboundedRipple(true);
            mTabLayout.setTabIndicatorFullWidth(false);

            mViewPager = mContentView.findViewById(R.id.view_pager);
            // Two listeners keep the pager and the tabs in step both ways: a swipe selects the
            // matching tab, and a tab tap moves the pager.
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

            // Multi-select only: shows the selected-count bar with its clear button hidden and its
            // arrow flipped; tapping the bar opens the selected-node panel.
            if (mListConfig.getChildConfig().isMultiSelect()) {
                View selectedStub = ((ViewStub) mContentView.findViewById(R.id.selected_items_stub)).inflate();
                selectedStub.findViewById(R.id.tv_clear).setVisibility(View.GONE);
                selectedStub.findViewById(R.id.iv_arrow).setRotation(180f);
                mTvSelectCount = selectedStub.findViewById(R.id.tv_select_count);
                updateSelectCount();
                selectedStub.setOnClickListener(v -> showSelectedNodePanel());
            }
        }

        // Created once and kept across view recreation, so child pages keep using the same loader.
        if (mDataLoader == null) {
            mDataLoader = createDataLoader();
        }

        if (mSelectCallback == null) {
            mSelectCallback = createSelectNodeCallback();
            mSelectCallback = mSelectCallback == null ? createSelectCallback() : mSelectCallback;
        }

        // 销毁重建时，保留查询结果
        if (mPageAdapter == null) {
            // A first creation makes the adapter and starts the root load; after the view is
            // recreated, the retained adapter is set again and refreshed, so already loaded pages
            // stay without a new fetch.
            mPageAdapter = new OrgTreePageAdapter(getChildFragmentManager());
            mViewPager.setAdapter(mPageAdapter);
            // The first tab and page are added asynchronously when the root arrives.
            fetchRootNode();
        } else {
            mViewPager.setAdapter(mPageAdapter);
            mPageAdapter.notifyDataSetChanged();
        }
        return mContentView;
    }

    @OrgTreeStyle
    protected abstract int defineOrgTreeStyle();

    @Override
    public void onDestroy() {
        // Stops a root load that is still pending, so its callbacks no longer touch the views.
        if (mRootNodeDisposable != null && !mRootNodeDisposable.isDisposed()) {
            mRootNodeDisposable.dispose();
        }
        mNodeSubscriber.clearGlobalObservers();
        if (mSelectedNodePanel != null) {
            mSelectedNodePanel.dismissClearDialog();
        }
        super.onDestroy();
    }

    @Override
    @NonNull
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public DataLoader getDataLoader() {
        return mDataLoader;
    }

    @Override
    @NonNull
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public NodeSubscriber getNodeSubscriber() {
        return mNodeSubscriber;
    }

    @NonNull
    private ListConfig getListConfig() {
        // Lazy: the subclass hook runs once and a null result falls back to the default config, so
        // this never returns null and later calls return the cached value.
        if (mListConfig == null) {
            mListConfig = defineListStyle();
            if (mListConfig == null) {
                mListConfig = ListConfig.createDefault();
            }
        }
        return mListConfig;
    }

    /** {@inheritDoc} */
    @Override
    @NonNull
    public ListConfig.ChildConfig getChildConfig() {
        return getListConfig().getChildConfig();
    }

    /** {@inheritDoc} */
    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void onItemClick(@NonNull Node node, int position, boolean byCheckBox) {
        // A checkbox tap in multi-select only refreshes the counter. In single select it drops the
        // pages after this one and finishes with the node and its full path. A row tap goes to
        // performItemClick.
        boolean multiSelect = getChildConfig().isMultiSelect();
        if (byCheckBox) {
            if (multiSelect) {
                updateSelectCount();
            } else {
                cutPageToIndex(position);
                invokeCallback(node, getNodeAbsPath(node));
            }
            return;
        }

        performItemClick(node, position, multiSelect);
    }

    @Override
    public void onItemSelect(@NonNull Node node, int position) {
        // A false result from updateSelection shows the id-null message and leaves the counter
        // unchanged.
        if (mNodeSubscriber.updateSelection(node, false)) {
            updateSelectCount();
        } else {
            toast(R.string.bbg_orgtree_id_null);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onGetNodeListFail(@NonNull String errorMsg) {
        // do nothing.
    }

    /**
     * 多选完成
     */
    public void finishMultiSelect() {
        // Delivers the current selection only when the callback is a MultiCallback; otherwise
        // nothing happens.
        if (mSelectCallback instanceof SelectCallback.MultiCallback) {
            ((SelectCallback.MultiCallback) mSelectCallback).onMultiSelectFinish(mNodeSubscriber.getSelectedNodes());
        }
    }

    /** 获取已选数据 */
    @NonNull
    public List<Node> getSelectedNodes() {
        return mNodeSubscriber.getSelectedNodes();
    }

    private void performItemClick(@NonNull Node node, int position, boolean isMultiSelect) {
        // Example with 3 pages (0 to 2). A tap on page 0 or 1 either finishes with a leaf after
        // trimming later pages, or opens a non-leaf. A non-leaf that is already shown on the next
        // page is just reselected; otherwise the later pages are trimmed and a new page is added.
        // A tap on page 2, the last one, finishes with a leaf or appends page 3 for a non-leaf.
        // Positions beyond the last page are ignored.
        if (position < mPageAdapter.getCount() - 1) {
            if (node.isLeaf()) {
                if (isMultiSelect) {
                    // In multi-select a leaf has nothing to drill into, so only a message is shown
                    // and the selection is not changed.
                    toast(R.string.bbg_orgtree_no_child);
                } else {
                    cutPageToIndex(position);
                    invokeCallback(node, getNodeAbsPath(node));
                }
            } else {
                Node nextLevelConfig = ((NodeListFragment) mPageAdapter.getItem(position + 1)).getNode();
                // TextUtils.equals is null-safe, so two null ids count as the same node.
                if (!TextUtils.equals(node.getId(), nextLevelConfig.getId())) {
                    cutPageToIndex(position);
                    addNewPage(node);
                } else {
                    // Selecting the tab fires onTabSelected, which moves the pager to the existing
                    // next page.
                    mTabLayout.selectTab(mTabLayout.getTabAt(position + 1), true);
                }
            }
        } else if (position == mPageAdapter.getCount() - 1) { // 处于底层
            if (node.isLeaf()) {
                if (isMultiSelect) {
                    toast(R.string.bbg_orgtree_no_child);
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

    /** {@inheritDoc} */
    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void onSearchResultClick(@NonNull Node node, boolean selected) {
        // In multi-select search, only results with selected set to true are added; deselection is
        // not handled here. Single-select search finishes at once with a null path.
        if (mListConfig.isSearchMultiSelect()) {
            if (selected) {
                if (mNodeSubscriber.updateSelection(node, false)) {
                    updateSelectCount();
                } else {
                    toast(R.string.bbg_orgtree_id_null);
                }
            }
        } else {
            invokeCallback(node, null /* 搜索时直接回调节点 */);
        }
    }

    /**
     * 点击空白处
     */
    protected void onShadowClick() {
        // Defaults to hiding this fragment; subclasses can override it.
        hideFragment();
    }

    /** 显示已选择数据面板 */
    private void showSelectedNodePanel() {
        // The panel and its observer are created once. Clear-all and per-node updates from the
        // panel go to the subscriber with true, unlike the false used by list and search taps, and
        // each one refreshes the counter.
        if (mSelectedNodePanel == null) {
            mSelectedNodePanel = new SelectedNodePanel();
            mSelectedNodePanel.setNodeObserver(new NodeSubscriber.NodeObserver() {
                @Override
                public void onClearAll() {
                    mNodeSubscriber.clearSelection(true);
                    updateSelectCount();
                }

                @Override
                public void onUpdate(@NonNull Node node) {
                    mNodeSubscriber.updateSelection(node, true);
                    updateSelectCount();
                }
            });
        }
        // The node list is refreshed on every open; show is skipped while the panel is visible, so
        // it is not added twice.
        mSelectedNodePanel.setNodes(mNodeSubscriber.getSelectedNodes());
        if (!mSelectedNodePanel.isVisible()) {
            mSelectedNodePanel.show(fetchFragmentManager(), "mSelectedNodePanel");
        }
    }

    private void invokeCallback(@NonNull Node node, @Nullable String path) {
        // A MultiCallback receives a one-element list and a SingleCallback receives the node and
        // its path. Any other callback, or null, receives nothing.
        if (mSelectCallback instanceof SelectCallback.MultiCallback) {
            ((SelectCallback.MultiCallback) mSelectCallback).onMultiSelectFinish(Arrays.asList(node));
        } else if (mSelectCallback instanceof SelectCallback.SingleCallback) {
            ((SelectCallback.SingleCallback) mSelectCallback).onNodeSelectFinish(node, path);
        }
    }

    @NonNull
    private String getNodeAbsPath(@NonNull Node node) {
        // The path is the adapter's prefix for the current pages with the node's name appended.
        String name = node.getName();
        String pathPrefix = mPageAdapter.getPathPrefix();
        return pathPrefix + name;
    }

    /** 读取根节点 */
    private void fetchRootNode() {
        // Without a loader, only an error is shown: no tab or page is added and no load starts.
        if (mDataLoader == null) {
            mEmptyView.showError(getString(R.string.bbg_orgtree_dataloader_null));
            return;
        }
        mEmptyView.showLoading();

        // The loader is called on an io thread. A null root throws inside map, which sends the
        // error message to the empty view. On success, the main thread adds the first "please
        // select" tab and page 0.
        mRootNodeDisposable = Single.just(mDataLoader)
                .subscribeOn(Schedulers.io())
                .map(dataLoader -> {
                    mRootNode = dataLoader.getRootNode();
                    if (mRootNode == null) {
                        throw new Exception(getString(R.string.bbg_orgtree_root_node_null));
                    }
                    return mRootNode;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rootNode -> {
                    // The tab is added before its page, so tab and page counts stay equal.
                    TabLayout.Tab firstTab = mTabLayout.newTab();
                    firstTab.setText(R.string.bbg_orgtree_please_select);
                    mTabLayout.addTab(firstTab);
                    mEmptyView.showContent();

                    NodeListFragment fragment = createNodeListFragment(0, rootNode);
                    mPageAdapter.addPage(fragment);
                }, throwable -> {
                    mEmptyView.showError(throwable.getMessage());
                });
    }

    @NonNull
    protected abstract DataLoader createDataLoader();

    @Deprecated
    protected NodeSelectCallback createSelectNodeCallback() {
        return null;
    }

    @NonNull
    protected SelectCallback createSelectCallback() {
        // Returns null by default; unless a hook is overridden, invokeCallback and
        // finishMultiSelect deliver nothing.
        return null;
    }

    @Nullable
    protected ListConfig defineListStyle() {
        return null;
    }

    @Override
    @NonNull
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public ErrorCallback getErrorCallback() {
        return this;
    }

    private NodeListFragment createNodeListFragment(int position, @NonNull Node node) {
        // When the path row exists, it is scrolled to its right end and shows the path of the node
        // being opened.
        if (mTvNodePath != null) {
            mHsvPath.fullScroll(View.FOCUS_RIGHT);
            mTvNodePath.setText(getNodeAbsPath(node));
        }
        // The node's level is recorded as its page index, so the root is level 0.
        node.setLevel(position);
        return NodeListFragment.newInstance(position, node);
    }

    /** 更新已选择个数 */
    private void updateSelectCount() {
        // Writes the count and highlights its digits in the brand colour. It relies on
        // mTvSelectCount, which only the multi-select branch of onCreateView sets.
        String count = getString(R.string.bbg_orgtree_select_count, mNodeSubscriber.getSelectedCount());
        mTvSelectCount.setText(HighlightUtils.highlight(count, color(R.color.hui_brand),
                String.valueOf(mNodeSubscriber.getSelectedCount())));
    }

    @NonNull
    private FragmentManager fetchFragmentManager() {
        // Picks the manager that should hold this fragment: the parent's child manager when
        // nested, else the fragment's own manager, else its child manager. It is used for hide and
        // show and for hosting the panel.
        if (getParentFragment() != null) {
            return getParentFragment().getChildFragmentManager();
        }
        if (getFragmentManager() != null) {
            return getFragmentManager();
        }
        return getChildFragmentManager();
    }

    public void hideFragment() {
        fetchFragmentManager().beginTransaction()
                .hide(this)
                .commit();
    }

    public void showFragment() {
        fetchFragmentManager().beginTransaction()
                .show(this)
                .commit();
    }

    private void addNewPage(@NonNull Node node) {
        // step1. 修改上级节点 TAB 标题
        TabLayout.Tab selectTab = mTabLayout.getTabAt(mTabLayout.getTabCount() - 1);
        //noinspection ConstantConditions
        if (selectTab != null) {
            // The current last tab is renamed from "please select" to the tapped node's name.
            selectTab.setText(node.getName());
        }

        // step2. 添加新的 TAB 项
        Node parentNode = node.getParent();
        // The new page is built from the tapped node, so it lists that node's children; its
        // position equals the current page count.
        NodeListFragment fragment = createNodeListFragment(mPageAdapter.getCount(), node);
        // The new tab is added before its page so their indices match. For example, with 2 pages
        // the tapped node becomes page 2 with tab 2, and then the pager advances one item.
        TabLayout.Tab newTab = mTabLayout.newTab();
        newTab.setText(R.string.bbg_orgtree_please_select);
        mTabLayout.addTab(newTab);
        mPageAdapter.addPage(fragment);

        // step3. 切换到最新的页面
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
    }

    private void cutPageToIndex(int pageIndex) {
        // Tabs are removed from the end down to pageIndex + 1, so the lower indices stay valid.
        // Example: 4 tabs cut to index 1 removes tab 3 and then tab 2, leaving 0 and 1.
        mPageAdapter.removePagesAfter(pageIndex);
        for (int i = mTabLayout.getTabCount() - 1; i > pageIndex; i--) {
            mTabLayout.removeTabAt(i);
        }
    }

    private void toast(@StringRes int msg) {
        // Messages are shown through a MessageDialogHelper dialog on the host Activity.
        MessageDialogHelper.with(mActivity).setMessage(msg).show();
    }

    @ColorInt
    private int color(@ColorRes int colorRes) {
        // requireContext throws if the fragment is not attached.
        return ContextCompat.getColor(requireContext(), colorRes);
    }
}
