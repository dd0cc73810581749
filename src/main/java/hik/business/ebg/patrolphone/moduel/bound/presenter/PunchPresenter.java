/*
 * Handles the punch-in flow for a patrol object: fetching the object, submitting a punch result or
 * punch-in record, and checking a scan against the bin bound to a region. Each method sends one
 * patrolphoneSource request tied to the presenter's lifecycle. Results go to PatrolDetailView,
 * except that commitPunchResult reports to a StatusView passed in by the caller. punchIn and
 * punchInV150 differ only in whether a region id is sent.
 */
package hik.business.ebg.patrolphone.moduel.bound.presenter;

import hik.business.ebg.patrolphone.log.Analytics;
import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.base.StatusView;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.moduel.api.PatrolBasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.BindRegionResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.GetPatrolObjectResponse;
import hik.business.ebg.patrolphone.moduel.bound.b.PatrolDetailContract;

public class PunchPresenter extends PatrolBasePresenter<PatrolDetailContract.PatrolDetailView> implements PatrolDetailContract {

    public PunchPresenter(PatrolDetailContract.PatrolDetailView view) {
        super(view);
    }

    /**
     * binId is final so both callbacks can report whether a bin id was supplied.
     */
    public void getPatrolObject(String regionId, String patrolobjId, String patrolplanId, final String binId, String binNfc) {
        RxUtils.subscribeWithTransform(
                patrolphoneSource.getPatrolObject(regionId, patrolobjId, patrolplanId, binId, binNfc),
                rxjavaLifecycle.bindToLifecycle(),
                new BaseObserver<ParentResponse<GetPatrolObjectResponse>>() {
                    @Override
                    public void onSuccess(ParentResponse<GetPatrolObjectResponse> rep) {
                        if(mView!=null) {
                            Analytics.getInstance().trackEvent("线上绑定获取对象", null, true);
                            // The flag is simply binId != null: an empty string still gives true,
                            // and only null gives false.
                            mView.showPatrolObject(rep.getData(), binId == null ? false : true);
                        }
                    }
                    @Override
                    public void onFailure(String errorMsg) {
                        if(mView!=null) {
                            Analytics.getInstance().trackEvent("线上绑定获取对象", errorMsg, false);
                            mView.showResult(binId == null ? false : true, errorMsg);
                        }
                    }
                }
        );
    }

    /**
     * Success shows content and failure shows the error text on the given statusView; mView is not
     * touched.
     */
    public void commitPunchResult(int punchType, String punchData, String picUrl, final StatusView statusView) {
        RxUtils.subscribeWithTransform(patrolphoneSource.commitPunchResult(punchType, punchData, picUrl), rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<Object>>() {
            @Override
            public void onSuccess(ParentResponse<Object> response) {
                statusView.showContent();
            }

            @Override
            public void onFailure(String errorMessage) {
                statusView.showTips(errorMessage);
            }
        });
    }

    /**
     * Success calls showLoading and failure calls showTip, and both are skipped when no view is
     * attached.
     */
    public void punchIn(String tasksubId, String regionId, String patrolobjId, String file) {
        RxUtils.subscribeWithTransform(patrolphoneSource.punchIn(tasksubId, regionId, patrolobjId, file), rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<Object>>() {
            @Override
            public void onSuccess(ParentResponse<Object> response) {
                if(mView != null) {
                    mView.showLoading();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                if(mView != null) {
                    mView.showTip(errorMessage);
                }
            }
        });
    }

    /**
     * Uses the same callbacks as punchIn, but the request carries no region id.
     */
    public void punchInV150(String tasksubId, String patrolobjId, String file) {
        RxUtils.subscribeWithTransform(patrolphoneSource.punchInV150(tasksubId, patrolobjId, file), rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<Object>>() {
            @Override
            public void onSuccess(ParentResponse<Object> response) {
                if(mView != null) {
                    mView.showLoading();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                if(mView != null) {
                    mView.showTip(errorMessage);
                }
            }
        });
    }

    /**
     * Queries the region's bin with a null device code, then accepts the punch if the returned bin
     * code equals logicCode or, failing that, the returned NFC value equals binNfcCode.
     */
    public void verifyPunch(final String regionId, final String logicCode, final String binNfcCode) {
        RxUtils.subscribeWithTransform(
                patrolphoneSource.bindQuery(regionId, null),
                rxjavaLifecycle.bindToLifecycle(),
                new BaseObserver<ParentResponse<BindRegionResponse>>() {
                    @Override
                    public void onSuccess(ParentResponse<BindRegionResponse> rep) {
                        try {
                            // Example: bin code "A1" against logicCode "A2" fails this test, then
                            // NFC "N9" against binNfcCode "N9" passes the next, so hideLoading
                            // runs.
                            if(rep.getData().getBinCode() != null && rep.getData().getBinCode().equals(logicCode)) {
                                mView.hideLoading();
                            } else if(rep.getData().getBinNfc() != null && rep.getData().getBinNfc().equals(binNfcCode)) {
                                mView.hideLoading();
                            } else {
                                // A mismatch, or an exception such as null data making
                                // getData().getBinCode() throw, is routed through this observer's
                                // onFailure with a fixed message.
                                onFailure("打卡失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailure("打卡失败");
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // Request failures and rejected checks both land here, showing the message
                        // with the logicCode and binNfcCode that were presented.
                        mView.showDeviceInfo(errorMsg, logicCode, binNfcCode);
                    }
                });

    }

}
