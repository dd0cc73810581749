/*
 * Rewrites requests whose URL starts with ELS_URL or TLNPHONE_URL, replacing that prefix with the
 * matching base address held in UserInfo. Before each rewrite, isElsHttpRequest or
 * isTlncHttpRequest checks whether the stored address is empty or still starts with the prefix. If
 * so, it blocks in await or awaitTlnc, which run a QueryAddressTask lookup through
 * CountDownLatchUtils and then re-read UserInfo. intercept reads UserInfo again afterwards, so a
 * request is rewritten only once a usable address is stored there.
 */
package hik.bussiness.bbg.tlnphone.intercept;

import android.text.TextUtils;

import hik.bussiness.bbg.tlnphone.UserInfo;
import hik.bussiness.bbg.tlnphone.task.QueryAddressTask;
import hik.common.bbg.tlnphone_net.utils.CountDownLatchUtils;
import hik.common.bbg.tlnphone_net.utils.Logger;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @Description: 替换真实请求ip、端口
 */
public class DelayedUrlIntercept implements Interceptor {
    public static final String ELS_URL = "http://127.0.0.1/els/";
    public static final String TLNPHONE_URL = "http://127.0.0.1/tlnc/";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().url().toString();
        Logger.d(getClass().getSimpleName(), "intercept: " + Thread.currentThread() + "\n" + url);
        // Runs first so that an address still being resolved can be fetched before UserInfo is
        // read below.
        isElsHttpRequest(url);
        if (url.startsWith(ELS_URL)) {
            String realElsUrl = UserInfo.getInstance().getElsUrl();
            if (!TextUtils.isEmpty(realElsUrl)) {
                // Keeps everything after the prefix: with a stored base B, ELS_URL + "api/list"
                // becomes B + "api/list". An empty stored value leaves the request unchanged.
                String replaceUrl = realElsUrl + url.substring(ELS_URL.length());
                Logger.d(getClass().getSimpleName(), "intercept: newBuilder " + replaceUrl);
                request = newBuilder(request, replaceUrl);
            }
        }
        // url still holds the original string, so this check never sees the ELS rewrite. The two
        // prefixes differ, so at most one rewrite applies.
        isTlncHttpRequest(url);
        if (url.startsWith(TLNPHONE_URL)) {
            String realTlncUrl = UserInfo.getInstance().getTlncUrl();
            if (!TextUtils.isEmpty(realTlncUrl)) {
                String replaceUrl = realTlncUrl + url.substring(TLNPHONE_URL.length());
                Logger.d(getClass().getSimpleName(), "intercept: newBuilder " + replaceUrl);
                request = newBuilder(request, replaceUrl);
            }
        }
        return chain.proceed(request.newBuilder().build());
    }

    public void isElsHttpRequest(String url) {
        if (url.startsWith(ELS_URL)) {
            String realElsUrl = UserInfo.getInstance().getElsUrl();
            // An empty address, or one that still begins with the prefix, counts as not yet
            // resolved.
            if (TextUtils.isEmpty(realElsUrl) || realElsUrl.startsWith(ELS_URL)) {
                //真实URL未获取
                String elsUrl = await();
                if (!TextUtils.isEmpty(elsUrl) && !"".equals(elsUrl) && !elsUrl.startsWith(ELS_URL)) {

                }
            } else {
                String replaceUrl = realElsUrl + url.substring(ELS_URL.length());
                Logger.d(getClass().getSimpleName(), "intercept: newBuilder " + replaceUrl);
            }

        }
    }


    public void isTlncHttpRequest(String url) {
        if (url.startsWith(TLNPHONE_URL)) {
            String realTlncUrl = UserInfo.getInstance().getTlncUrl();
            if (TextUtils.isEmpty(realTlncUrl) || realTlncUrl.startsWith(TLNPHONE_URL)) {
                //真实URL未获取
                String tlncUrl = awaitTlnc();
                if (!TextUtils.isEmpty(tlncUrl) && !"".equals(tlncUrl) && !tlncUrl.startsWith(TLNPHONE_URL)) {

                }
            } else {
                String replaceUrl = realTlncUrl + url.substring(TLNPHONE_URL.length());
                Logger.d(getClass().getSimpleName(), "intercept: newBuilder " + replaceUrl);
            }

        }
    }

    /**
     * Returns url unchanged unless it starts with oldUrl and newUrl is non-empty. Otherwise it
     * swaps the prefix the same way intercept does.
     */
    public String replaceUrl(String url, String oldUrl, String newUrl) {
        if (url.startsWith(oldUrl) && !TextUtils.isEmpty(newUrl)) {
            return newUrl + url.substring(oldUrl.length());
        }
        return url;
    }

    public Request newBuilder(Request request, String url) {
        return request.newBuilder()
                .url(url)
                .build();
    }

    public String await() {
        CountDownLatchUtils.awiat(10, new CountDownLatchUtils.AwiatCallBack() {

            @Override
            public String getAwiatData(CountDownLatch latch) {
                return QueryAddressTask.queryElsUrl();
            }

            @Override
            public void doCountinue() {

            }
        });
        // Returns what UserInfo holds after the wait, not the value getAwiatData produced.
        return UserInfo.getInstance().getElsUrl();
    }

    public String awaitTlnc() {
        CountDownLatchUtils.awiat(10, new CountDownLatchUtils.AwiatCallBack() {

            @Override
            public String getAwiatData(CountDownLatch latch) {
                return QueryAddressTask.queryTlncUrl();
            }

            @Override
            public void doCountinue() {

            }
        });
        return UserInfo.getInstance().getTlncUrl();
    }
}
