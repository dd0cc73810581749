/*
 * Declares a minimal view contract: one call delivers a patrol object response and one shows a tip
 * message.
 */
package hik.business.ebg.patrolphone.moduel.bound.b;

import hik.business.ebg.patrolphone.common.base.BaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.GetPatrolObjectResponse;

public interface PatrolInfoContract {
    interface PatrolInfoView extends BaseView {
        void showPatrolObject(GetPatrolObjectResponse response);

        void showTip(String msg);
    }
}
