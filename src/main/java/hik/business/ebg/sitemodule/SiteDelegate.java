/*
 * Connects the site module to the host framework and to the push entry module. When the framework
 * calls onCreate, the menu action is registered with the menu manager. If some module provides the
 * push entry interface, this instance also registers itself with it under the key insmas. The two
 * message methods then handle incoming data: receiveRemoteNotification clears the cached service
 * token for one portal message type with a success result, and receive opens the check-task
 * execution screen for messages whose moduleId is checkTaskExecution. The remaining lifecycle
 * callbacks have empty bodies.
 */
package hik.business.ebg.sitemodule;

import android.content.res.Configuration;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.internal.LinkedTreeMap;

import hik.business.bbg.hipublic.other.Navigator;
import hik.business.bbg.publicbiz.cache.ServiceUrlManager;
import hik.business.ebg.sitemodule.menu.SiteMenuAction;
import hik.business.ebg.sitemodule.bean.SiteExtendNoShow;
import hik.business.ebg.sitemodule.ui.CheckTaskExecutionActivity;
import hik.bussiness.bbg.tlnphone.push.entry.ITlnphoneModuleProvide;
import hik.bussiness.bbg.tlnphone.push.entry.callback.ITlnphoneModuleCallBack;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;

import java.util.Map;

/**
 * 其他模块启动当前模块的应用程序
 * HiApplicationDelegateAnnotation 注解声明，并 implements IHiApplicationDelegate 将会被注册进当前模块，
 * 支持三大基础生命周期回调 onCreate，onTerminate 以及内存预警 onLowMemory
 *
 * Keep 代表 app 打包的时候不会对被注解的类进行混淆
 */

@Keep
@HiApplicationDelegateAnnotation
@HiModuleAnnotation(moduleName = "sitemodule",
        menuKey = {"siteapp_zsrwzx", "siteapp_jdgl"},
        menuImage = {"siteapp_ic_zsrwzx", "siteapp_ic_jdgl"},
        menuTabImage = {"siteapp_ic_zsrwzx", "siteapp_ic_jdgl"}
)

public class SiteDelegate implements ITlnphoneModuleCallBack<Object> , IHiApplicationDelegate {

    /**
     * 处理推送信息
     * @param isAppForeground: app是否是在前台运行
     * @param appMessage: 推送的消息
     */
    @Override
    public void receiveRemoteNotification(boolean isAppForeground, Map<String, Object> appMessage){
        // Each field is cast to String, so a non-string value throws ClassCastException out of
        // this method; a message missing any of the three keys is ignored.
        String module = (String)appMessage.get("module");
        String typeId = (String)appMessage.get("type_id");
        String result = (String)appMessage.get("result");
        if ((module == null) || (typeId == null) || (result == null)){
            return;
        }
        if (module.equals("b-bbg-appportal")) {
            // Only messages from b-bbg-appportal get here; the switch maps the type id to a code,
            // 0 for 1001000, 1 for 1001001 and -1 for anything else.
            int type = -1;
            switch (typeId) {
                case "1001000":
                    type = 0;
                    break;
                case "1001001":
                    type = 1;
                    break;
                default:
                    break;
            }
            // 只有 1001000 且结果为 success 时才清除
            if (type == 0 && "success".equals(result)) {
                // Example: module b-bbg-appportal, type_id 1001000, result success clears the
                // token; the same message with result failure, or with type_id 1001001, leaves it
                // untouched.
                ServiceUrlManager.getInstance().clearToken();
            }
        }
    }


    @Override
    public void enterForeground() {
    }

    @Override
    public void enterBackground() {
    }

    @Override
    public void onCreate() {
        /*
          把当前模块的 IHiMenuAction 注册进 HiMenuManager
          注册的菜单能够通过 menuKey 来找到能响应点击事件的 action。
         */
        HiMenuManager.getInstance().addMenuAction(new SiteMenuAction());

        // getNewObjectWithInterface can yield null when no module offers this interface; the check
        // below then skips registration, and the menu action registered above stays in place.
        ITlnphoneModuleProvide moduleProvide = (ITlnphoneModuleProvide) (HiModuleManager.getInstance()
                .getNewObjectWithInterface(ITlnphoneModuleProvide.class));
        if (moduleProvide == null){
            return;
        }
        moduleProvide.registerModule("insmas",this);
    }

    @Override
    public void onTerminate() {
        // application will terminate, only called on emulator, for test
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // on configuration changed
    }

    @Override
    public void onLowMemory() {
        // on low memory
    }

    @Override
    public void onTrimMemory(int level) {
        // on trim memory based on the different level
    }

    @Override
    public boolean receive(String messageType, Object message){
        // A null message returns true at once without launching anything, the same value the
        // failure path below returns.
        if (message == null) {
            return true;
        }
        // The message is cast to a Gson LinkedTreeMap; any other type throws ClassCastException,
        // which the catch turns into a return of true.
        try {
            //noinspection rawtypes
            String moduleId = (String)((LinkedTreeMap) message).get("moduleId");
            if (moduleId != null && moduleId.equals("checkTaskExecution")) {
                // extendNoShow holds a JSON string that fastjson maps onto SiteExtendNoShow; the
                // check task id sits in its nested data object, and each level is null-checked
                // before it is read.
                SiteExtendNoShow siteExtendNoShow = com.alibaba.fastjson.JSONObject.parseObject((String) ((LinkedTreeMap) message).get("extendNoShow"), SiteExtendNoShow.class);
                String checkTaskId = null;
                if (siteExtendNoShow!= null && siteExtendNoShow.getData() != null){
                    checkTaskId = siteExtendNoShow.getData().getCheckTaskId();
                }
                // With an id, the screen receives it as the checkTaskId extra; without one, the
                // screen opens with no extra. Both launches use the application instance from
                // HiFrameworkApplication as the context.
                if (checkTaskId != null) {
                    Navigator.forActivityClass(HiFrameworkApplication.getInstance(),
                            CheckTaskExecutionActivity.class).withStringExtra("checkTaskId",checkTaskId).start();
                } else {
                    Navigator.forActivityClass(HiFrameworkApplication.getInstance(),
                            CheckTaskExecutionActivity.class).start();
                }
            }else if (moduleId != null && moduleId.equals("TaskProcess")){
                // TaskProcess 消息不做处理
            }
            // Every message that reaches this point returns false, whether its moduleId matched,
            // was TaskProcess, something else or null.
            return false;
        }catch (Exception e){
            e.fillInStackTrace();
            // Any exception, such as a failed cast or a parse error, is swallowed and reported as
            // true.
            return true;
        }
    }
}
