/*
 * Holds the platform time as a raw String; nothing here parses or validates its format.
 */
package hik.common.isms.vmslogic.data.bean;

/**
 * 平台当前时间（ISO 8601）
 */
public class CurrentPlatformTime {
    private String currentTime;

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }
}
