/*
 * Decides whether the outside network is reachable by requesting a fixed external URL through a
 * short-timeout OkHttp client. doTask logs the link type, sets the placeholder "9999" and runs the
 * probe through RxjavaUtils.doAsycn. onSuccess or onFail then stores "10002" or "10001" through
 * setStatus, which also clears doTask and releases the waiting latch. judgeTask counts the latch
 * down once one of those two codes is present. It restarts the probe when the result is null or
 * "10000" and no run is in flight.
 */
package hik.business.bbg.tlnphone.push.task;

import android.net.ConnectivityManager;
import android.text.TextUtils;

import hik.business.bbg.hipublic.utils.NetworkUtils;
import hik.business.bbg.tlnphone.push.manager.HiBASDDPushManager;
import hik.common.bbg.tlnphone_net.okhttp.OkHttpConfig;
import hik.common.bbg.tlnphone_net.rxjava.NormalWarpSubscrible;
import hik.common.bbg.tlnphone_net.rxjava.RxjavaUtils;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.hi.framework.manager.HiFrameworkApplication;

import io.reactivex.ObservableEmitter;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 获取网络状态
 *
 */
public class NetWorkTask extends BaseTask<String> {


    private static final String TAG = "NetWorkTask";

    private OkHttpClient okHttpClient;

    public NetWorkTask() {
        OkHttpConfig.Builder builder = new OkHttpConfig.Builder();
        // Connect, read and write timeouts are each 3, in units set by OkHttpConfig, so a waiting
        // caller is not held long by an unreachable host.
        okHttpClient = builder.setConnectTimeOut(3)
                .setReadTimeOut(3)
                .setWriteTimeOut(3)
                .build()
                .create();
    }

    @Override
    protected void doTask() {
        int netWorkType = NetworkUtils.getNetworkType(HiFrameworkApplication.getInstance());
        if (netWorkType == ConnectivityManager.TYPE_MOBILE) {
            Logger.d(TAG, "移动网络环境");
        } else if (netWorkType == ConnectivityManager.TYPE_WIFI) {
            Logger.d(TAG, "WIFI环境");
        } else {
            Logger.d(TAG, "没有网络环境");
        }
        // "9999" marks a probe in flight. CountDownLatchUtils.await treats it as not ready and
        // waits on the latch.
        doTaskResponse = "9999";
        RxjavaUtils.doAsycn(new NormalWarpSubscrible() {

            @Override
            protected void doNetWork(ObservableEmitter emitter) {
                try {
                    // The IS_DOMESTIC flag chooses which external host is probed.
                    String url = HiBASDDPushManager.IS_DOMESTIC ? "https://push.umeng.com" : "https://www.google.com";
                    Request request = new Request.Builder()
                            .url(url)
                            .build();
                    Response response = okHttpClient.newCall(request).execute();
                    String body = response.body().string();
                    // A non-successful status, an empty body, or a body containing the marker
                    // string each count as failure and store "10001".
                    if (!response.isSuccessful() || TextUtils.isEmpty(body) || body.contains("5.5.5.16")) {
                        onFail("OKHttp判断外网失败");
                        return;
                    }
                    Logger.d(TAG, "OKHttp判断外网成功");
                    emitter.onNext("");
                } catch (IOException e) {
                    onFail(e.getMessage());
                }
            }

            @Override
            public void onSuccess(Object data) {
                setStatus("10002");
                Logger.d(TAG, "网络状态 : ---------外网");
            }

            @Override
            public void onFail(String errMessage) {
                setStatus("10001");
                Logger.e(TAG, "网络状态 : ---------内网 , 获取网络状态失败原因 : " + errMessage);
            }
        });
    }

    @Override
    public void judgeTask() {
        if (("10001".equals(doTaskResponse)
                || "10002".equals(doTaskResponse))
                && countDownLatch != null) {
            countDownLatch.countDown();
        } else if ((doTaskResponse == null || "10000".equals(doTaskResponse)) && !doTask) {
            doTaskWork();
        }
    }

    private void setStatus(String status) {
        doTask = false;
        NetWorkTask.this.doTaskResponse = status;
        releaseWaitThread();
    }
}
