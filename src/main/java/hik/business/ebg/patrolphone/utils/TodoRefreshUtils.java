/*
 * Fetches the ITlnphoneModuleProvide implementation and sends it a to-do list refresh message from
 * "patrolphone" to "tlnphone". It does nothing when no provider exists.
 */
package hik.business.ebg.patrolphone.utils;

import hik.bussiness.bbg.tlnphone.push.entry.ITlnphoneModuleProvide;
import hik.common.hi.framework.manager.HiModuleManager;

public class TodoRefreshUtils {
    public static void refreshTodoList() {
        ITlnphoneModuleProvide provide = HiModuleManager.getInstance().getNewObjectWithInterface(ITlnphoneModuleProvide.class);
        if (provide == null) {
            return;
        }
        provide.sendMsg("patrolphone", "tlnphone", "刷新待办列表");
    }
}
