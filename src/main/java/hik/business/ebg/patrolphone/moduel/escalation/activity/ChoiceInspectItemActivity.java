/*
 * Lets the user pick one inspection item of a patrol object and hands it back as the activity
 * result. initView reads the object id, name and region path from the launching intent.
 * showItemTree then hosts an InspectItemTreeFragment for that object. The fragment's selection
 * callback packs the chosen item and those three values into a RESULT_OK intent and finishes.
 * There is no presenter and no data load of its own, because the fragment fetches the items.
 */
package hik.business.ebg.patrolphone.moduel.escalation.activity;

import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.moduel.escalation.fragment.InspectItemTreeFragment;
import hik.business.ebg.patrolphone.widget.chooseinspectionitem.GetAllInspectionItemResponse;

public class ChoiceInspectItemActivity extends BaseActivity {

    private String patrolObjId;
    InspectItemTreeFragment treeFragment;
    private String patrolObjName;
    private String regionPath;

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
        showTitle(getString(R.string.patrolphone_choose_inspection_item));
        // These extra keys must match what the launching activity puts. A missing extra leaves the
        // field null, and the null is passed back in the result.
        patrolObjId = getIntent().getStringExtra("patrolObjId");
        patrolObjName = getIntent().getStringExtra("PATROLOBJNAME");
        regionPath = getIntent().getStringExtra("SELECTEDNODEPATH");
        showItemTree();
    }

    public void showItemTree() {
        treeFragment = new InspectItemTreeFragment(patrolObjId);
        treeFragment.setCallback(new InspectItemTreeFragment.ItemSelectCallback() {
            @Override
            public void onItemSelected(GetAllInspectionItemResponse response) {
                Intent intent = new Intent();
                // The result keys differ from the input keys. The caller reads
                // "chooseInspectionItem", "patrolObjId", "patrolObjName" and "regionPath".
                intent.putExtra("chooseInspectionItem", response);
                intent.putExtra("patrolObjId", patrolObjId);
                intent.putExtra("patrolObjName", patrolObjName);
                intent.putExtra("regionPath", regionPath);
                ChoiceInspectItemActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });
        // The fragment is added hidden in one transaction and made visible in a second one. Both
        // commits are queued and run in that order.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, treeFragment, "fullScreenFragment")
                .hide(treeFragment)
                .commit();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(treeFragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Plays the closing animation for the back exit.
        overridePendingTransition(R.anim.patrolphone_silent, R.anim.patrolphone_close_up);
        super.onBackPressed();
    }
}
