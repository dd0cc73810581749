/*
 * Builds and submits inspection conclusions for the item being executed, and loads the item
 * details and conclusion types that the form needs. submitInspectionWithPages fills the object,
 * item name, video and custom page fields of a ConclusionCreateRequest and sends it through
 * postConclusionWithSync. submitSimpleConclusion fills only the core fields and sends through
 * postConclusion. When an upload fails and OfflineDataManager holds a cache for the item,
 * postConclusionWithSync stores the request offline and then runs its success path with null,
 * which moves InspectionSessionCache on to the next item. postConclusionWithCallback posts without
 * touching the view and hands the request to another presenter instead.
 */
package hik.business.ebg.patrolphone.moduel.inspection.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import hik.business.ebg.patrolphone.InspectionSessionCache;
import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.log.Analytics;
import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.moduel.V1_4.OfflineDataManager;
import hik.business.ebg.patrolphone.moduel.api.PatrolBasePresenter;
import hik.business.ebg.patrolphone.moduel.api.PatrolphoneSource;
import hik.business.ebg.patrolphone.moduel.api.domain.ConclusionCreateRequest;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectItemListBean;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectionConclutionTypeResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectionItemDetailsResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.PageJsonBean;
import hik.business.ebg.patrolphone.moduel.inspection.contract.ConclusionContract;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>巡检执行过程中 巡检结论</p>
 */
public class InspectionConclusionPresenter extends PatrolBasePresenter<ConclusionContract.ConclusionView> implements ConclusionContract {
    public InspectionConclusionPresenter(ConclusionContract.ConclusionView view) {
        super(view);
    }

    /**
     * 加载巡检项
     * @param patrolItemId
     */
    public void loadInspectionItem(String patrolItemId) {
        RxUtils.subscribeWithTransform(patrolphoneSource.getInspectionItemDetails( patrolItemId), rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<InspectionItemDetailsResponse>>() {
            @Override
            public void onSuccess(ParentResponse<InspectionItemDetailsResponse> response) {
                mView.showItemDetails(response.getData());
            }

            @Override
            public void onFailure(String errMsg) {
                mView.showLoadFailure(errMsg);
            }
        });

    }
    /**
     * 加载巡检类型
     * @param patrolItemId
     */
    public void loadResultTypes(String patrolItemId) {
        RxUtils.subscribeWithTransform(patrolphoneSource.getInspectionResultType(patrolItemId), rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<InspectionConclutionTypeResponse>>() {
            @Override
            public void onSuccess(ParentResponse<InspectionConclutionTypeResponse> response) {
                mView.showConclusionTypes(response.getData());
            }

            @Override
            public void onFailure(String errMsg) {
                mView.showSubmitFailure(errMsg);
            }
        });
    }

    /**
     * <p>提交巡检结果</p>
     * @param taskItemId 任务巡检项id
     * @param patrolItemId 巡检项id
     * @param response 巡检项详情
     * @param resultBean 巡检类型
     * @param correctType 整改类型
     * @param desc  巡检描述
     * @param conclusionPicUrl 结论图片url
     * @param conclusionVideoList 结论视频url列表
     * @param recUserName 指定接收人
     * @param ccUserName 指定抄送人
     * @param recUserId 接收人id
     * @param pageList 自定义pages list
     */
    public void submitInspectionWithPages(String taskItemId, String patrolItemId,
                                          InspectionItemDetailsResponse response,
                                          InspectionItemDetailsResponse.TaskExecListBean.PatrolResultBean resultBean,
                                          String correctType, String desc, String conclusionPicUrl,
                                          List<String> conclusionVideoList, String recUserName,
                                          String ccUserName,String recUserId, List<PageJsonBean> pageList) {
        ConclusionCreateRequest request = new ConclusionCreateRequest();
        request.setCcUsers(ccUserName);
        // The conclusion value is read from the selected result bean, so resultBean must not be
        // null.
        request.setPatrolResult(resultBean.getConclusionType());
        request.setPicUrl(conclusionPicUrl);
        // size() is called on conclusionVideoList, so it must not be null. An empty list leaves
        // the request's video list unset, and postConclusionWithSync checks for that null before
        // tagging any entries.
        if (conclusionVideoList.size()>0)
        {
            request.setVideoUrlList(conclusionVideoList);
        }
        request.setRecResult(correctType);
        request.setRectifyUsers(recUserName);
        request.setResultDesc(desc);
        request.setObjectId(response.getPatrolObjId());
        request.setPatrolObjName(response.getPatrolObjName());
        // The item name is the last segment of the slash-separated path, so "A/B/C" gives "C".
        // String.split drops trailing empty strings, so a path made only of slashes such as "/"
        // yields a zero-length array, and then the whole path is used. The path itself must not be
        // null.
        String[] arr = response.getPatrolItemPath().split("/");
        if (arr.length>0){
            request.setPatrolItemName(arr[arr.length-1]);
        }else {
            request.setPatrolItemName(response.getPatrolItemPath());
        }

        // The request carries a single-entry result list that holds only the task item id.
        List<ConclusionCreateRequest.ItemResultListBean>  itemResultList = new ArrayList<>();
        ConclusionCreateRequest.ItemResultListBean itemResultListBean = new ConclusionCreateRequest.ItemResultListBean();
        itemResultListBean.setTaskItemId(taskItemId);
        itemResultList.add(itemResultListBean);
        request.setItemResultList(itemResultList);

        //0-未巡检完成 1-已巡检完成
        request.setIsCheckComplete(PatrolGlobals.useCache?1:0);

        // A null pageList skips both page fields. Otherwise the whole list is serialized into
        // pageJson, and pageData becomes a flat JSON object that maps each page name to its
        // default value. For example, pages {name "temp", default "20"} and {name "note", default
        // null} give {"temp":"20"}. If two pages share a name, the later value wins. pageData
        // stays unset when no page has a default.
        if(null != pageList){
            Gson gson = new GsonBuilder().create();
            request.setPageJson(gson.toJson(pageList));
            JsonObject jsonObject = new JsonObject();
            for (int i = 0;i<pageList.size();i++){
                PageJsonBean pageJsonBean = pageList.get(i);
                if (null != pageJsonBean.getDefaultValue()){
                    jsonObject.addProperty(pageJsonBean.getName(),pageJsonBean.getDefaultValue());
                }
            }
            if (jsonObject.size()>0){
                request.setPageData(jsonObject.toString());
            }
        }
        // The item id, details and result bean are passed along so the sync path can also save the
        // result locally.
        postConclusionWithSync(patrolItemId, response, resultBean, request);
    }

    /**
     * 巡检结论提交
     *
     * @param taskItemId          任务巡检项id
     * @param patrolObjId         所在巡检对象
     * @param patrolResult        巡检结论
     * @param correctType         整改类型
     * @param description         巡检描述
     * @param conclusionPicUrl    照片url
     * @param recUserName         接收人名称
     * @param ccUserName          抄送人
     * @param recUserId           接收人id
     */
    public void submitSimpleConclusion(String taskItemId, String patrolObjId,String patrolResult, String correctType, String description, String conclusionPicUrl,
                                      String recUserName, String ccUserName, String recUserId) {

        // This path sets no object, item name, video or page fields. The request goes through
        // postConclusion, which has no offline fallback.
        ConclusionCreateRequest request = new ConclusionCreateRequest();
        request.setCcUsers(ccUserName);
        request.setPatrolResult(patrolResult);
        request.setPicUrl(conclusionPicUrl);
        request.setRecResult(correctType);
        request.setRectifyUsers(recUserName);
        request.setResultDesc(description);

        List<ConclusionCreateRequest.ItemResultListBean> itemResultList = new ArrayList<>();
        ConclusionCreateRequest.ItemResultListBean itemResultListBean = new ConclusionCreateRequest.ItemResultListBean();
        itemResultListBean.setTaskItemId(taskItemId);
        itemResultList.add(itemResultListBean);
        request.setItemResultList(itemResultList);
        request.setIsCheckComplete(PatrolGlobals.useCache?1:0);
        postConclusion(request);
    }

    /**
     * 提交巡检结果
     * @param request
     */
    private void postConclusion(ConclusionCreateRequest request) {
        // Success and failure are recorded under the same analytics event name. On failure the
        // error message and a false flag are added.
        RxUtils.subscribeWithTransform(patrolphoneSource.addConclusion(request), rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse>() {
            @Override
            public void onSuccess(ParentResponse response) {
                Analytics.getInstance().trackEvent("创建结论",null,true);
                mView.showContent();
            }

            @Override
            public void onFailure(String errMsg) {
                Analytics.getInstance().trackEvent("创建结论",errMsg,false);
                mView.showSubmitFailure(errMsg);
            }
        });
    }

    /**
     * <p>巡检结果提交</p>
     * @param patrolItemId 巡检项Id
     * @param response 巡检详情
     * @param resultBean 巡检结果
     * @param request 巡检请求参数
     */
    private void postConclusionWithSync(String patrolItemId,
                                final InspectionItemDetailsResponse response,
                                final InspectionItemDetailsResponse.TaskExecListBean.PatrolResultBean resultBean, final ConclusionCreateRequest request) {
        // patrolItemId is the key for both the OfflineDataManager cache check and the stored
        // result.
        RxUtils.subscribeWithTransform(patrolphoneSource.addConclusion(request), rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse>() {
            @Override
            public void onSuccess(ParentResponse result) {
                // A non-null result means the server accepted the conclusion, and the local copy
                // is updated only when the item already has an offline cache. onFailure calls this
                // method with null after an offline save, and that selects the else branch.
                if(result != null) {
                    if(OfflineDataManager.getInstance().hasCache(patrolItemId)) {
                        OfflineDataManager.getInstance().saveInspectionResult(patrolItemId, response, resultBean, request);
                    }
                    Analytics.getInstance().trackEvent("创建结论",null,true);
                }else{
                    // The else branch preloads the next item of the session. With position 2 and
                    // five cached items, index 3 is read and its details and conclusion type
                    // become current. At position 4, index 5 is out of range and nothing changes.
                    // The stored position itself is not advanced here, and the cast requires the
                    // list entries to be InspectItemListBean.
                    int postion = InspectionSessionCache.getInstance().getPosition() + 1;
                    if(postion < InspectionSessionCache.getInstance().getInspectItems().size()) {
                        InspectionSessionCache.getInstance().setItemDetails(((InspectItemListBean) InspectionSessionCache.getInstance().getInspectItems().get(postion)).getPatrolItemDetails());
                        InspectionSessionCache.getInstance().setConclusionType(((InspectItemListBean) InspectionSessionCache.getInstance().getInspectItems().get(postion)).getPatrolConclutionType());
                    }
                }
                // The view shows content on both branches, including after an offline save.
                mView.showContent();
            }

            @Override
            public void onFailure(String errMsg) {
                // If the item has no offline cache, the failure is tracked and shown. If it does,
                // the request is kept for later upload and treated as submitted.
                if(OfflineDataManager.getInstance().hasCache(patrolItemId)) {
                    //视频地址前面加上标识符
                    if(request.getVideoUrlList() != null && request.getVideoUrlList().size() > 0) {
                        // Each video URL is prefixed in place with "VIDEO", so "a.mp4" becomes
                        // "VIDEOa.mp4". The same request object is saved twice below, so both
                        // stored copies carry the prefix.
                        for(int i = 0; i < request.getVideoUrlList().size();i++){
                            request.getVideoUrlList().set(i,"VIDEO"+request.getVideoUrlList().get(i));
                        }
                    }
                    // The pending request is stored under the object id from the details, then the
                    // result record is stored, before the success path runs.
                    OfflineDataManager.getInstance().saveOfflineRequest(patrolItemId, response.getPatrolObjId(), request);
                    OfflineDataManager.getInstance().saveInspectionResult(patrolItemId, response, resultBean, request);
                    onSuccess(null);
                }else{
                    Analytics.getInstance().trackEvent("创建结论",errMsg,false);
                    mView.showSubmitFailure(errMsg);
                }
            }
        });
    }

    /**
     * 添加结论，不对界面作处理
     * @param request
     * @param conclusionPresenter
     */
    public void postConclusionWithCallback(final ConclusionCreateRequest request, final ConclusionContract.ConclusionPresenter conclusionPresenter) {
        // The shared patrolphoneSource field is set from the singleton here before it is used.
        patrolphoneSource = PatrolphoneSource.getInstance();
        // Plain RxUtils.subscribe is used, with no lifecycle binding and no view calls. The
        // outcome goes to conclusionPresenter instead: submitConclusion on success, saveConclusion
        // on failure, each receiving the same request.
        RxUtils.subscribe(patrolphoneSource.addConclusion(request), new BaseObserver<ParentResponse>() {
            @Override
            public void onSuccess(ParentResponse response) {
                Analytics.getInstance().trackEvent("创建结论",null,true);
                conclusionPresenter.submitConclusion(request);
            }

            @Override
            public void onFailure(String errMsg) {
                Analytics.getInstance().trackEvent("创建结论",errMsg,false);
                conclusionPresenter.saveConclusion(request);
            }
        });
    }
}
