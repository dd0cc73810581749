/*
 * Hosts the node-picking screen. It reads the root node and the region-only flag from its
 * launching Intent and places a TreeFragment built from them in its container. Callers start it
 * with startActivityForResult and read the chosen node back with fetchResult, which uses the same
 * extra key the fragment writes.
 */
package hik.business.ebg.ccmphone.activity.pickgroup.orgTree.enter;

import android.app.Activity;
import android.content.Intent;

import hik.business.ebg.ccmphone.R;
import hik.business.ebg.ccmphone.bean.response.NodeBean;
import hik.common.ebg.custom.base.CustomBaseActivity;
import hik.common.ebg.custom.widget.CustomTitleBar;

public class TreeActivity extends CustomBaseActivity {

    /**
     * Holds the same string as TreeFragment.INTENT_REGION_ONLY, but the two are separate
     * constants.
     */
    public static final String INTENT_REGION_ONLY = "intent_region_only";

    public static final String BUNDLE_ROOT_NODE = "BUNDLE_ROOT_NODE";

    public static final String BUNDLE_LAST_SELECTED_NODE = "BUNDLE_LAST_SELECTED_NODE";

    @Override
    protected int getContentView() {
        return R.layout.ebg_ccmphone_activity_tree;
    }

    /**
     * Returns the node that TreeFragment stored under BUNDLE_LAST_SELECTED_NODE.
     */
    public static NodeBean fetchResult(Intent data) {
        return data.getParcelableExtra(BUNDLE_LAST_SELECTED_NODE);
    }

    @Override
    protected void initView() {

        //返回按钮
        CustomTitleBar.fromActivity(this).setLeftClickListener(view -> TreeActivity.this.finish())
                .setCenterText("选择组织单位").setRightIcon(0);
    }

    @Override
    protected void initListener() {
        NodeBean nodeBean = getIntent().getParcelableExtra(BUNDLE_ROOT_NODE);
        // Defaults to false when the extra is missing, so the fragment allows drilling down.
        boolean regionOnly = getIntent().getBooleanExtra(INTENT_REGION_ONLY, false);
        TreeFragment contentFragment = TreeFragment.newInstance(nodeBean, regionOnly);
        addFragmentToActivity(getSupportFragmentManager(), contentFragment, R.id.fragment_container);
    }

    /**
     * 打开组织树页面
     * @param activity 当前页面的activity对象
     * @param rootNode 根节点
     * @param regionOnly true：只能选择行政区域
     * @param requestCode 请求码
     */
    public static void startActivityForResult(Activity activity, NodeBean rootNode, boolean regionOnly,
                                              int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, TreeActivity.class);
        intent.putExtra(TreeActivity.BUNDLE_ROOT_NODE, rootNode);
        intent.putExtra(TreeActivity.INTENT_REGION_ONLY, regionOnly);
        // The chosen node arrives in the caller's onActivityResult under requestCode and can be
        // extracted with fetchResult.
        activity.startActivityForResult(intent, requestCode);
    }
}
