/*
 * Holds a record position int, an array of location Strings and a Calendar as query inputs.
 */
package hik.common.isms.vmslogic.data.bean;

import java.util.Calendar;

/**
 * 录像查询条件
 */
public class RecordQueryCondition {
    private int recordPos;
    private String[] recLocation;
    private Calendar currCalendar;

    public int getRecordPos() {
        return recordPos;
    }

    public void setRecordPos(int recordPos) {
        this.recordPos = recordPos;
    }

    public String[] getRecLocation() {
        return recLocation;
    }

    public void setRecLocation(String[] recLocation) {
        this.recLocation = recLocation;
    }

    public Calendar getCurrCalendar() {
        return currCalendar;
    }

    /**
     * Stores the Calendar reference rather than a copy, so if the caller later changes that
     * Calendar, this condition changes too.
     */
    public void setCurrCalendar(Calendar currCalendar) {
        this.currCalendar = currCalendar;
    }
}
