/*
 * Retrofit service interface that maps the patrol app's server endpoints to RxJava Observables;
 * each one emits a ParentResponse, raw where no payload type is given. Reads use @GET with @Query
 * or @QueryMap parameters, where encoded = true sends map values without further URL-encoding.
 * Writes use @POST with a body that is a RequestBody, a request bean or a map for Retrofit's
 * converter to serialize. Some paths are shared with different result types: getRegionList,
 * getImageDetail, and inspectionConclusion/add. A request runs only when its Observable is
 * subscribed.
 */
package hik.business.ebg.patrolphone.moduel.api;

import hik.business.ebg.patrolphone.common.base.ParentResponse;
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
import hik.business.ebg.patrolphone.moduel.api.domain.RegionResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.SearchInspectionDetailsResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.SearchInspectionResponse;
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
 * @description :巡检相关Retrofit服务绑定接口
 */
public interface IPatrolphoneDataSource {

    /**
     * 获取app配置
     *
     * @return 配置
     */
    @GET("api/v1/appApi/common/getParkConfig")
    Observable<ParentResponse<GetParkConfigResponse>> getParkConfig();

    /**
     * 获取巡检列表筛选条件
     *
     */
    @GET("api/v1/appApi/config/appConfig")
    Observable<ParentResponse<List<GetInspectionListFilterResponse>>> getInspectionListFilter();

    /**
     * 获取异步树
     */
    @GET("api/v1/appApi/getRegionList")
    Observable<ParentResponse<AsyncPageResponse>> getAsyncTree(@QueryMap(encoded = true) Map<String, Object> parms);

    /**
     * 获取区域组织，异步树结构
     */
    @GET("api/v1/appApi/common/asyncOrgTreeByLimit/search")
    Observable<ParentResponse<GetLocationListResponse>> getAsynOrgTree(@QueryMap(encoded = true) Map<String, String> baseMap);
    /**
     *
     * 获取巡检列表
     */
    @GET("api/v1/appApi/task/sitePlanInspectionList/search")
    Observable<ParentResponse<SearchInspectionResponse>> searchInspection(@QueryMap(encoded = true) Map<String, String> baseMap);

    /**
     * 获取巡检详情任务子项
     * 获取第一级巡检详情子项
     */
    @GET("api/v1/appApi/task/patrolObjListInRegionByTaskId/search")
    Observable<ParentResponse<SearchInspectionDetailsResponse>> searchInspectionDetails(@QueryMap(encoded = true) Map<String, String> baseMap);
    /**
     * 获取下级巡检子项
     */
    @GET("api/v1/appApi/task/getTaskItemListbyTaskIdAndObjId/search")
    Observable<ParentResponse<ListResponse<InspectItemListBean>>> getInspectItemList(@QueryMap Map<String, String> baseMap);


    /**
     * 获取巡检详情子项详情
     */
    @GET("api/v1/appApi/task/getTaskItemDetailByIdForApp/getDetailByTaskItemId/get")
    Observable<ParentResponse<InspectionItemDetailsResponse>> getInspectionItemDetails(@Query("patrolTaskItemId") String patrolTaskItemId);

    /**
     * 获取巡检子项结论类型
     */
     @GET("api/v1/appApi/common/getPatrolResultByTaskItemId")
     Observable<ParentResponse<InspectionConclutionTypeResponse>> getInspectionResultType(@Query("patrolTaskItemId") String patrolTaskItemId);

    /**
     * 获取巡检子项列表
     */
    @GET("api/v1/appApi/transactionFlow/getQuestionlistByFirstItemId/get")
    Observable<ParentResponse<IssueCommunityItemListResponse>> getIssueCommunityItemListResponse(@QueryMap(encoded = true) Map<String, String> baseMap);

    /**
     * 获取多级详情任务的上级信息
     * @param baseMap 查询参数
     * @return ListResponse<LevelBean>
     */
    @GET("api/v1/appApi/getTaskFirstItemsByTaskId/by_TaskId")
    Observable<ParentResponse<ListResponse<LevelBean>>> getLevelItemListFirst(@QueryMap Map<String,Object> baseMap);

    /**
     * 获取多级详情任务的子级信息
     * @param baseMap 查询参数
     * @return ListResponse<LevelBean>
     */
    @GET("api/v1/appApi/getOtherTaskItemsByFirstTaskItemId/by_TaskId")
    Observable<ParentResponse<ListResponse<LevelBean>>> getLevelItemListOther(@QueryMap Map<String,Object> baseMap);

    /**
     * 添加逐级详情任务上级提交的现场信息
     * @return Object
     */
    @POST("api/v1/appApi/task/getFlowInfoByTaskItemId/get")
    Observable<ParentResponse<Object>> addLevelItemInfo(@Body RequestBody baseMap);

    /**
     * 获取已关联的所有相关人员
     *
     *
     * @return ChooseRelevantResponse，直接获取响应
     */
    @GET("api/v1/appApi/common/getUserList/search")
    Observable<ParentResponse<List<ChooseRelevantResponse>>> getRelevantPeople();

    /**
     * 收回代办
     */
    @POST("api/v1/appApi/agent/withdrawalOfLeave")
    Observable<ParentResponse<Object>> takeBackAgent(@Body Map<String,Object> baseMap);

    /**
     * 增加代办人
     */
    @POST("api/v1/appApi/agent/add")
    Observable<ParentResponse<Object>> addAgent(@Body Map<String,Object> baseMap);

    /**
     * 获取同组织下的相关人员
     *
     * @param pageNo
     *       页码
     *
     * @param pageSize
     *       每页数量
     *
     * @return ChooseRelevantResponse
     */
    @GET("api/v1/appApi/common/getUserListInSameOrg/search")
    Observable<ParentResponse<ChooseRelevantResponse>> getRelevantPeopleInSameOrg(@Query("pageNo")String pageNo,@Query("pageSize")String pageSize);

    /**
     * 删除代办人
     */
    @POST("api/v1/appApi/agent/delete")
    Observable<ParentResponse<Object>> delAgent(@Body Map<String,Object> map);
    /**
     * 判断用户是否设置过代办人
     *
     * @return JudgeAgentInfoBean
     */
    @GET("api/v1/appApi/agent/judgeAgentInfo")
    Observable<ParentResponse<JudgeAgentInfoBean>> judgeAgentInfo();

    /**
     * 获取代办人详情
     *
     * @param agentPersonId
     *       代办人id
     *
     * @return AgentDetailBean
     */
    @GET("api/v1/appApi/agent/getDetail")
    Observable<ParentResponse<AgentDetailBean>> getAgentDetail(@Query("agentPersonId")String agentPersonId);

    /**
     * 获取当前用户代办人
     *
     * @return List<AgentPersonBean>
     */
    @GET("api/v1/appApi/agent/agentUserList")
    Observable<ParentResponse<List<AgentPersonBean>>> getAgentPersonList();

    /**
     * 获取代办详情列表
     *
     * @return ListResponse<AgentDetailBean>
     */
    @GET("api/v1/appApi/agent/search")
    Observable<ParentResponse<ListResponse<AgentDetailBean>>> getAgentList();


    /**
     * 打卡
     * @return ParentResponse
     */
    @POST("api/v1/appApi/punch/in")
    Observable<ParentResponse> punchIn(@Body RequestBody baseBody);

    /**
     * 添加绑定
     * @return ParentResponse
     */
    @POST("api/v1/appApi/bind/add")
    Observable<ParentResponse> bindAdd(@Body RequestBody baseBody);

    /**
     * 查询绑定的区域信息
     * @return ParentResponse<BindRegionResponse>
     */
    @POST("api/v1/appApi/bind/query")
    Observable<ParentResponse<BindRegionResponse>> queryRegion(@Body RequestBody Body);


    /**
     * 获取区域树
     */
    @GET("api/v1/appApi/getRegionList")
    Observable<ParentResponse<RegionResponse>> getRegionTree(@QueryMap(encoded = true) Map<String, String> parms);

    /**
     * 获取用户信息
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("api/v1/appApi/common/getUserInfoByUserIds")
    Observable<ParentResponse<GetUserInfoResponse>> getUserInfo(@Body RequestBody body);

    /**
     * 移动巡检流程图查询
     */
    @GET("api/v1/appApi/patrolTaskItem/getTransactionFlowListAndExecResult")
    Observable<ParentResponse<ArrayList<TransactionFlowResponse>>> getTransactionFlowListAndExecResult(@Query("pointResultId") String taskId);

    /**
     * 获取问题流程图
     */
    @GET("api/v1/appApi/transactionFlow/getTransactionFlowList/search")
    Observable<ParentResponse<ArrayList<TransactionFlowResponse>>> getFlowList(@Query("transactionId") String transactionId);

    /**
     * 获取资源流
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("api/v1/appApi/common/getImageDetail")
    Observable<ParentResponse<ImageUrlResponse>> getImageDetail(@Body RequestBody body);

    /**
     * 多级详情上报
     * @param baseBody：HandleInspectionItemEntity
     */
    @POST("api/v1/appApi/task/unified/submit")
    Observable<ParentResponse> handleInsepctionItem(@Body HandleInspectionItemEntity baseBody);

    /**
     * 巡查对象选取
     *
     * @return GetObjectListResponse
     */
    @GET("api/v1/appApi/patrolObject/getObjectListByOrgId/get")
    Observable<ParentResponse<GetObjectListResponse>> getObjectList(@Query("regionId") String regionId,@Query("orgId") String orgId);

    /**
     * 获取巡查项信息
     */
    @GET("api/v1/appApi/patrolItems/getPatrolItemsByObjectId/get")
    Observable<ParentResponse<GetItemListResponse>> getItemListByOrgId(@Query("patrolObjId") String patrolObjId);

    /**
     * 获取巡查对象信息
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("api/v1/appApi/patrolObj/search")
    Observable<ParentResponse<GetPatrolObjectResponse>> getPatrolObjectResponse(@Body GetPatrolObjectListEntity baseBody);

    /**
     * 获取asw存储上传参数
     *
     * @return UploadAswParamResponse
     */
    @GET("api/v1/appApi/asw/objstore")
    Observable<ParentResponse<UploadAswParamResponse>> getAswUploadParam();

    /**
     * 上传图片到asw
     */
    @POST("api/v1/appApi/common/uploadPicToAsw")
    Observable<ParentResponse<UploadPicResponse>> uploadPicResource(@Body RequestBody baseBody);

    /**
     * 获取问题流转信息
     */
    @GET("api/v1/appApi/getQuestionTrans/search")
    Observable<ParentResponse<List<GetQuestionTransResponse>>> getQuestionTrans(@Query("relativeId") String relativeId,@Query("patrolTaskItemId") String patrolTaskItemId,@Query("taskPointId") String taskPointId);

    /**
     * 根据任务获取巡查对象列表
     */
    @GET("api/v1/appApi/task/getObjListByTaskId")
    Observable<ParentResponse<List<ObjListBean>>> getObjList(@Query("patrolTaskId") String patrolTaskId);

    /**
     * 获取所有摄像机点位
     */
    @GET("api/v1/appApi/task/queryTaskPointAllListByPatrolTaskItemId/search")
    Observable<ParentResponse<GetAllCameraResponse>> getAllCamera(@Query("patrolTaskItemId") String patrolTaskItemId);

    /**
     * 问题列表获取
     */
    @GET("api/v1/appApi/task/getObjListByPerson/search")
    Observable<ParentResponse<IssueListResponse>> getIssueList(@QueryMap(encoded = true) Map<String, String> baseMap);

    /**
     * 问题列表获取
     */
    @GET("api/v1/appApi/task/getFirstPatrolItemListByPerson/search")
    Observable<ParentResponse<IssueCommunityResponse>> getIssueCommunityResponse(@QueryMap(encoded = true) Map<String, String> baseMap);

    /**
     * 问题列表获取
     */
    @GET("api/v1/appApi/transactionFlow/listByObjId/search")
    Observable<ParentResponse<IssueItemListResponse>> getIssueItemListResponse(@QueryMap(encoded = true) Map<String, String> baseMap);

    /**
     * 问题详情信息获取
     * */
    @GET("api/v1/appApi/transactionFlow/getQuestionInfo/by_TransationId")
    Observable<ParentResponse<IssueItemDetailsResponse>> getIssueItemDetails(@Query("transactionId") String transactionId);

    /**
     * 接收问题
     * */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("api/v1/appApi/transactionFlow/question/acceptProblem")
    Observable<ParentResponse> recieveIssue(@Body RequestBody body);

    /**
     * 上报升级
     * */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("api/v1/appApi/task/createQuestionByApp/add")
    Observable<ParentResponse> commitEscalation(@Body RequestBody body);

    /**
     * 上报问题
     * */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("api/v1/appApi/transactionFlow/question/add")
    Observable<ParentResponse> commitIssue(@Body RequestBody body);

    /**
     * 获取对象类型结论
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("api/v1/appApi/conclusion/search")
    Observable<ParentResponse<ObjTypeConclusionResponse>> getObjTypeConclusion(@Body RequestBody body);

    /**
     * 获取巡查对象记录
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("api/v1/appApi/patrolObj/searchList")
    Observable<ParentResponse<ObjRecordsResponse>> getObjRecords(@Body RequestBody body);

    /**
     * 获取巡查对象类型
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("api/v1/appApi/patrolObjType/search")
    Observable<ParentResponse<GetItemTypeResponse>> getItemType(@Body RequestBody body);

    /**
     * 获取巡查项记录
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("api/v1/appApi/patrolObj/searchItemList")
    Observable<ParentResponse<ItemRecordsResponse>> getItemRecords(@Body RequestBody body);

    /**
     * 任务指派
     */
    @POST("api/v1/appApi/task/toAssign")
    Observable<ParentResponse<Object>> assign(@Body Map<String,Object> map);

    /**
     * 上报打卡结果
     */
    @POST("api/v1/appApi/task/commitPunchResult")
    Observable<ParentResponse> commitPunchResult(@Body Map<String,Object> baseMap);

    /**
     * 获取检查项
     */
    @GET("api/v1/appApi/patrolItem/list/search")
    Observable<ParentResponse<ChooseInspectionItemResponse>> getAllIssueItem(@Query("patrolObjId") String patrolObjId);

    /**
     * 获取巡查项页面配置
     */
    @GET("api/v1/appApi/item/getPageJson")
    Observable<ParentResponse<GetPageJsonResponse>> getPageJsonByPatrolItem(@Query("itemId") String patrolItemId,@Query("type") int type);

    /**
     * 获取outputParam
     */
    @POST("api/v1/appApi/common/getImageDetail")
    Observable<ParentResponse<String>> getVideoDetail(@Body RequestBody body);

    /**
     * 添加任务接受记录
     */
    @POST("api/v1/appApi/task/taskRecive/add")
    Observable<ParentResponse> addTaskReceive(@Body Map<String,String> map);

    /**
     * 获取子任务结果列表
     */
    @GET("api/v1/appApi/getChildrenTaskResult")
    Observable<ParentResponse<ListResponse<ChildrenTaskResultBean>>> getChildrenTaskResult(@QueryMap Map<String,Object> baseMap);

    /**
     * 下载离线数据
     */
    @GET("api/v1/appApi/task/downloadPatrolTaskOfflineData")
    Observable<ParentResponse<SearchInspectionDetailsResponse>> downloadOfflineData(@Query("patrolTaskId") String taskId);

    /**
     * 添加结论
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("api/v1/appApi/inspectionConclusion/add")
    Observable<ParentResponse<Object>> addConclusion(@Body ConclusionCreateRequest requestBody);

    /**
     * 增加点位结果
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("api/v1/appApi/inspectionConclusion/add")
    Observable<ParentResponse> commitInspectionResult(@Body RequestBody body);

    /**
     * 巡查对象信息变更
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("api/v1/appApi/patrolObj/editPatrolObj/update")
    Observable<ParentResponse> boundPatrolObject(@Body RequestBody body);

    /**
     * Fetches one task's extend info by its patrolTaskId query parameter, which is the same
     * parameter name downloadOfflineData uses; the result arrives as a ParentResponse wrapping an
     * ExtendInfoBean.
     */
    @GET("api/v1/appApi/task/getExtendInfo")
    Observable<ParentResponse<ExtendInfoBean>> getExtendInfo(@Query("patrolTaskId") String taskId);

    /**
     * 结束点位巡检
     */
    @POST("api/v1/appApi/taskItem/submitFinsh/add")
    Observable<ParentResponse<Object>> addTaskItemFinish(@Body Map<String,Object> baseMap);

    /**
     * 结束任务
     */
    @POST("api/v1/appApi/task/submit")
    Observable<ParentResponse<Object>> submitTaskFinish(@Body Map<String,Object> baseMap);
}
