/*
 * Shows a rectified issue for verification: the "before rectification" problem photos, the "after
 * rectification" photos with their remark, and a pass or deny choice that is checked before
 * submitting. initView puts a radio-group header into bottomOperateView, and the radio listener
 * records the choice in lastInput. showIssueItemDetails fills both banners and registers their
 * photos as groups in previewDialog. uploadPicResource refuses to go on until a choice, and a next
 * handler when required, are set. Items that are no longer to-do are switched by markOver to a
 * read-only result header.
 */
package hik.business.ebg.patrolphone.moduel.issue.activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueItemDetailsResponse;
import hik.business.ebg.patrolphone.widget.PatrolResultView;

import java.util.ArrayList;
import java.util.List;

public class IssueVerifyDetailsActivity extends IssueBaseDetailsActivity {

    private RadioGroup radioGroup;
    private TextView headResultView;

    @Override
    protected void initView() {
        super.initView();
        // Set after super.initView() so that this screen's commit type replaces any value the base
        // setup left.
        commitType = 5;
        // The header is inflated without a parent and handed to bottomOperateView as its head.
        // This must happen before the findView lookups below, which look for views inside this
        // header.
        View view = View.inflate(this, R.layout.patrolphone_widget_oprate_issueverify_head, null);
        bottomOperateView.setHead(view);
        referenceView.setVisibility(View.VISIBLE);
        radioGroup = ((RadioGroup) findView(R.id.patrolphone_widget_oprate_issueverify_head_rg));
        headResultView = (TextView) findView(R.id.patrolphone_widget_oprate_issueverify_head_result);
        // The result text stays hidden until markOver swaps the radio group for it on finished
        // items.
        headResultView.setVisibility(View.GONE);
        nameTypeView.setText("[" + getString(R.string.patrolphone_common_reform_person) + "]：");
        remarkTypeView.setText("[" + getString(R.string.patrolphone_rectify_remark) + "]：");
        bottomOperateView.mTvContentTitle.setText(getString(R.string.patrolphone_vevify_remark));
        // The next-handler row starts hidden. Only a deny choice can show it, and its visibility
        // later decides whether uploadPicResource demands a handler.
        bottomOperateView.mRlCheck.setVisibility(View.GONE);
        bottomOperateView.mIpv.setVisibility(View.GONE);
        bottomOperateView.mContentLine.setVisibility(View.GONE);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                bottomOperateView.moveToViewTop();
                if(checkedId == R.id.patrolphone_widget_oprate_issueverify_head_refuse_rb){
                    // On deny the row is shown only when a check name is already filled in. An
                    // empty name leaves it hidden, so no handler is required.
                    lastInput = "deny";
                    if(bottomOperateView.mTvCheckName.getText().toString().trim().length() > 0){
                        bottomOperateView.mRlCheck.setVisibility(View.VISIBLE);
                    }
                }else if(checkedId == R.id.patrolphone_widget_oprate_issueverify_head_pass_rb){
                    lastInput = "pass";
                    // Pass hides the row, so the handler check in uploadPicResource is skipped.
                    bottomOperateView.mRlCheck.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    public void showIssueItemDetails(final IssueItemDetailsResponse response) {
        super.showIssueItemDetails(response);
        // The reference images form their own preview group and are added before the rectification
        // groups. The click handler therefore looks up the first reference URL's position in the
        // combined photo list to open the dialog on that page.
        if(response.getReferImages() != null && response.getReferImages().size() > 0){
            previewDialog.addPhotoGroup(response.getReferImages(), getString(R.string.patrolphone_refer_to_figure));
            referenceView.setVisibility(View.VISIBLE);
            referenceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = response.getReferImages().get(0);
                    previewDialog.selectPage(previewDialog.getPhotoUrls().indexOf(url));
                    previewDialog.show();
                }
            });
        }else{
            referenceView.setVisibility(View.GONE);

        }


        List<String> pics = new ArrayList<>();
        // The problem images' pic IDs feed the "before rectify" banner. A null list leaves the
        // banner with an empty list.
        if (response.getProblemImages() != null)
            for (int i = 0; i < response.getProblemImages().size(); i++) {
                pics.add(response.getProblemImages().get(i).getPicId());
            }
        topBanner.setUrls(pics);
        topBanner.setName(getString(R.string.patrolphone_infront_rectify));

        List<String> rectificationPics = new ArrayList<>();
        if (response.getRectificationPic() != null) {
            // The rectification photos arrive as one comma-separated string, e.g. "a,b" gives two
            // URLs. An empty string gives one empty entry, because split returns [""].
            String pic[] = response.getRectificationPic().split(",");
            for (int i = 0; i < pic.length; i++) {
                rectificationPics.add(pic[i]);
            }
        }
        bottomBanner.setUrls(rectificationPics);
        bottomBanner.setName(getString(R.string.patrolphone_behind_rectify));
        // "--" stands in when there is no rectification remark.
        remarkView.setText(response.getRectificationRemark() != null ? response.getRectificationRemark() : "--");
        // Only banners that are visible after setUrls get a preview group, always top before
        // bottom, so dialog pages follow the on-screen order. If both banners are gone, nothing is
        // added.
        if (topBanner.getVisibility() == View.VISIBLE && bottomBanner.getVisibility() == View.VISIBLE) {
            previewDialog.addPhotoGroup(topBanner.getUrls(), topBanner.getName());
            previewDialog.addPhotoGroup(bottomBanner.getUrls(), bottomBanner.getName());
        } else if (topBanner.getVisibility() == View.GONE && bottomBanner.getVisibility() == View.VISIBLE) {
            previewDialog.addPhotoGroup(bottomBanner.getUrls(), bottomBanner.getName());
        } else if (topBanner.getVisibility() == View.VISIBLE && bottomBanner.getVisibility() == View.GONE) {
            previewDialog.addPhotoGroup(topBanner.getUrls(), topBanner.getName());
        }

        // Items not in the to-do state are shown read-only straight away.
        if(!isTodo)markOver();
    }

    @Override
    protected void uploadPicResource() {
        // lastInput stays null until a radio button is picked.
        if(lastInput == null){
            showTips(getString(R.string.patrolphone_please_select_vevify_result));
            return;
        }
        // A visible next-handler row means deny was chosen with a check name present, so a next
        // handler must also be selected.
        if (bottomOperateView.mRlCheck.getVisibility() == View.VISIBLE && (checkPeopleName == null || checkPeopleName.length() == 0)) {
            showTips(getString(R.string.patrolphone_please_select_nexthandlepeole));
            return;
        }
        super.uploadPicResource();
    }

    @Override
    protected void readInputs() {
        // Adds nothing to the base behaviour; the verify choice is already held in lastInput.
        super.readInputs();
    }

    @Override
    protected void markOver() {
        super.markOver();
        // The radio header is replaced by a PatrolResultView and the check row is forced visible
        // to show who handled the item.
        radioGroup.setVisibility(View.GONE);
        headResultView.setVisibility(View.VISIBLE);
        PatrolResultView resultView = new PatrolResultView(this);
        bottomOperateView.setHead(resultView);
        bottomOperateView.mRlCheck.setVisibility(View.VISIBLE);
        // Status 8 shows "verify passed" with verifier and verify-remark labels. The launching
        // intent's "remark" extra, when present, replaces the rectification remark. Any other
        // status shows "rectified".
        if (itemDetails.getStatus() == 8) {
            resultView.setContent(getString(R.string.patrolphone_verify_result));
            resultView.setStatus(true, getString(R.string.patrolphone_pass));
            nameTypeView.setText("[" + getString(R.string.patrolphone_verifypeople) + "]：");
            remarkTypeView.setText("[" + getString(R.string.patrolphone_vevify_remark) + "]：");
            String remark = getIntent().getStringExtra("remark");
            if(remark!=null)remarkView.setText(remark);

        } else {
            resultView.setContent(getString(R.string.patrolphone_rectify_result));
            resultView.setStatus(true, getString(R.string.patrolphone_rectifyed));
        }
    }


}
