/*
 * Queries the issue list and a single item's type from the inherited patrolphoneSource and routes
 * each result to the bound IssueListView. Both loads follow the same pattern. Each subscribes
 * through RxUtils with the base presenter's lifecycle binding, forwards only the data payload on
 * success, and passes the error message to its own error method on failure. The two requests share
 * no state here, so they can be issued in any order.
 */
package hik.business.ebg.patrolphone.moduel.issue.community.presenter;

import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.moduel.api.PatrolBasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.GetItemTypeResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueListResponse;
import hik.business.ebg.patrolphone.moduel.issue.community.IssueListContract;

public class IssueListPresenter extends PatrolBasePresenter<IssueListContract.IssueListView> implements IssueListContract {

    public IssueListPresenter(IssueListContract.IssueListView view) {
        super(view);
    }

    /**
     * 通过事项状态和事务状态查询事项信息
     *
     * @param itemStatus        事项状态
     * @param transactionStatus 事务状态
     * @param clueType          事项/事务类型
     */
    public void loadIssueList(String itemStatus, String transactionStatus, String clueType) {
        // The three filters go to the source unchanged, and nothing here checks them or fills in
        // defaults for null values.
        RxUtils.subscribeWithTransform(patrolphoneSource.getIssueList(itemStatus, transactionStatus, clueType), rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<IssueListResponse>>() {
            @Override
            public void onSuccess(ParentResponse<IssueListResponse> issueListResponseParentResponse) {
                mView.showIssueList(issueListResponseParentResponse.getData());
            }

            @Override
            public void onFailure(String errorMessage) {
                mView.showIssueListError(errorMessage);
            }
        });
    }

    /**
     * 通过事项id获取事项类型
     *
     * @param itemId 事项ID
     */
    public void loadItemType(String itemId) {
        // The item type has its own show and error pair on the view, separate from the list
        // callbacks, so a failure here does not reach showIssueListError.
        RxUtils.subscribeWithTransform(patrolphoneSource.getItemType(itemId),
                rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<GetItemTypeResponse>>() {
                    @Override
                    public void onSuccess(ParentResponse<GetItemTypeResponse> getItemTypeResponseParentResponse) {
                        mView.showIssueListItemType(getItemTypeResponseParentResponse.getData());
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        mView.showIssueListItemTypeError(errorMessage);
                    }
                });
    }
}
