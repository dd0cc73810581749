/*
 * Shows one inspection item and lets the user record a conclusion for it. loadData fires two
 * presenter requests: one fills names, reference and result pictures and any existing result, and
 * the other builds a radio button for each conclusion type. Choosing a conclusion whose
 * triggerNext is above zero reveals the rectification-person row. onClick blocks commit until a
 * conclusion, and that person when needed, are chosen, and onResultWithFiles then sends the
 * conclusion. A successful submit closes with RESULT_OK, which the calling item list uses to
 * reload.
 */
package hik.business.ebg.patrolphone.moduel.V1_2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Arrays;
import java.util.List;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.moduel.BaseDetailsActivity;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectionConclutionTypeResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectionItemDetailsResponse;
import hik.business.ebg.patrolphone.moduel.inspection.contract.ConclusionContract;
import hik.business.ebg.patrolphone.moduel.inspection.presenter.InspectionConclusionPresenter;

/**
 * 检查项结果：选巡检结论（需整改的结论要选整改人）、填说明、拍照，提交后返回检查项列表；
 * 已有结果或任务已结束时只读展示
 */
public class InspectionItemDetailsActivity extends BaseDetailsActivity<InspectionConclusionPresenter>
        implements ConclusionContract.ConclusionView {

    private String patrolTaskItemId;
    private String patrolObjId;
    private RadioGroup conclusionGroup;
    private List<InspectionConclutionTypeResponse.ListBean> conclusions;
    /**
     * Null until a button is checked, and set back to null when the check is cleared.
     */
    private InspectionConclutionTypeResponse.ListBean selected;

    @Override
    protected InspectionConclusionPresenter createPresenter() {
        return new InspectionConclusionPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        patrolTaskItemId = getIntent().getStringExtra("patrolTaskItemId");
        patrolObjId = getIntent().getStringExtra("patrolObjId");
        // An absent iscouldedit extra counts as editable.
        readOnly = !getIntent().getBooleanExtra("iscouldedit", true);
        showTitle(getIntent().getStringExtra("title"));
        firstNameView.setText(getIntent().getStringExtra("path"));
        conclusionGroup = new RadioGroup(this);
        conclusionGroup.setOrientation(RadioGroup.HORIZONTAL);
        conclusionGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Buttons are added in list order, so the child index equals the index in conclusions.
            // A cleared group yields -1 and so no selection.
            int index = group.indexOfChild(group.findViewById(checkedId));
            selected = index < 0 || conclusions == null ? null : conclusions.get(index);
            // Example: with conclusions normal (triggerNext 0) and abnormal (triggerNext 1),
            // checking the second shows the person row and checking the first hides it.
            boolean rectify = selected != null && selected.getTriggerNext() > 0;
            bottomOperateView.mRlCheck.setVisibility(rectify ? View.VISIBLE : View.GONE);
        });
        bottomOperateView.setHead(conclusionGroup);
        // Hidden until a conclusion that needs rectification is checked.
        bottomOperateView.mRlCheck.setVisibility(View.GONE);
        checkSourceId = getString(R.string.patrolphone_common_reform_person);
        // A finished task opens in the same locked state that is used when a result already
        // exists.
        if (getIntent().getBooleanExtra("isOver", false)) {
            markOver();
        }
    }

    @Override
    protected void loadData() {
        statusViewHelper.showLoading();
        // The two requests are independent, and their responses may arrive in either order.
        presenter.loadInspectionItem(patrolTaskItemId);
        presenter.loadResultTypes(patrolTaskItemId);
    }

    @Override
    public void showItemDetails(InspectionItemDetailsResponse data) {
        statusViewHelper.showContent();
        if (data == null) {
            return;
        }
        lastNameView.setText(data.getItemName());
        topBanner.setUrls(data.getReferImages());
        // Stored pictures arrive as one comma-separated string; an empty string means no pictures.
        bottomBanner.setUrls(TextUtils.isEmpty(data.getPicUrls()) ? null : Arrays.asList(data.getPicUrls().split(",")));
        if (!TextUtils.isEmpty(data.getPatrolItemPath())) {
            firstNameView.setText(data.getPatrolItemPath());
        }
        InspectionItemDetailsResponse.TaskExecListBean exec = data.getTaskExecList();
        // A named existing result is shown with its description, and the screen is locked.
        if (exec != null && exec.getPatrolResult() != null && exec.getPatrolResult().getOrName() != null) {
            resultLayout.setVisibility(View.VISIBLE);
            resultView.setText(exec.getPatrolResult().getOrName());
            remarkView.setText(exec.getResultDesc());
            markOver();
        }
    }

    @Override
    public void showConclusionTypes(InspectionConclutionTypeResponse data) {
        // Old buttons are dropped before rebuilding; a null list leaves the group empty.
        conclusions = data == null ? null : data.getList();
        conclusionGroup.removeAllViews();
        if (conclusions == null) {
            return;
        }
        for (InspectionConclutionTypeResponse.ListBean bean : conclusions) {
            RadioButton button = new RadioButton(this);
            // Generated ids let the change listener find each button from its checked id.
            button.setId(View.generateViewId());
            button.setText(bean.getOrName());
            // The enabled state is fixed from isOver and readOnly at the moment the buttons are
            // built.
            button.setEnabled(!isOver && !readOnly);
            conclusionGroup.addView(button);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the commit button is checked here; every other click goes straight to the base
        // handler.
        if (v.getId() == R.id.patrolphone_widget_oprate_commit) {
            if (selected == null) {
                showToast(getString(R.string.patrolphone_please_choose_conclusion));
                return;
            }
            if (selected.getTriggerNext() > 0 && TextUtils.isEmpty(checkPeopleId)) {
                showToast(getString(R.string.patrolphone_reform_people_notnull));
                return;
            }
        }
        super.onClick(v);
    }

    /**
     * 涂鸦完成（BottomOprateView 以 107 打开涂鸦页）后换上涂鸦后的图片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 107 && resultCode == RESULT_OK) {
            bottomOperateView.scrawOver(data);
        }
    }

    /**
     * 图片上传完成后提交结论
     */
    @Override
    public void onResultWithFiles(String result, String... paths) {
        // The base handler runs first, and nothing is sent when no conclusion is chosen.
        super.onResultWithFiles(result, paths);
        if (selected == null) {
            return;
        }
        statusViewHelper.showLoading();
        // The uploaded picture paths are joined into one comma-separated string.
        presenter.submitSimpleConclusion(patrolTaskItemId, patrolObjId, selected.getOrId(), null, remarkText,
                TextUtils.join(",", selectedPaths), checkPeopleId, copyPeopleId, checkPeopleId);
    }

    @Override
    public void showContent() {
        statusViewHelper.hideLoading();
        showToast(getString(R.string.patrolphone_commit_success));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showTips(String tips) {
        statusViewHelper.hideLoading();
        showToast(tips);
    }

    @Override
    public void showLoadFailure(String error) {
        // A load failure replaces the screen with a network error view, while a submit failure
        // below only shows a toast and keeps the form.
        statusViewHelper.showTips(error, hik.business.ebg.patrolphone.common.base.StatusViewHelper.TIPS_TYPE.NET_ERROR);
    }

    @Override
    public void showSubmitFailure(String error) {
        statusViewHelper.hideLoading();
        showToast(error);
    }
}
