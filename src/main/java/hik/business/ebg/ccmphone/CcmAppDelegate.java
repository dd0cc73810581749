/*
 * Sets up the phone module when the host framework starts it and handles push messages sent to it.
 * Loading the class runs a static block that installs default pull-to-refresh header and footer
 * factories for SmartRefreshLayout. onCreate configures the module's Retrofit client, utilities,
 * logging and a global RxJava error handler, then registers this object with a push provider under
 * "ccms" if one is found. Remote notifications start or cancel CcmManage, and to-do messages are
 * answered with a boolean flag.
 */
package hik.business.ebg.ccmphone;

import android.content.res.Configuration;
import android.text.TextUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.blankj.utilcode.util.Utils;

import hik.business.bbg.publicbiz.log.LogInitializer;
import hik.business.bbg.publicbiz.retrofit.interceptor.AuthHeaderInterceptor;
import hik.business.ebg.ccmphone.bean.TodoObj;
import hik.bussiness.bbg.tlnphone.push.entry.ITlnphoneModuleProvide;
import hik.bussiness.bbg.tlnphone.push.entry.callback.ITlnphoneModuleCallBack;
import hik.common.ebg.custom.utils.AppLogger;
import hik.common.ebg.custom.net.RetrofitClient;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.module.utils.HiFrameworkLog;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;

import io.reactivex.plugins.RxJavaPlugins;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

/**
 * The three menu arrays each list two entries in the same order, statistics first and face second,
 * so they must stay aligned by position.
 */
@HiModuleAnnotation(menuKey = {"ccmphone_statistics", "ccmphone_face"}, menuImage = {"ebg_ccmphone_statistics_menu_image", "ebg_ccmphone_info_gather_menu_image"}, menuTabImage = {"ebg_ccmphone_ic_statistics_menu_tab_image", "ebg_ccmphone_ic_info_gather_menu_tab_image"}, moduleName = "ccmphone")
@HiApplicationDelegateAnnotation
public class CcmAppDelegate implements ITlnphoneModuleCallBack<TodoObj>, IHiApplicationDelegate {

    static {
        // Static, so it runs once at class load; the Chinese text in the pattern holds no pattern
        // letters, so SimpleDateFormat prints it literally around the 24-hour HH:mm time.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context)
                .setTimeFormat(new SimpleDateFormat("最后更新 今天 HH:mm", Locale.CHINA))
                .setTextSizeTime(12.0F)
                .setTextSizeTitle(14.0F)
                .setDrawableArrowSize(16.0F)
                .setDrawableProgressSize(18.0F));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            BallPulseFooter ballPulseFooter = new BallPulseFooter(context);
            ballPulseFooter.setScrollBarSize(8);
            return ballPulseFooter;
        });
    }

    @Override
    public void receiveRemoteNotification(boolean b, Map<String, Object> map) {
        // Each value is cast straight to String, so a non-String value throws ClassCastException,
        // while a missing key just yields null.
        String module = (String) map.get("module");
        String typeId = (String) map.get("type_id");
        String result = (String) map.get("result");

        // Returning here keeps null out of the string switches below, which would otherwise throw
        // NullPointerException.
        if (module == null || typeId == null || result == null)
            return;

        switch (module) {
            case "b-bbg-appportal":
                // typeId 1001001 cancels CcmManage whatever the result is; 1001000 initializes it
                // only when result is exactly "success"; any other typeId or module does nothing.
                switch (typeId) {
                    case "1001001":
                        CcmManage.getInstance().cancel();
                        break;

                    case "1001000":
                        if ("success".equals(result)) {
                            CcmManage.getInstance().init();
                        }
                        break;

                    case "1001002":
                        break;

                    default:
                        break;
                }
                break;
        }

    }

    @Override
    public void onCreate() {
        //初始化网络请求
        RetrofitClient.getInstance("ccmphone").init("ccms", "ccmsweb",
                new AuthHeaderInterceptor());
        Utils.init(HiFrameworkApplication.getInstance());

        LogInitializer.initLogger(HiModuleManager.getInstance().getCurrentModuleExternalPrivateDirectory(HiFrameworkApplication.getInstance()));
        HiFrameworkLog.enableLog2Console(true);
        // RxJava sends errors it cannot deliver, such as those arriving after disposal, to this
        // handler, which logs them instead of letting the default handler crash the app.
        RxJavaPlugins.setErrorHandler(t -> AppLogger.error("throw message :" + t.getMessage()));

        ITlnphoneModuleProvide iTlnphoneModuleProvide =
                HiModuleManager.getInstance().getNewObjectWithInterface(ITlnphoneModuleProvide.class);

        if (iTlnphoneModuleProvide == null) {
            return;
        }
        iTlnphoneModuleProvide.registerModule("ccms", this);
    }

    @Override
    public void enterBackground() {
    }

    @Override
    public void enterForeground() {

    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public boolean receive(String type, TodoObj todo) {
        AppLogger.debug("receive: " + todo);
        if (todo == null) {
            return true;
        }

        String resourceId = todo.getMsgId();
        String todoState = todo.getMsgStatus();
        String moduleId = todo.getModuleId();

        if (TextUtils.isEmpty(resourceId) || TextUtils.isEmpty(todoState) || TextUtils.isEmpty(moduleId)) {
            return true;
        }
        // Null to-dos, or those missing an id, status or module id, return true early; otherwise
        // only moduleId "statistics" gives false, so a to-do from module "face" returns true.
        boolean isRead = true;
        switch (moduleId) {
            case "statistics":
                isRead = false;
                break;
        }

        return isRead;
    }
}
