/*
 * Declares the patrol object view: it receives a patrol object response to display and a tip
 * message to show.
 */
package hik.business.ebg.patrolphone.moduel.bound.b;

import hik.business.ebg.patrolphone.common.base.BaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.GetPatrolObjectResponse;

public interface PatrolObjectContract {
    interface PatrolObjectView extends BaseView {
        void showPatrolObject(GetPatrolObjectResponse response);

        void showTip(String msg);
    }

}
