/*
 * Keeps inspection work done without a network and uploads it later. Inspection details and
 * pending conclusion requests live in one shared-preferences file keyed by the inspection title
 * (mFragmentTitle). Punch-ins, handled items and check points live in database tables reached
 * through PatrolphoneDataBase DAOs; these are queried in the background and the results are handed
 * to callbacks. offlineInspectionIds records which titles hold pending data: each save adds the
 * title, and removeOfflineTask drops it together with its cached entries. An upload gathers
 * punch-ins, conclusion requests and handled items into actions and runs them on
 * OfflineTaskExecutor. ProgressCallback counts their results, and currentInspectionId blocks a
 * second upload until the last result arrives.
 */
package hik.business.ebg.patrolphone.moduel.V1_4;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import hik.business.ebg.patrolphone.InspectionSessionCache;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.ResultSubscriber;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.dao.GetAllCheckPointResponse;
import hik.business.ebg.patrolphone.dao.OfflinePunchInEntity;
import hik.business.ebg.patrolphone.dao.PatrolphoneDataBase;
import hik.business.ebg.patrolphone.moduel.V1_4.a.ActionListListener;
import hik.business.ebg.patrolphone.moduel.V1_4.a.ConclusionAction;
import hik.business.ebg.patrolphone.moduel.V1_4.a.HandleInspectionItemAction;
import hik.business.ebg.patrolphone.moduel.V1_4.a.OfflineAction;
import hik.business.ebg.patrolphone.moduel.V1_4.a.PunchInAction;
import hik.business.ebg.patrolphone.moduel.api.domain.ConclusionCreateRequest;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectItemListBean;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectionConclutionTypeResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectionItemDetailsResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.SearchInspectionDetailsResponse;
import hik.business.ebg.patrolphone.moduel.api.entity.HandleInspectionItemEntity;
import hik.business.ebg.patrolphone.widget.choosepeople.ChooseRelevantResponse;
import hik.common.hi.framework.manager.HiFrameworkApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * One instance is shared through getInstance, since the constructor is private; its counters and
 * maps are plain fields on that instance.
 */
public class OfflineDataManager {
    /**
     * Title of the inspection whose upload is running, or null when none is. uploadOfflineData
     * sets it, and ProgressCallback, removeOfflineTask or an empty action list clear it.
     */
    public String currentInspectionId;
    private OfflineTaskExecutor executor;
    private static OfflineDataManager instance=null;
    private SPUtils cache;
    /**
     * Outer key is the inspection title, inner key is task id plus task item id, and the value is
     * a ConclusionCreateRequest as JSON. The whole outer map is saved under "offlinerequest" plus
     * the title.
     */
    private Map<String, Map<String, String>> offlineRequests;
    /**
     * Titles that hold pending offline data, kept sorted by TreeSet and saved as JSON under
     * "offlineinspections" whenever the set changes.
     */
    private Set<String> offlineInspectionIds;
    private ProgressListener uploadListener;
    /**
     * totalCount, finishedCount and successCount describe the running upload, and progress is
     * finishedCount divided by totalCount. All four go back to 0 when the last action reports.
     */
    private volatile int totalCount;
    private volatile int finishedCount;
    private int successCount;
    private float progress;


    private OfflineDataManager(){
        // All preference data sits in one file named after the app package plus "patrolphone".
        cache = SPUtils.getInstance(HiFrameworkApplication.getInstance().getPackageName() + "patrolphone");
        offlineRequests = new HashMap<>();
        String offlineInspectionsJson = cache.getString("offlineinspections");
        // Restores the pending titles saved by addOfflineTask or removeOfflineTask; with nothing
        // saved, the set starts empty.
        if(offlineInspectionsJson!=null&&offlineInspectionsJson.length()>0) {
            Gson gson = new GsonBuilder().create();
            offlineInspectionIds = gson.fromJson(offlineInspectionsJson,new TreeSet<String>().getClass());
        }else{
            offlineInspectionIds = new TreeSet<>();
        }
        executor = new OfflineTaskExecutor();
    }

    /**
     * True when anything is stored under this title as a key, such as details saved by
     * saveInspectionResult or applyItemResult. A null title gives false without reading
     * preferences.
     */
    public boolean hasCache(String mFragmentTitle){
        if(mFragmentTitle==null){
            return false;
        }
        return cache.contains(mFragmentTitle);
    }

    /**
     * Reads the details JSON stored under the title and returns null when nothing is stored.
     * Besides returning the result, it makes it the session search result, so later edits through
     * InspectionSessionCache act on this same object.
     */
    public SearchInspectionDetailsResponse loadInspectionDetails(String mFragmentTitle){
        String resultJson =  cache.getString(mFragmentTitle);
        if(resultJson==null||resultJson.length()<=0){
            return null;
        }else{
            Gson gson = new GsonBuilder().create();
            SearchInspectionDetailsResponse result = gson.fromJson(resultJson,SearchInspectionDetailsResponse.class);
            InspectionSessionCache.getInstance().setSearchResult(result);
           return result;
        }
    }

    /**
     * Returns the user info saved under "userInfoOfflineData", or null when it is absent or empty.
     */
    public ChooseRelevantResponse loadUserInfo(){
        String chooseRelevantResponseJson =  cache.getString("userInfoOfflineData");

        if(chooseRelevantResponseJson!=null&&chooseRelevantResponseJson.length()>0) {
            Gson gson = new GsonBuilder().create();
            return gson.fromJson(chooseRelevantResponseJson,ChooseRelevantResponse.class);
        }else{
            return null;
        }
    }

    /**
     * Reports through callback whether the title has anything to upload. With no pending titles at
     * all, it answers false at once without touching the database. Otherwise it chains the
     * punch-in query and the handled-item query, and answers true when the title is pending or
     * either list is non-empty.
     */
    public void hasOfflineData(final String mFragmentTitle,final CommitCallback callback){
        if(offlineInspectionIds==null||offlineInspectionIds.size()==0){
            callback.onCommitResult(false);
            return;
        }
        // One-element arrays let the nested anonymous callbacks store the lists they receive.
        final List[] punches = {null};
        final List[] items = {null};
        queryPunchIns(mFragmentTitle, new OfflinePunchCallback() {
            @Override
            public void onPunchesLoaded(List<OfflinePunchInEntity> result) {
                punches[0] = result;
                queryHandleItems(mFragmentTitle, new HandleItemsCallback() {
                    @Override
                    public void onItemsLoaded(List<HandleInspectionItemEntity> result) {
                        items[0] = result;
                        callback.onCommitResult(offlineInspectionIds.contains(mFragmentTitle)
                        ||(punches[0]!=null&&punches[0].size()>0) || (items[0]!=null&&items[0].size()>0));
                    }
                });
            }
        });


    }

    /**
     * While an upload for another title is running, the new listener is ignored, so progress keeps
     * going to whoever started that upload.
     */
    public void setUploadListener(String mFragmentTitle,ProgressListener listener){
        if(currentInspectionId!=null&&!mFragmentTitle.equals(currentInspectionId)){
            return;
        }
        uploadListener = listener;
    }

    /**
     * currentInspectionId works as a lock: while it is set, another call only shows a toast. It is
     * cleared when the last action reports, or at once when there are no actions.
     */
    public void uploadOfflineData(String mFragmentTitle){
        if(currentInspectionId!=null){
            ToastUtils.showShort(HiFrameworkApplication.getInstance()
                    .getString(R.string.patrolphone_please_wait_othertask_uploadofflinedata_over));
            return;
        }
        currentInspectionId = mFragmentTitle;


        loadOfflineItems(mFragmentTitle, new ActionListListener() {
            @Override
            public void onActionsReady(final List<OfflineAction> actions) {

                RxUtils.subscribeOnMain(new Observable() {
                    @Override
                    protected void subscribeActual(Observer observer) {
                        // totalCount is set before any task is queued, so every ProgressCallback
                        // divides by the full count.
                        totalCount = actions.size();
                        // With no actions, no task runs and no ProgressCallback fires, so
                        // currentInspectionId is cleared here.
                        if (actions.size() > 0) {
                            // uploadListener is used here without a null check, so
                            // setUploadListener is expected to have been called before uploading.
                            uploadListener.onProgress(0);
                        } else {
                            currentInspectionId = null;
                        }
                        // Each action becomes a Runnable on the five-thread pool, so actions may
                        // run side by side and finish in any order.
                        for (OfflineAction action : actions) {
                            OfflineTaskExecutor.UploadTask task = new OfflineTaskExecutor.UploadTask(action);
                            executor.execute(task);
                        }

                    }
                });

            }
        });

    }

    /**
     * Loads lazily. If the title is not in the map, the whole field is replaced by the JSON saved
     * under "offlinerequest" plus the title, which holds the outer map written by
     * saveOfflineRequest or removeOfflineRequest. An empty string parses to null, and a fresh
     * empty map is used instead. Returns null when the title has no inner map.
     */
    public Map<String,String> getOfflineRequests(String mFragmentTitle){
        if(!offlineRequests.containsKey(mFragmentTitle)){
            Gson gson = new GsonBuilder().create();
            offlineRequests = gson.fromJson(cache.getString("offlinerequest"+mFragmentTitle,""),offlineRequests.getClass());
            if(offlineRequests==null){
                offlineRequests = new HashMap<>();
            }

        }
        return offlineRequests.get(mFragmentTitle);
    }

    /**
     * Builds the upload actions in a fixed order: punch-ins, then saved conclusion requests, then
     * handled items. It passes them to listener once the second query returns. Each action gets
     * its own ProgressCallback, but every callback updates the same counters on this instance.
     */
    public void loadOfflineItems(final String mFragmentTitle, final ActionListListener listener){
        final List<OfflineAction> actions = new ArrayList<>();
        queryPunchIns(mFragmentTitle, new OfflinePunchCallback() {
            @Override
            public void onPunchesLoaded(List<OfflinePunchInEntity> result) {
                for(int index = 0;index< result.size();index++){
                    PunchInAction punchInAction = new PunchInAction(new ProgressCallback(),result.get(index));
                    actions.add(punchInAction);
                }

                // Each stored request is decoded back into a ConclusionCreateRequest and wrapped
                // as a ConclusionAction for this title.
                if(getOfflineRequests(mFragmentTitle)!=null){
                    Iterator<Map.Entry<String, String>> entries = getOfflineRequests(mFragmentTitle).entrySet().iterator();
                    while(entries.hasNext()){
                        Map.Entry<String, String> entry = entries.next();
                        Gson gson = new GsonBuilder().create();
                        ConclusionCreateRequest request = gson.fromJson(entry.getValue(),ConclusionCreateRequest.class);
                        ConclusionAction conclusionAction = new ConclusionAction(new ProgressCallback(),mFragmentTitle,request);
                        actions.add(conclusionAction);
                    }

                }
                queryHandleItems(mFragmentTitle, new HandleItemsCallback() {
                    @Override
                    public void onItemsLoaded(List<HandleInspectionItemEntity> result) {
                        // A null or empty handled-item list adds nothing, and the listener is
                        // still called with the actions gathered so far.
                        if(result!=null&&result.size()>0){
                            for(int index = 0;index<result.size();index++){
                                HandleInspectionItemAction handleInspectionProblemAction = new HandleInspectionItemAction(new ProgressCallback(),result.get(index));
                                actions.add(handleInspectionProblemAction);
                            }
                        }
                        if(listener!=null){
                            listener.onActionsReady(actions);
                        }

                    }
                });
            }
        });
    }


    /**
     * Clears the lock and forgets what is cached for the title: its pending mark, its conclusion
     * requests and its stored details. When no pending title is left, the saved user info is
     * dropped too. Database rows are not touched here.
     */
    public void removeOfflineTask(String mFragmentTitle){
        currentInspectionId=null;
        if(offlineInspectionIds==null){
            return;
        }
        offlineInspectionIds.remove(mFragmentTitle);
        if(offlineInspectionIds.size()==0){
            cache.remove("userInfoOfflineData");
        }
        Gson gson = new GsonBuilder().create();
        cache.put("offlineinspections",gson.toJson(offlineInspectionIds));
        if(offlineRequests!=null){
            offlineRequests.remove(mFragmentTitle);
        }
        cache.remove("offlinerequest"+mFragmentTitle);
        cache.remove(mFragmentTitle);
    }

    /**
     * Removes one conclusion request by its task-plus-item key. It then saves the whole outer
     * field, not only this title's inner map, because the local variable shadows the field of the
     * same name.
     */
    public void removeOfflineRequest(String mFragmentTitle,String key){
        Map<String, String> offlineRequests = getOfflineRequests(mFragmentTitle);
        if(offlineRequests!=null){
            offlineRequests.remove(key);
        }
        Gson gson = new GsonBuilder().create();
        cache.put("offlinerequest" + mFragmentTitle, gson.toJson(this.offlineRequests));
    }

    /**
     * Stores a conclusion made offline. The key joins the task id and the first result's task item
     * id, e.g. task "T1" and item "I9" give "T1I9", so saving the same item again replaces the
     * earlier request. The item result list must hold at least one entry.
     */
    public void saveOfflineRequest(String mFragmentTitle,String mInspectionTaskId, ConclusionCreateRequest request) {
        // Called for its side effect of loading the stored map into offlineRequests before it is
        // checked.
        getOfflineRequests(mFragmentTitle);
        if(!offlineRequests.containsKey(mFragmentTitle)){
            Map<String,String> map = new HashMap<>();
            Gson gson = new GsonBuilder().create();
            map.put(mInspectionTaskId+request.getItemResultList().get(0).getTaskItemId(),gson.toJson(request));
            offlineRequests.put(mFragmentTitle,map);

        }else{
            Map<String,String> map = offlineRequests.get(mFragmentTitle);
            if(map!=null){
                Gson gson = new GsonBuilder().create();
                map.put(mInspectionTaskId+request.getItemResultList().get(0).getTaskItemId()
                        ,gson.toJson(request));
            }

        }
        Gson gson = new GsonBuilder().create();
        // The whole map is saved each time, and then the title is marked pending.
        cache.put("offlinerequest" + mFragmentTitle, gson.toJson(offlineRequests));

        addOfflineTask(mFragmentTitle);

    }

    /**
     * Writes an offline result into the item details and into the cached search result, then saves
     * that search result under the title. It relies on InspectionSessionCache already holding the
     * search result, the item list, the current position and the selected object.
     */
    public void saveInspectionResult(String mFragmentTitle, InspectionItemDetailsResponse response, InspectionItemDetailsResponse.TaskExecListBean.PatrolResultBean resultBean, ConclusionCreateRequest requestDetails){
        InspectionItemDetailsResponse.TaskExecListBean taskExecListBean;
        if(response.getTaskExecList()==null){
            taskExecListBean= new InspectionItemDetailsResponse.TaskExecListBean();
        }else{
            taskExecListBean= response.getTaskExecList();
        }

        taskExecListBean.setNextCopyPeople(requestDetails.getCcUsers());
        taskExecListBean.setNextHandlePeople(requestDetails.getRectifyUsers());
        taskExecListBean.setResultDesc(requestDetails.getResultDesc());
        taskExecListBean.setPatrolResult(resultBean);
        response.setTaskExecList(taskExecListBean);
        // picUrl is a comma-separated id list, e.g. "p1,p2" gives two image entries in that order.
        if(requestDetails.getPicUrl()!=null){
            String[] ids = requestDetails.getPicUrl().split(",");
            List<InspectionItemDetailsResponse.ProblemImagesBean> picIds = new ArrayList<>();
            for(int index = 0;index<ids.length;index++){
                InspectionItemDetailsResponse.ProblemImagesBean item = new InspectionItemDetailsResponse.ProblemImagesBean();
                item.setPicId(ids[index]);
                picIds.add(item);
            }

            response.setProblemImages(picIds);
        }else{
            response.setProblemImages(null);
        }

        // Only the first video id is kept, and it goes at index 0, ahead of the images.
        if(requestDetails.getVideoUrlList()!=null&&requestDetails.getVideoUrlList().size()>0){
            if(response.getProblemImages()==null){
                response.setProblemImages(new ArrayList<InspectionItemDetailsResponse.ProblemImagesBean>());
            }
            InspectionItemDetailsResponse.ProblemImagesBean item = new InspectionItemDetailsResponse.ProblemImagesBean();
            item.setPicId(requestDetails.getVideoUrlList().get(0));
            response.getProblemImages().add(0,item);
        }

        // With neither pictures nor a video, the list ends up empty rather than null.
        if(requestDetails.getPicUrl()==null&&(requestDetails.getVideoUrlList()==null
                ||requestDetails.getVideoUrlList().size()==0)){
            response.setProblemImages(new ArrayList<InspectionItemDetailsResponse.ProblemImagesBean>());
        }
        // Mirrors the conclusion name and triggerNext into the list bean at the current position;
        // computeObjectStatus treats that bean as having a result.
        InspectItemListBean.PatrolResultBean patrolResult = new InspectItemListBean.PatrolResultBean();
        patrolResult.setOrName(resultBean.getOrName());
        patrolResult.setTriggerNext(resultBean.getTriggerNext());
        InspectionSessionCache.getInstance().getInspectItems().get(InspectionSessionCache.getInstance().getPosition()).setPatrolResult(patrolResult);

        List<SearchInspectionDetailsResponse.ListBean> DataBeans = InspectionSessionCache.getInstance().getSearchResult().getList();
        // Looks for the object whose patrolObjId matches the selected object, gives it the
        // session's item list and puts the new details at the current position. break ends only
        // the inner loop, so later groups are still scanned.
        for(int m=0;m<DataBeans.size();m++){
            List<SearchInspectionDetailsResponse.ListBean.DataBean>  beans = DataBeans.get(m).getData();
            for(int k = 0;k<beans.size();k++){
                if(beans.get(k).getPatrolObjId().equals(InspectionSessionCache.getInstance().getDataBean().getPatrolObjId())) {
                    beans.get(k).setPatrolItemList(InspectionSessionCache.getInstance().getInspectItems());
                    beans.get(k).getPatrolItemList().get(InspectionSessionCache.getInstance().getPosition())
                            .setPatrolItemDetails(response);

                    int status = computeObjectStatus(beans.get(k).getPatrolItemList());

                    beans.get(k).setObjectStatus(status);

                    beans.get(k).setObjectStatus(1);


                    break;
                }
            }

        }

        // The session search result is the object the edits above were made on, so saving it
        // stores them under the title.
        Gson gson = new GsonBuilder().create();
        cache.put(mFragmentTitle, gson.toJson(InspectionSessionCache.getInstance().
        getSearchResult()));
    }

    /**
     * Applies one conclusion to several items of one object while offline. The object is found by
     * patrolObjId; if several groups contain it, the last match wins, because break leaves only
     * the inner loop.
     */
    public void applyItemResult(String mFragmentTitle, String id, List<String> taskIds) {
        // Reloading also makes this object the session search result, so the JSON saved at the end
        // contains these edits.
        SearchInspectionDetailsResponse responseResult = OfflineDataManager.getInstance().loadInspectionDetails(mFragmentTitle);
        List<SearchInspectionDetailsResponse.ListBean> DataBeans = responseResult.getList();
        List<InspectItemListBean> items = null;
        SearchInspectionDetailsResponse.ListBean.DataBean objectBean =null;
        for(int m=0;m<DataBeans.size();m++){
            List<SearchInspectionDetailsResponse.ListBean.DataBean>  beans = DataBeans.get(m).getData();
            for(int k = 0;k<beans.size();k++){
                if(id.equals(beans.get(k).getPatrolObjId())){
                    objectBean = beans.get(k);
                    items = beans.get(k).getPatrolItemList();
                    break;
                }
            }
        }

        if(items==null){
            return;
        }
        // The conclusion name comes from the first item's conclusion types: the last type whose
        // triggerNext is 0 wins. Without such a type nothing changes.
        List<InspectionConclutionTypeResponse.ListBean> list =
                items.get(0).getPatrolConclutionType().getList();

        String conlusionStr = null;

        for(int m=0;m<list.size();m++){
            if (list.get(m).getTriggerNext() == 0) {
                conlusionStr = list.get(m).getOrName();
            }
        }
        if(conlusionStr==null){
            return;
        }
        // Each item whose patrolTaskItemId appears in taskIds gets the result twice: in its list
        // bean, and as a fresh exec list in its details. Those details must already exist.
        for(InspectItemListBean inspectItemListBean :items){
            for(int k=0;k<taskIds.size();k++){
                if(taskIds.get(k).equals(inspectItemListBean.getPatrolTaskItemId())){
                    InspectItemListBean.PatrolResultBean bean = new InspectItemListBean.PatrolResultBean();
                    bean.setOrName(conlusionStr);
                    bean.setTriggerNext(0);



                    InspectionItemDetailsResponse.TaskExecListBean taskExecList =   new InspectionItemDetailsResponse.TaskExecListBean();
                    InspectionItemDetailsResponse.TaskExecListBean.PatrolResultBean subBean = new InspectionItemDetailsResponse.TaskExecListBean.PatrolResultBean();;
                    subBean.setOrName(conlusionStr);
                    subBean.setTriggerNext(0);
                    taskExecList.setPatrolResult(subBean);

                    inspectItemListBean.setPatrolResult(bean);
                    inspectItemListBean.getPatrolItemDetails().setTaskExecList(taskExecList);

                }
            }
        }

        if(objectBean==null){
            return;
        }
        // The object is marked status 1 and made the session's selected object before the search
        // result is saved.
        objectBean.setObjectStatus(1);
        InspectionSessionCache.getInstance().setDataBean(objectBean);
        Gson gson = new GsonBuilder().create();
        cache.put(mFragmentTitle, gson.toJson(InspectionSessionCache.getInstance().
                getSearchResult()));



    }


    // 2 when every item has a result, 1 when only some have one, 0 when none has
    private int computeObjectStatus(List<InspectItemListBean> list) {
        // An empty list leaves all true and gives 2.
        boolean all = true;
        boolean any = false;
        for(int index=0;index<list.size();index++){
            if(list.get(index).getPatrolResult()!=null){
                any=true;
            }else{
                all = false;
            }

        }
        if(all){
            return 2;
        }else{
            if(any){
                return 1;
            }
            return 0;
        }

    }

    /**
     * Inserts the check points in the background; both success and failure are ignored.
     */
    public void saveCheckPoints(final List<GetAllCheckPointResponse> body) {
        RxUtils.subscribeInBackground(new BaseObserver() {
            @Override
            protected void onSubscribed(ObservableEmitter observableEmitter) {
                super.onSubscribed(observableEmitter);
                PatrolphoneDataBase.getInstance().checkPointDao().insertAll(body);

            }

            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Loads the check points for the given id through findByRegionId. It calls onSuccess directly
     * instead of emitting, so the callback runs on whatever thread runs onSubscribed. On failure
     * the callback receives null.
     */
    public void queryCheckPoint(final String mInspectionTaskId,final CheckPointCallback callback) {
        RxUtils.subscribeInBackground(new BaseObserver<GetAllCheckPointResponse>() {
            @Override
            protected void onSubscribed(ObservableEmitter observableEmitter) {
                super.onSubscribed(observableEmitter);
                onSuccess(PatrolphoneDataBase.getInstance().checkPointDao().findByRegionId(mInspectionTaskId));
            }

            @Override
            public void onSuccess(GetAllCheckPointResponse result) {
                if(callback!=null){
                    callback.onCheckPointsLoaded(result);
                }

            }

            @Override
            public void onFailure(String message) {
                if(callback!=null){
                    callback.onCheckPointsLoaded(null);
                }
            }
        });
    }

    /**
     * Marks the task pending at once on the calling thread. It then inserts a punch-in stamped
     * with the current local time, formatted to the second.
     */
    public void savePunchIn(final String regionId, final String patrolTaskId) {
        addOfflineTask(patrolTaskId);
        RxUtils.subscribeInBackground(new ResultSubscriber<GetAllCheckPointResponse>() {
            @Override
            protected void onSubscribed(ObservableEmitter observableEmitter) {
                super.onSubscribed(observableEmitter);
                OfflinePunchInEntity punch = new OfflinePunchInEntity();
                punch.setRegionId(regionId);
                punch.setPatrolTaskId(patrolTaskId);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                punch.setPunchTime(format.format(new Date()));

                PatrolphoneDataBase.getInstance().punchInDao().insert(punch);

            }

            @Override
            public void onSuccess(GetAllCheckPointResponse result) {

            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * Deletes, rather than updates, the stored punch-in matching these three values; the arguments
     * go to the DAO as regionIdKey, id, position.
     */
    public void updatePunchInRecord(final String id,final String regionIdKey,final String position){
        RxUtils.subscribeInBackground(new ResultSubscriber() {
            @Override
            protected void onSubscribed(ObservableEmitter observableEmitter) {
                super.onSubscribed(observableEmitter);
                PatrolphoneDataBase.getInstance().punchInDao().deleteByTaskRegionAndPunchTime(regionIdKey,id,position);

            }

            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onFailure(String message) {
            }
        });

    }

    /**
     * Emits the title's punch-ins to onSuccess, which hands them to callback. On failure the
     * callback is never called, so chains such as loadOfflineItems and hasOfflineData stop there.
     */
    public void queryPunchIns(final String mFragmentTitle, final OfflinePunchCallback callback) {
        RxUtils.subscribeInBackground(new ResultSubscriber<List<OfflinePunchInEntity>>() {
            @Override
            protected void onSubscribed(ObservableEmitter observableEmitter) {
                super.onSubscribed(observableEmitter);
                List<OfflinePunchInEntity> punches = PatrolphoneDataBase.getInstance().punchInDao().queryByTaskId(mFragmentTitle);
                observableEmitter.onNext(punches);

            }

            @Override
            public void onSuccess(List<OfflinePunchInEntity> result) {
                callback.onPunchesLoaded(result);
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * Same pattern as queryPunchIns, for the handled-item rows of the title; a failure also leaves
     * the callback uncalled.
     */
    public void queryHandleItems(final String mFragmentTitle, final HandleItemsCallback callback) {
        RxUtils.subscribeInBackground(new ResultSubscriber<List<HandleInspectionItemEntity>>() {
            @Override
            protected void onSubscribed(ObservableEmitter observableEmitter) {
                super.onSubscribed(observableEmitter);
                List<HandleInspectionItemEntity> punches = PatrolphoneDataBase.getInstance().batchItemDao().findByPatrolTaskId(mFragmentTitle);
                observableEmitter.onNext(punches);

            }

            @Override
            public void onSuccess(List<HandleInspectionItemEntity> result) {
                callback.onItemsLoaded(result);
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * Adds the title only once, and saves the set only when it changed.
     */
    private void addOfflineTask(String mFragmentTitle){
        if(!offlineInspectionIds.contains(mFragmentTitle)){
            offlineInspectionIds.add(mFragmentTitle);
            Gson gson = new GsonBuilder().create();
            cache.put("offlineinspections", gson.toJson(offlineInspectionIds));
        }
    }


    /**
     * Every action of an upload holds one of these. Each onResult counts one finished action, and
     * one success when newCreate is true. E.g. with 4 actions, the third result gives 3/4, so
     * onProgress(75).
     */
    class ProgressCallback implements OfflineTaskExecutor.TaskCallback{

        @Override
        public void onResult(boolean newCreate) {

            finishedCount++;
            progress = (float)finishedCount/totalCount;
            if(uploadListener!=null){
                uploadListener.onProgress((int)(progress*100));
            }

                if (newCreate) {
                    successCount++;
                }

            // progress reaches exactly 1 only when finishedCount equals totalCount. If every
            // action succeeded, the title's cached data is dropped and onStart is called;
            // otherwise onFinish is called and the data stays for another try. Either way the lock
            // and the counters are reset for the next upload.
            if(progress==1){
                if(finishedCount==successCount){
                    removeOfflineTask(currentInspectionId);
                    if(uploadListener!=null){
                        uploadListener.onStart();
                    }
                }else{
                    if(uploadListener!=null){
                        uploadListener.onFinish();
                    }

                }
                currentInspectionId=null;
                progress = 0;
                finishedCount = 0;
                successCount = 0;
                totalCount = 0;
            }
        }
    }

    /**
     * Records which task items of an object were handled offline, keeping one row per task and
     * object. Stored ids are merged into taskItemIds, so that list must be modifiable. E.g. stored
     * "a,b" with new [b, c] becomes [b, c, a] and is saved as "b,c,a".
     */
    public void saveHandleItems(String patrolTaskId, String patrolObjId, List<String> taskItemIds) {
        addOfflineTask(patrolTaskId);
        RxUtils.subscribeInBackground(new ResultSubscriber() {
            @Override
            protected void onSubscribed(ObservableEmitter observableEmitter) {
                super.onSubscribed(observableEmitter);

                HandleInspectionItemEntity entity = PatrolphoneDataBase.getInstance().batchItemDao().findByTaskAndObj(patrolTaskId, patrolObjId);
                boolean update = entity!=null;
                if(!update){
                    entity = new HandleInspectionItemEntity();
                    entity.setPatrolObjId(patrolObjId);
                    entity.setPatrolTaskId(patrolTaskId);
                }

                List<String> ids = null;
                if(entity.getPatrolTaskItemIdsStr()!=null&&entity.getPatrolTaskItemIdsStr().length()>0){
                    ids =Arrays.asList(entity.getPatrolTaskItemIdsStr().split(","));
                }


                if(ids!=null&&ids.size()>0){
                    for(int index = 0;index < ids.size();index++){
                        if(!taskItemIds.contains(ids.get(index))){
                            taskItemIds.add(ids.get(index));
                        }
                    }
                }

                StringBuilder strb = new StringBuilder();
                for(int index2 = 0;index2<taskItemIds.size();index2++){
                    strb.append(taskItemIds.get(index2));
                    if(index2<taskItemIds.size()-1){
                        strb.append(",");
                    }
                }

                entity.setPatrolTaskItemIdsStr(strb+"");

                // An existing row is updated in place; otherwise a new row is inserted.
                if(update){
                    PatrolphoneDataBase.getInstance().batchItemDao().update(entity);
                }else{
                    PatrolphoneDataBase.getInstance().batchItemDao().insert(entity);
                }

            }

            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }


    /**
     * Removes the handled-item row for this task and object in the background; the title's pending
     * mark is left as it is.
     */
    public void deleteHandleItems(final String patrolTaskId, final String patrolObjId) {

        RxUtils.subscribeInBackground(new ResultSubscriber() {
            @Override
            protected void onSubscribed(ObservableEmitter observableEmitter) {
                super.onSubscribed(observableEmitter);
                PatrolphoneDataBase.getInstance().batchItemDao().deleteByTaskAndObj(patrolTaskId,patrolObjId);


            }

            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * Drops the shared instance, so the next getInstance builds a new one and reloads pending
     * titles from preferences.
     */
    public void releaseInstance() {
        instance = null;
    }
    /**
     * Double-checked creation under the class lock, so one instance is built.
     */
    public static OfflineDataManager getInstance(){
        if (instance == null) {
            synchronized (OfflineDataManager.class) {
                if (instance == null) {
                    instance = new OfflineDataManager();
                }
            }
        }

        return instance;
    }

    /**
     * Empties the punch-in, check point and handled-item tables in the background; preference data
     * is left untouched.
     */
    public void clearDatabase(){
        RxUtils.subscribeInBackground(new ResultSubscriber() {
            @Override
            protected void onSubscribed(ObservableEmitter observableEmitter) {
                super.onSubscribed(observableEmitter);
                PatrolphoneDataBase.getInstance().punchInDao().deleteAll();
                PatrolphoneDataBase.getInstance().checkPointDao().deleteAll();
                PatrolphoneDataBase.getInstance().batchItemDao().deleteAll();
            }

            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onFailure(String message) {

            }
        });
    }
}
