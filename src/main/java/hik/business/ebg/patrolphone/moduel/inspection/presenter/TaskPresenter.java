/*
 * Drives a task's extended-info screen through an ExtendInfoContract.ExtendInfoView. It can claim
 * a task, load the task's objects, load the first level of items for an object, load the task's
 * extended info, and mark the task finished. Each method issues one patrolphoneSource call through
 * RxUtils.subscribeWithTransform with the rxjavaLifecycle binding, then forwards the result to a
 * matching success or failure method on mView. Only receiveTask reports an event. No method keeps
 * state of its own, so the calls do not depend on one another.
 */
package hik.business.ebg.patrolphone.moduel.inspection.presenter;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.log.LogType;
import hik.business.ebg.patrolphone.log.PatrolEventReporter;
import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.moduel.api.PatrolBasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.ExtendInfoBean;
import hik.business.ebg.patrolphone.moduel.api.domain.LevelBean;
import hik.business.ebg.patrolphone.moduel.api.domain.ListResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.ObjListBean;
import hik.business.ebg.patrolphone.moduel.inspection.contract.ExtendInfoContract;
import hik.common.hi.framework.manager.HiFrameworkApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskPresenter extends PatrolBasePresenter<ExtendInfoContract.ExtendInfoView> implements ExtendInfoContract {
    public TaskPresenter(ExtendInfoContract.ExtendInfoView view) {
        super(view);
    }
    /**
     * Claims a task. position is echoed back so the view can update that row, and both success and
     * failure are reported under TYPE_ADD_TASK_RECEIVE.
     */
    public void receiveTask(String taskId, final int position){
        // The response body is never read; on success, position is handed back through
        // showExtendPosition.
        RxUtils.subscribeWithTransform(patrolphoneSource.addTaskReceive(taskId),rxjavaLifecycle.bindToLifecycle(),new BaseObserver<ParentResponse>() {
            @Override
            public void onSuccess(ParentResponse parentResponse) {
                // The event is reported before the view is updated, on both the success and the
                // failure path.
                PatrolEventReporter.reportEvent(LogType.TYPE_ADD_TASK_RECEIVE,true);
                mView.showExtendPosition(position);
            }

            @Override
            public void onFailure(String msg) {
                PatrolEventReporter.reportEvent(LogType.TYPE_ADD_TASK_RECEIVE,false);
                mView.showExtendFailure(msg);
            }
        });
    }
    public void loadObjList( String objId){
        RxUtils.subscribeWithTransform(patrolphoneSource.getObjList(objId),rxjavaLifecycle.bindToLifecycle(),new BaseObserver<ParentResponse<List<ObjListBean>>>() {
            @Override
            public void onSuccess(ParentResponse<List<ObjListBean>> response) {
                mView.showExtendObjects(response.getData());
            }

            @Override
            public void onFailure(String msg) {
                mView.showExtendObjectsFailure(msg);
            }
        });
    }
    public void loadLevelItemList(String taskId, String objId){
        Map<String,Object> params=new HashMap<>();
        // These keys are patrolTaskId and patrolObjId, not the patrolObjRelId used for child
        // results in the conclusion presenters.
        params.put("patrolTaskId",taskId);
        params.put("patrolObjId",objId);
        RxUtils.subscribeWithTransform(patrolphoneSource.getLevelItemListFirst(params),rxjavaLifecycle.bindToLifecycle(),new BaseObserver<ParentResponse<ListResponse<LevelBean>>>() {
            @Override
            public void onSuccess(ParentResponse<ListResponse<LevelBean>> response) {
                // Null data is reported through showExtendLevelsFailure with the
                // patrolphone_data_analyze_error text, the same callback used for request errors.
                // When data is present, its getList() is shown as it is.
                if (response.getData()!=null){
                    mView.showExtendLevels(response.getData().getList());
                }else {
                    mView.showExtendLevelsFailure(HiFrameworkApplication.getInstance().getString(R.string.patrolphone_data_analyze_error));
                }
            }

            @Override
            public void onFailure(String msg) {
                mView.showExtendLevelsFailure(msg);
            }
        });
    }
    /**
     * Marks the whole task finished by its id. The returned body is ignored, and success only
     * triggers showExtendComplete.
     */
    public void submitTaskFinish(String taskId){
        RxUtils.subscribeWithTransform(patrolphoneSource.submitTaskFinish(taskId),rxjavaLifecycle.bindToLifecycle(),new BaseObserver<ParentResponse<Object>>() {
            @Override
            public void onSuccess(ParentResponse<Object> stringParentResponse) {
                mView.showExtendComplete();
            }

            @Override
            public void onFailure(String msg) {
                mView.showExtendSaveFailure(msg);
            }
        });
    }

    public void loadExtendInfo(String taskId) {
        RxUtils.subscribeWithTransform(patrolphoneSource.getExtendInfo(taskId),rxjavaLifecycle.bindToLifecycle(),new BaseObserver<ParentResponse<ExtendInfoBean>>() {
            @Override
            public void onSuccess(ParentResponse<ExtendInfoBean> response) {
                mView.showExtendInfo(response.getData());
            }

            @Override
            public void onFailure(String msg) {
                // Failures of this load go to showExtendCompleteFailure, a different callback from
                // the showExtendSaveFailure used by submitTaskFinish.
                mView.showExtendCompleteFailure(msg);
            }
        });
    }
}
