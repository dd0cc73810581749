/*
 * Filters incoming notification maps to those tagged with this portal's module name, then routes
 * them by type_id to one of two listeners. A badge update goes to badgeListener and an xbj view
 * update goes to xbjViewListener, each receiving the map's menu_key and result. Any other type id,
 * or a listener that is still null, means the notification is dropped.
 */
package hik.business.bbg.appportal.event;

import hik.business.bbg.appportal.entry.PortalConstant.PortalEvent;
import hik.business.bbg.appportal.utils.LogUtil;

import java.util.Map;

public class RemoteNotificationManager {

  /**
   * Both listeners start as null and are public fields, so they can be set through the setters or
   * assigned directly; a notification that arrives before one is set is lost.
   */
  public MessageBadgeListener badgeListener = null;
  public MessageBadgeListener xbjViewListener = null;

  /**
   * 处理组件发来的远程通知，只处理本模块的通知
   */
  public void dealRemoteNotification(boolean isSync, Map<String, Object> param) {
    // A null map is ignored instead of being passed on.
    if (null == param) {
      return;
    }
    // Calling equals on the constant means a missing module entry simply fails the check; maps
    // from other modules are ignored, and the isSync flag is never read.
    if (PortalEvent.ModuleValue.appportal.equals(param.get(PortalEvent.MapKey.module))) {
      dealRemotePortalNotification(param);
    }
  }

  /**
   * 设置徽章监听回调
   */
  public void setMessageBadgeListener(MessageBadgeListener badgeListener) {
    this.badgeListener = badgeListener;
  }

  /**
   * 设置xbj视图监听回调
   */
  public void setXbjViewListener(MessageBadgeListener xbjViewListener) {
    LogUtil.d("setXbjViewListener " + xbjViewListener);
    this.xbjViewListener = xbjViewListener;
  }

  /**
   * The two checks are independent ifs, but the type id constants differ, so at most one listener
   * fires per notification.
   */
  private void dealRemotePortalNotification(Map<String, Object> param) {
        String typeId = (String) param.get(PortalEvent.MapKey.type_id);
        if (PortalEvent.TypeId.update_msg_badge.equals(typeId)) {
            if (null != badgeListener) {
                badgeListener.onReceiveMessageBadge((String) param.get(PortalEvent.MapKey.menu_key),
                        (String) param.get(PortalEvent.MapKey.result));
            }
        }
        // The xbj view update reuses the badge callback signature, taking menu_key first and
        // result second.
        if (PortalEvent.TypeId.update_xbj_view.equals(typeId)) {
            if (null != xbjViewListener) {
                xbjViewListener.onReceiveMessageBadge((String) param.get(PortalEvent.MapKey.menu_key),
                        (String) param.get(PortalEvent.MapKey.result));
            }
        }
    }
}
