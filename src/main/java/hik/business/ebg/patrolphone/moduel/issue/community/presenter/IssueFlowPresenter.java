/*
 * Loads a transaction's flow steps and an issue item's details from the inherited
 * patrolphoneSource and passes the results back to callers. Both flow requests report to the bound
 * TransactionFlowView through the same show and error pair. Item details instead go to an
 * IssueItemDetailsView supplied with each call. Every request is subscribed through RxUtils with
 * the base presenter's lifecycle binding, and only the data payload of the response wrapper is
 * forwarded.
 */
package hik.business.ebg.patrolphone.moduel.issue.community.presenter;

import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.moduel.api.PatrolBasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueItemDetailsResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.TransactionFlowResponse;
import hik.business.ebg.patrolphone.moduel.issue.community.TransactionFlowContract;

import java.util.ArrayList;

public class IssueFlowPresenter extends PatrolBasePresenter<TransactionFlowContract.TransactionFlowView> implements TransactionFlowContract {

    public IssueFlowPresenter(TransactionFlowContract.TransactionFlowView TransactionFlows) {
        super(TransactionFlows);
    }

    /**
     * 通过事务ID查询事务流程信息
     * @param id 事务ID
     */
    public void loadFlowList(String id) {
        RxUtils.subscribeWithTransform(patrolphoneSource.getFlowList(id), rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<ArrayList<TransactionFlowResponse>>>() {

            @Override
            public void onSuccess(ParentResponse<ArrayList<TransactionFlowResponse>> tFlowResponse) {
                // Only getData() is passed on, and the wrapper's other fields are not looked at
                // here.
                mView.showTransactionFlow(tFlowResponse.getData());
            }

            @Override
            public void onFailure(String errorMessage) {
                mView.showTransactionFlowError(errorMessage);
            }
        });
    }

    /**
     * 通过事项ID查询事项详情
     * @param id 事项ID
     * @param issueItemDetailsView 结果回调
     */
    public void loadIssueItemDetails(String id, final IssueItemDetailsView issueItemDetailsView) {
        // Results go to the caller-supplied listener, not mView, so separate detail requests can
        // report to different receivers while sharing this presenter.
        RxUtils.subscribeWithTransform(patrolphoneSource.getIssueItemDetails(id), rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<IssueItemDetailsResponse>>() {
            @Override
            public void onSuccess(ParentResponse<IssueItemDetailsResponse> response) {
                issueItemDetailsView.onIssueItemDetailsLoaded(response.getData());
            }

            @Override
            public void onFailure(String errorMessage) {
                issueItemDetailsView.onIssueItemDetailsFailed(errorMessage);
            }
        });
    }

    /**
     * Reports through the same view methods as loadFlowList, so the view cannot tell which of the
     * two requests produced a list; only the source call differs.
     */
    public void loadFlowListAndExecResult(String id) {
        RxUtils.subscribeWithTransform(patrolphoneSource.getTransactionFlowListAndExecResult(id), rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<ArrayList<TransactionFlowResponse>>>() {

            @Override
            public void onSuccess(ParentResponse<ArrayList<TransactionFlowResponse>> tFlowResponse) {
                mView.showTransactionFlow(tFlowResponse.getData());
            }

            @Override
            public void onFailure(String errorMessage) {
                mView.showTransactionFlowError(errorMessage);
            }
        });
    }

    /**
     * Callback for loadIssueItemDetails: the success path calls the first method with the data
     * payload, and the failure path calls the second with the error message.
     */
    public interface IssueItemDetailsView {
        void onIssueItemDetailsLoaded(IssueItemDetailsResponse response);
        void onIssueItemDetailsFailed(String errorMessage);
    }
}
