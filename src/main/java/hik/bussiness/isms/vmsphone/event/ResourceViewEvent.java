/*
 * Event object carrying an int id and a menu key string. It is built with the default constructor,
 * so the key stays null and the id 0 until the setters run.
 */
package hik.bussiness.isms.vmsphone.event;

import androidx.annotation.Keep;

/**
 * description : 视图资源通知左侧移动事件
 */
@Keep
public class ResourceViewEvent {

    private int eventId;

    private String menuKey;

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getMenuKey() {
        return menuKey;
    }

    public void setMenuKey(String menuKey) {
        this.menuKey = menuKey;
    }
}
