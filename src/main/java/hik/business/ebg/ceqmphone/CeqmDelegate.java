/*
 * Registers this module's setup with the host framework. A static block installs the default
 * pull-to-refresh header and footer for refresh layouts. onCreate configures the "ceqmphone"
 * Retrofit client, the utility library and file logging, then registers this object with the push
 * provider under "envms". Push notifications then arrive in receiveRemoteNotification, which
 * starts or releases CeqmPhoneManager depending on the module, type_id and result fields. The
 * other lifecycle callbacks do nothing.
 */
package hik.business.ebg.ceqmphone;

import android.content.res.Configuration;

import com.blankj.utilcode.util.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import hik.bussiness.bbg.tlnphone.push.entry.ITlnphoneModuleProvide;
import hik.bussiness.bbg.tlnphone.push.entry.callback.ITlnphoneModuleCallBack;
import hik.business.bbg.publicbiz.log.LogInitializer;
import hik.common.ebg.custom.net.RetrofitClient;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.module.utils.HiFrameworkLog;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

/**
 * 本模块实现了业务中枢的IHiApplicationDelegate接口
 * 模块加载时，可以整理该模块的初始化操作
 */
@SuppressWarnings("all")
@HiModuleAnnotation(
        moduleName = "ceqmphone",
        menuKey = "ceqmphone_qualtiy",
        menuImage = "ebg_ceqmphone_ic_quality_monitor")
@HiApplicationDelegateAnnotation
public class CeqmDelegate implements IHiApplicationDelegate, ITlnphoneModuleCallBack {

    static {
        // This runs once when the class loads, so the defaults apply process-wide to refresh
        // layouts created afterwards. The header shows the last-update time in the Chinese locale,
        // with time text 12, title 14, arrow 16 and progress icon 18.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            return new ClassicsHeader(context).setTimeFormat(new SimpleDateFormat("最后更新 今天 HH:mm", Locale.CHINA)).setTextSizeTime(12f).setTextSizeTitle(14f).setDrawableArrowSize(16f).setDrawableProgressSize(18f);
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            // The footer is a ball-pulse animation with a scroll bar size of 8.
            BallPulseFooter ballPulseFooter = new BallPulseFooter(context);
            ballPulseFooter.setScrollBarSize(8);
            return ballPulseFooter;
        });
    }

    @Override
    public boolean receive(String key, Object o) {
        // Every key is accepted and reported as handled without any action taken.
        return true;
    }

    @Override
    public void receiveRemoteNotification(boolean isMainChatMessage, Map<String, Object> map) {
        // These casts assume String values, so a non-String under one of these keys throws
        // ClassCastException. If any of the three fields is missing, the message is ignored.
        String module = (String) map.get("module");
        String typeId = (String) map.get("type_id");
        String result = (String) map.get("result");
        //只处理module为b-bbg-appportal的消息
        if (module == null || typeId == null || result == null) {
            return;
        }
        // Only module "b-bbg-appportal" is acted on; any other module falls out of the switch.
        switch (module) {
            case "b-bbg-appportal":
                switch (typeId) {
                    // Type 1001000 initialises the manager only when result is exactly "success",
                    // while 1001001 releases it whatever the result. Other type ids are ignored.
                    case "1001000":
                        if ("success".equals(result)) {
                            CeqmPhoneManager.getInstance().init();
                        }
                        break;
                    case "1001001":
                        CeqmPhoneManager.getInstance().release();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    public void onCreate() {
        // The client keyed "ceqmphone" must be set up here before any request.
        // CeqmPhoneExtraView.loadDeviceInfo looks up the same key.
        RetrofitClient.getInstance("ceqmphone")
                .init("envms", "envmsweb", new TokenLogInterceptor());
        Utils.init(HiFrameworkApplication.getInstance());
        // Logs are written under this module's external private directory.
        String file = HiModuleManager.getInstance().getCurrentModuleExternalPrivateDirectory(HiFrameworkApplication.getInstance());
        LogInitializer.initLoggerFull(file, 0, false, false);
        HiFrameworkLog.enableLog2Console(true);

        ITlnphoneModuleProvide moduleProvide = HiModuleManager.getInstance().getNewObjectWithInterface(ITlnphoneModuleProvide.class);
        // If no push provider is available, registration is skipped and this delegate gets no
        // notifications, though the setup above has already finished.
        if (moduleProvide == null) {
            return;
        }
        moduleProvide.registerModule("envms", this);
    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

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

}
