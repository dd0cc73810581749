/*
 * Drives a drill-down picker in which each ViewPager page lists the children of one node and the
 * tab strip acts as a breadcrumb. Choosing a unit row on page i titles tab i with that unit's name
 * and opens or reuses page i + 1. Choosing a leaf titles tab i, drops every later page and reports
 * the leaf to the registered OnNodeSelectListener. All of this goes through the single
 * PageFragmentAdapter built in initView, which the child list fragments reach through the
 * TreeNodeListener callbacks.
 */
package hik.business.ebg.hmphone.ui.pickgroup.orgTree.enter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import hik.business.ebg.hmphone.R;
import hik.business.ebg.hmphone.bean.NodeBean;
import hik.business.ebg.hmphone.ui.pickgroup.orgTree.adapter.FragmentPage;
import hik.business.ebg.hmphone.ui.pickgroup.orgTree.adapter.PageFragmentAdapter;
import hik.business.ebg.hmphone.ui.pickgroup.orgTree.list.TreeListFragment2;
import hik.business.ebg.hmphone.ui.pickgroup.orgTree.list.TreeNodeListener;
import hik.common.ebg.custom.base.CustomFragment;

/**
 * hmphone 组织列表 fragment
 */
public class TreeFragment2 extends CustomFragment implements TreeNodeListener {

    /**************** bundle *******************/
    /** 树 根节点 */
    private static final String BUNDLE_ROOT_NODE = "BUNDLE_ROOT_NODE";

    /**
     * 创建实例
     *
     * @param rootNode 根节点
     * @return 实例
     */
    public static TreeFragment2 newInstance(NodeBean rootNode) {
        TreeFragment2 treeFragment = new TreeFragment2();
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLE_ROOT_NODE, rootNode);
        treeFragment.setArguments(bundle);
        return treeFragment;
    }

    private OnNodeSelectListener listener;
    private NodeBean rootNode;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PageFragmentAdapter pagerAdapter;

    public interface OnNodeSelectListener {
        void onUnitSelected(NodeBean selectedNode, int pageIndex);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.ebg_hmphone_fragment_tree;
    }

    @Override
    protected void initView(View contentView) {
        assert getArguments() != null;
        rootNode = getArguments().getParcelable(BUNDLE_ROOT_NODE);
        // Without a root no adapter or child list is created, so no page callbacks can follow.
        if (rootNode == null) {
            return;
        }

        tabLayout = contentView.findViewById(R.id.tab_layout);
        viewPager = contentView.findViewById(R.id.view_pager);
        tabLayout.setUnboundedRipple(true);
        tabLayout.setTabIndicatorFullWidth(false);

        // The root tab shows the placeholder title from createPage until a row on it is chosen.
        FragmentPage firstPage = createPage(rootNode.getNodeId());
        TreeListFragment2 firstPageFragment = createListFragment(rootNode, 0);

        pagerAdapter = new PageFragmentAdapter(getChildFragmentManager(), firstPageFragment, firstPage);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private FragmentPage createPage(String nodeId) {
        return new FragmentPage()
                .setPageId(nodeId)
                .setPageTitle("请选择");
    }

    @Override
    public void onUnitSelected(@NonNull NodeBean node, int index) {
        openChildNode(node, index);
    }

    @Override
    public void onLeafSelected(NodeBean selectedNode, int pageIndex) {
        pagerAdapter.updatePageTitle(pageIndex, selectedNode.getNodeName());
        // Trims only when later pages exist; e.g. with three pages and a leaf picked on page 0,
        // pages 1 and 2 are removed.
        if (pageIndex < pagerAdapter.getCount() - 1) {
            pagerAdapter.removePagesAfter(pageIndex);
        }
        if (listener != null) {
            listener.onUnitSelected(selectedNode, pageIndex);
        }
    }

    private TreeListFragment2 createListFragment(NodeBean node, int pageIndex) {
        return TreeListFragment2.newInstance(node, pageIndex);
    }

    private void openChildNode(NodeBean selectedNode, int pageIndex) {
        // Index of the last page. A tap on an earlier page either scrolls one page forward, when
        // the next page already shows the same node, or replaces everything after the tapped page.
        // A tap on the last page appends a new one. For example, with pages 0 to 2, picking on
        // page 0 a unit whose id matches page 1's node only scrolls.
        int pagerIndex = pagerAdapter.getCount() - 1;

        if (pageIndex < pagerIndex) {
            TreeListFragment2 nextFragment = (TreeListFragment2) pagerAdapter.getItem(pageIndex + 1);
            // A next page without a node compares as the empty id, so it is replaced.
            if (!TextUtils.equals(selectedNode.getNodeId(), (nextFragment.getNode() == null ? "" : nextFragment.getNode().getNodeId()))) {
                pagerAdapter.removePagesAfter(pageIndex);
                showNextPage(selectedNode, pageIndex + 1);
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
        } else if (pageIndex == pagerIndex) {
            showNextPage(selectedNode, pageIndex + 1);
        }
    }

    private void showNextPage(NodeBean childNode, int childPageIndex) {
        // The parent tab takes the child's name, so the strip reads as a path: choosing unit A on
        // the root tab renames that tab to A, and the new tab shows the placeholder.
        pagerAdapter.updatePageTitle(childPageIndex - 1, childNode.getNodeName());
        addNodePage(childNode, childPageIndex);
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    }

    private void addNodePage(NodeBean node, int pageIndex) {
        TreeListFragment2 fragment = createListFragment(node, pageIndex);
        FragmentPage page = createPage(node.getNodeId());
        pagerAdapter.addPage(fragment, page);
    }

    public void setOnNodeSelectListener(OnNodeSelectListener listener) {
        this.listener = listener;
    }
}
