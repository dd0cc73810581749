/*
 * Declares the patrol detail view callbacks. They cover a patrol object response with an
 * isImmediately flag, current device info, a success-or-failure result with its message, tips, and
 * showing or hiding loading.
 */
package hik.business.ebg.patrolphone.moduel.bound.b;

import hik.business.ebg.patrolphone.common.base.BaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.GetPatrolObjectResponse;

public interface PatrolDetailContract {
    interface PatrolDetailView extends BaseView {
        // 巡检信息
        void showPatrolObject(GetPatrolObjectResponse response, boolean isImmediately);
        // 展示当前巡检信息
        void showDeviceInfo(String objName, String patrolObjCode, String type);

        void showResult(boolean isSuccess, String msg);

        void showTip(String msg);

        void showLoading();

        void hideLoading();
    }
}
