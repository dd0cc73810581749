/*
 * Presenter for the paged issue item list: it loads pages with the caller's filters and sends
 * receive requests for single items, with each request tied to rxjavaLifecycle and reported to a
 * view.
 */
package hik.business.ebg.patrolphone.moduel.issue.community.presenter;

import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.base.StatusView;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.moduel.api.PatrolBasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueItemListResponse;
import hik.business.ebg.patrolphone.moduel.issue.community.IssueItemListContract;

/**
 * 功能说明：问题条目列表
 */
public class IssueItemListPresenter extends PatrolBasePresenter<IssueItemListContract.IssueItemListView>
        implements IssueItemListContract {

    public IssueItemListPresenter(IssueItemListContract.IssueItemListView mView) {
        super(mView);
    }

    /**
     * page and size pick the slice of results, while keyword, status, type and communityId are
     * forwarded unchanged; the unwrapped page goes to showIssueItemList, or the message to
     * showIssueItemListError.
     */
    public void loadIssueItemList(int page, int size, String keyword, String status, String type, String communityId) {
        RxUtils.subscribeWithTransform(patrolphoneSource.getIssueItemList(page, size, keyword,
                status, type, communityId), rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<IssueItemListResponse>>() {
                            @Override
                            public void onSuccess(ParentResponse<IssueItemListResponse> response) {
                                mView.showIssueItemList(response.getData());
                            }

                            @Override
                            public void onFailure(String message) {
                                mView.showIssueItemListError(message);
                            }
                        });
    }

    /**
     * Reports to the statusView argument, showContent on success and showTips with the server
     * message on failure, so the caller decides which view reflects the result.
     */
    public void receiveIssue(String itemId, final StatusView statusView) {
        RxUtils.subscribeWithTransform(patrolphoneSource.recieveIssue(itemId),
                rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse>() {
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
