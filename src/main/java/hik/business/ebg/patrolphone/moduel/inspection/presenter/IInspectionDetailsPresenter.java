/*
 * Presenter contract for the detail screen of one inspection task: it loads the task's details,
 * receives or claims the task, and submits it. Each request answers through one success or failure
 * callback on the nested view, and a failure carries only a message string.
 */
package hik.business.ebg.patrolphone.moduel.inspection.presenter;

import hik.business.ebg.patrolphone.common.base.IBaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.SearchInspectionDetailsResponse;

/**
 * @describe：巡检详情组presenter层接口
 */
public interface IInspectionDetailsPresenter {
    interface ISearchInspectionDetailsView extends IBaseView{
        /**
         * isClose is a varargs flag, so callers may pass none at all.
         */
        void searchInspectionDetailsSuccess(SearchInspectionDetailsResponse searchInspectionDetailsResponse,boolean... isClose);
        void searchInspectionDetailsFailed(String message);
        void addTaskReceiveSuccess(int recieve);
        void addTaskReceiveFail(String message);
        void submitTaskSuccess();
        void submitTaskFail(String message);
    }

    /**
     * 获取巡检详情
     * @param taskId
     * @param planId
     * @description
     */
    void searchInspectionDetails(String taskId,String planId);

    /**
     * 领取任务或者接收任务
     * @param taskId
     * @param recieve
     * @description
     */
    void addTaskReceive(String taskId, int recieve);

    /**
     * 任务提交
     * @param taskId
     * @description
     */
    void submitTask(String taskId);

}
