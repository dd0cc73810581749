/*
 * Declares the view callbacks for a paged list of issue items: the response data on success or the
 * failure message on error.
 */
package hik.business.ebg.patrolphone.moduel.issue.community;

import hik.business.ebg.patrolphone.common.base.BaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueItemListResponse;

/**
 * 功能说明：问题条目列表
 */
public interface IssueItemListContract {
    interface IssueItemListView extends BaseView {
        void showIssueItemList(IssueItemListResponse response);
        void showIssueItemListError(String message);
    }
}
