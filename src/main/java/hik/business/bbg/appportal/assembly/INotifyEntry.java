package hik.business.bbg.appportal.assembly;

/**
 * Implemented by a component that can post an update notice pointing at a menu entry by its key.
 */
public interface INotifyEntry {
    /**
     * 发送更新的通知
     *
     * @param menuKey 跳转的key值
     */
    void sendUpdateXbjNotification(String menuKey);
}
