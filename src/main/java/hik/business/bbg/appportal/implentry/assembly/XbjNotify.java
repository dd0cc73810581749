/*
 * Lets other modules ask the workbench to refresh one menu entry. It builds a notification map
 * naming this module, type id "1002001" and the given menu key, then delivers it through the
 * application's remote-notification handler with false as the first argument.
 */
package hik.business.bbg.appportal.implentry.assembly;

import hik.business.bbg.appportal.APPPortalApplication;
import hik.business.bbg.appportal.assembly.INotifyEntry;

import java.util.HashMap;
import java.util.Map;

/**
 * 其它模块调用，向工作台发送刷新通知
 */

public class XbjNotify implements INotifyEntry {

    @Override
    public void sendUpdateXbjNotification(String menuKey) {
        Map<String, Object> notificationUserInfo = new HashMap<>();
        notificationUserInfo.put("module", "b-bbg-appportal");
        notificationUserInfo.put("type_id", "1002001");
        notificationUserInfo.put("menu_key", menuKey);
        APPPortalApplication.getInstance().receiveRemoteNotification(false, notificationUserInfo);
    }
}
