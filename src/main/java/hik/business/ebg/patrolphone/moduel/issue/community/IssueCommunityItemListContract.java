/*
 * Declares the view callbacks for a paged community item list: one receives the loaded page's data
 * and the other a failure message.
 */
package hik.business.ebg.patrolphone.moduel.issue.community;

import hik.business.ebg.patrolphone.common.base.BaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueCommunityItemListResponse;

/**
 * 功能说明：问题社区条目列表
 */
public interface IssueCommunityItemListContract {
    interface IssueCommunityItemListView extends BaseView {
        void showCommunityItemList(IssueCommunityItemListResponse response);
        void showCommunityItemListError(String message);
    }
}
