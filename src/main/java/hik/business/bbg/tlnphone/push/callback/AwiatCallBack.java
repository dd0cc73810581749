package hik.business.bbg.tlnphone.push.callback;

import java.util.concurrent.CountDownLatch;

/**
 * 等待响应后的回调
 */

public interface AwiatCallBack {
    // 等待逻辑
    String getAwiatData(CountDownLatch countdownLatch);
    // 等待时间结束后的的继续执行的逻辑
    void doCountinue();
}
