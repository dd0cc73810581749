/*
 * Loads the data for one inspection item screen through two independent requests, item details and
 * user information. Each request is subscribed through RxUtils.subscribeWithTransform and tied to
 * the presenter's lifecycle binding. Each callback forwards either the response data or the error
 * message to its own view method. The two results arrive separately, so the view must accept them
 * in either order.
 */
package hik.business.ebg.patrolphone.moduel.inspection.presenter;

import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.moduel.api.PatrolBasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.GetUserInfoResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectionItemDetailsResponse;
import hik.business.ebg.patrolphone.moduel.inspection.contract.UserInfoContract;

/**
 * <p>巡检项</p>
 */
public class InspectItemPresenter extends PatrolBasePresenter<UserInfoContract.UserInfoView> implements UserInfoContract {
    public InspectItemPresenter(UserInfoContract.UserInfoView view) {
        super(view);
    }

    /**
     * 加载巡检项上数据
     * @param patrolItemId
     */
    public void loadInspectionDetails(String patrolItemId) {
        RxUtils.subscribeWithTransform(patrolphoneSource.getInspectionItemDetails(patrolItemId), rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<InspectionItemDetailsResponse>>() {
            @Override
            public void onSuccess(ParentResponse<InspectionItemDetailsResponse> response) {
                mView.showItemDetailsOf(response.getData());
            }

            @Override
            public void onFailure(String errMsg) {
                mView.showUserInfoFailure(errMsg);
            }
        });
    }

    /**
     * 加载用户数据
     * @param userId
     * @param position
     */
    public void loadUserInfo(String userId, final int position) {
        // position is not sent to the server. The observer captures it and passes it back
        // unchanged with the user data, so the view can tell which row the result belongs to.
        RxUtils.subscribeWithTransform(patrolphoneSource.getUserInfo(userId), rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<GetUserInfoResponse>>() {
            @Override
            public void onSuccess(ParentResponse<GetUserInfoResponse> response) {
                mView.showUserInfo(response.getData(),position);
            }

            @Override
            public void onFailure(String errMsg) {
                mView.showItemDetailsFailure(errMsg);
            }
        });
    }
}
