/*
 * Passes remote notifications on to one listener. dealRemoteNotification ignores a null extras map
 * and calls update() only when both the "module" and "type_id" entries equal the fixed values.
 * With no listener set, a matching notification is only logged.
 */
package hik.business.bbg.appportal.login.cas1907;

import hik.business.bbg.appportal.utils.LogUtil;

import java.util.Map;

public class XBJNotificationManager {
    private Listener listener;

    public void setListener(Listener listener) {
        LogUtil.d("setListener " + listener);
        this.listener = listener;
    }

    public void dealRemoteNotification(boolean isFromLauncher, Map<String, String> extra) {
        if (extra == null) {
            return;
        }
        if ("b-bbg-appportal".equals(extra.get("module")) && "1002001".equals(extra.get("type_id"))) {
            LogUtil.d("map.size() " + extra.size());
            LogUtil.d("listener " + this.listener);
            if (this.listener != null) {
                this.listener.update();
            }
        }

    }

    public interface Listener {
        void update();
    }
}
