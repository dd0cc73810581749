/*
 * A single shared instance writes each tracked event to the Android log under the tag
 * PatrolAnalytics, adding success or the failure message.
 */
package hik.business.ebg.patrolphone.log;

import android.util.Log;

/**
 * 操作埋点：记录事件名、结果与失败原因
 */
public class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void trackEvent(String event, String errorMsg, boolean success) {
        Log.i("PatrolAnalytics", event + (success ? " 成功" : " 失败: " + errorMsg));
    }
}
