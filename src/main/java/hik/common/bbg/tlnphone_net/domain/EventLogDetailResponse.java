/*
 * Holds one alarm event with the fields of an EventDetailResponse entry, minus eventTypeName, plus
 * a list of EventLogLinkage. Each member is a plain field with a getter and setter, and @Keep
 * keeps them from being removed or renamed by code shrinking.
 */
package hik.common.bbg.tlnphone_net.domain;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One alarm event with its sources and linkages ({@code api/v3/eventLogs/{id}}).
 */
@Keep
public class EventLogDetailResponse {
    private String id;
    private String eventRuleId;
    private String ruleName;
    private String eventLevel;
    private String eventLevelValue;
    private String eventLevelColor;
    /**
     * Reads 0 until set, so an unset status cannot be told apart from a 0.
     */
    private int handleStatus;
    private String remark;
    /**
     * Both times stay the received text; nothing here parses them.
     */
    private String startTime;
    private String endTime;
    /**
     * Both lists stay null until set, and each setter keeps the caller's list, not a copy.
     */
    private List<EventLogSrc> eventLogSrcList;
    /**
     * Linkages come only with the single-event detail; page entries in EventDetailResponse have no
     * such list.
     */
    private List<EventLogLinkage> eventLogLinkageList;

    /**
     * Every String field reads null until set.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEventRuleId() {
        return eventRuleId;
    }

    public void setEventRuleId(String eventRuleId) {
        this.eventRuleId = eventRuleId;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getEventLevel() {
        return eventLevel;
    }

    public void setEventLevel(String eventLevel) {
        this.eventLevel = eventLevel;
    }

    public String getEventLevelValue() {
        return eventLevelValue;
    }

    public void setEventLevelValue(String eventLevelValue) {
        this.eventLevelValue = eventLevelValue;
    }

    public String getEventLevelColor() {
        return eventLevelColor;
    }

    public void setEventLevelColor(String eventLevelColor) {
        this.eventLevelColor = eventLevelColor;
    }

    public int getHandleStatus() {
        return handleStatus;
    }

    public void setHandleStatus(int handleStatus) {
        this.handleStatus = handleStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<EventLogSrc> getEventLogSrcList() {
        return eventLogSrcList;
    }

    public void setEventLogSrcList(List<EventLogSrc> eventLogSrcList) {
        this.eventLogSrcList = eventLogSrcList;
    }

    public List<EventLogLinkage> getEventLogLinkageList() {
        return eventLogLinkageList;
    }

    public void setEventLogLinkageList(List<EventLogLinkage> eventLogLinkageList) {
        this.eventLogLinkageList = eventLogLinkageList;
    }
}
