/*
 * Fragment that lets the user drill down an organization tree. Each level is a TreeListFragment2
 * page in a ViewPager with tabs. Child lists call back through TreeNodeListener: openNode adds or
 * replaces the level after the caller, and selectNode returns the chosen node to the activity. New
 * levels are titled "请选择" until a node is opened from them, and then they take that node's name.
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
import hik.business.ebg.ceqmphone.ui.pickgroup.orgTree.adapter.TreeFragmentAdapter;
import hik.business.ebg.ceqmphone.ui.pickgroup.orgTree.list.TreeListFragment2;
import hik.business.ebg.ceqmphone.ui.pickgroup.orgTree.list.TreeNodeListener;
import hik.common.ebg.custom.base.CustomFragment;

public class TreeFragment2 extends CustomFragment
    implements TreeNodeListener{

  private NodeBean rootNode;

  private TabLayout tabLayout;
  private ViewPager viewPager;
  private TreeFragmentAdapter pagerAdapter;

  public TreeFragment2() {
  }

  public static TreeFragment2 newInstance(NodeBean rootBean) {
    TreeFragment2 fragment = new TreeFragment2();
    Bundle bundle=new Bundle();
    bundle.putParcelable("BUNDLE_ROOT_NODE",rootBean);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.ebg_cepmphone_fragment_tree;
  }

  @Override
  protected void initView(View view) {
    // The root must be present in the arguments; its id names the first page.
    rootNode = getArguments().getParcelable("BUNDLE_ROOT_NODE");
    tabLayout=view.findViewById(R.id.tab_layout);
    viewPager=view.findViewById(R.id.view_pager);
    tabLayout.setUnboundedRipple(true);
    tabLayout.setTabIndicatorFullWidth(false);

    FragmentPage fragmentPage = createPage(rootNode.getNodeId());
    TreeListFragment2 treeListFragment2 = createNodeFragment(rootNode, 0);
    pagerAdapter =
        new TreeFragmentAdapter(
            getChildFragmentManager(), treeListFragment2, fragmentPage);

    viewPager.setAdapter(pagerAdapter);
    tabLayout.setupWithViewPager(viewPager);

  }

  /**
   * Each new level starts with a placeholder title, which is replaced once a node on that level is
   * opened or selected.
   */
  private FragmentPage createPage(String nodeId) {
    FragmentPage page = new FragmentPage();
    page.setPageId(nodeId);
    page.setPageTitle("请选择");
    return page;
  }

  @Override
  public void openNode(@NonNull NodeBean parentNode, int position) {
    navigateToNode(parentNode, position);
  }

  /**
   * The title is updated before the result is set, so the tab shows the chosen name until the
   * activity closes.
   */
  @Override
  public void selectNode(NodeBean selectNode, int position) {
    pagerAdapter.updatePageTitle(position, selectNode.getNodeName());
    NodeBean selected =selectNode;
    Intent data = new Intent();
    data.putExtra("BUNDLE_SELECTED_NODE", selected);
    getActivity().setResult(Activity.RESULT_OK, data);
      getActivity().finish();

  }


  private TreeListFragment2 createNodeFragment(NodeBean openNode, int prevPosition) {

    return TreeListFragment2.newInstance( openNode, prevPosition);

  }

  /**
   * Opening from the last level appends a new level. Opening from an earlier level does nothing if
   * the next level already shows the same node. Otherwise the later levels are discarded first.
   * For example, with levels [root, A, B], opening C from level 0 leaves [root] and then appends C
   * at index 1.
   */
  private void navigateToNode(NodeBean openNode, int position) {
    if (position == pagerAdapter.getCount() - 1) {
      advanceToNode(openNode, position + 1);
    } else if (position < pagerAdapter.getCount() - 1) {
      TreeListFragment2 nextFragment = (TreeListFragment2) pagerAdapter.getItem(position + 1);
      if (TextUtils.equals(openNode.getNodeId(), nextFragment.getNode().getNodeId())) {
        return;
      }
      pagerAdapter.removePagesAfter(position);
      advanceToNode(openNode, position + 1);
    }
  }

  /**
   * Names the calling level after the opened node, appends the new level and scrolls one page
   * forward from the current item with animation.
   */
  private void advanceToNode(NodeBean openNode, int position) {
    pagerAdapter.updatePageTitle(position - 1, openNode.getNodeName());
    addNodeLevel(openNode, position);
    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
  }

  private void addNodeLevel(NodeBean openNode, int position) {
    TreeListFragment2 nodeFragment = createNodeFragment(openNode, position);
    FragmentPage fragmentPage = createPage(openNode.getNodeId());
    pagerAdapter.addPage( nodeFragment, fragmentPage);
  }

}
