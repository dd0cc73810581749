package hik.business.bbg.appportal.entry;

import androidx.annotation.NonNull;

/**
 * 菜单及消息权限校验
 */
public interface MenuChecker {
    /**
     * 检查是否有消息权限
     * <p>如果拥有权限返回true, 否则返回false</p>
     *
     * @param messageKey  消息key
     * @param businessKey 业务key
     */
    boolean checkMessageAuth(@NonNull String messageKey, @NonNull String businessKey);

    /**
     * 检查是否有菜单权限
     * <p>如果拥有权限返回true, 否则返回false</p>
     *
     * @param menuKey 菜单key
     */
    default
    boolean checkMenuAuth(@NonNull String menuKey) {
        // Menu permission is granted by default, so implementers that only check message
        // permission allow every menu.
        return true;
    }
}
