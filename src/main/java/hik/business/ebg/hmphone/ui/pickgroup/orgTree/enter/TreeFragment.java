/*
 * Lets the user drill down a node tree with one tab per level, starting from the root NodeBean
 * passed in the arguments. Each TreeListFragment reports clicks through TreeListCallBack together
 * with its level index. A node click opens a level after it, and a leaf click returns the chosen
 * node to the activity. New tabs start with a prompt title that is replaced by the node's name
 * once a node is chosen at that level.
 */
package hik.business.ebg.hmphone.ui.pickgroup.orgTree.enter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import hik.business.ebg.hmphone.R;
import hik.business.ebg.hmphone.bean.NodeBean;
import hik.business.ebg.hmphone.ui.pickgroup.orgTree.adapter.FragmentPage;
import hik.business.ebg.hmphone.ui.pickgroup.orgTree.adapter.TreePagerAdapter;
import hik.business.ebg.hmphone.ui.pickgroup.orgTree.list.TreeListCallBack;
import hik.business.ebg.hmphone.ui.pickgroup.orgTree.list.TreeListFragment;
import hik.common.ebg.custom.base.CustomFragment;

public class TreeFragment extends CustomFragment implements TreeListCallBack {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TreePagerAdapter pagerAdapter;

    private NodeBean rootNode;

    public static TreeFragment newInstance(NodeBean rootNode) {
        TreeFragment fragment = new TreeFragment();
        Bundle args = new Bundle();
        args.putParcelable("BUNDLE_ROOT_NODE", rootNode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.ebg_hmphone_fragment_tree;
    }

    @Override
    protected void initView(View rootView) {
        // The root node must be in the arguments, so instances are expected to come from
        // newInstance.
        rootNode = (NodeBean) getArguments().getParcelable("BUNDLE_ROOT_NODE");
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        tabLayout.setUnboundedRipple(true);
        tabLayout.setTabIndicatorFullWidth(false);
        // The first level is keyed by the root's id and built as level 0.
        FragmentPage firstPage = createPage(rootNode.getNodeId());
        TreeListFragment firstFragment = createListFragment(rootNode, 0);
        pagerAdapter = new TreePagerAdapter(getChildFragmentManager(), firstFragment,
                firstPage);
        viewPager.setAdapter(pagerAdapter);
        // Tabs follow the pager, so their titles come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    private FragmentPage createPage(String id) {
        return new FragmentPage().setPageId(id).setPageTitle("请选择");
    }

    @Override
    public void onNodeItemClick(@NonNull NodeBean item, int position) {
        handleNodeClick(item, position);
    }

    @Override
    public void onLeafNodeItemClick(NodeBean item, int position) {
        // The leaf's level shows the chosen name before the node is returned under
        // "BUNDLE_SELECTED_NODE".
        pagerAdapter.updatePageTitle(position, item.getNodeName());
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_SELECTED_NODE", item);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private TreeListFragment createListFragment(NodeBean item, int position) {
        return TreeListFragment.newInstance(item, position);
    }

    private void handleNodeClick(NodeBean item, int position) {
        // Index of the deepest level currently open.
        int lastPosition = pagerAdapter.getCount() - 1;
        //点击非当前tab位置的元素
        if (position < lastPosition) {
            TreeListFragment nextFragment = (TreeListFragment) pagerAdapter.getItem(position + 1);
            // If the next level already belongs to this node, nothing changes. Otherwise deeper
            // levels are rebuilt; for example, with levels 0 to 2 open, choosing a different node
            // on level 0 drops levels 1 and 2 and adds a new level 1.
            if (!TextUtils.equals(item.getNodeId(), nextFragment.getPNodeBean().getNodeId())) {
                //清空当前位置之后的页面
                pagerAdapter.removePagesAfter(position);
                selectAndAdvance(item, position + 1);
            }
            //点击当前tab的最后一项元素进行下一级跳转
        } else if (position == lastPosition) {
            // A position past the deepest level matches neither branch and is ignored.
            selectAndAdvance(item, position + 1);
        }
    }

    private void selectAndAdvance(NodeBean item, int position) {
        // The clicked level's tab takes the node's name.
        pagerAdapter.updatePageTitle(position - 1, item.getNodeName());
        addLevel(item, position);
        // Moves one page forward from the page currently shown, with animation.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    }

    private void addLevel(NodeBean item, int position) {
        // A new list level is built from the clicked node and its index, then appended with a page
        // keyed by the node's id.
        TreeListFragment nextFragment = createListFragment(item, position);
        FragmentPage page = createPage(item.getNodeId());
        pagerAdapter.addPage(nextFragment, page);
    }
}
