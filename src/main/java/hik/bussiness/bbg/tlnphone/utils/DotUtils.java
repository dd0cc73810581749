package hik.bussiness.bbg.tlnphone.utils;

import hik.common.hi.framework.manager.HiModuleManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Menu badges: the portal shows a badge on a menu key when it gets an "update_msg_badge"
 * notification (module b-bbg-appportal, type_id 1002000) whose result is the count, "dot" or
 * "clear".
 */
public class DotUtils {

    public static void refershCountUi(String menuKey, String count) {
        Map<String, Object> data = new HashMap<>();
        data.put("module", "b-bbg-appportal");
        data.put("type_id", "1002000");
        data.put("menu_key", menuKey);
        data.put("result", count);
        // The badge goes through the module manager as a not-clicked notification, so the portal
        // handles it like a pushed one.
        HiModuleManager.getInstance().receiveRemoteNotification(false, data);
    }
}
