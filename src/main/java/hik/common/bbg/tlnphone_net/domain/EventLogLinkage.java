/*
 * Mutable record of one linkage step attached to an event log, made of getter and setter pairs
 * with no logic. The type and value are free strings that this class never parses or checks
 * against the listed types.
 */
package hik.common.bbg.tlnphone_net.domain;

import androidx.annotation.Keep;

/**
 * 事件日志流程库
 * */
@Keep
public class EventLogLinkage {

    private String eventLogId;//事件日志id(和消息中的id对应)
    /**
     * Held apart from eventLogId, and nothing in this class relates the two.
     */
    private String id;
    /**
     * Both linkageTime and startTime stay as strings, with no parsing and no ordering check
     * between them.
     */
    private String linkageTime;
    private String linkageType;//联动类型(视频联动 REFERENCE、语音喊话 VOICE_CALL、语音广播 VOICE_BROADCAST、安防警情 SAFE_SITUATION、子事件联动等 SUB_EVENT、历史视频联动 DBS_ALARM)
    private String linkageValue;//json字符串
    private String startTime;//联动开始时间

    public String getEventLogId() {
        return eventLogId;
    }

    public void setEventLogId(String eventLogId) {
        this.eventLogId = eventLogId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLinkageTime() {
        return linkageTime;
    }

    public void setLinkageTime(String linkageTime) {
        this.linkageTime = linkageTime;
    }

    public String getLinkageType() {
        return linkageType;
    }

    /**
     * Accepts any string, including null; nothing limits it to the type names listed on the field.
     */
    public void setLinkageType(String linkageType) {
        this.linkageType = linkageType;
    }

    public String getLinkageValue() {
        return linkageValue;
    }

    public void setLinkageValue(String linkageValue) {
        this.linkageValue = linkageValue;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
