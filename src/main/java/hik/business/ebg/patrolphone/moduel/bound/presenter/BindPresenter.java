/*
 * Backs a binding screen, where each public method sends one request through patrolphoneSource,
 * subscribes it with the presenter's lifecycle binding and sends the success or failure to its own
 * mView callback. No state is kept between calls, so the methods are independent and their results
 * arrive asynchronously. Unbinding and object lookup also record an analytics event with the
 * outcome.
 */
package hik.business.ebg.patrolphone.moduel.bound.presenter;

import hik.business.ebg.patrolphone.log.Analytics;
import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.moduel.api.PatrolBasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.BindRegionResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.GetPatrolObjectResponse;
import hik.business.ebg.patrolphone.moduel.bound.b.BindInfoContract;

public class BindPresenter extends PatrolBasePresenter<BindInfoContract.BindInfoView2> implements BindInfoContract {

    public BindPresenter(BindInfoContract.BindInfoView2 view) {
        super(view);
    }

    /**
     * Sends the unbind request via boundPatrolObject; patrolObjectId is final so the success
     * callback can hand it back through showTip.
     */
    public void unbindPatrolObject(final String patrolObjectId, String regionId, String binId) {
        RxUtils.subscribeWithTransform(patrolphoneSource.boundPatrolObject(patrolObjectId,regionId, binId), rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse>() {
            @Override
            public void onSuccess(ParentResponse response) {
                // Both outcomes log the same event name: a null detail and true on success, or the
                // error text and false on failure.
                Analytics.getInstance().trackEvent("解除绑定", null, true);
                mView.showTip(patrolObjectId);
            }

            @Override
            public void onFailure(String errorMessage) {
                Analytics.getInstance().trackEvent("解除绑定", errorMessage, false);
                mView.showError(errorMessage);
            }
        });
    }

    /**
     * Looks up an object by the scanned code only; the other three arguments are always the fixed
     * "1", "1" and null.
     */
    public void getPatrolObject(String code) {
        RxUtils.subscribeWithTransform(
                patrolphoneSource.getPatrolObject("1", "1", null, code),
                rxjavaLifecycle.bindToLifecycle(),
                new BaseObserver<ParentResponse<GetPatrolObjectResponse>>() {
                    @Override
                    public void onSuccess(ParentResponse<GetPatrolObjectResponse> rep) {
                        // Both callbacks are skipped entirely, analytics included, when no view is
                        // attached.
                        if (mView != null) {
                            Analytics.getInstance().trackEvent("线上绑定获取对象", null, true);
                            mView.showPatrolObject(rep.getData());
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        if (mView != null) {
                            Analytics.getInstance().trackEvent("线上绑定获取对象", errorMsg, false);
                            mView.showCheckResult(errorMsg);
                        }
                    }
                });
    }

    public void queryBinding(String regionId, String binDeviceCode) {
        RxUtils.subscribeWithTransform(
                patrolphoneSource.bindQuery(regionId, binDeviceCode),
                rxjavaLifecycle.bindToLifecycle(),
                new BaseObserver<ParentResponse<BindRegionResponse>>() {
                    @Override
                    public void onSuccess(ParentResponse<BindRegionResponse> rep) {
                        // Fields default to empty strings so showDeviceInfo never receives null:
                        // null data gives ("", "", ""), and data with binId "B7" but null code and
                        // NFC gives ("B7", "", "").
                        String binId = "";
                        String binCode = "";
                        String binNfc = "";
                        if (rep.getData() != null) {
                            binId = rep.getData().getBinId() == null ? "" : rep.getData().getBinId();
                            binCode = rep.getData().getBinCode() == null ? "" : rep.getData().getBinCode();
                            binNfc = rep.getData().getBinNfc() == null ? "" : rep.getData().getBinNfc();
                        }
                        mView.showDeviceInfo(binId, binCode, binNfc);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        mView.showSaveResult(errorMsg);
                    }
                });
    }

    /**
     * Success reaches the view only when the response code is the string "0"; any other code ends
     * the call with no view callback at all.
     */
    public void addBinding(String regionId, String binId, String logicCode, String objName, String objDesc, int powerNeed) {
        RxUtils.subscribeWithTransform(patrolphoneSource.bindAdd(regionId, binId, logicCode, objName, objDesc, powerNeed),
                rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse>() {
                    @Override
                    public void onSuccess(ParentResponse rep) {
                        // Comparing from the literal keeps a null response code from throwing.
                        if("0".equals(rep.getCode())) {
                            mView.showLoading();
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        mView.showLoadingMessage(errorMessage);
                    }
                });
    }
}
