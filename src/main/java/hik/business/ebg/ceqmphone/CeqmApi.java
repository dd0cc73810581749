/*
 * Declares the Retrofit endpoints for sites, device units and teams, and environmental device
 * readings and limits. Each call returns an RxJava Single wrapping a CustomResponse, so nothing is
 * sent until it is subscribed. The paged and full device-info queries each come in two forms: a
 * GET taking the map as URL query parameters, and a form-encoded POST (the New variant) sending
 * the same map as body fields. Team lookup narrows by both region and unit.
 */
package hik.business.ebg.ceqmphone;

import hik.business.ebg.ceqmphone.bean.DeviceLimitBean;
import hik.business.ebg.ceqmphone.bean.response.CustomResponse;
import hik.business.ebg.ceqmphone.bean.response.DeviceInfoListResponse;
import hik.business.ebg.ceqmphone.bean.response.DeviceInfoResponse;
import hik.business.ebg.ceqmphone.bean.response.RegionListResponse;
import hik.business.ebg.ceqmphone.bean.response.TeamListResponse;
import hik.business.ebg.ceqmphone.bean.response.UnitListResponse;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The path starting with "/" is resolved from the host root, dropping any path in the base URL,
 * while the other paths are appended to it. Retrofit rejects a null value in a QueryMap or
 * FieldMap, and turns other values into text with toString.
 */
public interface CeqmApi {

    //获取所有区域
    @GET("/api/buildingSite/v1/getOrgSites")
    Single<CustomResponse<RegionListResponse>> getRegionListNew(@QueryMap Map<String, Object> map);

    //获取所有区域
    @GET("api/wisManageService/v1/getSites")
    Single<CustomResponse<RegionListResponse>> getRegionList(@QueryMap Map<String, Object> map);

    //获取所有设备单位
    @GET("api/resources/v1/unites")
    Single<CustomResponse<UnitListResponse>> getUnitList(@Query("regionIndexCode") String regionCode);

    //获取所有设备班组
    @GET("api/resources/v1/teams")
    Single<CustomResponse<TeamListResponse>> getTeamList(@Query("regionIndexCode") String regionCode,
                                                         @Query("unitUuid") String unitUuid);

    //获取最新的环境质量信息
    @GET("api/v1/mobile/data/original/newInfo")
    Single<CustomResponse<List<DeviceInfoResponse>>> getDeviceInfo(@Query("regionCode") String regionCode);

    //获取设备的限值
    @GET("api/v1/mobile/data/device/list")
    Single<CustomResponse<List<DeviceLimitBean>>> getValueLimit(@Query("regionCode") String regionCode);

    //分页获取设备信息
    @FormUrlEncoded
    @POST("api/v1/mobile/data/original/pageList")
    Single<CustomResponse<DeviceInfoListResponse>> getDeviceInfoListNew(@FieldMap Map<String, Object> map);

    //分页获取设备信息
    @GET("api/v1/mobile/data/original/pageList")
    Single<CustomResponse<DeviceInfoListResponse>> getDeviceInfoList(@QueryMap Map<String, Object> map);

    //获取所有设备信息
    @FormUrlEncoded
    @POST("api/v1/mobile/data/original/list")
    Single<CustomResponse<DeviceInfoListResponse>> getAllDeviceInfoNew(@FieldMap Map<String, Object> map);

    //获取所有设备信息
    @GET("api/v1/mobile/data/original/list")
    Single<CustomResponse<DeviceInfoListResponse>> getAllDeviceInfo(@QueryMap Map<String, Object> map);


}
