/*
 * Submits inspection conclusions for a TaskContract.TaskView and loads what a conclusion screen
 * needs: the conclusion types for an object, the results of child tasks, and a user's details.
 * Each method builds its request and passes the patrolphoneSource call to
 * RxUtils.subscribeWithTransform together with rxjavaLifecycle.bindToLifecycle(). It then turns
 * the outcome into at most one view callback. The class declares no fields of its own and uses
 * only mView, patrolphoneSource and rxjavaLifecycle, so its methods can be called in any order and
 * more than once.
 */
package hik.business.ebg.patrolphone.moduel.inspection.presenter;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.log.LogType;
import hik.business.ebg.patrolphone.log.PatrolEventReporter;
import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.moduel.api.PatrolBasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.ChildrenTaskResultBean;
import hik.business.ebg.patrolphone.moduel.api.domain.ConclusionCreateRequest;
import hik.business.ebg.patrolphone.moduel.api.domain.GetUserInfoResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectionConclutionTypeResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.ListResponse;
import hik.business.ebg.patrolphone.moduel.inspection.contract.TaskContract;
import hik.common.hi.framework.manager.HiFrameworkApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConclusionPresenter extends PatrolBasePresenter<TaskContract.TaskView> implements TaskContract {
    public ConclusionPresenter(TaskContract.TaskView view) {
        super(view);
    }
    /**
     * Builds and submits a conclusion for one object. On success the view shows completion, and on
     * failure the error message goes to showTaskId. Both outcomes are reported under the same
     * TYPE_ADD_CONCLUSION, with true or false for the result.
     */
    public void  saveConclusion(String ccUsers, String patrolResult, String rectifyUser, String resultDesc, String pictUrl,
                                List<ConclusionCreateRequest.ItemResultListBean> itemResultList, String objectId){
        ConclusionCreateRequest request=new ConclusionCreateRequest();
        request.setCcUsers(ccUsers);
        request.setPatrolResult(patrolResult);
        request.setRectifyUsers(rectifyUser);
        request.setResultDesc(resultDesc);
        request.setPicUrl(pictUrl);
        // isCheckComplete is always sent as 0, and the caller has no parameter to change it.
        // rectifyUser goes into setRectifyUsers and pictUrl into setPicUrl unchanged.
        request.setIsCheckComplete(0);
        request.setItemResultList(itemResultList);
        request.setObjectId(objectId);
        // SceneConclusionPresenter makes the same addConclusion call, but this version never sets
        // sceneTaskItemId on the request.
        RxUtils.subscribeWithTransform(patrolphoneSource.addConclusion(request),rxjavaLifecycle.bindToLifecycle(),new BaseObserver<ParentResponse<Object>>() {
            @Override
            public void onSuccess(ParentResponse<Object> stringParentResponse) {
                // The event report and the view update both sit inside the null check, so when
                // mView is null no event is reported either.
                if (null!=mView){
                    PatrolEventReporter.reportEvent(LogType.TYPE_ADD_CONCLUSION,true);
                    mView.showCompleted();
                }
            }
            @Override
            public void onFailure(String msg) {
                if (null!=mView){
                    PatrolEventReporter.reportEvent(LogType.TYPE_ADD_CONCLUSION,false);
                    mView.showTaskId(msg);
                }
            }
        });
    }
    public void loadConclusionTypes(String objId){
        RxUtils.subscribeWithTransform(patrolphoneSource.getInspectionResultType(objId),rxjavaLifecycle.bindToLifecycle(),new BaseObserver<ParentResponse<InspectionConclutionTypeResponse>>() {
            @Override
            public void onSuccess(ParentResponse<InspectionConclutionTypeResponse> response) {
                if (null!=mView){
                    // A null response is handled as a failure and shows the localized
                    // patrolphone_responsedata_isnull text. A non-null response whose data is null
                    // still goes to showTaskConclusionTypes.
                    if (response!=null){
                        mView.showTaskConclusionTypes(response.getData());
                    }else {
                        mView.showSubTaskFailure(HiFrameworkApplication.getInstance().getString(R.string.patrolphone_responsedata_isnull) );
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if (null!=mView){
                    // Request errors arrive here and share showSubTaskFailure with the
                    // null-response case above.
                    mView.showSubTaskFailure(msg);
                }
            }
        });
    }
    public void loadChildTaskResults(String patrolItemId, String patrolTaskId, String patrolObjRelId){
        // The three ids are sent under these exact keys. HashMap accepts null values, so a missing
        // id is sent as null rather than left out.
        Map<String,Object> params=new HashMap<>();
        params.put("patrolItemId",patrolItemId);
        params.put("patrolTaskId",patrolTaskId);
        params.put("patrolObjRelId",patrolObjRelId);
        RxUtils.subscribeWithTransform(patrolphoneSource.getChildrenTaskResult(params),rxjavaLifecycle.bindToLifecycle(),new BaseObserver<ParentResponse<ListResponse<ChildrenTaskResultBean>>>() {
            @Override
            public void onSuccess(ParentResponse<ListResponse<ChildrenTaskResultBean>> response) {
                if (null!=mView){
                    // The list is unwrapped from two response layers. A null response or null data
                    // gives showChildTasks(null); otherwise the view gets getData().getList().
                    mView.showChildTasks(null!=response&&null!=response.getData()? response.getData().getList() : null);

                }
            }

            @Override
            public void onFailure(String msg) {
                if (null!=mView){
                    mView.showChildFailure(msg);
                }

            }
        });
    }
    public void loadUserInfo(String userId){
        RxUtils.subscribeWithTransform(patrolphoneSource.getUserInfo(userId),rxjavaLifecycle.bindToLifecycle(),new BaseObserver<ParentResponse<GetUserInfoResponse>>() {
            @Override
            public void onSuccess(ParentResponse<GetUserInfoResponse> response) {
                if (null!=mView){
                    // Only mView is checked here, and response.getData() is handed to
                    // showUserInfoDetails as it is.
                    mView.showUserInfoDetails(response.getData());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (null!=mView){
                    mView.showDetailFailure(msg);
                }
            }
        });
    }
}
