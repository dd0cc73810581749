/*
 * Singleton front for the to-do and message endpoints. It creates the service proxy from the
 * shared RetrofitUtils, can swap the base URL and rebuild the proxy, and forwards query calls with
 * their parameter maps unchanged. The delete and clear calls instead assemble a Gson JsonObject
 * from their arguments and post it as an application/json body. Every method returns the service
 * Observable without subscribing, so no request is sent until the caller subscribes.
 */
package hik.common.bbg.tlnphone_net.tlnphone.impl;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import hik.common.bbg.tlnphone_net.domain.ConfigResponse;
import hik.common.bbg.tlnphone_net.domain.DefaultMessageDetailsResponse;
import hik.common.bbg.tlnphone_net.domain.DefaultTodoDetailsResponse;
import hik.common.bbg.tlnphone_net.domain.HiNewSystem;
import hik.common.bbg.tlnphone_net.domain.NormalMsgListResponse;
import hik.common.bbg.tlnphone_net.domain.NotReadAndTodoListCountResponse;
import hik.common.bbg.tlnphone_net.domain.TodoGroupResponse;
import hik.common.bbg.tlnphone_net.domain.TodoListResponse;
import hik.common.bbg.tlnphone_net.okhttp.RetrofitUtils;
import hik.common.bbg.tlnphone_net.tlnphone.ITlnphoneDataSource;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

/**
 * tlnphone 的接口实现
 **/
public class TlnphoneDataSource {

    private ITlnphoneDataSource iTlnphoneDataSource;

    private volatile Retrofit retrofit;

    /**
     * Holder class: the instance is created on the first getInstance call, and JVM class
     * initialisation runs that creation once.
     */
    private static class Inner{
        private static TlnphoneDataSource TLNPHONE_DATA_SOURCE = new TlnphoneDataSource();
    }

    public TlnphoneDataSource() {
        RetrofitUtils retrofitUtils = RetrofitUtils.getInstance();
        // The base URL is set on the shared helper before its Retrofit is read, so the proxy below
        // is built against it.
        retrofitUtils.setBaseUrl("http://127.0.0.1/tlnc/");
        retrofit = retrofitUtils.getRetrofit();
        iTlnphoneDataSource = retrofit.create(ITlnphoneDataSource.class);
    }

    //修改服务地址
    public void setBaseUrl(String baseUrl) {
        // newBuilder keeps the rest of the configuration and changes only the base URL, which must
        // end in '/'; the proxy is rebuilt because the old one stays bound to the previous
        // Retrofit.
        retrofit = retrofit.newBuilder().baseUrl(baseUrl).build();
        iTlnphoneDataSource = retrofit.create(ITlnphoneDataSource.class);
    }

    //获取单例对象
    public static TlnphoneDataSource getInstance(){
        return Inner.TLNPHONE_DATA_SOURCE;
    }

    /**
     * 查询待办列表
     */
    public Observable<HiNewSystem<TodoListResponse>> queryTodoList(String url, Map<String,String> objectMap) {

        return iTlnphoneDataSource
                .queryTodoList(url, objectMap);
    }

    public Observable<TodoGroupResponse> queryTodoGroupList(String url, Map<String,String> objectMap) {
        return iTlnphoneDataSource
                .queryTodoGroupList(url, objectMap);
    }

    public Observable<HiNewSystem<NormalMsgListResponse>> queryNormalMessage(String url, Map<String, String> objectMap) {

        return iTlnphoneDataSource
                .queryNormalMessage(url, objectMap);
    }

    /**
     * Both read-flag updates pass their map as query parameters of a POST, not as a body.
     */
    public Observable<HiNewSystem> updateAllMessageReadFlag(String url, Map<String, String> objectMap) {
        return iTlnphoneDataSource.updateAllMessageReadFlag(url,objectMap);
    }

    public Observable<HiNewSystem> updateMessageReadFlag(String url, Map<String, String> objectMap) {
        return  iTlnphoneDataSource.updateMessageReadFlag(url, objectMap);
    }

    public Observable<HiNewSystem<NotReadAndTodoListCountResponse>> getMessageNotReadAndTodoListCount(String url, Map<String, String> objectMap) {
        return iTlnphoneDataSource.getMessageNotReadAndTodoListCount(url,objectMap);
    }

    public Observable<HiNewSystem<DefaultMessageDetailsResponse>> getDefaultMessageDetails(String url, Map<String, String> objectMap) {
        return iTlnphoneDataSource.getDefaultMessageDetails(url,objectMap);
    }

    public Observable<HiNewSystem<DefaultTodoDetailsResponse>> getDefaultTodoDetails(String url, Map<String, String> objectMap) {
        return iTlnphoneDataSource.getDefaultTodoDetails(url,objectMap);
    }


    /**
     * Only the URL is sent; the service method takes no parameters.
     */
    public Observable<HiNewSystem<ConfigResponse>> getConfigResponse(String url) {
        return iTlnphoneDataSource.getConfig(url);
    }

    /** 删除消息*/
    public Observable<HiNewSystem> deleteMessage(String url, String messageId, String userId) {
        // The body always has apiType "app" plus the two ids, e.g. ("m1", "u1") gives
        // {"apiType":"app","messageId":"m1","userId":"u1"}.
        JsonObject json = new JsonObject();
        json.addProperty("apiType", "app");
        json.addProperty("messageId", messageId);
        json.addProperty("userId", userId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
        return iTlnphoneDataSource.deleteMessage(url,body);
    }

    public Observable<HiNewSystem> clearMessage(String url, String userId) {
        // Only userId is sent, e.g. {"userId":"u1"}.
        JsonObject json = new JsonObject();
        json.addProperty("userId", userId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
        return iTlnphoneDataSource.clearMessage(url,body);
    }

    public Observable<HiNewSystem> deleteTodo(String url, String messageId, String status, String userId) {
        JsonObject json = new JsonObject();
        json.addProperty("apiType", "app");
        json.addProperty("messageId", messageId);
        json.addProperty("userId", userId);
        // TextUtils.isEmpty is true for null and "", so status is added only when it has text;
        // with status "" the body matches deleteMessage's.
        if(!TextUtils.isEmpty(status)) {
            json.addProperty("status", status);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
        return iTlnphoneDataSource.deleteTodo(url,body);
    }

    public Observable<HiNewSystem> deleteGroup(String url, String comId, String moduleId, String status, String userId) {
        JsonObject jsonObject = new JsonObject();
        // moduleId and comId are skipped only when null, so an empty string is still sent, while
        // status is also dropped when empty; e.g. (comId null, moduleId "m1", status "", userId
        // "u1") gives {"moduleId":"m1","userId":"u1"}.
        if (moduleId != null) {
            jsonObject.addProperty("moduleId", moduleId);
        }
        if (comId !=null){
            jsonObject.addProperty("comId", comId);
        }
        if (!TextUtils.isEmpty(status)) {
            jsonObject.addProperty("status", status);
        }
        // userId is added unconditionally, after the optional fields.
        jsonObject.addProperty("userId", userId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        return iTlnphoneDataSource.deleteGroup(url, requestBody);
    }

}
