/*
 * View callbacks for user info, tagged with an int type the caller chose, and for inspection item
 * details, each with its own string failure callback.
 */
package hik.business.ebg.patrolphone.moduel.inspection.contract;

import hik.business.ebg.patrolphone.common.base.BaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.GetUserInfoResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectionItemDetailsResponse;

public interface UserInfoContract {
    interface UserInfoView extends BaseView {
        void showUserInfo(GetUserInfoResponse data, int type);

        void showItemDetailsOf(InspectionItemDetailsResponse data);

        void showUserInfoFailure(String error);

        void showItemDetailsFailure(String error);
    }
}
