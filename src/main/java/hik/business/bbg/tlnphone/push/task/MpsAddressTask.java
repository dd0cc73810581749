/*
 * Resolves the MPS service URL for the current core address and caches it per core address in
 * mpsMap. judgeTask starts doTask only when no non-empty result exists and no run is in flight.
 * doTask answers from the cache at once, or subscribes to ServiceUrlManager. Either path clears
 * doTask and releases any waiting latch.
 */
package hik.business.bbg.tlnphone.push.task;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import hik.business.bbg.publicbiz.cache.ServiceUrlManager;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取MPS地址
 *
 */
public class MpsAddressTask extends BaseTask<String> {

    private static final String TAG = "MpsAddressTask";

    private Map<String, String> mpsMap = new HashMap<>();

    @Override
    @SuppressLint("CheckResult")
    protected void doTask() {
        String coreAddress = HiCoreServerClient.getInstance().getAccountInfo().getCoreAddress();
        // The key is the account's core address, so a different core address misses the cache and
        // falls through to the network lookup below.
        String mpsAddress = mpsMap.get(coreAddress);
        if (!TextUtils.isEmpty(mpsAddress)) {
            doTask = false;
            doTaskResponse = mpsMap.get(coreAddress);
            releaseWaitThread();
            return;
        }
        ServiceUrlManager
                .getInstance()
                .getMpsUrl()
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String url) throws Exception {
                        doTask = false;
                        MpsAddressTask.this.doTaskResponse = url;
                        // The core address is read again at callback time, so the URL is stored
                        // under whichever account is current when the response arrives.
                        String coreAddress = HiCoreServerClient.getInstance().getAccountInfo().getCoreAddress();
                        mpsMap.put(coreAddress, doTaskResponse);
                        releaseWaitThread();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error doTaskResponse keeps its previous value, so a later judgeTask
                        // that still finds it empty starts another lookup.
                        doTask = false;
                        releaseWaitThread();
                        Logger.e(TAG, "查询MPS服务地址失败 : " + throwable.getMessage());
                    }
                });
    }

    @Override
    public void judgeTask() {
        // When a result is already present and a latch is set, the latch is counted down so the
        // awaiting caller continues at once.
        if (doTaskResponse != null && countDownLatch != null) {
            countDownLatch.countDown();
        } else if ((doTaskResponse == null || TextUtils.isEmpty(doTaskResponse)) && !doTask) {
            doTaskWork();
        }

    }
}
