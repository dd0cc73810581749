/*
 * Lets the user pick a region from a RegionTreeFragment and returns it as the activity result. The
 * fragment reports each tapped region together with its path name. Only leaf regions end the
 * screen, returning the region id, that path and the region status under "regionId", "regionPath"
 * and "regionStatus". ChoiceInspectObjActivity treats a status of 1, or a missing status, as
 * authorized.
 */
package hik.business.ebg.patrolphone.moduel.escalation.activity;

import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.RegionResponse;
import hik.business.ebg.patrolphone.widget.chooseinspectionitem.RegionTreeFragment;

public class ChoiceInspectPlaceActivity extends BaseActivity {

    RegionTreeFragment regionTree;

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_place_tree;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        showTitle(getString(R.string.patrolphone_select_area));
        showRegionTree();
    }

    public void showRegionTree() {
        regionTree = new RegionTreeFragment();
        regionTree.setSelectListener(new RegionTreeFragment.RegionSelectListener() {
            @Override
            public void onRegionSelected(RegionResponse.RowsBean rowsBean, String pathName) {
                // Taps on non-leaf regions are ignored here. getIsLeaf is compared with the exact
                // string "true", so any other value, including different case, counts as non-leaf.
                if (rowsBean.getIsLeaf().equals("true")) {
                    Intent intent = new Intent();
                    intent.putExtra("regionId", rowsBean.getRegionId());
                    intent.putExtra("regionPath", pathName);
                    intent.putExtra("regionStatus", rowsBean.getRegionStatus());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        // The fragment is added hidden in one transaction and made visible in a second one; the
        // two queued commits run in order.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, regionTree, "fullScreenFragment")
                .hide(regionTree)
                .commit();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(regionTree);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.patrolphone_silent, R.anim.patrolphone_close_up);
        super.onBackPressed();
    }
}
