/*
 * Declares the callback UserInfoPresenter reports to; personIds carries the comma-joined ids it
 * builds, and is null when loadUserInfo forwards the raw server response.
 */
package hik.business.ebg.patrolphone.moduel.issue.community;

import hik.business.ebg.patrolphone.common.base.BaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.GetUserInfoResponse;

public interface UserInfoContract {
    interface UserInfoCallback extends BaseView {
        void onUserInfo(GetUserInfoResponse response, String personIds);
        void onUserInfoError(String message);
    }
}
