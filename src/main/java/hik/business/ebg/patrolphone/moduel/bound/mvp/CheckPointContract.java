/*
 * View callbacks for the punch-in page, with one success and one failure method per request.
 * isQrcode tells the view whether the object lookup came from a QR code scan or an NFC scan.
 */
package hik.business.ebg.patrolphone.moduel.bound.mvp;

import hik.business.ebg.patrolphone.common.base.BaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.GetPatrolObjectResponse;

/**
 * 打卡页（V1_4）：按二维码/NFC 查巡检对象，按区域打卡，核对区域绑定的打卡码
 */
public interface CheckPointContract {
    interface CheckPointView extends BaseView {
        void getPatrolObjectSuccess(GetPatrolObjectResponse response, boolean isQrcode);

        void getPatrolObjectFailed(boolean isQrcode, String msg);

        void punchInSuccess();

        void punchInFail(String msg);

        void boundQuerySuccess();

        void boundQueryFailed(String msg, String binCode, String binNfc);
    }
}
