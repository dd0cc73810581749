/*
 * Fetches one patrol object by four identifiers and shows it on PatrolObjectView, logging success
 * or failure to analytics while a view is attached.
 */
package hik.business.ebg.patrolphone.moduel.bound.presenter;

import hik.business.ebg.patrolphone.log.Analytics;
import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.moduel.api.PatrolBasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.GetPatrolObjectResponse;
import hik.business.ebg.patrolphone.moduel.bound.b.PatrolObjectContract;

public class PatrolObjectPresenter extends PatrolBasePresenter<PatrolObjectContract.PatrolObjectView> implements PatrolObjectContract {

    public PatrolObjectPresenter(PatrolObjectContract.PatrolObjectView view) {
        super(view);
    }

    /**
     * this will get patrolobject info
     */
    public void getPatrolObject(String objId, String projectId, String scanBindCode, String logicCode) {
        // The four arguments are forwarded in order; on success the response data goes to
        // showPatrolObject, and on failure the message goes to showTip.
        RxUtils.subscribeWithTransform(
                patrolphoneSource.getPatrolObject(objId, projectId, scanBindCode, logicCode),
                rxjavaLifecycle.bindToLifecycle(),
                new BaseObserver<ParentResponse<GetPatrolObjectResponse>>() {
                    @Override
                    public void onSuccess(ParentResponse<GetPatrolObjectResponse> rep) {
                        // Both callbacks check mView first, so a result arriving with no view
                        // attached is dropped, analytics event included.
                        if (mView != null) {
                            Analytics.getInstance().trackEvent("线上绑定", null, true);
                            mView.showPatrolObject(rep.getData());
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        if (mView != null) {
                            Analytics.getInstance().trackEvent("线上绑定", errorMsg, false);
                            mView.showTip(errorMsg);
                        }
                    }
                });
    }
}
