/*
 * Presenter contract for a special inspection task screen: it loads extended task info, the task's
 * object list and its first-level items, receives or claims the task, and submits it. Each of
 * these five requests has one success and one failure callback on the nested view.
 */
package hik.business.ebg.patrolphone.moduel.inspection.presenter;

import hik.business.ebg.patrolphone.common.base.IBaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.ExtendInfoBean;
import hik.business.ebg.patrolphone.moduel.api.domain.LevelBean;
import hik.business.ebg.patrolphone.moduel.api.domain.ObjListBean;

import java.util.List;

/**
 * @describe：扩展信息显示
 */
public interface SpecialInspectionPresenter {
    interface ISearchInspectionView extends IBaseView{
        void getExtendInfoSuccess(ExtendInfoBean extendInfoBean);
        void getExtendInfoFail(String message);
        void getObjListSuccess(List<ObjListBean> objListBeanList);
        void getObjListFail(String messagetrueTaskItemDetailFailed);
        void getLevelItemListSuccess(List<LevelBean> listBeanListResponse);
        void getLevelItemListFailed(String message);
        /**
         * Gets an int of the same kind as the recieve argument of addTaskReceive, so the view can
         * tell receiving from claiming.
         */
        void addTaskReceiveSuccess(int recieve);
        void addTaskReceiveFail(String message);
        /**
         * No data comes back when a submission succeeds.
         */
        void submitTaskSuccess();
        void submitTaskFail(String message);
    }

    /**
     * 获取扩展信息
     * @param taskId
     */
    void getExtendInfo(String taskId);

    /**
     * 获取相机列表
     * @param taskId
     */
    void getObjList(String taskId);

    /**
     * 获取相机子任务列表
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
     * 任务提交
     * @param taskId
     * @description
     */
    void submitTask(String taskId);
}
