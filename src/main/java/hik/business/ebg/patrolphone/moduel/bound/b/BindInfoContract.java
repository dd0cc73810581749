/*
 * Declares the view callbacks a bind-info presenter drives. They cover patrol objects and the
 * current device, tips and errors, check and save results, and loading with or without a message.
 */
package hik.business.ebg.patrolphone.moduel.bound.b;

import hik.business.ebg.patrolphone.common.base.BaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.GetPatrolObjectResponse;

public interface BindInfoContract {
     interface BindInfoView2 extends BaseView {
        // 巡检
        void showPatrolObject(GetPatrolObjectResponse response);

        void showDeviceInfo(String objName, String patrolObjCode, String type);

        void showTip(String msg);

        void showError(String msg);

        void showCheckResult(String isCheckResult);

        void showSaveResult(String result);

        void showLoading();

        void showLoadingMessage(String msg);
    }
}
