/*
 * Logs usage events through GLog under one shared instance, and times paired events: onEventStart
 * stores the current time for an event id, and onEventEnd takes that time back out and logs how
 * many milliseconds passed since.
 */
package hik.common.hi.core.function.datastatistics;

import android.content.Context;

import com.gxlog.GLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 使用统计：记录模块上报的事件
 */
public class HiDataStatistics {
    private static final String TAG = "HiDataStatistics";
    private static final HiDataStatistics INSTANCE = new HiDataStatistics();
    /**
     * Start time per event id. A second start of the same id before its end overwrites the first,
     * so the end measures from the latest start.
     */
    private final Map<String, Long> eventStarts = new HashMap<>();

    public static HiDataStatistics getInstance() {
        return INSTANCE;
    }

    public void logEvent(Context context, String eventId) {
        GLog.i(TAG, "event: " + eventId);
    }

    /** Starts timing an event (a page shown); onEventEnd logs how long it lasted. */
    public void onEventStart(Context context, String eventId, Map<String, String> params, boolean once) {
        eventStarts.put(eventId, System.currentTimeMillis());
        GLog.i(TAG, "event start: " + eventId + (params == null ? "" : " " + params));
    }

    public void onEventEnd(Context context, String eventId, Map<String, String> params) {
        // remove rather than get, so each start is used by one end only. An end with no stored
        // start, or a repeated end, logs the id without a duration.
        Long start = eventStarts.remove(eventId);
        GLog.i(TAG, "event end: " + eventId + (start == null ? "" : " " + (System.currentTimeMillis() - start) + " ms"));
    }
}
