/*
 * Shows a drill-down picker: a TabLayout over a ViewPager whose pages are TreeListFragment lists,
 * the first for the root node and each later one for the node clicked on the page before it.
 * Clicking a non-leaf node either scrolls to the next page, if that page was built for the same
 * node id, or trims the later pages and appends a new one; the clicked page's tab takes the node's
 * name. In region-only mode a non-leaf click ends the activity with that node as the result. A
 * leaf click ends it too, unless startActivity is false, in which case the pager is trimmed and
 * the click goes to the OnClickLeafNodeItem listener.
 */
package hik.business.ebg.ccmphone.activity.pickgroup.orgTree.enter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import hik.business.ebg.ccmphone.R;
import hik.business.ebg.ccmphone.activity.pickgroup.orgTree.adapter.FragmentPage;
import hik.business.ebg.ccmphone.activity.pickgroup.orgTree.adapter.TreePagerAdapter;
import hik.business.ebg.ccmphone.activity.pickgroup.orgTree.list.TreeListCallBack;
import hik.business.ebg.ccmphone.activity.pickgroup.orgTree.list.TreeListFragment;
import hik.business.ebg.ccmphone.bean.response.NodeBean;
import hik.common.ebg.custom.base.CustomFragment;

public class TreeFragment extends CustomFragment implements TreeListCallBack {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private NodeBean mRootNode;
    private TreePagerAdapter mPagerAdapter;

    /**
     * A new page's tab shows this title until a node is clicked on that page.
     */
    public static final String DEF_TAL_NAME = "请选择";

    public static final String INTENT_REGION_ONLY = "intent_region_only";
    public static final String START_ACTIVITY = "start_activity";

    private boolean regionOnly;

    /**
     * Decides whether a leaf click ends the host activity; it is true unless the arguments say
     * otherwise.
     */
    private boolean startActivity = true;

    /**
     * Leaves START_ACTIVITY unset, so initView reads it as true.
     */
    public static TreeFragment newInstance(NodeBean rootNode, boolean regionOnly) {
        Bundle arguments = new Bundle();
        arguments.putBoolean(INTENT_REGION_ONLY, regionOnly);
        arguments.putParcelable(TreeActivity.BUNDLE_ROOT_NODE, rootNode);
        TreeFragment content = new TreeFragment();
        content.setArguments(arguments);
        return content;
    }

    public static TreeFragment newInstance(NodeBean rootNode, boolean regionOnly, boolean startAtivity) {
        Bundle arguments = new Bundle();
        arguments.putBoolean(START_ACTIVITY, startAtivity);
        arguments.putBoolean(INTENT_REGION_ONLY, regionOnly);
        arguments.putParcelable(TreeActivity.BUNDLE_ROOT_NODE, rootNode);
        TreeFragment content = new TreeFragment();
        content.setArguments(arguments);
        return content;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.ebg_ccmphone_fragment_tree;
    }

    @Override
    protected void initView(View view) {
        Bundle arguments = getArguments();
        // Without arguments, the tabs and pager are left unbound and no adapter is created.
        if(arguments != null){
            mRootNode = arguments.getParcelable(TreeActivity.BUNDLE_ROOT_NODE);
            regionOnly = arguments.getBoolean(INTENT_REGION_ONLY);
            startActivity = arguments.getBoolean(START_ACTIVITY, true);

            mTabLayout = view.findViewById(R.id.tab_layout);
            mViewPager = view.findViewById(R.id.view_pager);

            mTabLayout.setUnboundedRipple(true);
            mTabLayout.setTabIndicatorFullWidth(false);

            FragmentPage fragmentPage =
                    createNewFragmentPage(mRootNode == null ? "" : mRootNode.getNodeId());
            TreeListFragment listFragment = createNewNodeListFragment(mRootNode, 0);

            // Pages live in the child fragment manager, and the adapter gets that same manager for
            // the removals in cutItemToIndex.
            mPagerAdapter = new TreePagerAdapter(getChildFragmentManager(),
                    listFragment, fragmentPage);
            mViewPager.setAdapter(mPagerAdapter);

            // The tabs take their text from the adapter's getPageTitle and refresh on each
            // notifyDataSetChanged.
            mTabLayout.setupWithViewPager(mViewPager);
        }

    }

    private FragmentPage createNewFragmentPage(String pageContent) {
        return new FragmentPage().setPageId(pageContent).setPageTitle(DEF_TAL_NAME);
    }

    /**
     * 组织树列表点击回调
     * @param nodeBean 选中节点
     * @param pageIndex 节点当前的页码
     */
    @Override
    public void onNodeItemClick(NodeBean nodeBean, int pageIndex) {
        // In region-only mode a click never drills down; the node is returned at once with
        // RESULT_OK.
        if (regionOnly) {
            Intent intent = new Intent();
            intent.putExtra(TreeActivity.BUNDLE_LAST_SELECTED_NODE, nodeBean);
            mActivity.setResult(Activity.RESULT_OK, intent);
            mActivity.finish();
            return;
        }
        handleNodeItemClick(nodeBean, pageIndex);
    }

    /**
     * 组织树列表点击回调
     * @param nodeBean 选中节点
     * @param pageIndex 节点当前的页码
     */
    @Override
    public void onLeafNodeItemClick(NodeBean nodeBean, int pageIndex) {
        // The clicked page's tab is renamed first, so the name still shows if the fragment stays
        // open.
        mPagerAdapter.updatePageTitle(pageIndex, nodeBean.getNodeName());
        if(getActivity() != null && startActivity) {
            Intent intent = new Intent();
            intent.putExtra(TreeActivity.BUNDLE_LAST_SELECTED_NODE, nodeBean);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            // Drops the pages after the clicked one. For example, a leaf clicked on page 1 of 4
            // leaves pages 0 and 1.
            if (pageIndex < mPagerAdapter.getCount() - 1) {
                mPagerAdapter.cutItemToIndex(pageIndex);
            }
            // The listener is optional; nothing is reported when it is unset.
            if (leafNodeItem != null){
                leafNodeItem.onLeafNodeItemClick(nodeBean, pageIndex);
            }
        }
    }

    private TreeListFragment createNewNodeListFragment(NodeBean pNodeBean, int pageIndex) {
        return TreeListFragment.newInstance(pNodeBean, pageIndex, regionOnly);
    }

    /**
     * 用当前点击的item对应的所属节点创造一个新的列表
     *
     * @param nodeBean 当前点击的节点
     * @param pageIndex  当前点击的节点所处页面的
     */
    private void handleNodeItemClick(NodeBean nodeBean, int pageIndex) {
        // Handles three cases by position. A click on an earlier page reuses or replaces the pages
        // after it, a click on the last page appends a page, and a pageIndex beyond the last does
        // nothing.
        int itemSize = mPagerAdapter.getCount();
        int nextPageIndex = pageIndex + 1;
        if (pageIndex < itemSize - 1) {
            TreeListFragment lastNodeListFragment = (TreeListFragment) mPagerAdapter.getItem(nextPageIndex);
            // The next page is reused only when it was built for the same node id; a null parent
            // compares as the empty string.
            if (TextUtils.equals(nodeBean.getNodeId(),
                    lastNodeListFragment.getPNodeBean() == null ? "" : lastNodeListFragment.getPNodeBean().getNodeId())) {
                // Moves forward one page from the page currently shown.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            } else {
                // For example, with pages 0 to 3 and a click on page 1, pages 2 and 3 are removed
                // and a new page 2 is appended for the clicked node.
                mPagerAdapter.cutItemToIndex(pageIndex);
                addNewPage(nodeBean, nextPageIndex);
            }
        } else if (pageIndex == itemSize - 1) {
            addNewPage(nodeBean, nextPageIndex);
        }
    }

    private void addNewPage(NodeBean nodeBean, int nextPageIndex) {
        // The clicked node's name becomes the title of the page it was clicked on, while the new
        // page starts with DEF_TAL_NAME.
        int lastPageIndex = nextPageIndex - 1;
        mPagerAdapter.updatePageTitle(lastPageIndex, nodeBean.getNodeName());
        addNewFragment(nodeBean, nextPageIndex);
        // The page is added before scrolling, so it exists when the pager moves onto it.
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
    }

    private void addNewFragment(NodeBean newNode, int pageIndex) {
        // The new list gets the clicked node as its parent node, plus its own page index.
        TreeListFragment nodeListFragment = createNewNodeListFragment(newNode, pageIndex);
        FragmentPage fragmentPage = createNewFragmentPage(newNode.getNodeId());
        mPagerAdapter.addItem(nodeListFragment, fragmentPage);
    }

    /**
     * Receives leaf clicks only when startActivity is false or the fragment has no activity.
     */
    private OnClickLeafNodeItem leafNodeItem;

    public void setOnLeafNodeItemClick(OnClickLeafNodeItem leafNodeItem) {
        this.leafNodeItem = leafNodeItem;
    }

    public interface OnClickLeafNodeItem {
        void onLeafNodeItemClick(NodeBean nodeBean, int pageIndex);
    }
}
