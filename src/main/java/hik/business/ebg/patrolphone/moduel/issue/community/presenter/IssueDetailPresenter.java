/*
 * Presenter for the issue detail screen, covering reading an issue, submitting one, loading
 * cameras, transaction options and a page layout, and receiving an item. Each method builds one
 * request from patrolphoneSource, runs it through RxUtils bound to rxjavaLifecycle, and reports
 * back through a view. Committing also logs an analytics event for both outcomes, and loadPageJson
 * parses a JSON string before handing the result on. The presenter holds no state of its own, so
 * its calls are independent of each other.
 */
package hik.business.ebg.patrolphone.moduel.issue.community.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import hik.business.ebg.patrolphone.log.Analytics;
import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.base.StatusView;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.moduel.api.PatrolBasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.GetAllCameraResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.GetPageJsonResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.GetQuestionTransResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueItemDetailsResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.PageJsonBean;
import hik.business.ebg.patrolphone.moduel.issue.community.IssueDetailContract;

import java.util.List;

/**
 * 功能说明：问题详情
 */
public class IssueDetailPresenter extends PatrolBasePresenter<IssueDetailContract.IssueDetailView> implements IssueDetailContract {
    public IssueDetailPresenter(IssueDetailContract.IssueDetailView mView) {
        super(mView);
    }

    /**
     * Fetches one issue by id and hands the unwrapped detail object to showIssueItemDetails.
     */
    public void loadIssueItemDetails(String id) {
        RxUtils.subscribeWithTransform(patrolphoneSource.getIssueItemDetails(id),
                rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<IssueItemDetailsResponse>>() {
                    @Override
                    public void onSuccess(ParentResponse<IssueItemDetailsResponse> response) {
                        mView.showIssueItemDetails(response.getData());
                    }

                    @Override
                    public void onFailure(String message) {
                        mView.showIssueItemDetailsError(message);
                    }
                });
    }

    /**
     * Passes all ten fields to the source in the same order; id is an int while the other ids are
     * strings. Success and failure are reported through the StatusView methods showContent and
     * showTips rather than through dedicated callbacks.
     */
    public void commitIssue(int id, String issueTitle, String issueDesc, String issueType, String patrolObjectId,
                     String communityId, String fixUserId, String priority, List<String> imgUrlList, String transactionTag) {
        RxUtils.subscribeWithTransform(patrolphoneSource.commitIssue(id, issueTitle, issueDesc, issueType,
                patrolObjectId, communityId, fixUserId, priority, imgUrlList, transactionTag),
                rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse>() {
                    @Override
                    public void onSuccess(ParentResponse parentResponse) {
                        // Records the submit event as successful with no message, before the view
                        // is updated.
                        Analytics.getInstance().trackEvent("提交问题",null,true);
                        mView.showContent();
                    }

                    @Override
                    public void onFailure(String message) {
                        // Records the same event as failed, with the server message, so both
                        // outcomes are counted under one event name.
                        Analytics.getInstance().trackEvent("提交问题",message,false);
                        mView.showTips(message);
                    }
                });
    }

    /**
     * Cameras are fetched for a single patrol object id, and the unwrapped response goes to
     * showAllCameras.
     */
    public void loadAllCameras(String patrolObjectId) {
        RxUtils.subscribeWithTransform(patrolphoneSource.getAllCamera(
                patrolObjectId), rxjavaLifecycle.bindToLifecycle(),
                new BaseObserver<ParentResponse<GetAllCameraResponse>>() {
                    @Override
                    public void onSuccess(ParentResponse<GetAllCameraResponse> response) {
                        mView.showAllCameras(response.getData());
                    }

                    @Override
                    public void onFailure(String message) {
                        mView.showAllCamerasError(message);
                    }
                });
    }

    /**
     * Both patrolObjectId and typeId narrow the transaction options; the list inside the wrapper
     * goes straight to showQuestionTrans.
     */
    public void loadQuestionTrans(String patrolObjectId, String typeId) {
        RxUtils.subscribeWithTransform(patrolphoneSource.getQuestionTrans(
                patrolObjectId, typeId), rxjavaLifecycle.bindToLifecycle(),
                new BaseObserver<ParentResponse<List<GetQuestionTransResponse>>>() {
                    @Override
                    public void onSuccess(ParentResponse<List<GetQuestionTransResponse>> response) {
                        mView.showQuestionTrans(response.getData());
                    }

                    @Override
                    public void onFailure(String message) {
                        mView.showQuestionTransError(message);
                    }
                });
    }

    public void loadPageJson(String id) {
        // The second argument is fixed at 1 for every call, and the server returns the layout as a
        // JSON string rather than as a parsed list.
        RxUtils.subscribeWithTransform(patrolphoneSource.getPageJsonByPatrolItem(id, 1),
                rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<GetPageJsonResponse>>() {
                    @Override
                    public void onSuccess(ParentResponse<GetPageJsonResponse> response) {
                        // Any exception while reading or parsing, including a null data object or
                        // malformed JSON, is caught here, so a bad payload is reported through
                        // showPageJsonError instead.
                        try {
                            // The anonymous TypeReference keeps the generic element type at
                            // runtime, so fastjson builds PageJsonBean objects rather than plain
                            // maps; the raw List then fits showPageJson's parameter.
                            List pageJson = JSON.parseObject(response.getData().getPageJson(), new TypeReference<List<PageJsonBean>>() {
                            });
                            mView.showPageJson(pageJson);
                        } catch (Exception e) {
                            mView.showPageJsonError(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        mView.showPageJsonError(message);
                    }
                });
    }

    /**
     * Sends the same receive request as the list presenters; the result goes to the given
     * statusView, which need not be mView.
     */
    public void receiveIssue(String itemId, final StatusView statusView) {
        RxUtils.subscribeWithTransform(patrolphoneSource.recieveIssue(itemId), rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse>() {
            @Override
            public void onSuccess(ParentResponse response) {
                statusView.showContent();
            }

            @Override
            public void onFailure(String message) {
                statusView.showTips(message);
            }
        });
    }
}
