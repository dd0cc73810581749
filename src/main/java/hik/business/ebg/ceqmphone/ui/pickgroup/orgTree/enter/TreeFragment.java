/*
 * Lets the user drill down a node tree one level per tab and returns the chosen leaf node. The
 * root node from the arguments gets the first tab. Each TreeListFragment reports clicks back
 * through TreeListCallBack with the clicked node and its zero-based tab depth. A non-leaf click
 * opens, or replaces, the tab right after that depth. A leaf click renames its tab and finishes
 * the activity with the node in BUNDLE_SELECTED_NODE.
 */
package hik.business.ebg.ceqmphone.ui.pickgroup.orgTree.enter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import hik.business.ebg.ceqmphone.R;
import hik.business.ebg.ceqmphone.bean.NodeBean;
import hik.business.ebg.ceqmphone.ui.pickgroup.orgTree.adapter.FragmentPage;
import hik.business.ebg.ceqmphone.ui.pickgroup.orgTree.adapter.TreePagerAdapter;
import hik.business.ebg.ceqmphone.ui.pickgroup.orgTree.list.TreeListCallBack;
import hik.business.ebg.ceqmphone.ui.pickgroup.orgTree.list.TreeListFragment;
import hik.common.ebg.custom.base.CustomFragment;

public class TreeFragment extends CustomFragment implements TreeListCallBack {
    private NodeBean rootNode;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TreePagerAdapter pagerAdapter;

    public static TreeFragment newInstance(NodeBean bean) {
        TreeFragment treeFragment = new TreeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_ROOT_NODE", bean);
        treeFragment.setArguments(bundle);
        return treeFragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.ebg_cepmphone_fragment_tree;
    }

    @Override
    protected void initView(View rootView) {
        // The root node is expected in the arguments under BUNDLE_ROOT_NODE, where newInstance
        // puts it.
        rootNode = getArguments().getParcelable("BUNDLE_ROOT_NODE");
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.view_pager);

        // ripple
        tabLayout.setUnboundedRipple(true);
        tabLayout.setTabIndicatorFullWidth(false);

        FragmentPage page = createPage(rootNode.getNodeId());
        // The root list sits at depth 0, matching tab index 0.
        TreeListFragment fragment = createListFragment(rootNode, 0);
        pagerAdapter = new TreePagerAdapter(getChildFragmentManager(), fragment, page);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private FragmentPage createPage(String key) {
        // Each new tab starts with a fixed placeholder title; once a node is chosen in that tab,
        // setTabTitle replaces it with that node's name.
        return new FragmentPage()
                .setPageId(key)
                .setPageTitle("\u8bf7\u9009\u62e9");
    }

    @Override
    public void onNodeItemClick(@NonNull NodeBean nodeBean, int depth) {
        openChildLevel(nodeBean, depth);
    }

    @Override
    public void onLeafNodeItemClick(NodeBean nodeBean, int depth) {
        // The clicked tab shows the leaf's name before the activity finishes with RESULT_OK.
        pagerAdapter.setTabTitle(depth, nodeBean.getNodeName());
        Intent result = new Intent();
        result.putExtra("BUNDLE_SELECTED_NODE", nodeBean);
        getActivity().setResult(Activity.RESULT_OK, result);
        getActivity().finish();
    }

    private TreeListFragment createListFragment(NodeBean nodeBean, int depth) {
        TreeListFragment listFragment = TreeListFragment.newInstance5(nodeBean, depth);
        return listFragment;
    }

    private void openChildLevel(NodeBean parentNode, int depth) {
        int count = pagerAdapter.getCount();
        int lastZeroBasedIndex = count - 1;
        // Example with three tabs (last index 2): a click at depth 0 compares the node with the
        // parent of tab 1. If they differ, tabs 1 and 2 are dropped and a fresh tab 1 is built for
        // the node; if they match, the existing tabs are kept. A click at depth 2 appends tab 3,
        // and a depth beyond the last index does nothing.
        if (depth < lastZeroBasedIndex) {
            // user clicked on the node item at #depth level, not #lastDepth level
            // now, check if the child level is still the same tab

            TreeListFragment childFragment = (TreeListFragment) pagerAdapter.getItem(depth + 1);
            if (!TextUtils.equals(parentNode.getNodeId(), childFragment.getPNodeBean().getNodeId())) {
                // remove the child level tabs
                pagerAdapter.removePagesAfter(depth);

                // create and insert new tab to the #depth + 1 position
                advanceToLevel(parentNode, depth + 1);
            }
        } else if (depth == lastZeroBasedIndex) {
            // user clicked on the node item on the last level
            advanceToLevel(parentNode, depth + 1);
        }
    }

    private void advanceToLevel(NodeBean parentNode, int depth) {
        // depth is a ZERO-based index
        pagerAdapter.setTabTitle(depth - 1, parentNode.getNodeName());

        addLevelPage(parentNode, depth);
        // The pager moves one tab past the current item, which lands on the new level when the
        // click came from the tab being shown.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    }

    private void addLevelPage(NodeBean nodeBean, int depth) {
        TreeListFragment listFragment = createListFragment(nodeBean, depth);
        FragmentPage page = createPage(nodeBean.getNodeId());
        // addPage appends, so the new level lands at the end; openChildLevel first removes any
        // deeper tabs when the parent changes.
        pagerAdapter.addPage(listFragment, page);
    }
}
