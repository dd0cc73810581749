/*
 * Loads a patrol object and binds it for the online binding flow. getPatrolObject sends region,
 * object, plan, bin id and NFC values to patrolphoneSource and passes the response data or the
 * error to PatrolInfoView. bindPatrolObject reports through a StatusView supplied by the caller
 * rather than mView, and logs each outcome to analytics.
 */
package hik.business.ebg.patrolphone.moduel.bound.presenter;

import hik.business.ebg.patrolphone.log.Analytics;
import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.base.StatusView;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.moduel.api.PatrolBasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.GetPatrolObjectResponse;
import hik.business.ebg.patrolphone.moduel.bound.b.PatrolInfoContract;

public class OnlineBindPresenter extends PatrolBasePresenter<PatrolInfoContract.PatrolInfoView> implements PatrolInfoContract {

    public OnlineBindPresenter(PatrolInfoContract.PatrolInfoView view) {
        super(view);
    }

    /*
     *  to get patrolobject information
     * */
    public void getPatrolObject(String regionId, String patrolobjectId, String patrolplanId, String binId, String binNfc) {
        // All five arguments go to the request unchanged, and the response data reaches
        // showPatrolObject without any null check.
        RxUtils.subscribeWithTransform(
                patrolphoneSource.getPatrolObject(regionId, patrolobjectId, patrolplanId, binId, binNfc),
                rxjavaLifecycle.bindToLifecycle(),
                new BaseObserver<ParentResponse<GetPatrolObjectResponse>>() {
                    @Override
                    public void onSuccess(ParentResponse<GetPatrolObjectResponse> response) {
                        mView.showPatrolObject(response.getData());
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        mView.showTip(errorMsg);
                    }
                });
    }

    /**
     * to bind patrolobject
     */
    public void bindPatrolObject(String patrolobjectId, String regionId, String binId, final StatusView statusView) {
        // statusView is final so the callbacks can reach it; success switches it to content and
        // failure shows the error text, each after logging the same event name with the outcome.
        RxUtils.subscribeWithTransform(patrolphoneSource.boundPatrolObject(patrolobjectId, regionId, binId), rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse>() {
            @Override
            public void onSuccess(ParentResponse response) {
                Analytics.getInstance().trackEvent("线上绑定", null, true);
                statusView.showContent();
            }

            @Override
            public void onFailure(String errorMessage) {
                Analytics.getInstance().trackEvent("线上绑定", errorMessage, false);
                statusView.showTips(errorMessage);
            }
        });
    }

}
