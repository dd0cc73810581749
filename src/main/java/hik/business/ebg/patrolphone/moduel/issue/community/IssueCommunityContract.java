/*
 * Defines the callbacks a community screen implements so a presenter can hand it item types,
 * patrol objects and community data, or an error message for each of those three loads.
 */
package hik.business.ebg.patrolphone.moduel.issue.community;

import hik.business.ebg.patrolphone.common.base.BaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.GetItemTypeResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.GetPatrolObjectResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueCommunityResponse;

/**
 * 功能说明：问题社区
 */
public interface IssueCommunityContract {
    /**
     * Each show method receives the data unwrapped from a successful response, and its paired
     * error method receives the failure message instead.
     */
    interface IssueCommunityView extends BaseView {
        void showItemType(GetItemTypeResponse response);
        void showPatrolObject(GetPatrolObjectResponse response);
        void showIssueCommunity(IssueCommunityResponse response);
        void showIssueCommunityError(String message);
        void showPatrolObjectError(String message);
        void showItemTypeError(String message);
    }
}
