/*
 * Passes messages and registrations to other modules through the ITlnphoneModuleProvide
 * implementation that HiModuleManager supplies, looked up on each call. sendMsg logs the message
 * and forwards it. registerModule registers a callback under a message name.
 */
package hik.business.bbg.tlnphone.push.uitls;

import hik.bussiness.bbg.tlnphone.push.entry.ITlnphoneModuleProvide;
import hik.bussiness.bbg.tlnphone.push.entry.callback.ITlnphoneModuleCallBack;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.hi.framework.manager.HiModuleManager;

/**
 * 组件通信
 *
 */
public class ModuleCommunicateUtils {
    public static boolean sendMsg(String sendModuleName, String receiveModuleTag, Object message) {
        ITlnphoneModuleProvide iTlnphoneModuleProvide = HiModuleManager.getInstance().getNewObjectWithInterface(ITlnphoneModuleProvide.class);
        Logger.d("ModuleCommunicateUtils", "发送组件信息 : 发送组件名 : " + sendModuleName + "接收组件标识 : " + receiveModuleTag + "信息 : " + message);
        if (iTlnphoneModuleProvide != null) {
            return iTlnphoneModuleProvide.sendMsg(sendModuleName, receiveModuleTag, message);
        }
        // With no provider the message is not forwarded, yet true is returned, so callers cannot
        // tell from the result that nothing was sent.
        return true;

    }

    public static void registerModule(String moduleMessageName, ITlnphoneModuleCallBack iTlnphoneModuleCallBack) {
        ITlnphoneModuleProvide iTlnphoneModuleProvide = HiModuleManager.getInstance().getNewObjectWithInterface(ITlnphoneModuleProvide.class);
        // Without a provider the registration is skipped with no log or error.
        if (iTlnphoneModuleProvide != null) {
            iTlnphoneModuleProvide.registerModule(moduleMessageName, iTlnphoneModuleCallBack);
        }
    }

}
