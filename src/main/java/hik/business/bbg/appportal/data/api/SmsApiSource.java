/*
 * Client for the SMS verify-code endpoints, whose base URL depends on the company: baseUrl waits
 * on LoginUtil's person-provider Single and swaps isupm in the login base URL for the returned
 * company id. getVerifyCode and checkVerifyCode go through the Retrofit API from api().
 * supportedByPlatform instead probes the verify-code path with this class's own OkHttp client, to
 * see whether the platform answers it.
 */
package hik.business.bbg.appportal.data.api;

import android.text.TextUtils;

import com.blankj.utilcode.util.ThreadUtils;

import hik.business.bbg.appportal.data.bean.CheckVerifyCodeRes;
import hik.business.bbg.appportal.login.LoginUtil;
import hik.business.bbg.publicbiz.model.BBGException;
import hik.business.bbg.publicbiz.model.BBGResponse;
import hik.business.bbg.publicbiz.model.BaseApiClient;
import hik.common.isms.corewrapper.net.HikLogInterceptor;
import hik.common.isms.corewrapper.ssl.SslConfigProvider;

import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@BaseApiClient.ApiConfig(serviceName = "portal_sms_holder", moduleName = "portal_sms_holder")
public class SmsApiSource extends BaseApiClient<SmsApi> {

    /**
     * Built once per instance during field initialization; within this class only
     * supportedByPlatform uses it.
     */
    private final OkHttpClient mClient = getOkHttpClient();

    /**
     * Sends a bare GET with no phoneNo, and only a 2xx status counts as support. A 302 yields
     * false because redirects are not followed, and so does any error, such as a missing host, a
     * network failure or a timeout, through onErrorReturnItem.
     */
    public Single<Boolean> supportedByPlatform() {
        return baseUrl()
                .map((baseUrl) -> {
                    // The path is appended by plain string concatenation, so the probe relies on
                    // the base URL ending in a slash.
                    Request request = new Request.Builder()
                            .url(baseUrl + "ui/client/login/getVerifyCode").get().build();
                    return mClient.newCall(request).execute().isSuccessful();
                })
                .onErrorReturnItem(false);
    }

    public Single<BBGResponse<Object>> getVerifyCode(String phoneNum) {
        return api().flatMap(bbgApi -> bbgApi.getVerifyCode(phoneNum));
    }

    public Single<BBGResponse<CheckVerifyCodeRes>> checkVerifyCode(String phoneNum,
                                                                   String smsVerifyCode) {
        // A null or empty code fails before any request with a BBGException coded -1; the phone
        // number is not checked here.
        if (TextUtils.isEmpty(smsVerifyCode)) {
            return Single.error(new BBGException(-1, "请输入验证码"));
        }
        return api().flatMap(bbgApi -> bbgApi.checkVerifyCode(phoneNum, smsVerifyCode));
    }

    private Single<BBGResponse<String>> getToken() {
        return api().flatMap(bbgApi -> bbgApi.getToken());
    }

    @Override
    protected Single<String> baseUrl() {
        // The host check runs inside map after the company id arrives, so its BBGException becomes
        // the Single's error. For example, a base URL path /isupm/ with company id c1 becomes
        // /c1/.
        return LoginUtil.getPersonProviderSingle().map(comId -> {
            if (TextUtils.isEmpty(LoginUtil.getLoginHost())) {
                throw new BBGException(-1, "请配置登录服务地址");
            }
            return LoginUtil.getLoginBaseUrl().replace("isupm", comId);
        });
    }

    private OkHttpClient getOkHttpClient() {
        SslConfigProvider.SslConfig sslConfig = SslConfigProvider.getSslConfig();
        // Read and write timeouts are 20 * 1000 ms, which is 20 seconds each; no connect timeout
        // is set here.
        return new OkHttpClient.Builder()
                .addInterceptor(getInterceptor())
                // 不跟随重定向
                .followRedirects(false)
                .followSslRedirects(false)
                // 设置请求读取超时时间
                .readTimeout(20 * 1000, TimeUnit.MILLISECONDS)
                // 设置请求写入超时时间
                .writeTimeout(20 * 1000, TimeUnit.MILLISECONDS)
                // 设置客户端信任证书和密钥
                .sslSocketFactory(sslConfig.sslSocketFactory, sslConfig.trustManager)
                // 设置主机名验证器
                .hostnameVerifier(getHostnameVerifier())
                .build();
    }

    private Interceptor getInterceptor() {
        // The interceptor logs requests and responses under separate tags and hands the logging to
        // a fixed pool of three threads.
        return new HikLogInterceptor.Builder()
                // 设置HikLog上下文信息
                .setContext(com.blankj.utilcode.util.Utils.getApp())
                // 设置请求日志tag
                .setRequestTag("HIKApiRequest")
                // 设置响应日志tag
                .setResponseTag("HIKApiResponse")
                // 设置打印日志的线程
                .setExecutor(ThreadUtils.getFixedPool(3))
                .build();
    }

    private HostnameVerifier getHostnameVerifier() {
        // 自定义主机名验证器
        return new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                return true;
            }
        };
    }

}
