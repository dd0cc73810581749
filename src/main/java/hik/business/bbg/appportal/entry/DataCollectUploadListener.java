package hik.business.bbg.appportal.entry;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * 埋点工具埋点记录监听
 */
public interface DataCollectUploadListener {

    /**
     * 上报埋点数据
     *
     * @param eventType 事件类型（埋点类型）
     * @param jsonObj 埋点对象参数
     */
    void onEventObject(@NonNull String eventType, @NonNull Map<String, Object> jsonObj);
}
