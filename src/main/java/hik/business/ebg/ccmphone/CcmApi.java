/*
 * Declares the HTTP endpoints the phone module calls for attendance statistics, site and
 * construction lists, worker records, work types and face photo uploads. Retrofit builds the
 * implementation from the annotations. Each method returns a Single that sends its request when
 * subscribed and then emits the parsed CustomResponse wrapper once, or an error. Reads pass
 * filters as query parameters, either one by one or through a map whose entries each become one
 * parameter. Writes send a serialized body, and three of them also carry the caller's id in a
 * userId header.
 */
package hik.business.ebg.ccmphone;

import hik.business.ebg.ccmphone.bean.request.UpdateUserInfoRequestDTO;
import hik.business.ebg.ccmphone.bean.request.UploadRequestDTO;
import hik.business.ebg.ccmphone.bean.response.AttendanceDetailResponse;
import hik.business.ebg.ccmphone.bean.response.AttendanceStatistics;
import hik.business.ebg.ccmphone.bean.response.AttendanceTrend;
import hik.business.ebg.ccmphone.bean.response.ConstructionUnitBean;
import hik.business.ebg.ccmphone.bean.response.CustomResponse;
import hik.business.ebg.ccmphone.bean.response.RegionListResponse;
import hik.business.ebg.ccmphone.bean.response.TeamResponse;
import hik.business.ebg.ccmphone.bean.response.UnitAttendanceDetail;
import hik.business.ebg.ccmphone.bean.response.UploadResponseDTO;
import hik.business.ebg.ccmphone.bean.response.UserDetailBean;
import hik.business.ebg.ccmphone.bean.response.UserListResponseDTO;
import hik.business.ebg.ccmphone.bean.response.WorkTypeAttendanceDetail;
import hik.business.ebg.ccmphone.bean.response.WorkTypeBean;
import hik.business.ebg.ccmphone.bean.response.WorkTypeResponseDTO;
import hik.business.ebg.ccmphone.bean.response.WorkerTypeBean;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface CcmApi {


    /**
     * @Description: 劳务用工-- 用工登记
     * @Param: [userId, userDetailBean]
     */
    @POST("/ccms/api/worker/v1/addPerson")
    Single<CustomResponse<Object>> addPerson(@Header("userId") String userId, @Body UserDetailBean userDetailBean);


    /**
     * 异步查询在离场详情信息
     *
     * @param map
     */
    @GET("/ccms/api/attendance/v1/getApiSimpleAttendanceDetail")
    Single<CustomResponse<AttendanceDetailResponse>> getAttendanceDetailResponseInfo(@QueryMap HashMap<String, Object> map);

    /**
     * 异步查询在离场统计信息数据
     *
     * @param map
     */
    @GET("/ccms/api/attendance/v1/getApiAttendanceDetailStatistics")
    Single<CustomResponse<AttendanceStatistics>> getAttendanceStatisticsInfo(@QueryMap HashMap<String, Object> map);


    /**
     * @Description: 获取建设单位
     * @Param: [siteUuid]
     */
    @GET("/ccms/api/construction/v1/list/unit")
    Single<CustomResponse<List<ConstructionUnitBean>>> getConstructionUnit(@Query("siteUuid") String siteUuid);

    /**
     * @Description: 获取登录用户的网点信息
     * @Param: [pageNo, pageSize, userId]
     */
    @GET("/ccms/api/wisManageService/v1/getSites")
    Single<CustomResponse<RegionListResponse>> getCurrentUsersSites(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("userId") String userId);
    /**
     * @Description: 在场人数变化趋势
     * @Param: [siteUuid]
     */
    @GET("/ccms/api/attendance/v1/listApiAttendancePresentStatistics")
    Single<CustomResponse<ArrayList<AttendanceTrend>>> getPersonsTrendStatisticsInfo(@Query("siteUuid") String siteUuid);

    /**
     * @Description: 查询网点列表
     * @Param: [map]
     */
    @GET("/ccms/api/wisManageService/v1/getSites")
    Single<CustomResponse<RegionListResponse>> getRegionList(@QueryMap Map<String, Object> map);

    /**
     * @Description: 获取班组
     * @Param: [siteUuid, unitUuid]
     */
    @GET("/ccms/api/construction/v1/list/team")
    Single<CustomResponse<List<TeamResponse>>> getTeam(@Query("siteUuid") String siteUuid, @Query("unitUuid") String unitUuid);

    /**
     * @Description: 按单位分组在落场人数
     * @Param: [siteUuid]
     */

    @GET("/ccms/api/attendance/v1/listApiUnitAttendanceOnlineStatistics")
    Single<CustomResponse<ArrayList<UnitAttendanceDetail>>> getUnitAttendanceOnlineStatistics(@Query("siteUuid") String siteUuid);

    /**
     * @Description: 按工种类型统计在离场人数
     * @Param: [siteUuid]
     */
    @GET("/ccms/api/attendance/v1/listApiWorkAttendanceOnlineStatistics")
    Single<CustomResponse<ArrayList<WorkTypeAttendanceDetail>>> getWorkAttendanceOnlineStatistics(@Query("siteUuid") String siteUuid);


    /**
     * @Description: 劳务用工--用户列表
     * @Param: [orgIndex, orgType, pageNo, pageSize, query]
     */
    @GET("/ccms/api/worker/v1/listPerson")
    Single<CustomResponse<UserListResponseDTO>> requestUserList(@Query("orgIndex") String orgIndex, @Query("orgType") int orgType,
                                                                @Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                                                @Query("personName") String query);

    /**
     * @Description: 劳务用工--用户详情
     * @Param: [workerTeamRelationUuid]
     */
    @GET("/ccms/api/worker/v1/queryPerson")
    Single<CustomResponse<UserDetailBean>> requestUserDetail(@Query("workerTeamRelationUuid") String workerTeamRelationUuid);

    /**
     * 劳务用工--修改信息
     *
     * @param userId
     * @param userDetailBean
     */
    @POST("/ccms/api/worker/v1/updatePerson")
    Single<CustomResponse<Object>> requestUpdateUserInfo(@Header("userId") String userId, @Body UserDetailBean userDetailBean);

    /**
     * 劳务用工--修改信息
     *
     * @param updateUserInfoRequestDTO
     */
    @POST("/ccms/api/worker/v1/updatePerson")
    Single<CustomResponse<Object>> updateUserInfo(@Body UpdateUserInfoRequestDTO updateUserInfoRequestDTO);

    /**
     * @Description: 劳务用工--批量录入--上传人脸照片
     * @Param: [userId, uploadRequestDTO]
     */
    @POST("/ccms/api/worker/v1/batchUploadPersonFacePhoto")
    Single<CustomResponse<List<UploadResponseDTO>>> upload(@Header("userId") String userId, @Body UploadRequestDTO uploadRequestDTO);

    /**
     * @Description: 劳务用工--人员列表
     * @Param: [siteUuid, teamUuid, unitUuid, pageNo, pageSize, personName, faceStatus]
     */
    @GET("/ccms/api/worker/v1/listPersonV2")
    Single<CustomResponse<UserListResponseDTO>> requestUserListNew(@Query("siteUuid") String siteUuid,
                                                                   @Query("teamUuid") String teamUuid,
                                                                   @Query("unitUuid") String unitUuid,
                                                                   @Query("pageNo") int pageNo,
                                                                   @Query("pageSize") int pageSize,
                                                                   @Query("personName") String personName,
                                                                   @Query("faceStatus") Integer faceStatus);


    /**
     * @Description: 工种分页列表
     * @Param: [pageNo, pageSize, workName]
     */

    @GET("/ccms/api/workType/v1/getWorkTypePage")
    Single<CustomResponse<WorkTypeResponseDTO>> requestWorkTypeList(@Query("pageNo") int pageNo,
                                                                    @Query("pageSize") int pageSize,
                                                                    @Query("workName") String workName);

    /**
     * 工种列表
     */
    @GET("/ccms/api/workType/v1/getWorkTypesByWorkClass")
    Single<CustomResponse<List<WorkTypeBean>>> requestWorkTypeList(@Query("workClass") String workClass,
                                                                     @Query("workName") String workName);


    /**
     * @Description: 获取用工人员类型
     * @Param: []
     */
    @GET("/ccms/api/worker/v1/listWorkerTypeDataDictionary")
    Single<CustomResponse<List<WorkerTypeBean>>> requestWorkerTypeList();


    /**
     * 修改注册状态
     */

    @GET("/ccms/api/worker/v1/updateFaceUploadStatus")
    Single<CustomResponse<Object>> updateFaceState(@Query("faceStatus") int faceStatus,
                                                   @Query("personUuid") String uuid);
}
