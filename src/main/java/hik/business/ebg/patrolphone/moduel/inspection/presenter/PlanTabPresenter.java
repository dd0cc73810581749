/*
 * Presenter contract for one tab of a plan task: it loads the inspector's user info, the detail
 * results of a task item and the available conclusions, and it submits a completion record. Each
 * request reports through its own success and failure pair on the nested view, and a failure is
 * reduced to a message.
 */
package hik.business.ebg.patrolphone.moduel.inspection.presenter;

import hik.business.ebg.patrolphone.common.base.IBaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.ChildrenTaskResultBean;
import hik.business.ebg.patrolphone.moduel.api.domain.ConclusionCreateRequest;
import hik.business.ebg.patrolphone.moduel.api.domain.GetUserInfoResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectionConclutionTypeResponse;

import java.util.List;

/**
 * @describe：预案子模块 presenter
 */
public interface PlanTabPresenter {
    interface ISearchInspectionView extends IBaseView {
        void getUserInfoSuccess(GetUserInfoResponse data);
        void getUserInfoFailed(String message);
        /**
         * Gets a plain list, unlike the special inspection contract, whose matching callback gets
         * a ListResponse wrapper.
         */
        void getTaskItemDetailSuccess(List<ChildrenTaskResultBean> listResponse);
        void getTaskItemDetailFailed(String message);
        /**
         * Takes no arguments, so the view gets no data back from a successful submission.
         */
        void addLevelItemInfoSuccess();
        void addLevelItemInfoFail(String message);
        void getInspectionConclutionSuccess(InspectionConclutionTypeResponse data);
        void getInspectionConclutionFailed(String message);
    }

    /**
     * 获取巡检人员信息
     * @param userId
     */
    void getUserInfo(String userId);

    /**
     * 真实预案指标详情
     * @param sourceType
     * @param sourceId
     * @param taskId
     */
    void getTaskItemDetail(String sourceType, String sourceId, String taskId);

    /**
     * 真实预案完成状态提交结果
     * @param sourceType
     * @param sourceId
     * @param sourceName
     * @param questionType
     * @param remark
     * @param picUrlList
     * @param recordState
     */
    void addLevelItemInfo(String sourceType, String sourceId, String sourceName, String questionType, String remark, List<ConclusionCreateRequest.ItemResultListBean> picUrlList, String recordState);

    /** 获取结论
     */
    void getInspectionConclution(String sceneId);
}
