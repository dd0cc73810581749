package hik.business.ebg.patrolphone.moduel.issue.presenter;

import hik.business.ebg.patrolphone.common.base.IView;
import hik.business.ebg.patrolphone.moduel.api.domain.GetAllCameraResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.GetQuestionTransResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueItemDetailsResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.PageJsonBean;

import java.util.List;

/**
 * @describe：问题详情组接口
 */
public interface IIssueDetailsPresenter {
    /**
     * Extends IView, not IBaseView; issue details, transitions, cameras and page JSON each have
     * their own callback pair.
     */
    interface IIssueDetailsView extends IView {
        void getIssueDetailsSuccess(IssueItemDetailsResponse data);
        void getIssueDetailsFailed(String message);
        /**
         * Receives the transition data requested by getQuestionTrans for a question and its
         * finding organisation.
         */
        void getQuestionTransSuccess(List<GetQuestionTransResponse> data);
        void getQuestionTransFailed(String message);
        /**
         * Receives every camera under the patrol object passed to getAllCamera.
         */
        void getAllCameraSuccess(GetAllCameraResponse data);
        void getAllCameraFailed(String message);

        /**
         * Receives the extra page definitions for a patrol item; an empty list means the item has
         * no extra pages.
         */
        void getPageJsonByPatrolItemSuccess(List<PageJsonBean> pageJsonBeanList);

        /**
         * Reports a failed load from getPageJsonByPatrolItem.
         */
        void getPageJsonByPatrolItemFailed(String message);
    }

    /**
     * 获取问题详情
     * @param id
     * @description 获取问题详情数据
     */
    void getIssueDetails(String id);

    /**
     * 领取问题
     * @param issueId
     * @param view
     * @description
     */
    void recieveIssue(String issueId, IView view);

    /**
     * @param questionId
     * @param findOrgId
     * @description 根据问题类型，获取各个页面的数据
     */
    void getQuestionTrans(String questionId, String findOrgId);

    /**
     * @description 获取点位下所有相机数据
     * @param patrolObjId
     */
    void getAllCamera(String patrolObjId);


    /**
     * @description 根据巡查项id获取其附加页面的Json数据
     * @param patrolItemId
     */
    void getPageJsonByPatrolItem(String patrolItemId);

    /**
     *
     * @param type 是否是编辑模式 0：不是 1：是 用于处理模板数据的差异
     * @param sourceType 提交的数据type
     * @param sourceId 提交的数据id
     * @param sourceName 提交的数据名称
     * @param type2 提交的数据type2
     * @param remark 提交的数据
     * @param longtitude
     * @param latitude
     * @param picUrlList 提交的数据 图片url数组
     * @param status
     */
    void commitIssue(int type, String sourceType, String sourceId, String sourceName, String type2, String remark, String longtitude, String latitude, List<String> picUrlList, String status);
}
