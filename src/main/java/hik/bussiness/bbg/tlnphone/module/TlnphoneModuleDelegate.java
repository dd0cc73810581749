package hik.bussiness.bbg.tlnphone.module;

import android.content.res.Configuration;

import hik.bussiness.bbg.tlnphone.TlnphoneCache;
import hik.bussiness.bbg.tlnphone.UserInfo;
import hik.bussiness.bbg.tlnphone.helper.ConfigHelper;
import hik.bussiness.bbg.tlnphone.intercept.DelayedTokenIntercept;
import hik.bussiness.bbg.tlnphone.intercept.DelayedUrlIntercept;
import hik.bussiness.bbg.tlnphone.menu.MenuConstant;
import hik.bussiness.bbg.tlnphone.menu.TlnphoneMenuAction;
import hik.bussiness.bbg.tlnphone.presenter.GetMessageNotReadAndTodoListPresenter;
import hik.bussiness.bbg.tlnphone.presenter.impl.GetMessageNotReadAndTodoListPresenterImpl;
import hik.common.bbg.tlnphone_net.domain.ConfigResponse;
import hik.common.bbg.tlnphone_net.okhttp.OkHttpClientUtils;
import hik.common.bbg.tlnphone_net.okhttp.OkHttpConfig;
import hik.common.bbg.tlnphone_net.tlnphone.impl.TlnphoneAlarmMessageDataSource;
import hik.common.bbg.tlnphone_net.tlnphone.impl.TlnphoneDataSource;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.protocol.IHiLogoutListener;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;

import java.util.Map;

/**
 * The event centre as a module: its menus (message centre, to-do list), the interceptors that put
 * the real tlnc/els address and the token into its requests, and the server's delete switches,
 * read after each login.
 */
@HiApplicationDelegateAnnotation
@HiModuleAnnotation(moduleName = ModuleConstant.MODULE_NAME,
        menuKey = {MenuConstant.MENU_TLNPHONE_MESSAGE_CENTER, MenuConstant.MENU_TLNPHONE_TODO_LIST})
public class TlnphoneModuleDelegate implements IHiApplicationDelegate {

    private static final String TAG = "TlnphoneModuleDelegate";

    @Override
    public void onCreate() {
        OkHttpClientUtils.getInstance().setOkHttpConfig(new OkHttpConfig.Builder()
                .addInterceptor(new DelayedUrlIntercept())
                .addInterceptor(new DelayedTokenIntercept())
                .build());
        HiMenuManager.getInstance().addMenuAction(new TlnphoneMenuAction());
        HiCoreServerClient.getInstance().registerCoreServerClientEventListener(new IHiLogoutListener() {
            @Override
            public void beforeLogout() {
            }

            @Override
            public void logoutFinished() {
                // the next user may sign in to another platform: find its addresses again
                UserInfo.getInstance().setTlncUrl(null);
                UserInfo.getInstance().setElsUrl(null);
                TlnphoneCache.getInstance().setComponentVersion(null);
                TlnphoneDataSource.getInstance().setBaseUrl(DelayedUrlIntercept.TLNPHONE_URL);
                TlnphoneAlarmMessageDataSource.getInstance().setBaseUrl(DelayedUrlIntercept.ELS_URL);
            }
        });
    }

    @Override
    public void receiveRemoteNotification(boolean isNotificationClicked, Map<String, Object> message) {
        if ("1001000".equals(message.get("type_id")) && "success".equals(message.get("result"))) {
            final GetMessageNotReadAndTodoListPresenterImpl presenter = new GetMessageNotReadAndTodoListPresenterImpl();
            presenter.onStart();
            presenter.getConfig(new GetMessageNotReadAndTodoListPresenter.GetConfigCallBack() {
                @Override
                public void success(ConfigResponse configResponse) {
                    if (configResponse != null) {
                        UserInfo.getInstance().setMessageDeleteFlag(configResponse.isMessageDeleteFlag());
                        UserInfo.getInstance().setTodoDeleteFlag(configResponse.isTodoDeleteFlag());
                    }
                    for (ConfigHelper.IGetConfigCallBack callBack : ConfigHelper.getInstance().getGetConfigCallBacks()) {
                        callBack.getConfigCallBack();
                    }
                    presenter.onDestroy();
                }

                @Override
                public void failed(String message) {
                    Logger.e(TAG, "获取配置失败 : " + message);
                    presenter.onDestroy();
                }
            });
        }
    }

    @Override
    public void onTerminate() {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void enterForeground() {
    }

    @Override
    public void enterBackground() {
    }
}
