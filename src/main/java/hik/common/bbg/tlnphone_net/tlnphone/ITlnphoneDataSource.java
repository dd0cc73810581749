/*
 * Retrofit service interface for the backend calls. Every method takes its endpoint through @Url,
 * so the path comes from the caller and only the base URL comes from the Retrofit instance. GET
 * calls and the read-flag POSTs send their parameters as a query string, while the delete, clear
 * and handle calls send a JSON RequestBody built by the data source classes. Each call returns an
 * Observable that performs the HTTP request when subscribed.
 */
package hik.common.bbg.tlnphone_net.tlnphone;

import hik.common.bbg.tlnphone_net.domain.ConfigResponse;
import hik.common.bbg.tlnphone_net.domain.DefaultMessageDetailsResponse;
import hik.common.bbg.tlnphone_net.domain.DefaultTodoDetailsResponse;
import hik.common.bbg.tlnphone_net.domain.EventDetailResponse;
import hik.common.bbg.tlnphone_net.domain.EventLogDetailResponse;
import hik.common.bbg.tlnphone_net.domain.HandleRemarkResponse;
import hik.common.bbg.tlnphone_net.domain.HiNewSystem;
import hik.common.bbg.tlnphone_net.domain.NormalMsgListResponse;
import hik.common.bbg.tlnphone_net.domain.NotReadAndTodoListCountResponse;
import hik.common.bbg.tlnphone_net.domain.TodoGroupResponse;
import hik.common.bbg.tlnphone_net.domain.TodoListResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 *  接口方法功能
 **/
public interface ITlnphoneDataSource {

    /**
     * 备注：encoded = true 时参数不再做编码。
     */
    @GET
    Observable<HiNewSystem<TodoListResponse>> queryTodoList(@Url String url, @QueryMap(encoded = true) Map<String, String> params);


    @GET
    Observable<TodoGroupResponse> queryTodoGroupList(@Url String url, @QueryMap(encoded = true) Map<String, String> params);


    @GET
    Observable<HiNewSystem<NormalMsgListResponse>> queryNormalMessage(@Url String url, @QueryMap(encoded = true) Map<String, String> params);


    /**
     * Parameters go in the query string even though this is a POST; the raw HiNewSystem leaves the
     * payload type unspecified.
     */
    @POST
    Observable<HiNewSystem> updateAllMessageReadFlag(@Url String url, @QueryMap(encoded = true) Map<String, String> params);

    @POST
    Observable<HiNewSystem> updateMessageReadFlag(@Url String url, @QueryMap(encoded = true) Map<String, String> params);

    @GET
    Observable<HiNewSystem<NotReadAndTodoListCountResponse>> getMessageNotReadAndTodoListCount(@Url String url, @QueryMap(encoded = true) Map<String, String> params);

    @GET
    Observable<HiNewSystem<DefaultMessageDetailsResponse>> getDefaultMessageDetails(@Url String url, @QueryMap(encoded = true) Map<String, String> params);

    @GET
    Observable<HiNewSystem<DefaultTodoDetailsResponse>> getDefaultTodoDetails(@Url String url, @QueryMap(encoded = true) Map<String, String> params);

    /**
     * Takes nothing but the URL, so any parameters must already be part of it.
     */
    @GET
    Observable<HiNewSystem<ConfigResponse>> getConfig(@Url String url);

    /**
     * The fixed headers declare JSON for a body the caller has already serialised.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST
    Observable<HiNewSystem> deleteMessage(@Url String url, @Body RequestBody body);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST
    Observable<HiNewSystem> deleteTodo(@Url String url, @Body RequestBody body);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST
    Observable<HiNewSystem> clearMessage(@Url String url, @Body RequestBody body);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST
    Observable<HiNewSystem> deleteGroup(@Url String url, @Body RequestBody body);


    /**
     * encoded = false here, so Retrofit percent-encodes these keys and values, while the other
     * queries expect values that are already encoded.
     */
    @GET
    Observable<HiNewSystem<EventDetailResponse>> queryEventCenterList(@Url String url, @QueryMap(encoded = false) Map<String, String> params);


    @GET
    Observable<HiNewSystem<EventLogDetailResponse>> queryEventCenterDetail(@Url String url, @QueryMap(encoded = true) Map<String, String> params);


    @POST
    Observable<HiNewSystem<HandleRemarkResponse>> handleMessage(@Url String url, @Body RequestBody body);

    /**
     * 获取报警图片
     */
    @GET
    Observable<HiNewSystem<String>> getImageGlideUrl(@Url String url, @QueryMap(encoded = true) Map<String, String> params);

}
