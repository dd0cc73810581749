/*
 * Base record for every event type. Its six fields are joined with commas in the fixed order
 * eventId, category, pageName, action, value and extra, and subclasses append their own columns
 * after these.
 */
package hik.common.gx.analytics.model;

import hik.common.gx.analytics.util.StringUtil;

public class EventRecord {
    protected String eventId;
    protected String category;
    protected String pageName;
    protected String action;
    protected String value;
    protected String extra;

    public static String nullToEmpty(String str) {
        // Both null and the empty string become empty, so a missing field still keeps its column
        // position.
        return StringUtil.isEmpty(str) ? "" : str;
    }

    public String getEventId() {
        return this.eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getAction() {
        return this.action;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String toString() {
        // For example, eventId "x" and category "3" with every other field null give "x,3,,,,",
        // which is six columns and five commas. Values are joined as they are, with no quoting.
        return nullToEmpty(this.eventId) + "," + nullToEmpty(this.category) + "," + nullToEmpty(this.pageName) + "," + nullToEmpty(this.action) + "," + nullToEmpty(this.value) + "," + nullToEmpty(this.extra);
    }
}
