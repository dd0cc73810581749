/*
 * Declares the callbacks for an issue list screen that loads two things, item types and the issue
 * list itself, each with its own success and error method.
 */
package hik.business.ebg.patrolphone.moduel.issue.community;

import hik.business.ebg.patrolphone.common.base.BaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.GetItemTypeResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueListResponse;

/**
 * 功能说明：问题列表
 */
public interface IssueListContract {
    interface IssueListView extends BaseView {
        void showIssueListItemType(GetItemTypeResponse response);
        void showIssueList(IssueListResponse response);
        void showIssueListItemTypeError(String message);
        void showIssueListError(String message);
    }
}
