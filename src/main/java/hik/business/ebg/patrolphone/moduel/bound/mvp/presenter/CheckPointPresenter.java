/*
 * Presenter for the punch-in page. Each public method starts one request through
 * patrolphoneSource, binds it to the page lifecycle and reports the result to CheckPointView.
 * verifyPunch checks a scan against the region's bound codes, and getRegion and punchInV150 record
 * the punch through the shared punchObserver. Every callback checks mView for null first, so
 * nothing is reported when no view is attached.
 */
package hik.business.ebg.patrolphone.moduel.bound.mvp.presenter;

import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.moduel.api.PatrolBasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.BindRegionResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.GetPatrolObjectResponse;
import hik.business.ebg.patrolphone.moduel.bound.mvp.CheckPointContract;

/**
 * 打卡页（V1_4）的请求
 */
public class CheckPointPresenter extends PatrolBasePresenter<CheckPointContract.CheckPointView> {

    public CheckPointPresenter(CheckPointContract.CheckPointView view) {
        super(view);
    }

    /**
     * 按二维码（code）或 NFC 查巡检对象
     */
    public void getObject(String pageNo, String pageSize, String name, final String code, String nfc) {
        // isQrcode comes from code alone. A lookup with code "X" and nfc null reports true, while
        // code null with an NFC value reports false. code is final so that the anonymous observer
        // can capture it.
        RxUtils.subscribeWithTransform(patrolphoneSource.getPatrolObject(pageNo, pageSize, name, code, nfc),
                rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<GetPatrolObjectResponse>>() {
                    @Override
                    public void onSuccess(ParentResponse<GetPatrolObjectResponse> data) {
                        if (mView != null) {
                            mView.getPatrolObjectSuccess(data.getData(), code != null);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (mView != null) {
                            mView.getPatrolObjectFailed(code != null, msg);
                        }
                    }
                });
    }

    /**
     * 在区域打卡（扫码或 NFC）
     */
    public void getRegion(String regionId, String taskId, String code, String nfc) {
        RxUtils.subscribeWithTransform(patrolphoneSource.punchIn(regionId, taskId, code, nfc),
                rxjavaLifecycle.bindToLifecycle(), punchObserver());
    }

    /**
     * V1_5 起：区域打卡码核对通过后直接打卡
     */
    public void punchInV150(String regionId, String taskId, String punchTime) {
        // Unlike getRegion, this sends no scanned code, only the punch time string. It is meant to
        // follow a successful verifyPunch.
        RxUtils.subscribeWithTransform(patrolphoneSource.punchInV150(regionId, taskId, punchTime),
                rxjavaLifecycle.bindToLifecycle(), punchObserver());
    }

    /**
     * 核对扫到的码与区域绑定的二维码或 NFC 是否一致
     */
    public void verifyPunch(String regionId, final String binCode, final String binNfc) {
        // Queries the region's bindings with a null second argument. binCode and binNfc are final
        // so that both callbacks can use them.
        RxUtils.subscribeWithTransform(patrolphoneSource.bindQuery(regionId, null), rxjavaLifecycle.bindToLifecycle(),
                new BaseObserver<ParentResponse<BindRegionResponse>>() {
                    @Override
                    public void onSuccess(ParentResponse<BindRegionResponse> data) {
                        BindRegionResponse bind = data.getData();
                        // A match needs a non-null bound value equal to the scanned one, so a null
                        // scan never matches. For example, bound code "A" with scanned binCode "A"
                        // and binNfc null gives codeMatch true, which passes. Null response data
                        // fails both checks.
                        boolean codeMatch = bind != null && bind.getBinCode() != null && bind.getBinCode().equals(binCode);
                        boolean nfcMatch = bind != null && bind.getBinNfc() != null && bind.getBinNfc().equals(binNfc);
                        if (codeMatch || nfcMatch) {
                            if (mView != null) {
                                mView.boundQuerySuccess();
                            }
                        } else {
                            // A mismatch goes through this observer's own onFailure, so the view
                            // gets boundQueryFailed with this message, the same as for a request
                            // error.
                            onFailure("打卡失败");
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (mView != null) {
                            mView.boundQueryFailed(msg, binCode, binNfc);
                        }
                    }
                });
    }

    /**
     * Builds a new observer on each call. The payload is never read, only whether the punch
     * request succeeded or failed.
     */
    private BaseObserver<ParentResponse> punchObserver() {
        return new BaseObserver<ParentResponse>() {
            @Override
            public void onSuccess(ParentResponse data) {
                if (mView != null) {
                    mView.punchInSuccess();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mView != null) {
                    mView.punchInFail(msg);
                }
            }
        };
    }
}
