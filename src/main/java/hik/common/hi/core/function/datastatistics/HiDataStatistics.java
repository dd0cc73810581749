package hik.common.hi.core.function.datastatistics;

import android.content.Context;

import com.gxlog.GLog;

/**
 * 使用统计：记录模块上报的事件
 */
public class HiDataStatistics {
    private static final String TAG = "HiDataStatistics";
    private static final HiDataStatistics INSTANCE = new HiDataStatistics();

    public static HiDataStatistics getInstance() {
        return INSTANCE;
    }

    public void logEvent(Context context, String eventId) {
        GLog.i(TAG, "event: " + eventId);
    }
}
