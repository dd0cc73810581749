/*
 * Screen for choosing an organization unit. It sets up the title bar and hosts a TreeFragment2
 * built from the root node passed in the intent. The fragment returns the chosen node as this
 * activity's result.
 */
package hik.business.ebg.ceqmphone.ui.pickgroup.orgTree.enter;

import android.view.View;

import hik.business.ebg.ceqmphone.R;
import hik.business.ebg.ceqmphone.bean.NodeBean;
import hik.common.ebg.custom.base.CustomBaseActivity;
import hik.common.ebg.custom.widget.CustomTitleBar;

public class TreeActivity extends CustomBaseActivity {

  @Override
  protected int getContentView() {
    return R.layout.ebg_ceqmphone_activity_tree;
  }

  private  void onBackClick(View v) {
    finish();
  }

  @Override
  protected void initView() {
    CustomTitleBar.fromActivity(this)
        .setLeftClickListener(
            v -> {
              onBackClick(v);
            })
         .setCenterText("选择组织单位")
         .setRightIcon(0);
  }

  @Override
  protected void initListener() {
    // The root node is passed to the fragment as is; TreeFragment2 uses its id and name to build
    // the first page.
    NodeBean rootNode = getIntent().getParcelableExtra("BUNDLE_ROOT_NODE");
    addFragmentToActivity(getSupportFragmentManager(), TreeFragment2.newInstance(rootNode), R.id.fragment_container);
  }
}
