/*
 * Event object pairing an int id with a boolean show flag. The constructor takes the id first and
 * the flag second, and setters can change either one afterwards.
 */
package hik.bussiness.isms.vmsphone.event;

import androidx.annotation.Keep;

@Keep
public class LicenceLimitEvent {
    private int eventId;
    private boolean isShow;

    public LicenceLimitEvent(int eventId, boolean isShow) {
        this.eventId = eventId;
        this.isShow = isShow;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
