/*
 * Presenter contract for an inspection detail opened from a message: it loads item details by id
 * and looks up user info, and each answer arrives through a success or failure callback.
 */
package hik.business.ebg.patrolphone.moduel.inspection.presenter;

import hik.business.ebg.patrolphone.common.base.IBaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.GetUserInfoResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectionItemDetailsResponse;

/**
 * @describe：消息栏巡检详情 presenter
 */
public interface PlanDetailForMessagePresenter {
    interface IInspectionItemDetailsView extends IBaseView {
        void getInspectionDetailsFailed(String message);

        void getInspectionDetailsSuccess(InspectionItemDetailsResponse data);

        void getUserInfoSuccess(GetUserInfoResponse data, int type);

        void getUserInfoFailed(String message);
    }

    /**
     * 获取巡检子项详情
     * @description
     * @param id
     */
    void getInsepctionDetails(String id);

    /**
     * type also appears on getUserInfoSuccess but not on getUserInfoFailed, so a failure cannot be
     * matched to its request by type.
     */
    void getUserInfo(String userId,int type);
}
