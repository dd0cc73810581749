/*
 * Screen that hosts the paged organisation picker: it reads the root node from its launch intent,
 * hands it to a TreeFragment2 placed in the fragment container, and closes when the title bar's
 * back control is tapped.
 */
package hik.business.ebg.hmphone.ui.pickgroup.orgTree.enter;

import android.content.Intent;
import android.view.View;

import hik.business.ebg.hmphone.R;
import hik.business.ebg.hmphone.bean.NodeBean;
import hik.common.ebg.custom.base.CustomBaseActivity;
import hik.common.ebg.custom.widget.CustomTitleBar;

/**
 * hmphone 树形组织列表
 */
public class TreeActivity extends CustomBaseActivity {

    /**************** bundle *******************/
    /** 选中的树形节点 */
    private static final String BUNDLE_SELECTED_NODE = "BUNDLE_SELECTED_NODE";
    /** 树 根节点 */
    private static final String BUNDLE_ROOT_NODE = "BUNDLE_ROOT_NODE";

    @Override
    protected int getContentView() {
        return R.layout.ebg_hmphone_activity_tree;
    }

    /**
     * 获得选中的结果
     */
    public static NodeBean getSelectedNode(Intent intent) {
        // Returns null when the intent carries no selected-node extra.
        return intent.getParcelableExtra(BUNDLE_SELECTED_NODE);
    }

    @Override
    protected void initView() {
        CustomTitleBar.fromActivity(this)
                .setLeftClickListener(this::onBackClicked)
                .setCenterText("选择组织单位")
                .setRightIcon(0);
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void initListener() {
        // A missing root extra gives a null node; the fragment then stops before building any
        // pages, which leaves the screen without a list.
        NodeBean rootNode = getIntent().getParcelableExtra(BUNDLE_ROOT_NODE);
        TreeFragment2 treeFragment = TreeFragment2.newInstance(rootNode);
        addFragmentToActivity(getSupportFragmentManager(), treeFragment, R.id.fragment_container);
    }
}
