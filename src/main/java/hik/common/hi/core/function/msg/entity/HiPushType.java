/*
 * Lists the push channels; toString returns each constant's lowercase string value, not the enum
 * name.
 */
package hik.common.hi.core.function.msg.entity;

public enum HiPushType {
    UNKNOW("unknow"),
    WEBSOCKET("websocket"),
    UMENG("umeng"),
    FCM("fcm");

    private String mValue;

    HiPushType(String value) {
        this.mValue = value;
    }

    @Override
    public String toString() {
        return mValue;
    }
}
