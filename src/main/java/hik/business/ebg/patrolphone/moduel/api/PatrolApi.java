/*
 * Declares the Retrofit endpoints of the patrol backend, each returning a ParentResponse wrapper
 * inside an RxJava Observable, so a request is sent only when that Observable is subscribed. GET
 * calls carry their arguments as query parameters, named one by one or given as a map. POST calls
 * send a body that is either a prebuilt OkHttp RequestBody, sent as given, or a map or entity
 * serialized by the Retrofit converter. Several paths are declared twice with different parameter
 * or result types, so the caller picks the shape it needs.
 */
package hik.business.ebg.patrolphone.moduel.api;

import hik.business.ebg.patrolphone.common.base.ParentResponse;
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
import hik.business.ebg.patrolphone.moduel.api.entity.GetPatrolObjectListEntity;
import hik.business.ebg.patrolphone.moduel.api.entity.HandleInspectionItemEntity;
import hik.business.ebg.patrolphone.widget.chooseinspectionitem.ChooseInspectionItemResponse;
import hik.business.ebg.patrolphone.widget.choosepeople.ChooseRelevantResponse;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 巡更服务接口
 */
public interface PatrolApi {
    /**
     * Sends no query parameters; the data is parsed as a list, unlike the paged same-org and
     * by-org variants.
     */
    @GET("api/v1/appApi/common/getUserList/search")
    Observable<ParentResponse<List<ChooseRelevantResponse>>> getRelevantPeople();

    /**
     * Same path as commitInspectionResult; this one takes a typed request that the converter
     * serializes, with the JSON headers set explicitly.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/v1/appApi/inspectionConclusion/add")
    Observable<ParentResponse<Object>> addConclusion(@Body ConclusionCreateRequest request);

    /**
     * The entity is serialized as the JSON body; the result is a single response object, not a
     * list.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/v1/appApi/patrolObj/search")
    Observable<ParentResponse<GetPatrolObjectResponse>> getPatrolObject(@Body GetPatrolObjectListEntity entity);

    /**
     * No headers are declared, so the body's media type comes from the converter; the raw
     * ParentResponse carries no typed data.
     */
    @POST("api/v1/appApi/task/unified/submit")
    Observable<ParentResponse> handleInspectionItem(@Body HandleInspectionItemEntity entity);

    /**
     * A null patrolTaskItemId drops the query parameter from the URL rather than sending an empty
     * value.
     */
    @GET("api/v1/appApi/task/getTaskItemDetailByIdForApp/getDetailByTaskItemId/get")
    Observable<ParentResponse<InspectionItemDetailsResponse>> getInspectionItemDetails(@Query("patrolTaskItemId") String patrolTaskItemId);

    /**
     * The int type is sent as its decimal string, so a type of 2 becomes type=2 in the URL.
     */
    @GET("api/v1/appApi/item/getPageJson")
    Observable<ParentResponse<GetPageJsonResponse>> getPageJsonByPatrolItem(@Query("itemId") String itemId, @Query("type") int type);

    /**
     * Paging values are taken as strings, so the caller formats them; null for either one omits
     * it.
     */
    @GET("api/v1/appApi/common/getUserListInSameOrg/search")
    Observable<ParentResponse<ChooseRelevantResponse>> getRelevantPeopleInSameOrg(@Query("pageNo") String pageNo, @Query("pageSize") String pageSize);

    /**
     * Three independent filters; any null one is left out of the query string.
     */
    @GET("api/v1/appApi/getQuestionTrans/search")
    Observable<ParentResponse<List<GetQuestionTransResponse>>> getQuestionTrans(@Query("relativeId") String relativeId,
            @Query("patrolTaskItemId") String patrolTaskItemId, @Query("taskPointId") String taskPointId);

    /**
     * Dates are passed through as strings in whatever format the caller builds; nothing here
     * checks or parses them.
     */
    @GET("api/v1/appApi/analysis/statistic")
    Observable<ParentResponse<StatisticResponse>> getStatisticData(@Query("regionId") String regionId, @Query("patrolTemplateId") String patrolTemplateId,
            @Query("startDate") String startDate, @Query("endDate") String endDate);

    /**
     * Takes regionIds as one string, so several regions must already be joined by the caller;
     * dateType is a string too.
     */
    @GET("api/v1/appApi/analysis/problem/rate/trend")
    Observable<ParentResponse<StatisticRateTrendResponse>> getStatisticRateTrend(@Query("regionIds") String regionIds,
            @Query("patrolTemplateId") String patrolTemplateId, @Query("startDate") String startDate, @Query("endDate") String endDate,
            @Query("dateType") String dateType);

    /**
     * With encoded = true, keys and values go into the URL as given, so the caller must
     * percent-encode them; a null key or value in the map makes Retrofit throw instead of skipping
     * it.
     */
    @GET("api/v1/appApi/task/sitePlanInspectionList/search")
    Observable<ParentResponse<SearchInspectionResponse>> searchInspection(@QueryMap(encoded = true) Map<String, String> map);

    /**
     * Shares the path of addConclusion but takes a prebuilt body; the Content-Type header
     * overrides whatever media type that body carries.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/v1/appApi/inspectionConclusion/add")
    Observable<ParentResponse> commitInspectionResult(@Body RequestBody body);

    /**
     * The agent list comes back wrapped in the generic ListResponse.
     */
    @GET("api/v1/appApi/agent/search")
    Observable<ParentResponse<ListResponse<AgentDetailBean>>> getAgentList();

    /**
     * Result type lookup keyed only by the task item id.
     */
    @GET("api/v1/appApi/common/getPatrolResultByTaskItemId")
    Observable<ParentResponse<InspectionConclutionTypeResponse>> getInspectionResultType(@Query("patrolTaskItemId") String patrolTaskItemId);

    /**
     * Region and org are separate query values; a null one is omitted.
     */
    @GET("api/v1/appApi/patrolObject/getObjectListByOrgId/get")
    Observable<ParentResponse<GetObjectListResponse>> getObjectList(@Query("regionId") String regionId, @Query("orgId") String orgId);

    /**
     * Same four filters as getStatisticData, but the result is a list of rank entries.
     */
    @GET("api/v1/appApi/analysis/task/timeOut/rank")
    Observable<ParentResponse<List<StatisticTaskTimeOutResponse>>> getStatisticTimeoutRank(@Query("regionId") String regionId,
            @Query("patrolTemplateId") String patrolTemplateId, @Query("startDate") String startDate, @Query("endDate") String endDate);

    /**
     * Encoded map as in searchInspection; the data is parsed as SearchInspectionDetailsResponse,
     * the same type downloadOfflineData returns.
     */
    @GET("api/v1/appApi/task/patrolObjListInRegionByTaskId/search")
    Observable<ParentResponse<SearchInspectionDetailsResponse>> searchInspectionDetails(@QueryMap(encoded = true) Map<String, String> map);

    /**
     * Posts a prebuilt body with forced JSON content type and parses the data as ImageUrlResponse.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/v1/appApi/common/getImageDetail")
    Observable<ParentResponse<ImageUrlResponse>> getImageDetail(@Body RequestBody body);

    /**
     * No parameters; returns a plain list of agent persons.
     */
    @GET("api/v1/appApi/agent/agentUserList")
    Observable<ParentResponse<List<AgentPersonBean>>> getAgentPersonList();

    /**
     * Looks up one issue by its transaction id.
     */
    @GET("api/v1/appApi/transactionFlow/getQuestionInfo/by_TransationId")
    Observable<ParentResponse<IssueItemDetailsResponse>> getIssueItemDetails(@Query("transactionId") String transactionId);

    /**
     * Same paging parameters and result type as getRelevantPeopleInSameOrg, on a different path.
     */
    @GET("api/v1/appApi/common/getPersonListByOrg/search")
    Observable<ParentResponse<ChooseRelevantResponse>> getUserByOrg(@Query("pageNo") String pageNo, @Query("pageSize") String pageSize);

    /**
     * This map is not marked encoded, so Retrofit percent-encodes keys and values itself;
     * pre-encoded values would be encoded twice.
     */
    @GET("api/v1/appApi/task/getTaskItemListbyTaskIdAndObjId/search")
    Observable<ParentResponse<ListResponse<InspectItemListBean>>> getInspectItemList(@QueryMap Map<String, String> map);

    /**
     * Same path as getImageDetail but without JSON headers, so the body keeps its own media type,
     * and the data is read as a plain String.
     */
    @POST("api/v1/appApi/common/getImageDetail")
    Observable<ParentResponse<String>> getVideoDetail(@Body RequestBody body);

    /**
     * No parameters; the result is a single JudgeAgentInfoBean.
     */
    @GET("api/v1/appApi/agent/judgeAgentInfo")
    Observable<ParentResponse<JudgeAgentInfoBean>> judgeAgentInfo();

    /**
     * All points of one task item, keyed by patrolTaskItemId.
     */
    @GET("api/v1/appApi/task/queryTaskPointAllListByPatrolTaskItemId/search")
    Observable<ParentResponse<GetAllCameraResponse>> getAllCamera(@Query("patrolTaskItemId") String patrolTaskItemId);

    /**
     * The String map is serialized as the request body by the converter, not sent as form or query
     * fields.
     */
    @POST("api/v1/appApi/task/taskRecive/add")
    Observable<ParentResponse> addTaskReceive(@Body Map<String, String> map);

    /**
     * The JSON headers override the body's content type; the result carries no typed data.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/v1/appApi/transactionFlow/question/acceptProblem")
    Observable<ParentResponse> receiveIssue(@Body RequestBody body);

    /**
     * No parameters; returns the park configuration object.
     */
    @GET("api/v1/appApi/common/getParkConfig")
    Observable<ParentResponse<GetParkConfigResponse>> getParkConfig();

    /**
     * A null patrolObjId omits the filter.
     */
    @GET("api/v1/appApi/patrolItem/list/search")
    Observable<ParentResponse<ChooseInspectionItemResponse>> getAllIssueItem(@Query("patrolObjId") String patrolObjId);

    /**
     * Encoded query map, so values must be percent-encoded before the call.
     */
    @GET("api/v1/appApi/task/getObjListByPerson/search")
    Observable<ParentResponse<IssueListResponse>> getIssueList(@QueryMap(encoded = true) Map<String, String> map);

    /**
     * Prebuilt JSON body; success is seen only through the untyped ParentResponse.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/v1/appApi/transactionFlow/question/add")
    Observable<ParentResponse> commitIssue(@Body RequestBody body);

    /**
     * The filter options arrive as a list of config entries.
     */
    @GET("api/v1/appApi/config/appConfig")
    Observable<ParentResponse<List<GetInspectionListFilterResponse>>> getInspectionListFilter();

    /**
     * Data is parsed into a concrete ArrayList, as in getTransactionFlowListAndExecResult.
     */
    @GET("api/v1/appApi/transactionFlow/getTransactionFlowList/search")
    Observable<ParentResponse<ArrayList<TransactionFlowResponse>>> getFlowList(@Query("transactionId") String transactionId);

    /**
     * Encoded map; the same pre-encoding rule applies as for the other encoded query maps.
     */
    @GET("api/v1/appApi/task/getFirstPatrolItemListByPerson/search")
    Observable<ParentResponse<IssueCommunityResponse>> getIssueCommunityList(@QueryMap(encoded = true) Map<String, String> map);

    /**
     * No headers are declared, so the body's own content type is sent unchanged.
     */
    @POST("api/v1/appApi/common/uploadPicToAsw")
    Observable<ParentResponse<UploadPicResponse>> uploadPicResource(@Body RequestBody body);

    /**
     * No parameters; the data is an UploadAswParamResponse.
     */
    @GET("api/v1/appApi/asw/objstore")
    Observable<ParentResponse<UploadAswParamResponse>> getAswUploadParam();

    /**
     * Items for one patrol object; a null patrolObjId omits the filter.
     */
    @GET("api/v1/appApi/patrolItems/getPatrolItemsByObjectId/get")
    Observable<ParentResponse<GetItemListResponse>> getItemList(@Query("patrolObjId") String patrolObjId);

    /**
     * Encoded query map returning the issue items of an object.
     */
    @GET("api/v1/appApi/transactionFlow/listByObjId/search")
    Observable<ParentResponse<IssueItemListResponse>> getIssueItemList(@QueryMap(encoded = true) Map<String, String> map);

    /**
     * JSON headers override the body's media type; the result is untyped.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/v1/appApi/task/createQuestionByApp/add")
    Observable<ParentResponse> commitEscalation(@Body RequestBody body);

    /**
     * No parameters; returns the whole plan schema list in one response.
     */
    @GET("api/v1/appApi/planSchema/list")
    Observable<ParentResponse<PlanSchemaListResponse>> getPlanSchemaList();

    /**
     * Single agent detail, parsed into the same bean type that getAgentList returns in a list.
     */
    @GET("api/v1/appApi/agent/getDetail")
    Observable<ParentResponse<AgentDetailBean>> getAgentDetail(@Query("agentPersonId") String agentPersonId);

    /**
     * Encoded query map; the result is IssueCommunityItemListResponse.
     */
    @GET("api/v1/appApi/transactionFlow/getQuestionlistByFirstItemId/get")
    Observable<ParentResponse<IssueCommunityItemListResponse>> getIssueCommunityItemList(@QueryMap(encoded = true) Map<String, String> map);

    /**
     * Despite the search path this is a POST with a JSON body, and the headers fix its content
     * type.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/v1/appApi/patrolObjType/search")
    Observable<ParentResponse<GetItemTypeResponse>> getItemType(@Body RequestBody body);

    /**
     * Returns a plain list, not a ListResponse page, for one task id.
     */
    @GET("api/v1/appApi/task/getObjListByTaskId")
    Observable<ParentResponse<List<ObjListBean>>> getObjList(@Query("patrolTaskId") String patrolTaskId);

    /**
     * Same path as getAsyncTree; this variant takes String values and parses the data as
     * RegionResponse.
     */
    @GET("api/v1/appApi/getRegionList")
    Observable<ParentResponse<RegionResponse>> getRegionTree(@QueryMap(encoded = true) Map<String, String> map);

    /**
     * A POST although the path ends in get; the body has no declared content type and the data is
     * left as Object.
     */
    @POST("api/v1/appApi/task/getFlowInfoByTaskItemId/get")
    Observable<ParentResponse<Object>> addLevelItemInfo(@Body RequestBody body);

    /**
     * Extended info for one task id.
     */
    @GET("api/v1/appApi/task/getExtendInfo")
    Observable<ParentResponse<ExtendInfoBean>> getExtendInfo(@Query("patrolTaskId") String patrolTaskId);

    /**
     * Object-valued encoded map, so each value is turned into a string with toString, and the data
     * is parsed as AsyncPageResponse instead of RegionResponse.
     */
    @GET("api/v1/appApi/getRegionList")
    Observable<ParentResponse<AsyncPageResponse>> getAsyncTree(@QueryMap(encoded = true) Map<String, Object> map);

    /**
     * JSON body with forced content type; the result is untyped.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/v1/appApi/patrolObj/editPatrolObj/update")
    Observable<ParentResponse> boundPatrolObject(@Body RequestBody body);

    /**
     * Returns the same detail type as searchInspectionDetails, keyed only by patrolTaskId.
     */
    @GET("api/v1/appApi/task/downloadPatrolTaskOfflineData")
    Observable<ParentResponse<SearchInspectionDetailsResponse>> downloadOfflineData(@Query("patrolTaskId") String patrolTaskId);

    /**
     * Plain query map of Object values; Retrofit encodes each value's toString form, and a null
     * value throws.
     */
    @GET("api/v1/appApi/getTaskFirstItemsByTaskId/by_TaskId")
    Observable<ParentResponse<ListResponse<LevelBean>>> getLevelItemListFirst(@QueryMap Map<String, Object> map);

    /**
     * User ids travel in the JSON body, not in the query.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/v1/appApi/common/getUserInfoByUserIds")
    Observable<ParentResponse<GetUserInfoResponse>> getUserInfo(@Body RequestBody body);

    /**
     * Keyed by pointResultId; the data is a concrete ArrayList of flow entries.
     */
    @GET("api/v1/appApi/patrolTaskItem/getTransactionFlowListAndExecResult")
    Observable<ParentResponse<ArrayList<TransactionFlowResponse>>> getTransactionFlowListAndExecResult(@Query("pointResultId") String pointResultId);

    /**
     * Same map shape and result type as getLevelItemListFirst, on a different path.
     */
    @GET("api/v1/appApi/getOtherTaskItemsByFirstTaskItemId/by_TaskId")
    Observable<ParentResponse<ListResponse<LevelBean>>> getLevelItemListOther(@QueryMap Map<String, Object> map);

    /**
     * Body posted without declared headers; the result is parsed as BindRegionResponse.
     */
    @POST("api/v1/appApi/bind/query")
    Observable<ParentResponse<BindRegionResponse>> bindQuery(@Body RequestBody body);

    /**
     * Check points of one task as a plain list.
     */
    @GET("api/v1/appApi/checkPoint/list")
    Observable<ParentResponse<List<GetAllCheckPointResponse>>> getAllCheckPointList(@Query("patrolTaskId") String patrolTaskId);

    /**
     * Encoded query map, so values must already be percent-encoded.
     */
    @GET("api/v1/appApi/common/asyncOrgTreeByLimit/search")
    Observable<ParentResponse<GetLocationListResponse>> getAsynOrgTree(@QueryMap(encoded = true) Map<String, String> map);

    /**
     * Untyped result; success is read from the wrapper only.
     */
    @POST("api/v1/appApi/bind/add")
    Observable<ParentResponse> bindAdd(@Body RequestBody body);

    /**
     * The Object map is serialized as the body by the converter.
     */
    @POST("api/v1/appApi/taskItem/submitFinsh/add")
    Observable<ParentResponse<Object>> addTaskItemFinish(@Body Map<String, Object> map);

    /**
     * No declared headers, unlike punchInV150 on the direct path, which forces JSON.
     */
    @POST("api/v1/appApi/punch/in")
    Observable<ParentResponse> punchIn(@Body RequestBody body);

    /**
     * Map body; the data is left as Object.
     */
    @POST("api/v1/appApi/agent/add")
    Observable<ParentResponse<Object>> addAgent(@Body Map<String, Object> map);

    /**
     * JSON body; the result is parsed as ObjRecordsResponse.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/v1/appApi/patrolObj/searchList")
    Observable<ParentResponse<ObjRecordsResponse>> getObjRecords(@Body RequestBody body);

    /**
     * Map body; the data is left as Object.
     */
    @POST("api/v1/appApi/agent/delete")
    Observable<ParentResponse<Object>> delAgent(@Body Map<String, Object> map);

    /**
     * JSON body; the result is parsed as ItemRecordsResponse.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/v1/appApi/patrolObj/searchItemList")
    Observable<ParentResponse<ItemRecordsResponse>> getItemRecords(@Body RequestBody body);

    /**
     * Map body; the data is left as Object.
     */
    @POST("api/v1/appApi/agent/withdrawalOfLeave")
    Observable<ParentResponse<Object>> takeBackAgent(@Body Map<String, Object> map);

    /**
     * JSON body; the result is parsed as ObjTypeConclusionResponse.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/v1/appApi/conclusion/search")
    Observable<ParentResponse<ObjTypeConclusionResponse>> getObjTypeConclusion(@Body RequestBody body);

    /**
     * Unencoded Object query map; Retrofit encodes each value's toString form.
     */
    @GET("api/v1/appApi/getChildrenTaskResult")
    Observable<ParentResponse<ListResponse<ChildrenTaskResultBean>>> getChildrenTaskResult(@QueryMap Map<String, Object> map);

    /**
     * Posts to the direct punch path with a forced JSON content type.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/v1/appApi/punch/in/direct")
    Observable<ParentResponse> punchInV150(@Body RequestBody body);

    /**
     * Map body; the data is left as Object.
     */
    @POST("api/v1/appApi/task/toAssign")
    Observable<ParentResponse<Object>> assign(@Body Map<String, Object> map);

    /**
     * The data is a list of the nested ListBean type, not of the outer ChooseRelevantResponse.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/v1/appApi/common/personnel/verification")
    Observable<ParentResponse<List<ChooseRelevantResponse.ListBean>>> verificationPerson(@Body RequestBody body);

    /**
     * Map body; the data is left as Object.
     */
    @POST("api/v1/appApi/task/submit")
    Observable<ParentResponse<Object>> submitTaskFinish(@Body Map<String, Object> map);

    /**
     * Map body; the result is untyped.
     */
    @POST("api/v1/appApi/task/commitPunchResult")
    Observable<ParentResponse> commitPunchResult(@Body Map<String, Object> map);

    /**
     * Plain query map with Object values; each is sent as its toString form, Retrofit encodes it,
     * and a null key or value throws rather than being skipped.
     */
    @GET("api/v1/appApi/task/planList/search")
    Observable<ParentResponse<SearchInspectionResponse>> getAllInspectionTask(@QueryMap Map<String, Object> map);
}
