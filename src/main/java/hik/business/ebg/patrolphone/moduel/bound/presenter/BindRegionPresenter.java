/*
 * Backs a region binding screen with two independent requests: queryBinding reads the bin bound to
 * a region and device number, and addBinding creates a binding. Each subscribes the
 * patrolphoneSource call with the presenter's lifecycle binding and reports to BindTaskView
 * callbacks. Nothing is stored between calls.
 */
package hik.business.ebg.patrolphone.moduel.bound.presenter;

import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.moduel.api.PatrolBasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.BindRegionResponse;
import hik.business.ebg.patrolphone.moduel.bound.b.BindTaskContract;

public class BindRegionPresenter extends PatrolBasePresenter<BindTaskContract.BindTaskView> implements BindTaskContract {

    public BindRegionPresenter(BindTaskContract.BindTaskView view) {
        super(view);
    }

    public void queryBinding(String regionId, String binDeviceNo) {
        RxUtils.subscribeWithTransform(
                patrolphoneSource.bindQuery(regionId, binDeviceNo),
                rxjavaLifecycle.bindToLifecycle(),
                new BaseObserver<ParentResponse<BindRegionResponse>>() {
                    @Override
                    public void onSuccess(ParentResponse<BindRegionResponse> rep) {
                        // All four fields, binMsg included, start empty and are replaced only by
                        // non-null values, so null data yields showBindInfo("", "", "", "") and a
                        // lone null binMsg becomes "".
                        String binId = "";
                        String binCode = "";
                        String binNfc = "";
                        String binMsg = "";
                        if (rep.getData() != null) {
                            binId = rep.getData().getBinId() == null ? "" : rep.getData().getBinId();
                            binCode = rep.getData().getBinCode() == null ? "" : rep.getData().getBinCode();
                            binNfc = rep.getData().getBinNfc() == null ? "" : rep.getData().getBinNfc();
                            binMsg = rep.getData().getBinMsg() == null ? "" : rep.getData().getBinMsg();
                        }
                        mView.showBindInfo(binId, binCode, binNfc, binMsg);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // Query failures surface as a tip, while add failures go to showError
                        // instead.
                        mView.showTip(errorMsg);
                    }
                });
    }

    public void addBinding(String regionId, String binId, String binLogicCode, String objName, String objDesc, int objPowerNeed) {
        RxUtils.subscribeWithTransform(patrolphoneSource.bindAdd(regionId, binId, binLogicCode, objName, objDesc, objPowerNeed),
                rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse>() {
                    @Override
                    public void onSuccess(ParentResponse rep) {
                        // Only a code equal to "0" reaches hideLoading; other codes leave the view
                        // unchanged, and a null code compares false without throwing.
                        if("0".equals(rep.getCode())) {
                            mView.hideLoading();
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        mView.showError(errorMessage);
                    }
                });
    }
}
