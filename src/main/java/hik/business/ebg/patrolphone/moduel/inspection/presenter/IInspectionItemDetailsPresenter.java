package hik.business.ebg.patrolphone.moduel.inspection.presenter;

import hik.business.ebg.patrolphone.common.base.IView;
import hik.business.ebg.patrolphone.moduel.api.domain.ConclusionCreateRequest;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectionConclutionTypeResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectionItemDetailsResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.PageJsonBean;

import java.util.List;

/**
 * @describe：巡检子项详情组presenter层接口
 */
public interface IInspectionItemDetailsPresenter {

    /**
     * Extends IView, not IBaseView, unlike most views here, so it only gets what IView declares.
     */
    interface IInspectionItemDetailsView extends IView {
        void getInspectionConclutionFailed(String message);
        /**
         * Receives the conclusion types requested by getInspectionConclution for a given
         * recordType.
         */
        void getInspectionConclutionSuccess(InspectionConclutionTypeResponse data);
        void getInspectionDetailsFailed(String message);
        /**
         * Receives the item details loaded by getInsepctionDetails; the name keeps its spelling,
         * so implementers must match it exactly.
         */
        void getInspectionDetailsSuccess(InspectionItemDetailsResponse data);
    }

    /** 获取结论
     */
    void getInspectionConclution(String recordType);

    /**
     * 获取巡检子项详情
     * @param id
     * @description
     */
    void getInsepctionDetails(String id);

    /**
     * @param taskId
     * @param ledgerId
     * @param sourceId
     * @param sourceName
     * @param recordType
     * @param itemLedgerId
     * @param questionType
     * @param remark
     * @param address
     * @description 巡检详情的提交方法重载
     */
    void commitInspectionResult(String taskId,String ledgerId,String sourceId,String sourceName,String recordType,String itemLedgerId,String questionType,String remark,String address);

    /**
     * @param taskId
     * @param ledgerId
     * @param itemDetailsResponse
     * @param patrolResultBean
     * @param remark
     * @param longitude
     * @param latitude
     * @param picList
     * @param time
     * @param startTime
     * @param endTime
     * @param pageJsonList
     * @description 巡检详情的提交方法重载
     */
    void commitInspectionResult(String taskId, String ledgerId, InspectionItemDetailsResponse itemDetailsResponse, InspectionItemDetailsResponse.TaskExecListBean.PatrolResultBean patrolResultBean, String remark, String longitude, String latitude, List<String> picList, String time, String startTime, String endTime, List<PageJsonBean> pageJsonList);

    /**
     * Callback for offline submission; both outcomes hand back the request object so the caller
     * can tell which queued record finished.
     */
    interface IOfflineInspectionItemView{
        void commitSuccess(ConclusionCreateRequest conclusionCreateRequest);
        /**
         * Receives the failed request instead of a message, so the caller can keep it for a later
         * retry.
         */
        void commitFailed(ConclusionCreateRequest conclusionCreateRequest);
    }
}
