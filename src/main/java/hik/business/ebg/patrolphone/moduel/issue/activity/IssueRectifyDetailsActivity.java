/*
 * Rectification step of the issue flow, built on IssueBaseDetailsActivity: it sets commitType to
 * 3, puts its own header into the bottom operate view, and always submits with lastInput "pass".
 * Before submitting, it requires a next handler when the check row is shown and at least one
 * photo. How the item details are shown depends on getIsBack: a rejected item shows the verifier's
 * remark, the problem photos and earlier rectification photos; otherwise the patrol remark,
 * reference photos and problem photos. Visible banners are then added as photo groups to the
 * preview dialog.
 */
package hik.business.ebg.patrolphone.moduel.issue.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueItemDetailsResponse;
import hik.business.ebg.patrolphone.widget.PatrolResultView;

import java.util.ArrayList;
import java.util.List;

public class IssueRectifyDetailsActivity extends IssueBaseDetailsActivity {
    private RelativeLayout switchLayout;
    private CheckBox switchCheckBox;
    private TextView headResultText;

    @Override
    protected void initView() {
        super.initView();
        // Sets commitType to 3, which the base class uses for this step.
        commitType = 3;
        //替换一个头布局顶开头布局的模块
        View head = View.inflate(this, R.layout.patrolphone_widget_oprate_issuerectify_head, null);
        // The inflated head is put into bottomOperateView before the findView calls, so those
        // lookups find its views through the activity.
        bottomOperateView.setHead(head);
        referenceView.setVisibility(View.GONE);
        switchLayout = findView(R.id.patrolphone_widget_oprate_issuerectify_switch_rl);
        switchCheckBox = findView(R.id.patrolphone_widget_oprate_issuerectify_switch);
        headResultText = findView(R.id.patrolphone_widget_oprate_issuerectify_head_result);

        headResultText.setVisibility(View.GONE);

        switchLayout.setVisibility(View.GONE);

        bottomOperateView.mRlHead.setVisibility(View.GONE);
        // The commit button starts enabled; the gray colour only applies when something disables
        // it.
        bottomOperateView.mBtnCommit.setUnableBackgroundColor(Color.GRAY);
        bottomOperateView.mBtnCommit.setEnabled(true);
        bottomOperateView.mTvContentTitle.setText(getString(R.string.patrolphone_rectify_remark));   //整改备注
        // The next-handler row is always shown here, so uploadPicResource always checks that a
        // handler was picked.
        bottomOperateView.mRlCheck.setVisibility(View.VISIBLE);
    }

    @Override
    protected void uploadPicResource() {
        if (bottomOperateView.mRlCheck.getVisibility() == View.VISIBLE) {
            if (checkPeopleName == null || checkPeopleName.length() == 0) {
                showTips(getString(R.string.patrolphone_please_select_nexthandlepeole));
                return;
            }
        }
        // A rectification cannot be submitted without at least one photo in the image picker.
        if (bottomOperateView.mIpv.getImagePaths().size() == 0) {
            showTips("请先上传图片");
            return;
        }
        super.uploadPicResource();
    }

    @Override
    protected void readInputs() {
        // Set before super.readInputs so the base reads "pass" as this step's result.
        lastInput = "pass";
        super.readInputs();
    }


    /**
     * 显示任务流的详细信息
     */
    @Override
    public void showIssueItemDetails(final IssueItemDetailsResponse response) {
        super.showIssueItemDetails(response);
        // isBack marks an item sent back by the previous step, so the rejection details are shown
        // instead of the patrol details.
        if (response.getIsBack()) {
            //上一环节已驳回，显示驳回内容
            // 参考图片
            if (response.getReferImages() != null && response.getReferImages().size() > 0) {
                // Reference images are added to the preview first, so they come before the banner
                // groups added at the end of this method.
                previewDialog.addPhotoGroup(response.getReferImages(), getString(R.string.patrolphone_refer_to_figure));//存入参考图片数据
                referenceView.setVisibility(View.VISIBLE);
                referenceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = response.getReferImages().get(0);
                        // Opens the preview at the page of the first reference image, found by its
                        // position in the dialog's combined URL list.
                        previewDialog.selectPage(previewDialog.getPhotoUrls().indexOf(url));
                        previewDialog.show();
                    }
                });
            } else {
                referenceView.setVisibility(View.GONE);
            }
            nameTypeView.setText("[" + getString(R.string.patrolphone_verifypeople) + "]：");//驳回人显示
            remarkTypeView.setText("[" + getString(R.string.patrolphone_vevify_remark) + "]：");//驳回备注类型显示
            remarkView.setText((response.getDismissFigureRemark() != null ? response.getDismissFigureRemark() : "--"));//驳回备注

            List<String> issuePicUrls = new ArrayList<>();
            if (response.getProblemImages() != null) {
                for (int i = 0; i < response.getProblemImages().size(); i++) {
                    issuePicUrls.add(response.getProblemImages().get(i).getPicId());
                }
            }
            topBanner.setUrls(issuePicUrls);
            topBanner.setName(getString(R.string.patrolphone_issue_pic));

            //整改图片
            List<String> rectifyPicUrls = new ArrayList<>();
            if (response.getRectificationPic() != null) {
                // Rectification photos come as one comma-separated string, e.g. "a,b" gives two
                // URLs.
                String[] temp = response.getRectificationPic().split(",");
                for (int i = 0; i < temp.length; i++) {
                    rectifyPicUrls.add(temp[i]);
                }
            }
            bottomBanner.setUrls(rectifyPicUrls);
            bottomBanner.setName(getString(R.string.patrolphone_rectify_pic));
        } else {
            nameTypeView.setText("[" + getString(R.string.patrolphone_patrol_people) + "]：");
            remarkTypeView.setText("[" + getString(R.string.patrolphone_patrol_remark) + "]：");
            remarkView.setText((response.getResultDesc() != null ? response.getResultDesc() : "--"));


            //参考图
            topBanner.setUrls(response.getReferImages());
            topBanner.setName(getString(R.string.patrolphone_refer_to_figure));

            //问题图
            List<String> issuePicUrls = new ArrayList<>();
            if (response.getProblemImages() != null) {
                for (int i = 0; i < response.getProblemImages().size(); i++) {
                    issuePicUrls.add(response.getProblemImages().get(i).getPicId());
                }
            }
            bottomBanner.setUrls(issuePicUrls);
            bottomBanner.setName(getString(R.string.patrolphone_issue_pic));
        }


        // Only visible banners are added, top before bottom; if both are hidden, no group is
        // added.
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
    protected void loadCheckPersons() {
        super.loadCheckPersons();
    }


    @Override
    protected void markOver() {
        super.markOver();
        // For a rejected item, a PatrolResultView replaces the header and shows the verify result
        // as rejected.
        if (itemDetails.getIsBack()) {
            bottomOperateView.mRlHead.setVisibility(View.VISIBLE);
            headResultText.setVisibility(View.VISIBLE);
            switchLayout.setVisibility(View.GONE);

            PatrolResultView result = new PatrolResultView(this);
            bottomOperateView.setHead(result);
            result.setContent(getString(R.string.patrolphone_verify_result));
            result.setStatus(false, getString(R.string.patrolphone_reject));
        }
    }
}
