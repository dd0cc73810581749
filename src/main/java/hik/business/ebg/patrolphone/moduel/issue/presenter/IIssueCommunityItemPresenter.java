package hik.business.ebg.patrolphone.moduel.issue.presenter;

import hik.business.ebg.patrolphone.common.base.IBaseView;
import hik.business.ebg.patrolphone.common.base.IView;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueCommunityItemListResponse;

/**
 * @describe：社区下点位组接口
 */
public interface IIssueCommunityItemPresenter {
    /**
     * View for the paged issue list of points under a community.
     */
    interface IReviewCommunityItemView extends IBaseView {
        void getIssueCommunityItemListSuccess(IssueCommunityItemListResponse response);
        /**
         * Reports a failed load from getIssueCommunityItemList.
         */
        void getIssueCommunityItemListFailed(String message);
    }

    /**
     * 获取社区下点位的问题列表
     * @param pageNo
     * @param pageSize
     * @param typeId 问题类型id
     * @param keyword 关键字
     * @param deadlineLimitStartTime 
     * @param deadlineLImitEnd
     */
    void getIssueCommunityItemList(int pageNo, int pageSize, String typeId, String keyword, String deadlineLimitStartTime, String deadlineLImitEnd);

    /**
     * 问题领取或者接受
     * @param issueId
     * @param view
     */
    void recieveIssue(String issueId, IView view);
}
