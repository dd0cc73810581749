/*
 * Turns app-level patrol calls into HTTP requests and hands them to a Retrofit-generated
 * PatrolApi, returning each call's Observable unchanged for callers to subscribe to. Each method
 * packs its arguments in one of four ways: a shared query-string map, a fresh local map, a JSON
 * RequestBody built with Gson, or a request entity object. Methods that fill the shared map are
 * synchronized, because they all reuse one field and would otherwise mix each other's keys. A
 * lazily created singleton holds the API proxy, and reset or celar drop it so the next getInstance
 * builds a new one against whatever Retrofit the manager then provides.
 */
package hik.business.ebg.patrolphone.moduel.api;

import android.util.Base64;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import hik.business.ebg.patrolphone.InspectionSessionCache;
import hik.business.ebg.patrolphone.PATROLENGINR_V;
import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.net.RetrofitManager;
import hik.business.ebg.patrolphone.dao.GetAllCheckPointResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.AgentDetailBean;
import hik.business.ebg.patrolphone.moduel.api.domain.AgentPersonBean;
import hik.business.ebg.patrolphone.moduel.api.domain.AsyncPageResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.BindRegionResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.ChildrenTaskResultBean;
import hik.business.ebg.patrolphone.moduel.api.domain.ConclusionCreateRequest;
import hik.business.ebg.patrolphone.moduel.api.domain.ExtendInfoBean;
import hik.business.ebg.patrolphone.moduel.api.domain.GetAllCameraResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.GetInspectionListFilterResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.GetItemListResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.GetItemTypeResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.GetLocationListResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.GetObjectListResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.GetPageJsonResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.GetParkConfigResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.GetPatrolObjectResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.GetQuestionTransResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.GetUserInfoResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.ImageUrlResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectItemListBean;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectionConclutionTypeResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectionItemDetailsResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueCommunityItemListResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueCommunityResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueItemDetailsResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueItemListResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueListResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.ItemRecordsResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.JudgeAgentInfoBean;
import hik.business.ebg.patrolphone.moduel.api.domain.LevelBean;
import hik.business.ebg.patrolphone.moduel.api.domain.ListResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.ObjListBean;
import hik.business.ebg.patrolphone.moduel.api.domain.ObjRecordsResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.ObjTypeConclusionResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.PlanSchemaListResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.RegionResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.SearchInspectionDetailsResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.SearchInspectionResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.StatisticRateTrendResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.StatisticResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.StatisticTaskTimeOutResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.TransactionFlowResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.UploadAswParamResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.UploadPicResponse;
import hik.business.ebg.patrolphone.moduel.api.entity.CommitIssueEntity;
import hik.business.ebg.patrolphone.moduel.api.entity.GetPatrolObjectListEntity;
import hik.business.ebg.patrolphone.moduel.api.entity.HandleInspectionItemEntity;
import hik.business.ebg.patrolphone.widget.chooseinspectionitem.ChooseInspectionItemResponse;
import hik.business.ebg.patrolphone.widget.choosepeople.ChooseRelevantResponse;

import io.reactivex.Observable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

/**
 * 巡检数据源
 */
@Keep
public class PatrolphoneSource {

    /**
     * Process-wide instance created on first getInstance call and replaced or cleared by reset and
     * celar.
     */
    private static PatrolphoneSource instance;

    /**
     * Retrofit proxy for PatrolApi that every request method calls directly. It stays null if the
     * manager had no Retrofit at construction time, so request methods need one to exist before
     * this source is built.
     */
    protected PatrolApi patrolphoneDataSource;
    /**
     * Written only in the constructor. It is kept so the proxy and the Retrofit it came from stay
     * paired.
     */
    private volatile Retrofit retrofit;

    /**
     * Takes the manager's current Retrofit and builds the PatrolApi proxy from it. The null check
     * leaves the proxy unset instead of failing construction.
     */
    public PatrolphoneSource() {
        retrofit = RetrofitManager.getInstance().getRetrofit();
        if (retrofit != null) {
            patrolphoneDataSource = retrofit.create(PatrolApi.class);
        }
    }

    /**
     * Double-checked creation: the outer check avoids locking once an instance exists, and the
     * inner check inside the class lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static PatrolphoneSource getInstance() {
        if (instance == null) {
            synchronized (PatrolphoneSource.class) {
                if (instance == null) {
                    instance = new PatrolphoneSource();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a replacement instance right away, so it picks up whatever Retrofit the manager holds
     * now. References already obtained from getInstance keep pointing at the old proxy.
     */
    public void reset() {
        instance = new PatrolphoneSource();
    }

    /**
     * Drops the singleton and asks the manager to clear its state. The next getInstance therefore
     * constructs a new source, which fetches Retrofit from the manager again.
     */
    public void celar() {
        instance = null;
        RetrofitManager.getInstance().clear();
    }

    /**
     * Query map used by several request methods; each of them starts a new map before
     * filling it so keys from an earlier request are not sent again.
     */
    private Map<String, String> params = new HashMap<>();

    /**
     * Null values are skipped rather than stored, so an absent optional argument produces no key
     * at all. Other values become strings through String.valueOf, so putParams("pageNo", 3) stores
     * "3", and a primitive int argument is always added.
     */
    private void putParams(String key, Object value) {
        if (value == null) {
            return;
        }

        params.put(key, String.valueOf(value));
    }

    /**
     * Assigns a new map instead of clearing the old one. The map object already handed to an
     * earlier API call is therefore never changed by later requests.
     */
    private void clearParams() {
        params = new HashMap<>();
    }

    /**
     * 已接收任务查询
     */
    public synchronized Observable<ParentResponse<SearchInspectionResponse>> searchInspection(int pageNo,
                                                                                 int pageSize,
                                                                                 int status,
                                                                                 String regionId,
                                                                                 String regionName,
                                                                                 String showStatus,
                                                                                 int startTimeType) {
        // Starts a new map first; otherwise keys such as "status" or "regionName" from the
        // previous call would still be present when this call omits them.
        clearParams();
        // The two extra keys are added only when the global engine version is known and is at
        // least V1_2. With no version set, both keys are left out even if the caller passed
        // values.
        if (PatrolGlobals.engineVersion != null && PatrolGlobals.engineVersion.getVersion() >= PATROLENGINR_V.V1_2.getVersion()) {
            // V1.2版本以上需要配置以下参数
            putParams("showStatus", showStatus);
            // startTimeType is a primitive, so it is always sent whenever the version check
            // passes.
            putParams("startTimeType", startTimeType);
        }
        putParams("pageNo", pageNo);
        putParams("pageSize", pageSize);
        // -1 is the sentinel for "no status filter". For example, status 2 sends "2", while -1
        // sends no status key.
        if (status != -1) {
            putParams("status", status);
        }
        putParams("regionId", regionId);
        // Empty and null names are both left out. Any other name is Base64-encoded from the
        // platform default charset with NO_WRAP, so the value has no line breaks that could break
        // the query string.
        if (regionName != null && !regionName.equals("")) {
            putParams("regionName", Base64.encodeToString(regionName.getBytes(), Base64.NO_WRAP));
        }
        // Passes the freshly filled shared map. The method is synchronized, so no other
        // map-filling call can replace params between filling and this call.
        return patrolphoneDataSource.searchInspection(params);
    }

    /**
     * 查询已接收任务详情
     */
    public synchronized Observable<ParentResponse<SearchInspectionDetailsResponse>> searchInspectionDetails(String patrolTaskId, String regionId) {
        // Same clear-then-fill order as the other query-map methods. A null regionId or
        // patrolTaskId is simply not sent.
        clearParams();
        putParams("patrolTaskId", patrolTaskId);
        putParams("regionId", regionId);
        return patrolphoneDataSource.searchInspectionDetails(params);
    }

    /**
     * 巡检结果详情页面
     */
    public Observable<ParentResponse<InspectionItemDetailsResponse>> getInspectionItemDetails(String transactionId) {
        // Thin pass-through: the transaction id goes straight to the API method with no local
        // encoding.
        return patrolphoneDataSource.getInspectionItemDetails(transactionId);
    }

    /**
     * 巡检结果页面
     */
    public Observable<ParentResponse<InspectionConclutionTypeResponse>> getInspectionResultType(String patrolTaskItemId) {
        // Thin pass-through that looks up conclusion types for one task item id.
        return patrolphoneDataSource.getInspectionResultType(patrolTaskItemId);
    }

    /**
     * 检查项下具体巡检点列表
     */
    public synchronized Observable<ParentResponse<ListResponse<InspectItemListBean>>> getInspectItemList(String patrolObjId, String patrolTaskId) {
        // Paging is fixed at page 1 with size 999, so a single request is meant to return the
        // whole list.
        clearParams();
        putParams("patrolObjId", patrolObjId);
        putParams("patrolTaskId", patrolTaskId);
        putParams("pageNo", "1");
        putParams("pageSize", "999");

        return patrolphoneDataSource.getInspectItemList(params);
    }

    /**
     * 巡检任务----任务下点位受理
     */
    public Observable<ParentResponse> handleInspectionItem(String patrolTaskId, String patrolObjId, List<String> taskItemIds) {

        // Wraps the three values in an entity object instead of a query map. No shared state is
        // touched, which is why this method is not synchronized.
        HandleInspectionItemEntity mHandleInspectionItemEntity = new HandleInspectionItemEntity();
        mHandleInspectionItemEntity.setPatrolTaskId(patrolTaskId);
        mHandleInspectionItemEntity.setPatrolObjId(patrolObjId);
        mHandleInspectionItemEntity.setPatrolTaskItemIds(taskItemIds);
        return patrolphoneDataSource.handleInspectionItem(mHandleInspectionItemEntity);
    }

    /**
     * 点击接收任务
     */
    public synchronized Observable<ParentResponse> addTaskReceive(String taskId) {
        // Single-key query map. It is still cleared first so keys from any earlier request are not
        // sent along.
        clearParams();
        putParams("taskId", taskId);
        return patrolphoneDataSource.addTaskReceive(params);
    }

    /**
     * 接收问题
     */
    public Observable<ParentResponse> recieveIssue(String relativeId) {
        // Builds a one-field JSON object and sends it as an application/json body.
        JsonObject paramsObject = new JsonObject();
        paramsObject.addProperty("relativeId", relativeId);
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json"), paramsObject.toString()
        );
        return patrolphoneDataSource.receiveIssue(body);
    }

    /**
     * 提交检查项巡检结果（扫码检查项）
     */
    public Observable<ParentResponse> commitInspectionResult(String patrolItemId, String patrolTaskItemId, String conclusionType, String identifyResults, String inspectionNote, String problemImgs, String rectificationPeople, String carbonPeople, String createPersonId) {
        // All nine caller values are added even when null. JsonObject.toString writes null members
        // as JSON null, unlike the Gson.toJson calls elsewhere, which leave them out.
        JsonObject paramsObject = new JsonObject();
        paramsObject.addProperty("patrolItemId", patrolItemId);
        paramsObject.addProperty("patrolTaskItemId", patrolTaskItemId);
        paramsObject.addProperty("conclusionType", conclusionType);
        paramsObject.addProperty("identifyResults", identifyResults);
        paramsObject.addProperty("inspectionNote", inspectionNote);
        paramsObject.addProperty("problemImgs", problemImgs);
        paramsObject.addProperty("rectificationPeople", rectificationPeople);
        paramsObject.addProperty("carbonPeople", carbonPeople);
        paramsObject.addProperty("createPersonId", createPersonId);
        // Completion flag taken from global state: "1" when PatrolGlobals.useCache is true,
        // otherwise "0".
        paramsObject.addProperty("isCheckComplete", PatrolGlobals.useCache ? "1" : "0");

        RequestBody body = RequestBody.create(
                MediaType.parse("application/json"), paramsObject.toString()
        );
        return patrolphoneDataSource.commitInspectionResult(body);
    }

    /**
     * 获取大图
     */
    public Observable<ParentResponse<ImageUrlResponse>> getImageDetail(String imgUrl) {
        // Sends the image URL in a JSON body and expects a response holding the full-size image
        // URL.
        JsonObject paramsObject = new JsonObject();
        paramsObject.addProperty("imgUrl", imgUrl);
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json"), paramsObject.toString()
        );
        return patrolphoneDataSource.getImageDetail(body);
    }

    /**
     * 获取视频下载地址
     */
    public Observable<ParentResponse<String>> getVideoDetail(String imgUrl) {
        // Uses the same "imgUrl" key as getImageDetail even though it asks for a video address.
        JsonObject paramsObject = new JsonObject();
        paramsObject.addProperty("imgUrl", imgUrl);
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json"), paramsObject.toString()
        );
        return patrolphoneDataSource.getVideoDetail(body);
    }

    /**
     * Issue type comes from global state, not from the caller, so PatrolGlobals.issueType must be
     * set first. Any null filter argument is omitted from the query.
     */
    public synchronized Observable<ParentResponse<IssueListResponse>> getIssueList(
            String regionId,
            String objTypeId,
            String objName) {
        clearParams();
        putParams("type", PatrolGlobals.issueType.getType());
        putParams("regionId", regionId);
        putParams("objTypeId", objTypeId);
        putParams("objName", objName);
        return patrolphoneDataSource.getIssueList(params);
    }

    /**
     * 获取可处置问题（综治办）
     */
    public synchronized Observable<ParentResponse<IssueCommunityResponse>> getIssueCommunityList(
            String regionId,
            String objTypeId,
            String objName) {
        // Same query shape as getIssueList, but the third argument is sent under the key "objId".
        clearParams();
        putParams("type", PatrolGlobals.issueType.getType());
        putParams("regionId", regionId);
        putParams("objTypeId", objTypeId);
        putParams("objId", objName);
        return patrolphoneDataSource.getIssueCommunityList(params);
    }

    /**
     * Paging values are put straight into the map, bypassing putParams. The three string filters
     * are added only when non-null.
     */
    public synchronized Observable<ParentResponse<IssueItemListResponse>> getIssueItemList(int pageNum,
                                                                              int pageSize,
                                                                              String patrolObjId,
                                                                              String isAccept,
                                                                              String orderType,
                                                                              String stopTImeType) {
        clearParams();
        params.put("pageNo", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        putParams("type", PatrolGlobals.issueType.getType());
        if (isAccept != null) {
            params.put("isAccept", isAccept);
        }
        if (orderType != null) {
            params.put("orderType", orderType);
        }
        if (stopTImeType != null) {
            params.put("stopTImeType", stopTImeType);
        }
        // Put directly instead of through putParams, so a null patrolObjId is stored as a null map
        // value rather than skipped.
        params.put("patrolObjId", patrolObjId);
        return patrolphoneDataSource.getIssueItemList(params);
    }

    /**
     * 获取点位下的问题（综治办）
     */
    public synchronized Observable<ParentResponse<IssueCommunityItemListResponse>> getIssueCommunityItemList(int pageNum,
                                                                                                int pageSize,
                                                                                                String patrolTaskItemId,
                                                                                                String isAccept,
                                                                                                String orderType,
                                                                                                String stopTImeType) {
        // Mirrors getIssueItemList but is keyed by task item id and adds the object id from the
        // session cache.
        clearParams();
        params.put("pageNo", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        putParams("type", PatrolGlobals.issueType.getType());
        if (isAccept != null) {
            params.put("isAccept", isAccept);
        }
        if (orderType != null) {
            params.put("orderType", orderType);
        }
        if (stopTImeType != null) {
            params.put("stopTImeType", stopTImeType);
        }
        params.put("patrolTaskItemId", patrolTaskItemId);
        // Reads the object id from the issue bean in InspectionSessionCache. That bean has to be
        // stored before this method is called, because its getter result is dereferenced here.
        params.put("patrolObjId", InspectionSessionCache.getInstance().getIssueBean().getObjId());
        return patrolphoneDataSource.getIssueCommunityItemList(params);
    }

    /**
     * Thin pass-through for one issue's detail record.
     */
    public Observable<ParentResponse<IssueItemDetailsResponse>> getIssueItemDetails(String transactionId) {
        return patrolphoneDataSource.getIssueItemDetails(transactionId);
    }

    /**
     * Paged child lookup under parentId. A null parentId omits the key, and both page values are
     * always sent.
     */
    public synchronized Observable<ParentResponse<RegionResponse>> getRegionTree(String parentId, int pageNo, int pageSize) {
        clearParams();
        putParams("parentId", parentId);
        putParams("pageNo", pageNo);
        putParams("pageSize", pageSize);
        return patrolphoneDataSource.getRegionTree(params);
    }

    /**
     * No parameters; the API method's return type expects the full list of selectable people.
     */
    public Observable<ParentResponse<List<ChooseRelevantResponse>>> getRelevantPeople() {
        return patrolphoneDataSource.getRelevantPeople();
    }

    public Observable<ParentResponse<ChooseRelevantResponse>> getRelevantPeopleInSameOrg() {
        // Paging is fixed at page "1" with size "999" so one response covers the organisation.
        return patrolphoneDataSource.getRelevantPeopleInSameOrg("1", "999");
    }

    public Observable<ParentResponse> commitIssue(int type, String relatedId, String execUsers, String copyUsers,
                                                  String modifier, String judge, String result, String picUrls,
                                                  List<String> videoUrlList, String info) {
        // Caller's type becomes the entity status, and the remaining strings map one-to-one onto
        // entity fields.
        CommitIssueEntity mCommitIssueEntity = new CommitIssueEntity();
        mCommitIssueEntity.setRelatedId(relatedId);
        mCommitIssueEntity.setExecUsers(execUsers);
        mCommitIssueEntity.setCopyUsers(copyUsers);
        mCommitIssueEntity.setModifier(modifier);
        mCommitIssueEntity.setJudge(judge);
        mCommitIssueEntity.setResult(result);
        mCommitIssueEntity.setStatus(type);
        // Pictures, videos and the remark go into a nested info object attached to the entity, not
        // into top-level fields.
        CommitIssueEntity.InfoBean bean = new CommitIssueEntity.InfoBean();
        bean.setPicUrl(picUrls);
        bean.setVideoUrlList(videoUrlList);
        bean.setRemark(info);
        mCommitIssueEntity.setInfoBean(bean);
        Gson mGson = new Gson();
        // Serialized with a default Gson, which leaves out null fields, so unset values are absent
        // from the JSON rather than sent as null.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), mGson.toJson(mCommitIssueEntity));
        return patrolphoneDataSource.commitIssue(body);
    }

    /**
     * 获取区域下所有的摄像机
     */
    public Observable<ParentResponse<GetAllCameraResponse>> getAllCamera(String regionId) {
        // Thin pass-through; the region id is the only input.
        return patrolphoneDataSource.getAllCamera(regionId);
    }

    /**
     * 获取异步组织树
     */
    public Observable<ParentResponse<AsyncPageResponse>> getAsyncTree(Map<String, Object> map) {
        // The caller's map is forwarded as is, so its keys and value types decide the request.
        return patrolphoneDataSource.getAsyncTree(map);
    }

    /**
     * 升级检查项列表请求 首次
     */
    public Observable<ParentResponse<ListResponse<LevelBean>>> getLevelItemListFirst(Map<String, Object> map) {

        // Caller-built map forwarded unchanged for the first page of upgrade items.
        return patrolphoneDataSource.getLevelItemListFirst(map);
    }

    /**
     * 升级检查项列表请求 非首次
     */
    public Observable<ParentResponse<ListResponse<LevelBean>>> getLevelItemListOther(Map<String, Object> map) {

        // Same forwarding as the first-page variant, but routed to the endpoint for later
        // requests.
        return patrolphoneDataSource.getLevelItemListOther(map);
    }

    /**
     * 上传图片资源
     */
    public Observable<ParentResponse<UploadPicResponse>> uploadPicResource(File imageFile) {

        // Stays null if encoding fails, and null is then passed on to the upload call.
        MultipartBody multipartBody = null;
        try {
            multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("picFile", URLEncoder.encode(imageFile.getName(), "UTF-8"),
                            RequestBody.create(MediaType.parse("image/*"), imageFile))
                    .build();

        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required on every Java platform, so this branch is not expected to
            // run in practice.
            e.printStackTrace();
        }
        // Multipart body goes to the upload endpoint; the response type carries the stored
        // picture's details.
        return patrolphoneDataSource.uploadPicResource(multipartBody);
    }

    /**
     * 升级受理接口
     *
     * @param picUrls            图片链接
     * @param videoUrl           视频链接
     * @param resultDesc         文字说明
     * @param nextCopyPeople     抄送给
     * @param nextHandlerPeople  下一步处理人
     */
    public Observable<ParentResponse> commitEscalation(String patrolObjId, String patrolItemId,
                                                       String picUrls, String videoUrl, String resultDesc,
                                                       String nextCopyPeople, String nextHandlerPeople,
                                                       String pageJson, String pageData) {

        // Required fields are added unconditionally. Because Gson.toJson drops null members, a
        // null argument still ends up absent from the body.
        JsonObject paramsObject = new JsonObject();
        paramsObject.addProperty("patrolObjId", patrolObjId);
        paramsObject.addProperty("patrolItemId", patrolItemId);
        paramsObject.addProperty("picUrls", picUrls);
        paramsObject.addProperty("resultDesc", resultDesc);
        paramsObject.addProperty("nextCopyPeople", nextCopyPeople);
        paramsObject.addProperty("nextHandlerPeople", nextHandlerPeople);
        // A single video URL is wrapped in a one-element array under "videoUrlList". With null,
        // the array key is not added at all.
        if (videoUrl != null) {
            JsonArray videoUrlList = new JsonArray();
            videoUrlList.add(videoUrl);
            paramsObject.add("videoUrlList", videoUrlList);
        }
        // Page JSON and page data are optional form payloads, each added only when the caller
        // supplies it.
        if (pageJson != null) {
            paramsObject.addProperty("pageJson", pageJson);
        }
        if (pageData != null) {
            paramsObject.addProperty("pageData", pageData);
        }
        Gson mGson = new Gson();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                mGson.toJson(paramsObject));
        return patrolphoneDataSource.commitEscalation(body);
    }


    /**
     * Pass-through listing the selectable issue items for one patrol item.
     */
    public Observable<ParentResponse<ChooseInspectionItemResponse>> getALlIssueItem(String patrolItemId) {
        return patrolphoneDataSource.getAllIssueItem(patrolItemId);
    }

    /**
     * 获取点位的问题
     */
    public Observable<ParentResponse<GetItemTypeResponse>> getItemType(String regionPath) {
        // One-field body keyed by region path, serialized with default Gson, so a null path gives
        // "{}".
        JsonObject paramsObject = new JsonObject();
        paramsObject.addProperty("regionPath", regionPath);
        Gson mGson = new Gson();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                mGson.toJson(paramsObject));
        return patrolphoneDataSource.getItemType(body);
    }


    /**
     * 新增升级检查项信息
     */
    public Observable<ParentResponse<Object>> addLevelItemInfo(String taskItemId,
                                                               String ccUsers,
                                                               String execUser,
                                                               String patrolResult,
                                                               String patrolTaskPointId,
                                                               String picUrl,
                                                               String rectifyUsers,
                                                               String resultDesc) {

        // Eight caller values are copied under matching keys. Any null value is dropped when Gson
        // serializes the object.
        JsonObject paramsObject = new JsonObject();
        paramsObject.addProperty("taskItemId", taskItemId);
        paramsObject.addProperty("ccUsers", ccUsers);
        paramsObject.addProperty("execUser", execUser);
        paramsObject.addProperty("patrolResult", patrolResult);
        paramsObject.addProperty("patrolTaskPointId", patrolTaskPointId);
        paramsObject.addProperty("picUrl", picUrl);
        paramsObject.addProperty("rectifyUsers", rectifyUsers);
        paramsObject.addProperty("resultDesc", resultDesc);

        Gson mGson = new Gson();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                mGson.toJson(paramsObject));
        return patrolphoneDataSource.addLevelItemInfo(body);
    }

    /**
     * 问题上报的流程页面
     *
     * @param transactionId 问题id
     */
    public Observable<ParentResponse<ArrayList<TransactionFlowResponse>>> getFlowList(String transactionId) {

        // Returns the flow steps of an issue as an ArrayList straight from the API.
        return patrolphoneDataSource.getFlowList(transactionId);
    }

    //关联预案
    public Observable<ParentResponse<Object>> addConclusion(ConclusionCreateRequest request) {
        // The request object is handed to the API call without modification.
        return patrolphoneDataSource.addConclusion(request);
    }


    /**
     * Same shared-map pattern as getRegionTree, sent to the organisation tree endpoint.
     */
    public synchronized Observable<ParentResponse<GetLocationListResponse>> getAsynOrgTree(String parentId, int pageNo, int pageSize) {
        clearParams();
        putParams("parentId", parentId);
        putParams("pageNo", pageNo);
        putParams("pageSize", pageSize);
        return patrolphoneDataSource.getAsynOrgTree(params);
    }

    public Observable<ParentResponse<GetObjectListResponse>> getObjectList(String orgId, String objTypeId) {
        // Both ids go straight to the API call without local encoding.
        return patrolphoneDataSource.getObjectList(orgId, objTypeId);
    }


    public Observable<ParentResponse<GetItemListResponse>> getItemList(String objectRelId) {
        // Pass-through keyed by the object relation id.
        return patrolphoneDataSource.getItemList(objectRelId);
    }

    public Observable<ParentResponse<Object>> addTaskItemFinish(String taskitemId) {
        // Uses a local map, not the shared params field, so no synchronization is needed. The
        // argument is sent under the key "objectRelId".
        Map<String, Object> map = new HashMap<>();
        map.put("objectRelId", taskitemId);
        return patrolphoneDataSource.addTaskItemFinish(map);
    }

    public Observable<ParentResponse<ListResponse<AgentDetailBean>>> getAgentList() {
        // Agent methods from here on are thin pass-throughs; callers build any maps they need.
        return patrolphoneDataSource.getAgentList();
    }

    public Observable<ParentResponse<AgentDetailBean>> getAgentDetail(String agentId) {
        // Pass-through returning a single agent's details by id.
        return patrolphoneDataSource.getAgentDetail(agentId);
    }

    public Observable<ParentResponse<Object>> addAgent(Map<String, Object> map) {
        // Forwards the caller's map to create an agent.
        return patrolphoneDataSource.addAgent(map);
    }

    public Observable<ParentResponse<List<AgentPersonBean>>> getAgentPersonList() {
        // No parameters; the API method's return type expects the list of people that can be
        // chosen as agents.
        return patrolphoneDataSource.getAgentPersonList();
    }

    public Observable<ParentResponse<Object>> delAgent(Map<String, Object> map) {
        // Forwards the caller's map for deletion.
        return patrolphoneDataSource.delAgent(map);
    }

    public Observable<ParentResponse<Object>> takeBackAgent(Map<String, Object> map) {
        // Forwards the caller's map to take an agent assignment back.
        return patrolphoneDataSource.takeBackAgent(map);
    }

    public Observable<ParentResponse<JudgeAgentInfoBean>> judgeAgentInfo() {
        // No-argument check whose result is a JudgeAgentInfoBean.
        return patrolphoneDataSource.judgeAgentInfo();
    }

    /**
     * nfc或者条码绑定巡检对象
     *
     * @param pageNo
     * @param pageSize
     * @param patrolObjName
     * @param code
     * @param nfc
     */
    public Observable<ParentResponse<GetPatrolObjectResponse>> getPatrolObject(
            String pageNo,
            String pageSize,
            String patrolObjName,
            String code,
            String nfc
    ) {
        // The name is set even when null, while code and nfc are set only when provided.
        GetPatrolObjectListEntity entity = new GetPatrolObjectListEntity();
        entity.setPatrolObjName(patrolObjName);
        //先URL编码再解码，并去除首尾空白
        if (code != null) {
            try {
                // Net effect is a trimmed code. For example, " AB 12 " encodes to "+AB+12+",
                // decodes back to " AB 12 ", and the final trim gives "AB 12". The first trim
                // meets only encoded text, where spaces have become '+'.
                entity.setPatrolObjCode(URLDecoder.decode(URLEncoder.encode(code, "UTF-8").trim(), "UTF-8").trim());
            } catch (UnsupportedEncodingException e) {
                // Fallback for when UTF-8 encoding is unavailable; it keeps only the trim.
                entity.setPatrolObjCode(code.trim());
            }
        }
        if (nfc != null){
            entity.setPatrolObjNfc(nfc);
        }

        // Page number and size are carried as strings inside a nested page object.
        GetPatrolObjectListEntity.PageBean pageBean = new GetPatrolObjectListEntity.PageBean();
        pageBean.setPageNo(pageNo);
        pageBean.setPageSize(pageSize);
        entity.setPage(pageBean);
        return patrolphoneDataSource.getPatrolObject(entity);
    }

    /**
     * passive nfc绑定巡检对象
     *
     * @param pageNo
     * @param pageSize
     * @param patrolObjName
     * @param tagUID
     */
    public Observable<ParentResponse<GetPatrolObjectResponse>> getPatrolObject(
            String pageNo,
            String pageSize,
            String patrolObjName,
            String tagUID) {
        // Overload for tag-based lookup: name and tag UID are set only when non-null, and the tag
        // UID is stored in the object id field.
        GetPatrolObjectListEntity entity = new GetPatrolObjectListEntity();
        if (patrolObjName != null) entity.setPatrolObjName(patrolObjName);
        if (tagUID != null) entity.setPatrolObjId(tagUID);
        GetPatrolObjectListEntity.PageBean pageBean = new GetPatrolObjectListEntity.PageBean();
        pageBean.setPageNo(pageNo);
        pageBean.setPageSize(pageSize);
        entity.setPage(pageBean);
        return patrolphoneDataSource.getPatrolObject(entity);
    }

    /**
     * 综治办nfc绑定
     *
     * @param patrolObjId
     * @param patrolObjNfc
     */
    public Observable<ParentResponse> boundPatrolObject(String patrolObjId, String patrolObjNfc, String id) {
        // Parameters are not sent under their own names: patrolObjId goes out as "nfcSign", and
        // the third argument id goes out as "patrolObjId".
        JsonObject paramsObject = new JsonObject();
        paramsObject.addProperty("nfcSign", patrolObjId);//身份凭证id
        paramsObject.addProperty("patrolObjNfc", patrolObjNfc);//NFC凭证
        paramsObject.addProperty("patrolObjId", id);//工单pointId
        Gson mGson = new Gson();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                mGson.toJson(paramsObject));
        return patrolphoneDataSource.boundPatrolObject(body);
    }

    public Observable<ParentResponse<List<ObjListBean>>> getObjList(String taskId) {
        // Pass-through listing the objects of one task.
        return patrolphoneDataSource.getObjList(taskId);
    }


    public Observable<ParentResponse<GetUserInfoResponse>> getUserInfo(String objectIds) {
        // The ids are sent as one string under "userIds", in whatever joined form the caller
        // prepared.
        JsonObject paramsObject = new JsonObject();
        paramsObject.addProperty("userIds", objectIds);

        Gson mGson = new Gson();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                mGson.toJson(paramsObject));
        return patrolphoneDataSource.getUserInfo(body);
    }

    public Observable<ParentResponse<ListResponse<ChildrenTaskResultBean>>> getChildrenTaskResult(Map<String, Object> map) {
        // Caller-built map forwarded unchanged, returning paged child task results.
        return patrolphoneDataSource.getChildrenTaskResult(map);
    }

    public Observable<ParentResponse<Object>> assign(Map<String, Object> map) {
        // Forwards the caller's assignment map.
        return patrolphoneDataSource.assign(map);
    }

    public Observable<ParentResponse<ExtendInfoBean>> getExtendInfo(String objectId) {
        // Pass-through keyed by object id.
        return patrolphoneDataSource.getExtendInfo(objectId);
    }

    public Observable<ParentResponse<Object>> submitTaskFinish(String taskId) {
        // Local map with a single key, so it is independent of the shared query map.
        Map<String, Object> map = new HashMap<>();
        map.put("taskId", taskId);
        return patrolphoneDataSource.submitTaskFinish(map);
    }

    public Observable<ParentResponse> commitPunchResult(int punchType, String patrolObjId, String patrolTaskId) {
        // punchType is boxed as an Integer, so it stays numeric in the map rather than becoming a
        // string.
        Map<String, Object> map = new HashMap<>();
        map.put("punchType", punchType);
        map.put("patrolObjId", patrolObjId);
        map.put("patrolTaskId", patrolTaskId);
        return patrolphoneDataSource.commitPunchResult(map);
    }

    public Observable<ParentResponse<GetParkConfigResponse>> getParkConfig() {
        // No-argument fetch of the configuration object.
        return patrolphoneDataSource.getParkConfig();
    }

    public Observable<ParentResponse<List<GetInspectionListFilterResponse>>> getInspectionListFilter() {
        // No-argument fetch of the filter options for the inspection list.
        return patrolphoneDataSource.getInspectionListFilter();
    }

    /**
     * 下载线下数据
     */
    public Observable<ParentResponse<SearchInspectionDetailsResponse>> downloadOfflineData(String planTaskItemId) {
        // Fetches one task item's data for offline use, reusing the task-details response type.
        return patrolphoneDataSource.downloadOfflineData(planTaskItemId);
    }

    /**
     * 绑定查询
     */
    public Observable<ParentResponse<BindRegionResponse>> bindQuery(String regionId, String objId) {
        // regionId is always added, while the object id is added as "binId" only when non-empty.
        JsonObject paramsObject = new JsonObject();
        paramsObject.addProperty("regionId", regionId);
        if (objId != null && !objId.isEmpty()) {
            paramsObject.addProperty("binId", objId);
        }

        Gson mGson = new Gson();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                mGson.toJson(paramsObject));
        return patrolphoneDataSource.bindQuery(body);
    }


    /**
     * 绑定或者解绑
     */
    public Observable<ParentResponse> bindAdd(String regionId, String plankCode,
                                              String nfcId, String showName,
                                              String id, int unbundling) {
        // Every binding field is added; nulls disappear during Gson serialization.
        JsonObject paramsObject = new JsonObject();
        paramsObject.addProperty("binNfc", nfcId);
        paramsObject.addProperty("binCode", plankCode);
        paramsObject.addProperty("binMsg", showName);
        paramsObject.addProperty("regionId", regionId);
        paramsObject.addProperty("binId", id);
        // 0 means the flag is left out entirely; any other value is sent as a number under
        // "unbundling".
        if (unbundling != 0) {
            paramsObject.addProperty("unbundling", unbundling);
        }
        Gson mGson = new Gson();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                mGson.toJson(paramsObject));
        return patrolphoneDataSource.bindAdd(body);
    }

    /**
     * 扫NFC/二维码打卡
     */
    public Observable<ParentResponse> punchIn(String regionId, String taskId, String plankCode, String nfcId) {
        JsonObject paramsObject = new JsonObject();
        // The NFC id and the plank code are each optional, and empty strings are treated like
        // null. Task and region are always added.
        if (nfcId != null && !nfcId.isEmpty()) {
            paramsObject.addProperty("binNfc", nfcId);
        }
        if (plankCode != null && !plankCode.isEmpty()) {
            paramsObject.addProperty("binCode", plankCode);
        }
        paramsObject.addProperty("taskId", taskId);
        paramsObject.addProperty("regionId", regionId);
        Gson mGson = new Gson();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                mGson.toJson(paramsObject));
        return patrolphoneDataSource.punchIn(body);
    }

    /**
     * 获取ASW上传文件的参数
     */
    public Observable<ParentResponse<UploadAswParamResponse>> getAswUploadParam() {
        // No-argument fetch of the upload parameters.
        return patrolphoneDataSource.getAswUploadParam();
    }

    /**
     * 获取页面json
     *
     * @param issueId  传id为获取整个页面 传空为获取关联信息
     * @param funcCode 获取模版id
     */
    public Observable<ParentResponse<GetPageJsonResponse>> getPageJsonByPatrolItem(String issueId, int funcCode) {
        // Both values are forwarded unchanged; per the doc comment, a null issueId changes what
        // the server returns.
        return patrolphoneDataSource.getPageJsonByPatrolItem(issueId, funcCode);
    }

    /**
     * 查询问题和预案的关联关系
     */
    public Observable<ParentResponse<List<GetQuestionTransResponse>>> getQuestionTrans(String relateId, String formId) {
        // The API method takes a third argument, which this wrapper always passes as null.
        return patrolphoneDataSource.getQuestionTrans(relateId, formId, null);
    }

    /**
     * 流程详情&处置详情
     *
     * @param execId 所属流程id
     */
    public Observable<ParentResponse<ArrayList<TransactionFlowResponse>>> getTransactionFlowListAndExecResult(String execId) {
        // Pass-through keyed by the owning flow id.
        return patrolphoneDataSource.getTransactionFlowListAndExecResult(execId);
    }

    /**
     * 获取巡检对象巡检记录（去巡检记录）
     *
     * @param objId    为空或者不传则分页查询所有
     * @param pageNo   页码
     * @param pageSize 页面大小
     */
    public Observable<ParentResponse<ObjRecordsResponse>> getObjRescords(String objId, String regionId, String pageNo, String pageSize) {
        // Region and object filters are added only when non-empty, so passing both as null or ""
        // asks for all records, one page at a time.
        JsonObject paramsObject = new JsonObject();
        if (regionId != null && !regionId.isEmpty()) {
            paramsObject.addProperty("regionId", regionId);
        }
        if (objId != null && !objId.isEmpty()) {
            // The objId argument is sent under the key "objName".
            paramsObject.addProperty("objName", objId);//需要的是对象名
        }
        // Page values are added as JSON strings, not numbers, because the parameters are strings.
        paramsObject.addProperty("pageNo", pageNo);
        paramsObject.addProperty("pageSize", pageSize);
        Gson mGson = new Gson();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                mGson.toJson(paramsObject));
        return patrolphoneDataSource.getObjRecords(body);
    }

    /**
     * 获取检查项巡检记录数据（点位）
     *
     * @param itemId    点位id,非必填
     * @param pageNo    页码
     * @param pageSize  页面大小
     * @param itemName  点位名称,非必填
     * @param recordsId 巡检结果id,非必填
     * @param startDate 巡检开始时间,非必填
     * @param endDate   巡检结束时间,非必填
     */
    public Observable<ParentResponse<ItemRecordsResponse>> getItemRecords(String itemId, String pageNo, String pageSize,
                                                                          String itemName, String recordsId,
                                                                          String startDate, String endDate) {
        // Optional filters are renamed on the wire: itemId becomes "objId", itemName becomes
        // "keyword" and recordsId becomes "resultId". Each is sent only when non-empty.
        JsonObject paramsObject = new JsonObject();
        if (itemId != null && !itemId.isEmpty()) {
            paramsObject.addProperty("objId", itemId);
        }
        paramsObject.addProperty("pageNo", pageNo);
        paramsObject.addProperty("pageSize", pageSize);
        if (itemName != null && !itemName.isEmpty()) {
            paramsObject.addProperty("keyword", itemName);
        }
        if (recordsId != null && !recordsId.isEmpty()) {
            paramsObject.addProperty("resultId", recordsId);
        }
        if (startDate != null && !startDate.isEmpty()) {
            paramsObject.addProperty("startDate", startDate);
        }
        if (endDate != null && !endDate.isEmpty()) {
            paramsObject.addProperty("endDate", endDate);
        }
        Gson mGson = new Gson();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                mGson.toJson(paramsObject));
        return patrolphoneDataSource.getItemRecords(body);
    }

    /**
     * 查询巡检对象类型巡检结果类型
     *
     * @param objTypeId 巡检对象类型id
     */
    public Observable<ParentResponse<ObjTypeConclusionResponse>> getObjTypeConclusion(String objTypeId) {
        // One-field body carrying the object type id.
        JsonObject paramsObject = new JsonObject();
        paramsObject.addProperty("objTypeId", objTypeId);
        Gson mGson = new Gson();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                mGson.toJson(paramsObject));
        return patrolphoneDataSource.getObjTypeConclusion(body);
    }

    /**
     * 巡检打卡（无nfc和二维码）
     *
     * @param regionId  分区标识
     * @param taskId    任务标识
     * @param punchTime 打卡结束的时间
     */
    public Observable<ParentResponse> punchInV150(String regionId, String taskId, String punchTime) {
        // All three values are always added, and any null is dropped by Gson serialization.
        JsonObject paramsObject = new JsonObject();
        paramsObject.addProperty("regionId", regionId);
        paramsObject.addProperty("taskId", taskId);
        paramsObject.addProperty("punchTime", punchTime);
        Gson mGson = new Gson();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                mGson.toJson(paramsObject));
        return patrolphoneDataSource.punchInV150(body);
    }

    /**
     * 查询巡检对象下点位列表
     *
     * @param objId 巡检对象id
     */
    public Observable<ParentResponse<List<GetAllCheckPointResponse>>> getAllCheckPointList(String objId) {
        // Pass-through listing the check points under one patrol object.
        return patrolphoneDataSource.getAllCheckPointList(objId);
    }

    /**
     * 分页模糊查询所有的检查任务
     *
     * @param pageNo         页码
     * @param regionId       分区标识,可为空
     * @param startTimeStamp 开始时间戳(ms),可为空
     * @param endTimeStamp   结束时间戳(ms),可为空
     * @param status         任务状态(0-未受理，1-已受理，2-已完成)可为空
     * @param timeStatus     0:进行中、1：未开始、2：已结束,可为空
     * @param sortCol        排序方式（StatusAll:所有的排序）,可为空
     * @param sortType       排序类型(0-升序；1-降序)
     */
    public Observable<ParentResponse<SearchInspectionResponse>> getAllInspectionTask(int pageNo,
                                                                                     String regionId,
                                                                                     String startTimeStamp,
                                                                                     String endTimeStamp,
                                                                                     String status,
                                                                                     String timeStatus,
                                                                                     String sortCol,
                                                                                     int sortType) {
        // Local map, so the method needs no synchronization. Page size is fixed at 20, and null
        // optional filters are left out.
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("pageSize", 20);
        if (regionId != null) map.put("regionId", regionId);
        if (startTimeStamp != null) map.put("startTimeStamp", startTimeStamp);
        if (endTimeStamp != null) map.put("endTimeStamp", endTimeStamp);
        if (status != null) map.put("status", status);
        if (timeStatus != null) map.put("timeStatus", timeStatus);
        if (sortCol != null) map.put("sortCol", sortCol);
        // sortType is a primitive, so it is always sent, as are the fixed planId, taskType and
        // execType values below.
        map.put("sortType", sortType);
        map.put("planId", "");
        map.put("taskType", "0,1");//0 开始结束都需要打卡，1 开始或者结束需要打卡，2 开始和结束都不需要打卡,单纯文字巡检
        map.put("execType", 2);
        return patrolphoneDataSource.getAllInspectionTask(map);
    }


    /**
     * 统计
     * 第一个Api
     */
    public Observable<ParentResponse<StatisticResponse>> getStatisticData(String regionId, String startTime, String endTime, String type) {
        // The four filter strings are forwarded unchanged.
        return patrolphoneDataSource.getStatisticData(regionId, startTime, endTime, type);
    }

    /**
     * 统计
     * 第二个Api
     */
    public Observable<ParentResponse<List<StatisticTaskTimeOutResponse>>> getStatisticTimeoutrank(String regionId, String startTime, String endTime, String type) {
        // Same four filters as getStatisticData, sent to the timeout ranking endpoint.
        return patrolphoneDataSource.getStatisticTimeoutRank(regionId, startTime, endTime, type);
    }

    /**
     * 统计
     * 第三个Api
     */
    public Observable<ParentResponse<StatisticRateTrendResponse>> getStatisticRateTrend(String regionId, String startTime, String endTime, String interval, String type) {
        // Adds an interval argument on top of the shared filters and forwards all five unchanged.
        return patrolphoneDataSource.getStatisticRateTrend(regionId, startTime, endTime, interval, type);
    }

    /**
     * 方案列表，方便检索
     */
    public Observable<ParentResponse<PlanSchemaListResponse>> getPlanSchemaList(){
        // No-argument fetch of the plan list.
        return patrolphoneDataSource.getPlanSchemaList();
    }
    /**
     * 按组织查询人员
     */
    public Observable<ParentResponse<ChooseRelevantResponse>> getUserByOrg() {
        // Paging is fixed at page "1" with size "999", like getRelevantPeopleInSameOrg.
        return patrolphoneDataSource.getUserByOrg("1","999");
    }

    /**
     * 验证人数是否到达最大数
     */
    public Observable<ParentResponse<List<ChooseRelevantResponse.ListBean>>> verificationPerson(List<String> pesonIds) {
        // The id list must be non-null. Ids are copied in order into a JSON array under
        // "personIdList", and an empty list sends an empty array.
        JsonObject paramsObject = new JsonObject();
        JsonArray pesonIdArray = new JsonArray();
        for (int i = 0; i < pesonIds.size(); i++) {
            pesonIdArray.add(pesonIds.get(i));
        }
        paramsObject.add("personIdList", pesonIdArray);

        // Body text comes from JsonObject.toString rather than a Gson instance; here the array
        // holds only the copied ids.
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json"), paramsObject.toString()
        );
        return patrolphoneDataSource.verificationPerson(body);
    }
}
