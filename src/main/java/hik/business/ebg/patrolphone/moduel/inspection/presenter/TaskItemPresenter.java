/*
 * Drives the task item screen. It loads the first level of inspection items for a task and object,
 * loads the object list for a task item, and sends finish and receive actions for a task. Each
 * call is a lifecycle-bound request whose callbacks forward data or an error message to one view
 * method. Finish and receive also report an event through PatrolEventReporter before updating the
 * view.
 */
package hik.business.ebg.patrolphone.moduel.inspection.presenter;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.log.LogType;
import hik.business.ebg.patrolphone.log.PatrolEventReporter;
import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.moduel.api.PatrolBasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.LevelBean;
import hik.business.ebg.patrolphone.moduel.api.domain.ListResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.ObjListBean;
import hik.business.ebg.patrolphone.moduel.inspection.contract.ObjectListContract;
import hik.common.hi.framework.manager.HiFrameworkApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>任务巡检项列表</p>
 */
public class TaskItemPresenter extends PatrolBasePresenter<ObjectListContract.ObjectListView> implements ObjectListContract {
    public TaskItemPresenter(ObjectListContract.ObjectListView view) {
        super(view);
    }

    /**
     * 加载巡检项目
     * @param patrolTaskId 任务id
     * @param patrolObjRelSn 巡检对象id
     */
    public void loadLevelItems(String patrolTaskId,String patrolObjRelSn) {
        // The object argument is sent under the key patrolObjId, so the parameter name
        // patrolObjRelSn is not the name the server receives.
        Map<String,Object> map = new HashMap<>();
        map.put("patrolTaskId",patrolTaskId);
        map.put("patrolObjId",patrolObjRelSn);
        RxUtils.subscribeWithTransform(patrolphoneSource.getLevelItemListFirst(map), rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<ListResponse<LevelBean>>>()
        {
            @Override
            public void onSuccess(ParentResponse<ListResponse<LevelBean>> response) {
                // A response with no data object becomes a parse-error message from resources. A
                // request error shows the server message instead, and both go through
                // showLoadFailure.
                if(response.getData() != null){
                    mView.showLevelList(response.getData().getList());
                }else{
                    mView.showLoadFailure(HiFrameworkApplication.getInstance().getString(R.string.patrolphone_data_analyze_error));
                }

            }

            @Override
            public void onFailure(String errMsg) {
                mView.showLoadFailure(errMsg);
            }
        });
    }

    /**
     * 结束
     * @param patrolTaskItemId
     */
    public void finishTaskItem(String patrolTaskItemId) {
        // Finishing a task item needs only its id. On success showComplete is called with no data.
        RxUtils.subscribeWithTransform(patrolphoneSource.addTaskItemFinish(patrolTaskItemId), rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<Object>>() {
            @Override
            public void onSuccess(ParentResponse<Object> response) {
                // TYPE_TASK_FINISH is reported for both outcomes, with the boolean carrying
                // success or failure.
                PatrolEventReporter.reportEvent(LogType.TYPE_TASK_FINISH,true);
                mView.showComplete();
            }

            @Override
            public void onFailure(String errMsg) {
                PatrolEventReporter.reportEvent(LogType.TYPE_TASK_FINISH,false);
                mView.showSaveFailure(errMsg);
            }
        });
    }

    /**
     * 加载巡检对象列表
     * @param patrolTaskItemId
     */
    public void loadObjList(String patrolTaskItemId) {
        // The data list is handed to showObjects without a null check. Request errors go to
        // showDeleteFailure.
        RxUtils.subscribeWithTransform(patrolphoneSource.getObjList(patrolTaskItemId), rxjavaLifecycle.bindToLifecycle(),
                new BaseObserver<ParentResponse<List<ObjListBean>>>() {
            @Override
            public void onSuccess(ParentResponse<List<ObjListBean>> response) {
                mView.showObjects(response.getData());
            }

            @Override
            public void onFailure(String errMsg) {
                mView.showDeleteFailure(errMsg);
            }
        });
    }

    /**
     * 接收
     * @param patrolTaskId 任务id
     * @param position
     */
    public void receiveTask(String patrolTaskId, final int position) {
        // Only the task id is sent to the server. position is captured here so the success
        // callback can return it.
        RxUtils.subscribeWithTransform(patrolphoneSource.addTaskReceive(patrolTaskId), rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse>() {
            @Override
            public void onSuccess(ParentResponse response) {
                // TYPE_ADD_TASK_RECEIVE marks task receipt and is reported for both outcomes. On
                // success the original list position is returned so the view can update that row.
                PatrolEventReporter.reportEvent(LogType.TYPE_ADD_TASK_RECEIVE,true);
                mView.showPosition(position);
            }

            @Override
            public void onFailure(String errMsg) {
                PatrolEventReporter.reportEvent(LogType.TYPE_ADD_TASK_RECEIVE,false);
                mView.showUpdateFailure(errMsg);
            }
        });
    }
}
