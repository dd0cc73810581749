package hik.business.ebg.patrolphone.moduel.inspection.presenter;

import hik.business.ebg.patrolphone.common.base.IBaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.SearchInspectionResponse;

/**
 * @describe：巡检列表组presenter层接口
 */
public interface IInspectionListPresenter {
    /**
     * View for the paged inspection list and for claiming or accepting tasks from that list.
     */
    interface ISearchInspectionView extends IBaseView{
        void searchInspectionSuccess(SearchInspectionResponse searchInspectionResponse);
        void searchInspectionFailed(String message);
        /**
         * Gets back the recieve value from addTaskReceive so the list can tell a claim from an
         * accept.
         */
        void addTaskReceiveSuccess(int recieve);
        void addTaskReceiveFail(String message);
    }

    /**
     * 获取巡检列表数据
     * @param pageNo
     * @param pageSize
     * @param taskType
     * @param planName
     * @param startTimeStr
     * @param endTImeStr
     * @param status
     * @description
     */
    void searchInspection(int pageNo,int pageSize,int taskType,String planName,String startTimeStr,String endTImeStr,int status);

    /**
     * 领取任务或者接收任务
     * @param taskId
     * @param recieve
     * @description
     */
    void addTaskReceive(String taskId, int recieve);
}
