/*
 * Builds notification maps and pushes them to the application delegates of other modules. Every
 * send method except sendAllRemoteNotification puts the module key set to b-bbg-appportal, a
 * type_id and a result into a new HashMap; the login method also adds login_mode. It then fetches
 * the IHiApplicationDelegate objects from HiModuleManager and hands the same map to each one in
 * list order. The QR-scan method delivers only to delegates listed in AssetConfig. The logout
 * method also empties the HomeLoaderManager listener list after delivery.
 */
package hik.business.bbg.appportal.event;

import hik.business.bbg.appportal.config.AssetConfig;
import hik.business.bbg.appportal.entry.PortalConstant.PortalEvent;
import hik.business.bbg.appportal.implentry.home.HomeLoaderManager;
import hik.business.bbg.appportal.utils.LogUtil;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventManager {

    /**
     * 向所有组件发送远程通知
     */
    public static void sendAllRemoteNotification(Map<String, Object> param) {
        // The caller's map goes to HiModuleManager unchanged: no module or type_id keys are added
        // here, and the per-delegate loop used by the other methods is skipped.
        HiModuleManager.getInstance().receiveRemoteNotification(false, param);
    }

    /**
     * 通过登录行为发送事件通知 , 发送 1001000 ，登录
     * result参数，对应值如下：
     * 成功： success
     * 失败： failed
     */
    public static void sendLoginRemoteNotification(String result, String login_mode) {
        // A new map per call; every delegate in the loop receives this same instance, so a
        // delegate that edits it changes what later delegates see.
        Map<String, Object> param = new HashMap<>();
        param.put(PortalEvent.MapKey.module, PortalEvent.ModuleValue.appportal);
        param.put(PortalEvent.MapKey.type_id, PortalEvent.TypeId.login);
        param.put(PortalEvent.MapKey.result, result);
        param.put(PortalEvent.MapKey.login_mode, login_mode);
        // The delegate list is fetched on every call rather than cached, so delegates registered
        // since the previous send are included.
        List<IHiApplicationDelegate> menu = HiModuleManager.getInstance()
            .getNewObjectsWithInterface(IHiApplicationDelegate.class);
        // Each delegate gets the call with false as the first argument, the same value every
        // method in this class passes.
        for (IHiApplicationDelegate delegate : menu) {
            LogUtil.d("----getSimpleName " + delegate.getClass().getSimpleName());
            LogUtil.d("----getPackage " + delegate.getClass().getPackage());
            delegate.receiveRemoteNotification(false, param);
        }
    }

    /**
     * 发送 scroll_xbj 事件通知
     */
    public static void sendScrollXBJNotification(String str) {
        Map<String, Object> param = new HashMap<>();
        param.put(PortalEvent.MapKey.module, PortalEvent.ModuleValue.appportal);
        // The type id here is the literal "scroll_xbj", not one of the numeric TypeId constants,
        // so receivers that match on TypeId values will not recognize it.
        param.put(PortalEvent.MapKey.type_id, "scroll_xbj");
        param.put(PortalEvent.MapKey.result, str);
        List<IHiApplicationDelegate> menu = HiModuleManager.getInstance()
            .getNewObjectsWithInterface(IHiApplicationDelegate.class);
        for (IHiApplicationDelegate delegate : menu) {
            LogUtil.d("----getSimpleName " + delegate.getClass().getSimpleName());
            LogUtil.d("----getPackage " + delegate.getClass().getPackage());
            delegate.receiveRemoteNotification(false, param);
        }
    }

    /**
     * 发送二维码扫码结果事件通知 发送 1001002
     * 只发送给配置中登记的组件
     */
    public static void sendQrScanRemoteNotification(String result) {
        // Built before the config check, so when no QR components are configured the map is
        // created but never sent.
        Map<String, Object> param = new HashMap<>();
        param.put(PortalEvent.MapKey.module, PortalEvent.ModuleValue.appportal);
        param.put(PortalEvent.MapKey.type_id, PortalEvent.TypeId.qr_scan);
        param.put(PortalEvent.MapKey.result, result);
        // When the QR-scan config is empty, no delegate is notified at all.
        if (!AssetConfig.isScanQRCodeEmpty()) {
            List<String> scanQRCodeComponents = AssetConfig.getConfig().getConfig()
                .getScanQRCode()
                .getModulePackages();
            List<IHiApplicationDelegate> componentList = HiModuleManager.getInstance()
                .getNewObjectsWithInterface(IHiApplicationDelegate.class);
            for (IHiApplicationDelegate component : componentList) {
                // Matching uses the fully qualified class name from getName, not the simple name
                // that the other methods log. For example, a configured entry "a.b.QrDelegate"
                // matches only a delegate of exactly that class, whatever its package logs show.
                final String className = component.getClass().getName();
                LogUtil.d("----getName " + component.getClass().getName());
                // The break after the first match means a delegate is notified at most once, even
                // if its class name appears several times in the config list.
                for (int i = 0; i < scanQRCodeComponents.size(); i++) {
                    if (className.equals(scanQRCodeComponents.get(i))) {
                        LogUtil.d("SendQR to com ---- " + className);
                        component.receiveRemoteNotification(false, param);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 发送修改密码事件通知 发送 1001003
     */
    public static void sendModifyPasswordNotification() {
        Map<String, Object> param = new HashMap<>();
        param.put(PortalEvent.MapKey.module, PortalEvent.ModuleValue.appportal);
        param.put(PortalEvent.MapKey.type_id, PortalEvent.TypeId.modify_pwd);
        // The result is fixed to SUCCESS, so this notice is never sent for a failed password
        // change.
        param.put(PortalEvent.MapKey.result, PortalEvent.ResultValue.SUCCESS);
        List<IHiApplicationDelegate> menu = HiModuleManager.getInstance()
            .getNewObjectsWithInterface(IHiApplicationDelegate.class);
        for (IHiApplicationDelegate delegate : menu) {
            LogUtil.d("----getSimpleName-> " + delegate.getClass().getSimpleName());
            LogUtil.d("----getPackage->  " + delegate.getClass().getPackage());
            delegate.receiveRemoteNotification(false, param);
        }
    }

    /**
     * 退出登录事件通知， 发送 1001001
     */
    public static void sendLogoutNotification(String result) {
        // Same map shape as login, but without login_mode; the result string is passed through
        // unchanged.
        Map<String, Object> param = new HashMap<>();
        param.put(PortalEvent.MapKey.module, PortalEvent.ModuleValue.appportal);
        param.put(PortalEvent.MapKey.type_id, PortalEvent.TypeId.logout);
        param.put(PortalEvent.MapKey.result, result);
        List<IHiApplicationDelegate> menu = HiModuleManager.getInstance()
            .getNewObjectsWithInterface(IHiApplicationDelegate.class);
        for (IHiApplicationDelegate delegate : menu) {
            LogUtil.d("----getSimpleName " + delegate.getClass().getSimpleName());
            LogUtil.d("----getPackage " + delegate.getClass().getPackage());
            delegate.receiveRemoteNotification(false, param);
        }
        // the modules drop their managers at logout and add new home-load listeners at the next login
        HomeLoaderManager.getInstance().getHomeLoadListener().clear();
    }

  /**
   * 返回键退出操作的事件通知，发送1002003
   */
  public static void sendPressBackExitNotification(String result) {
    // Same delivery as the other broadcasts, tagged with the press-back-exit type id.
    Map<String, Object> param = new HashMap<>();
    param.put(PortalEvent.MapKey.module, PortalEvent.ModuleValue.appportal);
    param.put(PortalEvent.MapKey.type_id, PortalEvent.TypeId.press_back_exit);
    param.put(PortalEvent.MapKey.result, result);
    List<IHiApplicationDelegate> menu = HiModuleManager.getInstance()
        .getNewObjectsWithInterface(IHiApplicationDelegate.class);
    for (IHiApplicationDelegate delegate : menu) {
      LogUtil.d("----getSimpleName " + delegate.getClass().getSimpleName());
      LogUtil.d("----getPackage " + delegate.getClass().getPackage());
      delegate.receiveRemoteNotification(false, param);
    }
  }

    /**
     * 通用事件发送方法
     *
     * @param type   事件类型
     * @param result 事件内容
     */
    public static void sendAppportalNotification(String type, String result) {
        // An initial capacity of 3 gives a table of 4 with a resize threshold of 3, so the three
        // entries below fit without a resize.
        Map<String, Object> param = new HashMap<>(3);
        param.put(PortalEvent.MapKey.module, PortalEvent.ModuleValue.appportal);
        param.put(PortalEvent.MapKey.type_id, type);
        param.put(PortalEvent.MapKey.result, result);

        // Only the result string is logged; unlike the other methods, the loop below logs no
        // delegate names.
        LogUtil.d((String) param.get(PortalEvent.MapKey.result));
        List<IHiApplicationDelegate> menu = HiModuleManager.getInstance()
            .getNewObjectsWithInterface(IHiApplicationDelegate.class);
        // The type is whatever the caller passes; nothing here checks it against the TypeId
        // constants.
        for (IHiApplicationDelegate delegate : menu) {
            delegate.receiveRemoteNotification(false, param);
        }
    }
}
