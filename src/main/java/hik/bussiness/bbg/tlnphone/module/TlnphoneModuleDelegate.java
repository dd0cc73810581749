/*
 * Module entry point the framework calls. onCreate installs the two request interceptors into the
 * shared OkHttp client and registers the menu and menu-extra-view actions. On logout it clears the
 * stored addresses and component version and points both data sources back at the interceptors'
 * TLNPHONE_URL and ELS_URL. receiveRemoteNotification handles two cases. A message with type_id
 * 1001000 and result success reloads the server config into UserInfo, notifies the ConfigHelper
 * listeners and refreshes the badges. Any other message with a clients entry only refreshes the
 * badges. Each server call uses a fresh presenter that is started before the call and destroyed in
 * both callbacks.
 */
package hik.bussiness.bbg.tlnphone.module;

import android.content.res.Configuration;

import hik.bussiness.bbg.tlnphone.TlnphoneCache;
import hik.bussiness.bbg.tlnphone.UserInfo;
import hik.bussiness.bbg.tlnphone.helper.ConfigHelper;
import hik.bussiness.bbg.tlnphone.intercept.DelayedTokenIntercept;
import hik.bussiness.bbg.tlnphone.intercept.DelayedUrlIntercept;
import hik.bussiness.bbg.tlnphone.menu.MenuConstant;
import hik.bussiness.bbg.tlnphone.menu.TlnphoneMenuAction;
import hik.bussiness.bbg.tlnphone.menu.TlphoneMenuExtraViewAction;
import hik.bussiness.bbg.tlnphone.presenter.GetMessageNotReadAndTodoListPresenter;
import hik.bussiness.bbg.tlnphone.presenter.impl.GetMessageNotReadAndTodoListPresenterImpl;
import hik.bussiness.bbg.tlnphone.utils.DotUtils;
import hik.common.bbg.tlnphone_net.domain.ConfigResponse;
import hik.common.bbg.tlnphone_net.domain.NotReadAndTodoListCountResponse;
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
 * the real tlnc/els address and the token into its requests, the server's delete switches, read
 * after each login, and the menus' badges (unread messages, to-dos), read after login and each push.
 */
@HiApplicationDelegateAnnotation
@HiModuleAnnotation(moduleName = ModuleConstant.MODULE_NAME,
        menuKey = {MenuConstant.MENU_TLNPHONE_MESSAGE_CENTER, MenuConstant.MENU_TLNPHONE_TODO_LIST})
public class TlnphoneModuleDelegate implements IHiApplicationDelegate {

    private static final String TAG = "TlnphoneModuleDelegate";

    @Override
    public void onCreate() {
        // Both interceptors go into one config, so every request made through this client passes
        // through them.
        OkHttpClientUtils.getInstance().setOkHttpConfig(new OkHttpConfig.Builder()
                .addInterceptor(new DelayedUrlIntercept())
                .addInterceptor(new DelayedTokenIntercept())
                .build());
        HiMenuManager.getInstance().addMenuAction(new TlnphoneMenuAction());
        HiMenuManager.getInstance().addMenuExtraViewAction(new TlphoneMenuExtraViewAction());
        HiCoreServerClient.getInstance().registerCoreServerClientEventListener(new IHiLogoutListener() {
            @Override
            public void beforeLogout() {
            }

            @Override
            public void logoutFinished() {
                // the next user may sign in to another platform: find its addresses again
                UserInfo.getInstance().setTlncUrl(null);
                UserInfo.getInstance().setElsUrl(null);
                // With the version cleared, every TlnphoneCache check reads it as lowest until it
                // is set again.
                TlnphoneCache.getInstance().setComponentVersion(null);
                // Both data sources return to the base URLs the interceptors define, so later
                // requests start from them again.
                TlnphoneDataSource.getInstance().setBaseUrl(DelayedUrlIntercept.TLNPHONE_URL);
                TlnphoneAlarmMessageDataSource.getInstance().setBaseUrl(DelayedUrlIntercept.ELS_URL);
            }
        });
    }

    @Override
    public void receiveRemoteNotification(boolean isNotificationClicked, Map<String, Object> message) {
        // Comparing from the constant side means a missing type_id or result key simply fails the
        // check.
        if ("1001000".equals(message.get("type_id")) && "success".equals(message.get("result"))) {
            final GetMessageNotReadAndTodoListPresenterImpl presenter = new GetMessageNotReadAndTodoListPresenterImpl();
            // Started before the request and destroyed in each callback, so this short-lived
            // presenter ends after one reply.
            presenter.onStart();
            presenter.getConfig(new GetMessageNotReadAndTodoListPresenter.GetConfigCallBack() {
                @Override
                public void success(ConfigResponse configResponse) {
                    // A null config leaves both delete switches unchanged but still notifies the
                    // listeners.
                    if (configResponse != null) {
                        UserInfo.getInstance().setMessageDeleteFlag(configResponse.isMessageDeleteFlag());
                        UserInfo.getInstance().setTodoDeleteFlag(configResponse.isTodoDeleteFlag());
                    }
                    // Listeners run after the switches are written, so they read the new values.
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
            // Runs alongside the config request, not after it.
            refreshBadges();
        } else if (message.get("clients") != null) {
            // a push: its message or to-do is on the server now
            refreshBadges();
        }
    }

    /** The menu badges from the server's counts: a dot for unread messages, the number of to-dos. */
    private void refreshBadges() {
        // The same one-shot presenter pattern: started here, destroyed in whichever callback
        // arrives.
        final GetMessageNotReadAndTodoListPresenterImpl presenter = new GetMessageNotReadAndTodoListPresenterImpl();
        presenter.onStart();
        presenter.getNotReadAndTodoList(null, UserInfo.getInstance().getUserIndexCode(),
                new GetMessageNotReadAndTodoListPresenter.NotReadAndTodoListCallBack() {
                    @Override
                    public void success(NotReadAndTodoListCountResponse counts) {
                        // Messages get only a dot: any unread count above 0 gives dot, and 0 or
                        // less clears it.
                        DotUtils.refershCountUi(MenuConstant.MENU_TLNPHONE_MESSAGE_CENTER,
                                counts.getMessageNotReadCount() > 0 ? "dot" : "clear");
                        int todo = counts.getTodoListCount();
                        // For example, 150 to-dos show 99+, 7 show 7, and 0 shows an empty string.
                        DotUtils.refershCountUi(MenuConstant.MENU_TLNPHONE_TODO_LIST,
                                todo > 99 ? "99+" : todo > 0 ? String.valueOf(todo) : "");
                        presenter.onDestroy();
                    }

                    @Override
                    public void failed(String message) {
                        // On failure the badges keep their last values.
                        Logger.e(TAG, "获取未读与待办数量失败 : " + message);
                        presenter.onDestroy();
                    }
                });
    }

    // The remaining lifecycle callbacks need no work in this module.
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
