/*
 * Hooks the push module into the application lifecycle and routes incoming push notifications;
 * only onCreate and receiveRemoteNotification have bodies. onCreate pre-initializes the Umeng
 * manager, registers the asset-listed components, adds the menu view and arranges for push to
 * close before logout. A successful login event starts an async product query. The first product's
 * release scope picks the FCM or Umeng manager, the choice is recorded, and the push manager is
 * then logged in. Other events, apart from a successful logout, go to DistributeUtils.
 */
package hik.business.bbg.tlnphone.push;

import android.content.res.Configuration;

import com.google.gson.Gson;

import hik.business.bbg.tlnphone.push.manager.HiBASDDFcmManager;
import hik.business.bbg.tlnphone.push.manager.HiBASDDPushManager;
import hik.business.bbg.tlnphone.push.manager.HiBASDDUmengManager;
import hik.business.bbg.tlnphone.push.menu.PushMenuView;
import hik.business.bbg.tlnphone.push.uitls.DistributeUtils;
import hik.business.bbg.tlnphone.push.uitls.SpUtils;
import hik.common.bbg.tlnphone_net.rxjava.NormalWarpSubscrible;
import hik.common.bbg.tlnphone_net.rxjava.RxjavaUtils;
import hik.common.bbg.tlnphone_net.utils.AssetUtils;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.hi.core.function.msg.business.HiMessagePushManager;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiProductInfo;
import hik.common.hi.core.server.client.main.protocol.IHiLogoutListener;
import hik.common.hi.framework.manager.HiItemViewManager;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;

import io.reactivex.ObservableEmitter;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@HiApplicationDelegateAnnotation
@HiModuleAnnotation(moduleName = "b-bbg-tlnphone-push")
public class TlnphonePushDelegate implements IHiApplicationDelegate {
    private static final String TAG = "TlnphonePushDelegate";
    @Override
    public void enterForeground() {

    }

    @Override
    public void enterBackground() {

    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onCreate() {
        // Only preinit happens at startup; the full init of this manager waits until a login
        // reports a non-overseas release scope.
        HiBASDDUmengManager.getInstance().preinit();
        // Reads the list named "push" from the app assets; the same list is registered under both
        // keys below.
        List<String> componentSets = AssetUtils.getList(HiModuleManager.getInstance().getApplicationContext(), "push");
        HiCoreServerClient.getInstance().registerComponentSets("tlnphone_todo_list",componentSets);
        HiCoreServerClient.getInstance().registerComponentSets("tlnphone_message_center",componentSets);
        Logger.d(TAG,"注册组件 : " + Arrays.toString(HiCoreServerClient.getInstance().getComponentSets()));
        HiItemViewManager.getInstance().addItemViewAction(new PushMenuView());
        // beforeLogout stops the message push manager and logs the push manager out;
        // logoutFinished does nothing.
        HiCoreServerClient.getInstance().registerCoreServerClientEventListener(new IHiLogoutListener() {
            @Override
            public void beforeLogout() {
                // 退出前关闭推送
                HiMessagePushManager.getInstance().close();
                HiBASDDPushManager.getInstance().logOut();
                Logger.d(TAG,"退出登录前");
            }

            @Override
            public void logoutFinished() {

            }
        });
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

    /**
     * 推送消息分发逻辑
     */
    @Override
    public void receiveRemoteNotification(boolean isPush, Map<String, Object> data) {
        // A missing key gives null, which the constant-first equals calls below treat as no match.
        String typeId = (String) data.get("type_id");
        String result = (String)data.get("result");
        // Both type_id and result must match, so a failed login with type_id 1001000 falls through
        // to DistributeUtils.
        if("1001000".equals(typeId)&&"success".equals(result)){
            Logger.d(TAG,"用户登录成功");
            RxjavaUtils.doAsycn(new NormalWarpSubscrible() {
                @Override
                protected void doNetWork(ObservableEmitter emitter) {
                    super.doNetWork(emitter);
                    List<HiProductInfo> hiProductInfos = HiCoreServerClient.getInstance().queryProducts();
                    // Only the first product's release scope decides the region; a null or empty
                    // list leaves IS_DOMESTIC and the stored flag unchanged.
                    if(hiProductInfos!=null&&hiProductInfos.size()>0){
                        Logger.d(TAG,""+new Gson().toJson(hiProductInfos));
                        String releaseScope = hiProductInfos.get(0).getReleaseScope();
                        // Only the exact string overseas selects FCM; any other scope, e.g. null
                        // or "domestic", sets IS_DOMESTIC true and inits HiBASDDUmengManager.
                        if("overseas".equals(releaseScope)){
                            HiBASDDPushManager.IS_DOMESTIC = false;
                            HiBASDDFcmManager.getInstance().init();
                        }else{
                            HiBASDDPushManager.IS_DOMESTIC = true;
                            HiBASDDUmengManager.getInstance().init();
                        }
                        // Persists the choice under domestic_status so other code can read it
                        // through SpUtils.
                        SpUtils.putBoolean("domestic_status",HiBASDDPushManager.IS_DOMESTIC);
                        emitter.onNext(releaseScope);
                    }else{
                        // Calls this subscriber's own onFail directly, which only logs; nothing is
                        // emitted in this case.
                        onFail("判断用户当前国内外位置失败");
                    }

                }

                @Override
                public void onSuccess(Object data) {
                    Logger.d(TAG,"判断用户当前国内外位置成功 "+data);
                }

                @Override
                public void onFail(String message) {
                    Logger.e(TAG,message);
                }

                @Override
                public void onComplete() {
                    // Placed in onComplete so logIn follows the region choice made in doNetWork.
                    super.onComplete();
                    // 启动推送
                    HiBASDDPushManager.getInstance().logIn();
                }
            });


        }else if("1001001".equals(typeId)&&"success".equals(result)){
            Logger.d(TAG,"用户注销成功");
        }else{
            // Everything except a successful login or logout, failed ones included, is dispatched
            // here.
            DistributeUtils.distributeMsg(data);
        }
    }
}
