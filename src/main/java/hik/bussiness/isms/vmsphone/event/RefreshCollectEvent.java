/*
 * Refresh request for the collection list, holding an id and a root flag. It has only the default
 * constructor, so eventId starts at 0 and isRoot at false until they are set.
 */
package hik.bussiness.isms.vmsphone.event;

import androidx.annotation.Keep;

/**
 * description : 刷新收藏列表事件
 */
@Keep
public class RefreshCollectEvent {
    private int eventId;
    //true 表示刷新所有组织的收藏，否则，刷新所属的左侧的收藏
    private boolean isRoot = false;

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public boolean isRoot() {
        return isRoot;
    }

    public void setRoot(boolean root) {
        isRoot = root;
    }
}
