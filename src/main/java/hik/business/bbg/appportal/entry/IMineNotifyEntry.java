/*
 * One hook that sends the event telling the "Mine" screen to update.
 */
package hik.business.bbg.appportal.entry;

public interface IMineNotifyEntry {

    /**
     * 发送更新"我的"界面的事件
     */
    void sendUpdateMineNotification();
}
