/*
 * Declares the Retrofit endpoints that the manager calls; each returns a Single of a
 * CustomResponse wrapper, and the relative paths resolve against the base URL of the Retrofit
 * instance that creates the proxy. The original-data page and list endpoints each come in two
 * forms on the same path. One is a GET that takes its parameters from a query map, the other a
 * form-encoded POST that takes them from a field map, and CeqmPhoneManager.isNewVersion() chooses
 * between them.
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

public interface DeviceApi {

    @GET("api/resources/v1/unites")
    Single<CustomResponse<UnitListResponse>> getUnitList(@Query("regionIndexCode") String regionIndexCode);

    @GET("api/resources/v1/teams")
    Single<CustomResponse<TeamListResponse>> getTeamList(@Query("regionIndexCode") String regionIndexCode,
                                                         @Query("unitUuid") String unitUuid);

    /**
     * Retrofit puts each map entry into the query string and rejects null values with
     * IllegalArgumentException, so every value placed in the map must be non-null.
     */
    @GET("api/wisManageService/v1/getSites")
    Single<CustomResponse<RegionListResponse>> getRegionList(@QueryMap Map<String, Object> optionsMap);

    @GET("api/v1/mobile/data/original/newInfo")
    Single<CustomResponse<List<DeviceInfoResponse>>> getNewDeviceInfo(@Query("regionCode") String regionCode);

    @GET("api/v1/mobile/data/original/pageList")
    Single<CustomResponse<DeviceInfoListResponse>> getDeviceInfoPage(@QueryMap Map<String, Object> optionsMap);

    @GET("api/v1/mobile/data/device/list")
    Single<CustomResponse<List<DeviceLimitBean>>> getDeviceLimitList(@Query("regionCode") String regionCode);

    @FormUrlEncoded
    @POST("api/v1/mobile/data/original/pageList")
    Single<CustomResponse<DeviceInfoListResponse>> postDeviceInfoPage(@FieldMap Map<String, Object> optionsMap);

    @GET("api/v1/mobile/data/original/list")
    Single<CustomResponse<DeviceInfoListResponse>> getDeviceInfoList(@QueryMap Map<String, Object> optionsMap);

    @FormUrlEncoded
    @POST("api/v1/mobile/data/original/list")
    Single<CustomResponse<DeviceInfoListResponse>> postDeviceInfoList(@FieldMap Map<String, Object> optionsMap);
}
