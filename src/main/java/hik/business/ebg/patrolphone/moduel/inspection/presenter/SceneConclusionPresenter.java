/*
 * Does the conclusion work for a ChildTaskContract.ChildTaskView on a scene task. It loads child
 * task results, conclusion types and user details, and it submits a conclusion that also carries
 * sceneTaskItemId. Every method sends one patrolphoneSource call through
 * RxUtils.subscribeWithTransform, bound with rxjavaLifecycle, and maps success and failure onto
 * the view's child-named callbacks. The class declares no fields of its own, so no call has to
 * come before another. loadUserInfo carries a list position through both of its callbacks, so each
 * answer can be matched to its row.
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
import hik.business.ebg.patrolphone.moduel.inspection.contract.ChildTaskContract;
import hik.common.hi.framework.manager.HiFrameworkApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneConclusionPresenter extends PatrolBasePresenter<ChildTaskContract.ChildTaskView> implements ChildTaskContract {


    public SceneConclusionPresenter(ChildTaskContract.ChildTaskView view ) {
        super(view);
    }

    public void loadChildTaskResults(String patrolItemId, String patrolTaskId, String patrolObjRelId) {
        // These keys are the same ones ConclusionPresenter uses for the same getChildrenTaskResult
        // call.
        Map<String,Object> params=new HashMap<>();
        params.put("patrolItemId",patrolItemId);
        params.put("patrolTaskId",patrolTaskId);
        params.put("patrolObjRelId",patrolObjRelId);
        RxUtils.subscribeWithTransform(patrolphoneSource.getChildrenTaskResult(params),rxjavaLifecycle.bindToLifecycle(),new BaseObserver<ParentResponse<ListResponse<ChildrenTaskResultBean>>>() {
            @Override
            public void onSuccess(ParentResponse<ListResponse<ChildrenTaskResultBean>> response) {
                if (null!=mView){
                    // Unlike ConclusionPresenter, the whole ListResponse is passed on without
                    // calling getList(). Only a null response is turned into null here.
                    mView.showChildTaskList(response==null?null:response.getData());
                }
            }

            @Override
            public void onFailure(String msg) {
                if(null!=mView){
                    // The failure text is delivered through showChildTaskId.
                    mView.showChildTaskId(msg);
                }
            }
        });
    }

    public void saveSceneConclusion(String ccUsers, String patrolResult, String rectifyUser, String resultDesc, String pictUrl, List<ConclusionCreateRequest.ItemResultListBean> itemResultList,String objectId,String sceneTaskItemId) {
        ConclusionCreateRequest request=new ConclusionCreateRequest();
        request.setCcUsers(ccUsers);
        request.setPatrolResult(patrolResult);
        request.setRectifyUsers(rectifyUser);
        request.setResultDesc(resultDesc);
        request.setPicUrl(pictUrl);
        // As in ConclusionPresenter, isCheckComplete is always 0. The only extra field on this
        // request is sceneTaskItemId, set just below.
        request.setIsCheckComplete(0);
        request.setItemResultList(itemResultList);
        request.setObjectId(objectId);
        request.setSceneTaskItemId(sceneTaskItemId);
        RxUtils.subscribeWithTransform(patrolphoneSource.addConclusion(request),rxjavaLifecycle.bindToLifecycle(),new BaseObserver<ParentResponse<Object>>() {
            @Override
            public void onSuccess(ParentResponse<Object> stringParentResponse) {
                if (null!=mView){
                    // Both outcomes report under TYPE_ADD_CONCLUSION, the same event type
                    // ConclusionPresenter uses. The boolean records whether the call succeeded or
                    // failed.
                    PatrolEventReporter.reportEvent(LogType.TYPE_ADD_CONCLUSION,true);
                    mView.showChildComplete();
                }
            }
            @Override
            public void onFailure(String msg) {
                if (null!=mView){
                    PatrolEventReporter.reportEvent(LogType.TYPE_ADD_CONCLUSION,false);
                    mView.showChildLoadFailure(msg);
                }
            }
        });
    }

    public void loadConclusionTypes(String objId) {
        RxUtils.subscribeWithTransform(patrolphoneSource.getInspectionResultType(objId),rxjavaLifecycle.bindToLifecycle(),new BaseObserver<ParentResponse<InspectionConclutionTypeResponse>>() {
            @Override
            public void onSuccess(ParentResponse<InspectionConclutionTypeResponse> response) {
                if (null!=mView){
                   // A null response and a failed request both end in showStatusFailure. For the
                   // null response, the message is the localized patrolphone_responsedata_isnull
                   // string.
                   if (response!=null){
                       mView.showChildConclusionTypes(response.getData());
                   }else {
                       mView.showStatusFailure(HiFrameworkApplication.getInstance().getString(R.string.patrolphone_responsedata_isnull) );
                   }
                }
            }

            @Override
            public void onFailure(String msg) {
                if (null!=mView){
                    mView.showStatusFailure(msg);
                }
            }
        });
    }

    /**
     * position is declared final so the anonymous observer can capture it, and it is passed back
     * unchanged. For example, a call with position 3 ends in either showChildUserInfo(data, 3) or
     * showChildStatus(msg, 3).
     */
    public void loadUserInfo(String userId, final int position) {
        RxUtils.subscribeWithTransform(patrolphoneSource.getUserInfo(userId),rxjavaLifecycle.bindToLifecycle(),new BaseObserver<ParentResponse<GetUserInfoResponse>>() {
            @Override
            public void onSuccess(ParentResponse<GetUserInfoResponse> response) {
                if (null!=mView){
                    mView.showChildUserInfo(response.getData(),position);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (null!=mView){
                    mView.showChildStatus(msg,position);
                }
            }
        });
    }
}
