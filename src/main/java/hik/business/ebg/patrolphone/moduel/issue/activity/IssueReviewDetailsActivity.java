/*
 * Review step of the issue flow, built on IssueBaseDetailsActivity: it sets commitType to 0 and
 * adds a radio-group header where the reviewer picks a result. The choice sets lastInput and
 * decides whether the next-handler row is shown, and uploadPicResource checks both before passing
 * on to the base. Item details show the patrol remark, reference photos and problem photos; the
 * image picker is hidden because a review adds no photos.
 */
package hik.business.ebg.patrolphone.moduel.issue.activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueItemDetailsResponse;

import java.util.ArrayList;
import java.util.List;

public class IssueReviewDetailsActivity extends IssueBaseDetailsActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup headRadioGroup;
    private TextView headResultText;

    @Override
    protected void initView() {
        super.initView();
        // Sets commitType to 0 for the review step in the base class.
        commitType = 0;


        referenceView.setVisibility(View.GONE);


        View head = View.inflate(this, R.layout.patrolphone_widget_oprate_issuereview_head, null);
        headRadioGroup = head.findViewById(R.id.patrolphone_widget_oprate_issuereview_head_rg);
        headResultText = head.findViewById(R.id.patrolphone_widget_oprate_issuereview_head_result);
        bottomOperateView.setHead(head);
        bottomOperateView.mTvContentTitle.setText(getString(R.string.patrolphone_review_remark));//复查备注
        headRadioGroup.setOnCheckedChangeListener(this);
        headResultText.setVisibility(View.GONE);
        // The next-handler row stays hidden until a radio choice may reveal it.
        bottomOperateView.mRlCheck.setVisibility(View.GONE);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // moveToViewTop runs on every choice, before the row visibility changes.
        bottomOperateView.moveToViewTop();
        // This choice sets "pass" and shows the next-handler row only if a handler name is already
        // shown.
        if (checkedId == R.id.patrolphone_widget_oprate_issuereview_head_error_rb) {   //没有整改
            lastInput = "pass";
            if (bottomOperateView.mTvCheckName.getText().toString().trim().length() > 0)
                bottomOperateView.mRlCheck.setVisibility(View.VISIBLE);
        } else if (checkedId == R.id.patrolphone_widget_oprate_issuereview_head_normal_rb) {
            // This choice sets "deny" and hides the handler row, so no next handler is needed.
            lastInput = "deny";
            bottomOperateView.mRlCheck.setVisibility(View.GONE);

        }

    }

    @Override
    public void showIssueItemDetails(IssueItemDetailsResponse response) {
        super.showIssueItemDetails(response);
        resultView.setText(response.getResultDesc());
        remarkTypeView.setText("[" + getString(R.string.patrolphone_patrol_remark) + "]：");
        remarkView.setText((response.getResultDesc() != null ? response.getResultDesc() : "--"));
        topBanner.setUrls(response.getReferImages());

        topBanner.setName(getString(R.string.patrolphone_refer_to_figure));
        List<String> urls = new ArrayList<>();
        if (response.getProblemImages() != null) {
            for (int i = 0; i < response.getProblemImages().size(); i++) {
                urls.add(response.getProblemImages().get(i).getPicId());
            }

        }


        bottomBanner.setUrls(urls);
        bottomBanner.setName(getString(R.string.patrolphone_issue_pic));
        // Review submits no photos, so the picker and its divider are hidden.
        bottomOperateView.mIpv.setVisibility(View.GONE);
        bottomOperateView.mContentLine.setVisibility(View.GONE);

        // Only visible banners go into the preview dialog, top before bottom; if neither is
        // visible, nothing is added.
        if (topBanner.getVisibility() == View.VISIBLE && bottomBanner.getVisibility() == View.VISIBLE) {
            previewDialog.addPhotoGroup(topBanner.getUrls(), topBanner.getName());
            previewDialog.addPhotoGroup(bottomBanner.getUrls(), bottomBanner.getName());
        } else if (topBanner.getVisibility() == View.GONE && bottomBanner.getVisibility() == View.VISIBLE) {
            previewDialog.addPhotoGroup(bottomBanner.getUrls(), bottomBanner.getName());
        } else if (topBanner.getVisibility() == View.VISIBLE && bottomBanner.getVisibility() == View.GONE) {
            previewDialog.addPhotoGroup(topBanner.getUrls(), topBanner.getName());
        }
    }

    @Override
    protected void uploadPicResource() {
        // lastInput is still null while no review result is chosen, which blocks the submission.
        if (lastInput == null) {
            showTips(getString(R.string.patrolphone_please_select_review_result));//请选择复查结果
            return;
        }
        if (bottomOperateView.mRlCheck.getVisibility() == View.VISIBLE) { //如果驳回，必须选择下一步执行的人
            if (checkPeopleName == null || checkPeopleName.length() == 0) {
                showTips(getString(R.string.patrolphone_please_select_nexthandlepeole));
                return;
            }
        }
        super.uploadPicResource();
    }

    @Override
    protected void readInputs() {
        super.readInputs();
    }

    @Override
    protected void markOver() {
        super.markOver();
        // Once the item is finished, the handler row shows only when checkSourceId is set, and the
        // radio group gives way to the result text.
        bottomOperateView.mRlCheck.setVisibility(checkSourceId != null ? View.VISIBLE : View.GONE);
        headRadioGroup.setVisibility(View.GONE);
        headResultText.setVisibility(View.VISIBLE);
    }
}
