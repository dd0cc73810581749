/*
 * Retrofit declarations for the platform's HTTP endpoints: regions, channels, devices, preset
 * points, preview, playback and talk parameters, capture pictures, platform time and service
 * addresses. Methods returning Single are RxJava-backed, and each subscription sends the request.
 * Methods returning Call do nothing until the caller executes or enqueues them. Every response is
 * wrapped in HikApiResponse. Authentication goes in a "token" header or in a caller-built header
 * map. Relative paths resolve against the base URL of the Retrofit instance that creates this
 * service, except for the two methods that take an @Url.
 */
package hik.common.isms.vmslogic.data;

import hik.common.isms.corewrapper.support.HikApiResponse;
import hik.common.isms.vmslogic.data.bean.CameraOnlineListBean;
import hik.common.isms.vmslogic.data.bean.CapturePictureList;
import hik.common.isms.vmslogic.data.bean.CaptureResourceList;
import hik.common.isms.vmslogic.data.bean.CurrentPlatformTime;
import hik.common.isms.vmslogic.data.bean.DeviceInfoList;
import hik.common.isms.vmslogic.data.bean.EzvizConfig;
import hik.common.isms.vmslogic.data.bean.EzvizValidateCode;
import hik.common.isms.vmslogic.data.bean.MonthRecordBean;
import hik.common.isms.vmslogic.data.bean.NegotiateResult;
import hik.common.isms.vmslogic.data.bean.PreviewParam;
import hik.common.isms.vmslogic.data.bean.PtzPresets;
import hik.common.isms.vmslogic.data.bean.QueryDASService;
import hik.common.isms.vmslogic.data.bean.QueryNCGService;
import hik.common.isms.vmslogic.data.bean.RecordParam;
import hik.common.isms.vmslogic.data.bean.RegionList;
import hik.common.isms.vmslogic.data.bean.ResourceList;
import hik.common.isms.vmslogic.data.bean.ResourcePrivilege;
import hik.common.isms.vmslogic.data.bean.TalkParam;

import io.reactivex.Single;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Each method declares only the request shape, and the implementation comes from Retrofit.create.
 * A missing annotation or a wrong annotation type fails when that method is first invoked.
 */
public interface VMSApiService {


    /**
     * Shares its path with searchRegionRoot, and the HTTP method tells them apart: POST carries
     * the criteria as a body, GET carries them as query parameters.
     */
    @POST("api/v1/regions/searches")
    Single<HikApiResponse<RegionList>> searchRegions(@Header("token") String token, @Body RequestBody body);

    /**
     * Retrofit throws IllegalArgumentException if the query map holds a null key or a null value,
     * so callers must leave out absent criteria.
     */
    @GET("api/v1/regions/searches")
    Single<HikApiResponse<RegionList>> searchRegionRoot(@Header("token") String token,
                                                        @QueryMap Map<String, Object> map);

    /**
     * 查询国标绑定的通道接口
     */
    @POST("api/v1/cameras/recLocations/searches")
    Single<HikApiResponse<ResourceList>> searchRecordChannels(@Header("token") String token,
                                                              @Body RequestBody payLoad);

    /**
     * The data field is untyped Object, so only the wrapper's status fields carry meaning here.
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("api/v1/presetPoints/update")
    Call<HikApiResponse<Object>> updatePresetPoints(@Header("token") String token,
                                                    @Body RequestBody payLoad);

    /**
     * Same fixed JSON headers and untyped result as updatePresetPoints, but on the delete path.
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("api/v1/presetPoints/delete")
    Call<HikApiResponse<Object>> deletePresetPoints(@Header("token") String token,
                                                    @Body RequestBody payLoad);

    /**
     * Takes a header map instead of one token header, so callers can send several headers at once.
     */
    @POST("api/v3/ezvizConfigs")
    Call<HikApiResponse<EzvizConfig>> ezvizConfigs(@HeaderMap Map<String, Object> header,
                                                   @Body RequestBody payLoad);

    /**
     * Request criteria go in the body; the result is a per-device validate code object.
     */
    @POST("api/v1/cameras/ezvizSafeWatchKey")
    Call<HikApiResponse<EzvizValidateCode>> getEzvizValidateCode(@HeaderMap Map<String, Object> headers,
                                                                 @Body RequestBody payLoad);

    /**
     * Returned as a Call, so the caller chooses synchronous execute or asynchronous enqueue.
     */
    @POST("api/v1/security/dataKey")
    Call<HikApiResponse<NegotiateResult>> getDataKey(@Header("token") String token,
                                                     @Body RequestBody requestBody);


    /**
     * POST counterpart of searchChannelsByKeyword on the same path; filters travel in a JSON body.
     */
    @POST("api/v1/channels/searches")
    Single<HikApiResponse<ResourceList>> searchChannels(@Header("token") String token,
                                                        @Body RequestBody payLoad);

    /**
     * Keyword and paging travel as query parameters. Null map values make Retrofit throw before
     * sending.
     */
    @GET("api/v1/channels/searches")
    Single<HikApiResponse<ResourceList>> searchChannelsByKeyword(@Header("token") String token,
                                                                 @QueryMap Map<String, Object> queries);

    /**
     * Device search authenticates through a header map and returns a Call, unlike the Single-based
     * channel searches.
     */
    @POST("api/v1/devices/searches")
    Call<HikApiResponse<DeviceInfoList>> searchDevices(@HeaderMap Map<String, Object> header,
                                                       @Body RequestBody temp);


    /**
     * Filters go in the query map. The static JSON headers are added alongside the token header.
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @GET("api/v1/presetPoints")
    Call<HikApiResponse<PtzPresets>> searchPresetPoints(@Header("token") String token,
                                                        @QueryMap Map<String, Object> queryMap);

    /**
     * 预览区域资源过滤数据鉴权查询
     */
    @GET("api/privilegeService/v1/resources/privilegecodes")
    Single<HikApiResponse<ResourcePrivilege>> resourcesPrivilege(@HeaderMap Map<String, Object> headers,
                                                                 @QueryMap Map<String, Object> data);

    @POST("service/rs/v1/preview/mobile/getPreviewParam")
    Single<HikApiResponse<PreviewParam>> getPreviewParam(@Header("token") String token,
                                                         @Header("trace_id") String traceID,
                                                         @Header("span_id") String spanID,
                                                         @Body RequestBody payLoad);

    /**
     * Same header set and null-dropping behaviour as getPreviewParam, aimed at the playback
     * parameter path.
     */
    @POST("service/rs/v1/playback/mobile/getPlaybackParam")
    Single<HikApiResponse<RecordParam>> getPlaybackParam(@Header("token") String token,
                                                         @Header("trace_id") String traceID,
                                                         @Header("span_id") String spanID,
                                                         @Body RequestBody payLoad);

    /**
     * The month query is fully described by the map, with no request body.
     */
    @GET("service/rs/v1/record/monthRecord")
    Single<HikApiResponse<MonthRecordBean>> getPlaybackMonthRecord(@Header("token") String token,
                                                                   @QueryMap Map<String, Object> map);

    /**
     * Needs only the token header, with no query and no body.
     */
    @GET("api/v1/currentTime")
    Single<HikApiResponse<CurrentPlatformTime>> getCurrentPlatformTime(@Header("token") String token);

    /**
     * Online and offline counts per region come back in one bean. Authentication uses a header
     * map.
     */
    @POST("api/v1/regions/onlineCameras")
    Single<HikApiResponse<CameraOnlineListBean>> getRegionCameraOnlineInfo(@HeaderMap Map<String, Object> headers,
                                                                           @Body RequestBody payLoad);

    /**
     * Paging and time criteria go in the body; the header map carries authentication.
     */
    @POST("api/v1/pictureInfos")
    Single<HikApiResponse<CapturePictureList>> getCapturePictures(@HeaderMap Map<String, Object> header,
                                                                  @Body RequestBody payLoad);


    /**
     * Resource list for captured pictures, filtered by whatever the body holds.
     */
    @POST("api/v1/cameras/pictures/searches")
    Single<HikApiResponse<CaptureResourceList>> searchCaptureResources(@HeaderMap Map<String, Object> header,
                                                                       @Body RequestBody payLoad);

    /**
     * Talk parameters use the same token plus trace and span headers as preview and playback.
     */
    @POST("service/rs/v1/talk/mobile/getTalkParam")
    Single<HikApiResponse<TalkParam>> getTalkParam(@Header("token") String token,
                                                   @Header("trace_id") String traceID,
                                                   @Header("span_id") String spanID,
                                                   @Body RequestBody payLoad);

    /**
     * Version 2 path, separate from the v1 channel searches; the result type is the same
     * ResourceList.
     */
    @POST("api/v2/channelExtInfo/searches")
    Single<HikApiResponse<ResourceList>> searchChannelsExtInfo(@Header("token") String token,
                                                               @Body RequestBody payLoad);

    /**
     * Forwards a body to a device through the platform's transparent channel. The result data is
     * untyped.
     */
    @POST("daf/v1/transparentchannel")
    Call<HikApiResponse<Object>> daf(@HeaderMap Map<String, Object> header, @Body RequestBody payLoad);

    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST
    Call<HikApiResponse<Object>> controlService(@Header("Token") String token,
                                                @Url String url,
                                                @Body RequestBody jsonObject);

    /**
     * Retrofit URL-encodes service into the {indexCode} segment. It leaves out the multiRouteId
     * query when that argument is null.
     */
    @GET("service/rm/v1/{indexCode}/subService")
    Call<HikApiResponse<QueryNCGService>> querySubService(@Header("token") String token,
                                                          @Path("indexCode") String service,
                                                          @Query("multiRouteId") String multiRouteId);


    /**
     * The whole target comes from url, with the map's entries appended as query parameters. A null
     * key or value in the map throws.
     */
    @GET
    Call<HikApiResponse<QueryDASService>> queryDasService(@Header("token") String token,
                                                          @Url String url,
                                                          @QueryMap Map<String, Object> queries);
}
