/*
 * Presenter for the community item list: it passes the query parameters straight to
 * patrolphoneSource, ties each request to rxjavaLifecycle through RxUtils, and routes the outcome
 * to a view callback. It keeps no state, so its two methods are independent.
 */
package hik.business.ebg.patrolphone.moduel.issue.community.presenter;

import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.base.StatusView;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.moduel.api.PatrolBasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueCommunityItemListResponse;
import hik.business.ebg.patrolphone.moduel.issue.community.IssueCommunityItemListContract;

/**
 * 功能说明：问题社区条目列表
 */
public class IssueCommunityItemListPresenter extends PatrolBasePresenter<IssueCommunityItemListContract.IssueCommunityItemListView>
        implements IssueCommunityItemListContract {

    public IssueCommunityItemListPresenter(IssueCommunityItemListContract.IssueCommunityItemListView mView) {
        super(mView);
    }

    /**
     * Every filter argument is forwarded unchanged; the view gets the data inside the
     * ParentResponse wrapper, not the wrapper itself, and failures go to
     * showCommunityItemListError.
     */
    public void loadIssueCommunityItemList(int page, int size, String keyword, String status, String type, String communityId) {
        RxUtils.subscribeWithTransform(patrolphoneSource.getIssueCommunityItemList(page, size, keyword, status, type, communityId),
                rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<IssueCommunityItemListResponse>>() {
                    @Override
                    public void onSuccess(ParentResponse<IssueCommunityItemListResponse> response) {
                        mView.showCommunityItemList(response.getData());
                    }

                    @Override
                    public void onFailure(String message) {
                        mView.showCommunityItemListError(message);
                    }
                });
    }

    /**
     * Reports to the statusView passed in rather than mView, so the caller decides which view
     * reflects the result; success calls showContent and failure shows the server message through
     * showTips.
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
