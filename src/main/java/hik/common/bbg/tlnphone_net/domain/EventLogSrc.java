/*
 * Describes one source of an alarm event with four string fields and plain getters and setters,
 * shared by the page and the single-event responses.
 */
package hik.common.bbg.tlnphone_net.domain;

import androidx.annotation.Keep;

/**
 * The source (camera, device) of an alarm event.
 */
@Keep
public class EventLogSrc {
    /**
     * The type code and its name are separate strings; nothing here derives one from the other.
     */
    private String eventType;
    private String eventTypeName;
    private String resName;
    private String regionName;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventTypeName() {
        return eventTypeName;
    }

    public void setEventTypeName(String eventTypeName) {
        this.eventTypeName = eventTypeName;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }
}
