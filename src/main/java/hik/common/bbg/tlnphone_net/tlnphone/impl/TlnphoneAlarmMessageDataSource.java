/*
 * Singleton front for the alarm and event-center endpoints. It builds the service proxy from the
 * shared RetrofitUtils, lets callers repoint it to another base URL, and forwards each call to the
 * matching ITlnphoneDataSource method, turning the parameter map into JSON only for handleMessage.
 */
package hik.common.bbg.tlnphone_net.tlnphone.impl;

import hik.common.bbg.tlnphone_net.domain.EventDetailResponse;
import hik.common.bbg.tlnphone_net.domain.EventLogDetailResponse;
import hik.common.bbg.tlnphone_net.domain.HandleRemarkResponse;
import hik.common.bbg.tlnphone_net.domain.HiNewSystem;
import hik.common.bbg.tlnphone_net.okhttp.RetrofitUtils;
import hik.common.bbg.tlnphone_net.tlnphone.IBaseTlnphoneDataSource;
import hik.common.bbg.tlnphone_net.tlnphone.ITlnphoneDataSource;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Retrofit;

/**
 * 报警消息接口实现
 **/
public class TlnphoneAlarmMessageDataSource {

    private ITlnphoneDataSource iTlnphoneDataSource;

    private IBaseTlnphoneDataSource.RetrofitUrlCallBack callBack;

    /**
     * Replaced as a whole by setBaseUrl; volatile makes the new instance visible to other threads.
     */
    public volatile Retrofit retrofit;

    /**
     * Holder class: the instance is created when getInstance first touches Inner, and JVM class
     * initialisation runs that creation once.
     */
    private static class Inner{
        private static TlnphoneAlarmMessageDataSource TLNPHONE_DATA_SOURCE = new TlnphoneAlarmMessageDataSource();
    }

    public TlnphoneAlarmMessageDataSource() {
        RetrofitUtils retrofitUtils = RetrofitUtils.getInstance();
        // The base URL is set on the shared helper before its Retrofit is taken and used to build
        // the proxy.
        retrofitUtils.setBaseUrl("http://127.0.0.1/els/");
        retrofit = retrofitUtils.getRetrofit();
        iTlnphoneDataSource = retrofit.create(ITlnphoneDataSource.class);
    }

    //修改服务地址
    public void setBaseUrl(String baseUrl) {
        // newBuilder keeps the existing client and converters and swaps only the base URL, which
        // Retrofit rejects unless its path ends in '/'; the proxy is rebuilt because it stays
        // bound to its own Retrofit.
        retrofit = retrofit.newBuilder().baseUrl(baseUrl).build();
        iTlnphoneDataSource = retrofit.create(ITlnphoneDataSource.class);
    }

    //获取单例对象
    public static TlnphoneAlarmMessageDataSource getInstance(){
        return Inner.TLNPHONE_DATA_SOURCE;
    }

    public Observable<HiNewSystem<EventDetailResponse>> queryEventCenterList(String url, Map<String, String> params) {
        return iTlnphoneDataSource.queryEventCenterList(url,params);
    }


    public Observable<HiNewSystem<EventLogDetailResponse>> queryEventCenterDetail(String url, Map<String, String> params) {
        return iTlnphoneDataSource.queryEventCenterDetail(url,params);
    }


    public Observable<HiNewSystem<HandleRemarkResponse>> handleMessage(String url, Map<String, String> params) {
        // Each map entry becomes a JSON string field, e.g. {remark=ok} is sent as {"remark":"ok"}.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), new JSONObject(params).toString());
        return iTlnphoneDataSource.handleMessage(url,body);
    }


    public Observable<HiNewSystem<String>> getImageGlideUrl(String url, Map<String, String> params) {
        return iTlnphoneDataSource.getImageGlideUrl(url,params);
    }


}
