package hik.business.ebg.patrolphone.interceptor;

import android.text.TextUtils;

import hik.business.bbg.publicbiz.cache.ServiceUrlManager;
import hik.business.ebg.patrolphone.PATROLENGINR_V;
import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.SessionManager;
import hik.business.ebg.patrolphone.common.net.RetrofitManager;
import hik.business.ebg.patrolphone.common.utils.ErrorLogger;
import hik.business.ebg.patrolphone.common.utils.TimeoutExecutor;
import hik.business.ebg.patrolphone.moduel.api.PatrolphoneSource;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UrlRedirectInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        String url = request.url().url().toString();
        ErrorLogger.info(this.getClass().getSimpleName(),"intercept: " + Thread.currentThread()+"\n" + url);
        // Runs before the rewrite below so that a freshly resolved address is already in
        // SessionManager when intercept reads it.
        redirectUrl(url);

        //将占位地址替换为 sops 服务地址
        if (url.startsWith("http://127.0.0.1/")) {
            String patrolIp = SessionManager.getInstance().getSopsUrl();
            ErrorLogger.info(this.getClass().getSimpleName(),"sopsUrl : " + patrolIp);
            if (!TextUtils.isEmpty(patrolIp)) {
                String newUrl = patrolIp + url.substring("http://127.0.0.1/".length());
                ErrorLogger.info(this.getClass().getSimpleName(),"intercept: newBuilder "+newUrl);

                request = request.newBuilder().url(newUrl).build();
            }
        }

        return chain.proceed(request.newBuilder().build());
    }

    public  void redirectUrl(String url) {
        if (url.startsWith("http://127.0.0.1/")) {
            String patrolIp = SessionManager.getInstance().getSopsUrl();
            ErrorLogger.info(this.getClass().getSimpleName(),"sopsUrl : " + patrolIp);
            // A cached address that itself starts with the loopback prefix counts as unresolved,
            // since rewriting with it would not change the target.
            if (TextUtils.isEmpty(patrolIp) || patrolIp.startsWith("http://127.0.0.1/")) {
                // 重新尝试获取地址
                patrolIp = resolveSopsUrl();
                if (!TextUtils.isEmpty(patrolIp)) {
                    patrolIp.startsWith("http://127.0.0.1/");
                }
            } else {
                // Here the rewritten URL is only logged; intercept builds the request with it.
                String newUrl = patrolIp + url.substring("http://127.0.0.1/".length());
                ErrorLogger.info(this.getClass().getSimpleName(),"intercept: newBuilder "+newUrl);
            }
        }


    }

    private String queryServerAddress() {
        String address = null;
        float versionNum = 0.0f;
        try {
            address = ServiceUrlManager.getInstance().getServiceUrl("patrolengine", "patrolengine-app").blockingGet();
            // Dots are removed and one is put back after the first digit: 1.4.1 becomes 141 and
            // then 1.41, and 1.2.0 becomes 1.20.
            String brokerVersionStr = ServiceUrlManager.getInstance().getComponentVersion("patrolengine").replace(".", "");
            String verstr = brokerVersionStr.substring(0, 1) + "." + brokerVersionStr.substring(1);
            versionNum =  Float.parseFloat(verstr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The ranges map the parsed number to an engine version; for example 1.41 gives V1_4_1
            // and 1.3 gives V1_2. A failed lookup leaves versionNum at 0, which falls through to
            // V1_5_0.
            if (versionNum >= 1.0F && versionNum < 1.1F) {
                PatrolGlobals.engineVersion = PATROLENGINR_V.V1_0;
            } else if (versionNum >= 1.1F && versionNum < 1.2F) {
                PatrolGlobals.engineVersion = PATROLENGINR_V.V1_1;
            } else if (versionNum >= 1.2F && versionNum < 1.4F) {
                PatrolGlobals.engineVersion = PATROLENGINR_V.V1_2;
            } else if (versionNum >= 1.4F && versionNum < 1.41F) {
                PatrolGlobals.engineVersion = PATROLENGINR_V.V1_4;
            } else if ((versionNum >= 1.41F && versionNum < 1.5F)) {
                PatrolGlobals.engineVersion = PATROLENGINR_V.V1_4_1;
            } else {
            PatrolGlobals.engineVersion = PATROLENGINR_V.V1_5_0;
            }

            // The address goes into SessionManager, the Retrofit base URL and PatrolphoneSource
            // together, so later calls use the same server.
            SessionManager.getInstance().setSopsUrl(address);
            RetrofitManager.getInstance().updateBaseUrl(address);
            PatrolphoneSource.getInstance().reset();
            ErrorLogger.info("QueryAddressTask", "patrol 服务器地址 : " + address);
        } catch (Exception e) {
            // If applying the address throws, the loopback prefix is stored, which redirectUrl
            // treats as unresolved and queries again on a later request.
            address = "http://127.0.0.1/";
            SessionManager.getInstance().setSopsUrl(address);
            ErrorLogger.error("QueryAddressTask", "patrol 服务器地址 : " + address);
        }

        return address;
    }

    public String resolveSopsUrl() {
        // The result is read from SessionManager, where queryServerAddress stores it, once the
        // wait ends. If the wait times out first, the earlier value, possibly empty, is returned.
        TimeoutExecutor.awaitWithTimeout(10, new TimeoutExecutor.TimeoutTask() {

            @Override
            public void onTimeout() {
            }

            @Override
            public String doInBackground(CountDownLatch countDownLatch) {
                return queryServerAddress();
            }
        });
        return SessionManager.getInstance().getSopsUrl();
    }
}
