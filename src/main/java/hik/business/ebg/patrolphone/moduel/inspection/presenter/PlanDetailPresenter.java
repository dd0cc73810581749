/*
 * Presenter contract for a plan inspection task: it lists the task's objects, loads the first
 * level of items, receives or claims the task, and finishes it. Every call has a matching success
 * and failure callback on the nested view, and a failure reports only a message.
 */
package hik.business.ebg.patrolphone.moduel.inspection.presenter;

import hik.business.ebg.patrolphone.common.base.IBaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.LevelBean;
import hik.business.ebg.patrolphone.moduel.api.domain.ObjListBean;

import java.util.List;

/**
 * @describe：预案巡检
 */
public interface PlanDetailPresenter {
    interface ISearchInspectionView extends IBaseView{
        void getObjListSuccess(List<ObjListBean> objListBeanList);
        void getObjListFail(String message);
        void getLevelItemListSuccess(List<LevelBean> listBeanListResponse);
        void getLevelItemListFailed(String message);
        /**
         * This callback carries an int of the same kind as the recieve argument of addTaskReceive,
         * so the view can tell the two actions apart.
         */
        void addTaskReceiveSuccess(int recieve);
        void addTaskReceiveFail(String message);
        void addTaskItemFinishSuccess();
        void addTaskItemFinishFail(String message);
    }

    /**
     * 获取预案列表
     * @param taskId
     */
    void getObjList(String taskId);

    /**
     * 获取预案子项列表
     * 子项详情
     * @param taskId
     * @param planId
     */
    void getLevelItemListFirst(String taskId, String planId);

    /**
     * 领取任务或者接收任务
     * @param taskId
     * @param recieve
     * @description
     */
    void addTaskReceive(String taskId, int recieve);

    /**
     * 完成任务
     * @param taskId
     * @description
     */
    void addTaskItemFinish(String taskId);
}
