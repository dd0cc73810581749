package hik.business.ebg.patrolphone.moduel.issue.presenter;

import hik.business.ebg.patrolphone.common.base.IBaseView;
import hik.business.ebg.patrolphone.common.base.IView;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueItemListResponse;

/**
 * @describe：问题巡检点位下子项组接口
 */
public interface IIssueItemPresenter {
    /**
     * View for the paged issue list under one point.
     */
    interface IReviewItemView extends IBaseView {
        void getIssueItemListSuccess(IssueItemListResponse data);
        /**
         * Reports a failed load from getIssueItemList.
         */
        void getIssueItemListFailed(String message);
    }

    /**
     * 获取当前测点下问题列表
     * @param pageNo
     * @param pageSize
     * @param typeId
     * @param keyword
     * @param deadlineLimitStartTime
     * @param deadlineLImitEnd
     * @description
     */
    void getIssueItemList(int pageNo, int pageSize, String typeId, String keyword, String deadlineLimitStartTime, String deadlineLImitEnd);

    /**
     * 点位下子项领取或者接收问题
     * @param issueId
     * @param view
     */
    void recieveIssue(String issueId, IView view);
}
