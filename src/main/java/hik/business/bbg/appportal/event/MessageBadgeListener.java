/*
 * Callback taking a menu key and a result string; RemoteNotificationManager uses it for both the
 * badge listener and the xbj view listener.
 */
package hik.business.bbg.appportal.event;

public interface MessageBadgeListener {

    /**
     * 接收消息角标信息的回调方法
     */
    void onReceiveMessageBadge(String menu, String msg);
}
