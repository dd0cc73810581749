/*
 * Holds begin and end times as Strings; nothing here parses them or checks that begin comes before
 * end.
 */
package hik.common.isms.vmslogic.data.bean;

/**
 * 录像片段（ISO 8601）
 */
public class RecordSegment {
    private String beginTime;
    private String endTime;

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
