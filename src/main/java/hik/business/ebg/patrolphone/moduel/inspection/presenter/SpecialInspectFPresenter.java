/*
 * Presenter contract for a special inspection item: it fetches user info, task item details and
 * conclusions, and it submits a completion record that adds a message type code. Results reach the
 * nested view as success and failure pairs. Unlike the plan tab contract, both user info callbacks
 * carry an int type, and item details come wrapped in a ListResponse.
 */
package hik.business.ebg.patrolphone.moduel.inspection.presenter;

import hik.business.ebg.patrolphone.common.base.IBaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.ChildrenTaskResultBean;
import hik.business.ebg.patrolphone.moduel.api.domain.ConclusionCreateRequest;
import hik.business.ebg.patrolphone.moduel.api.domain.GetUserInfoResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectionConclutionTypeResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.ListResponse;

import java.util.List;

/**
 * @describe：专项巡检功能
 */
public interface SpecialInspectFPresenter {
    interface ISearchInspectionView extends IBaseView {
        /**
         * The int type on both success and failure lets one view issue several user lookups and
         * route each answer by its type.
         */
        void getUserInfoSuccess(GetUserInfoResponse data, int type);
        void getUserInfoFailed(String message, int type);
        void getTaskItemDetailSuccess(ListResponse<ChildrenTaskResultBean> listResponse);
        void getTaskItemDetailFailed(String message);
        /**
         * Takes no arguments, so a successful submission returns no data to the view.
         */
        void addLevelItemInfoSuccess();
        void addLevelItemInfoFail(String message);
        void getInspectionConclutionSuccess(InspectionConclutionTypeResponse data);
        void getInspectionConclutionFailed(String message);
    }

    /**
     * 获取巡检人员信息
     * @param userId
     * @param type
     */
    void getUserInfo(String userId, int type);

    /**
     * 真实预案指标详情
     *
     * @param sourceType
     * @param sourceId
     * @param taskId
     */
    void getTaskItemDetail(String sourceType, String sourceId, String taskId);

    /**
     * 专项巡检完成状态提交结果
     *
     * @param sourceType
     * @param sourceId
     * @param sourceName
     * @param questionType
     * @param remark
     * @param picUrlList
     * @param recordState
     * @param msgTypeCode
     */
    void addLevelItemInfo(String sourceType, String sourceId, String sourceName, String questionType, String remark, List<ConclusionCreateRequest.ItemResultListBean> picUrlList, String recordState, String msgTypeCode);

    /** 获取结论
     */
    void getInspectionConclution(String sceneId);
}
