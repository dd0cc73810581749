/*
 * Runs the patrol module's application-level setup and reacts to push events. onCreate sets up
 * network monitoring, media playback and menu actions, then registers this object with the push
 * module under "patrolengine". receiveRemoteNotification rebuilds the HTTP client and session
 * state on login, and on logout wipes cached data, preferences and the offline database. receive
 * parses a push payload, picks a detail screen from the module id, the status codes and
 * PatrolGlobals.engineVersion, and starts it through Navigator, mostly after setAppType has
 * updated PatrolGlobals. Several branches hand the menu lookup and navigation to AsyncRunner and
 * return false without waiting for them.
 */
package hik.business.ebg.patrolphone;

import android.content.Intent;
import android.content.res.Configuration;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;

import hik.business.bbg.appportal.entry.TimeDiffSwitchListener;
import hik.business.bbg.hipublic.other.Navigator;
import hik.business.ebg.patrolphone.common.net.HttpClientConfig;
import hik.business.ebg.patrolphone.common.net.SecureHttpClient;
import hik.business.ebg.patrolphone.interceptor.HeaderInterceptor;
import hik.business.ebg.patrolphone.interceptor.UrlRedirectInterceptor;
import hik.business.ebg.patrolphone.menu.PatrolphoneMenuAction;
import hik.business.ebg.patrolphone.menu.PatrolphoneMenuEntity;
import hik.business.ebg.patrolphone.menu.PatrolphoneSetAction;
import hik.business.ebg.patrolphone.moduel.V1_2.InspectionItemDetailsActivity;
import hik.business.ebg.patrolphone.moduel.V1_4.InspectionDetailsActivity;
import hik.business.ebg.patrolphone.moduel.V1_4.OfflineDataManager;
import hik.business.ebg.patrolphone.moduel.api.PatrolphoneSource;
import hik.business.ebg.patrolphone.moduel.api.entity.TlnphoneMessageBean;
import hik.business.ebg.patrolphone.moduel.api.entity.TlnphoneMessageExtendNoShow;
import hik.business.ebg.patrolphone.moduel.inspection.activity.PlanDetailMessageActivity;
import hik.business.ebg.patrolphone.moduel.issue.activity.IssueMsgActivity;
import hik.business.ebg.patrolphone.moduel.issue.activity.IssueRectifyDetailsActivity;
import hik.business.ebg.patrolphone.moduel.issue.activity.IssueReviewDetailsActivity;
import hik.business.ebg.patrolphone.moduel.issue.activity.IssueVerifyDetailsActivity;
import hik.business.ebg.patrolphone.moduel.judgeagent.activity.LeaveAgentActivity;
import hik.business.ebg.patrolphone.utils.AsyncRunner;
import hik.business.ebg.patrolphone.utils.JumpUtils;
import hik.business.ebg.patrolphone.utils.PatrolphoneSession;
import hik.business.ebg.patrolphone.utils.networkstate.NetworkStateManager;
import hik.bussiness.bbg.tlnphone.push.entry.ITlnphoneModuleProvide;
import hik.bussiness.bbg.tlnphone.push.entry.TlnpushConig;
import hik.bussiness.bbg.tlnphone.push.entry.callback.ITlnphoneModuleCallBack;
import hik.common.hi.core.function.media.manager.HiMediaManager;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiItemViewManager;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;
import hik.common.isms.corewrapper.net.HikLogInterceptor;
import hik.common.isms.player.ISMSPlayerLib;

import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

import org.json.JSONObject;

/**
 * 功能描述：IHiApplicationDelegate 巡查模块的Application的生命周期处理
 */
@HiApplicationDelegateAnnotation
@HiModuleAnnotation(
        moduleName = "patrolphone",
        menuKey = {"patrolphone_escalation", "patrolphone_inspection", "patrolphone_rectify", "patrolphone_review", "patrolphone_verify", "patrolphone_agent", "patrolphone_bound","patrolphone_record", "patrolphone_statistic"},
        menuImage = {"patrolphone_escalation_image", "patrolphone_inspection_image", "patrolphone_rectify_image", "patrolphone_review_image", "patrolphone_verify_image", "patrolphone_agent_image", "patrolphone_bound_image","patrolphone_record_image", "patrolphone_statistics_image"})
public class PatrolPhoneDelegate implements TimeDiffSwitchListener, ITlnphoneModuleCallBack, IHiApplicationDelegate {

    @Override
    public void onCreate() {
        // 注册网络状态变化监听
        NetworkStateManager.getInstance().register(HiFrameworkApplication.getInstance());
        TlnpushConig.openIdFilterCache = false;

        ISMSPlayerLib.init(true);
        HiMediaManager.getInstance().init(HiFrameworkApplication.getInstance());
        HiMenuManager.getInstance()
                .addMenuAction(new PatrolphoneMenuAction());
        // PatrolphoneSetAction is registered only if PatrolGlobals.appIdEnabled is set at this
        // moment; changing the flag later does not add or remove it.
        if (PatrolGlobals.appIdEnabled) {
            HiItemViewManager.getInstance().addItemViewAction(new PatrolphoneSetAction());
        }

        // If no ITlnphoneModuleProvide implementation is available, onCreate stops here and this
        // delegate is not registered with the push module; the setup above still applies.
        ITlnphoneModuleProvide provide = HiModuleManager.getInstance().getNewObjectWithInterface(ITlnphoneModuleProvide.class);
        if (provide == null) {
            return;
        }
        provide.registerModule("patrolengine", this);
    }

    // The foreground, background, terminate, memory and configuration callbacks are left empty;
    // the module acts only in onCreate and in the push callbacks.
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
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void isTimeDiffSwitchOn(boolean flag) {
        // Stores the time-difference switch state in InspectionSessionCache, replacing any earlier
        // value.
        InspectionSessionCache.getInstance().setFlag(flag);
    }

    /**
     * 功能描述：TLN平台推送消息后的回调
     */
    @Override
    public void receiveRemoteNotification(boolean success, Map<String, Object> data) {
        // String.valueOf turns a missing key into the text "null", which matches neither branch,
        // so such notifications are ignored. The success parameter is not consulted; only the
        // "result" value decides.
        String messageTypeId = String.valueOf(data.get("type_id"));
        String result = String.valueOf(data.get("result"));
        if ("1001000".equals(messageTypeId) && "success".equals(result)) {//登录
            InspectionSessionCache.getInstance().register();
            SessionManager.getInstance().reset();
            // Order at login: the session cache is registered and SessionManager is reset before
            // initOkhttp builds the new client configuration.
            initOkhttp();
            // The engine version picks the screens before any patrol request is made, so the
            // patrol address and version are looked up right at login, off the main thread.
            AsyncRunner.execute(() -> new UrlRedirectInterceptor().resolveSopsUrl());
        } else if ("1001001".equals(messageTypeId) && "success".equals(result)) {//登出
            // Logout undoes login: it unregisters the session cache, clears PatrolphoneSource and
            // resets the session before removing persisted data.
            InspectionSessionCache.getInstance().unregister();
            PatrolphoneSource.getInstance().celar();
            SessionManager.getInstance().reset();
            // The preferences file name is the app package name with "patrolphone" appended
            // directly, with no separator; clear removes every key in that file.
            SPUtils.getInstance(HiFrameworkApplication.getInstance().getPackageName() + "patrolphone").clear();
            OfflineDataManager.getInstance().clearDatabase();
        }
    }

    /**
     * 功能描述：初始化okhttp
     */
    private void initOkhttp() {
        // Interceptors are added in this order: URL redirect, headers, logging. Each login
        // rebuilds this config and applies it again to the SecureHttpClient singleton. The
        // connect, read and write timeouts are each set to 30.
        HttpClientConfig httpConfig = new HttpClientConfig.Builder()
                .addInterceptor(new UrlRedirectInterceptor())
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(createLogInterceptor())
                .setConnectTimeout(30)
                .setReadTimeout(30)
                .setWriteTimeout(30)
                .build();
        SecureHttpClient.getInstance().applyConfig(httpConfig);
    }

    /**
     * 功能描述：获取Log拦截器
     */
    private Interceptor createLogInterceptor() {
        // Logging is built with enableLog(false); the request and response tags only matter once
        // logging is switched on.
        return new HikLogInterceptor.Builder()
                .enableLog(false)
                .setRequestTag("HIKApiRequest")
                .setResponseTag("HIKApiResponse")
                .build();
    }

    @Override
    public boolean receive(String moduleId, Object params) {

        TlnphoneMessageBean messageBean = new Gson().fromJson(String.valueOf(params), TlnphoneMessageBean.class);
        if (messageBean.getExtendNoShow() != null) {
            final TlnphoneMessageExtendNoShow extendNoShowObject = new Gson().fromJson(messageBean.getExtendNoShow(), TlnphoneMessageExtendNoShow.class);

            final boolean istodo;
            final Intent intent = new Intent();
            if ("message".equals(messageBean.getType())) {
                // 通知，不是待办
                intent.putExtra("is_todo", false);
                istodo = false;
            } else {
                istodo = true;
            }
            // These ids go into one shared intent, which most branches pass on through withExtras.
            // The agent screens and PlanDetailMessageActivity do not receive it.
            intent.putExtra("patrolTaskId", extendNoShowObject.getPatrolTaskId());
            intent.putExtra("relativeId", extendNoShowObject.getRelativeId());
            intent.putExtra("transactionId", extendNoShowObject.getTransationId());
            intent.putExtra("patrolTaskItemId", extendNoShowObject.getPatrolTaskItemId());
            intent.putExtra("version", extendNoShowObject.getVersion());

            // 根据消息内容跳转到对应页面
            if (extendNoShowObject.getComVersion() == 0) {
                switch (extendNoShowObject.getMsgStatus()) {
                    case 1:
                        // Under msgStatus 1, flowStatus 1, 2 and 3 open the review, rectify and
                        // verify detail screens. Each sets the app type first, then gives the same
                        // class both to setClass and to Navigator.
                        if (extendNoShowObject.getFlowStatus() == 1) {
                            setAppType(extendNoShowObject.getAppId(), "review");
                            intent.setClass(HiModuleManager.getInstance().getApplicationContext(), IssueReviewDetailsActivity.class);
                            Navigator.forActivityClass(HiModuleManager.getInstance().getApplicationContext(), IssueReviewDetailsActivity.class)
                                    .withExtras(intent)
                                    .start();
                            return false;
                        } else if (extendNoShowObject.getFlowStatus() == 2) {
                            setAppType(extendNoShowObject.getAppId(), "rectify");
                            intent.setClass(HiModuleManager.getInstance().getApplicationContext(), IssueRectifyDetailsActivity.class);
                            Navigator.forActivityClass(HiModuleManager.getInstance().getApplicationContext(), IssueRectifyDetailsActivity.class)
                                    .withExtras(intent)
                                    .start();
                            return false;
                        } else if (extendNoShowObject.getFlowStatus() == 3) {
                            setAppType(extendNoShowObject.getAppId(), "verify");
                            intent.setClass(HiModuleManager.getInstance().getApplicationContext(), IssueVerifyDetailsActivity.class);
                            // The remark is read from extendJson. If that JSON is null, malformed
                            // or lacks the key, the exception is printed and the verify screen
                            // still opens, without a remark.
                            try {
                                JSONObject extendJson = new JSONObject(messageBean.getExtendJson());
                                String verifyRemand = extendJson.getString("remark");
                                if (verifyRemand != null) {
                                    intent.putExtra("remark", verifyRemand);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Navigator.forActivityClass(HiModuleManager.getInstance().getApplicationContext(), IssueVerifyDetailsActivity.class)
                                    .withExtras(intent)
                                    .start();
                            return false;
                        } else if (extendNoShowObject.getFlowStatus() == 0 && extendNoShowObject.getTransationId() != null && extendNoShowObject.getTransationId().trim().length() > 0) {
                            return true;
                        }
                        break;
                    case 2:
                        // msgStatus 2 opens LeaveAgentActivity under app type agent, without the
                        // prepared extras.
                        setAppType(extendNoShowObject.getAppId(), "agent");
                        Navigator.forActivityClass(HiModuleManager.getInstance().getApplicationContext(), LeaveAgentActivity.class)
                                .start();
                        return false;
                    case 3:
                        // msgStatus 3 reads the menu list on AsyncRunner, takes the first entry
                        // whose key starts with "inspection" and stops there. If no entry matches,
                        // nothing is opened.
                        AsyncRunner.execute(
                                new AsyncRunner.AsyncJob() {
                                    @Override
                                    public void run() {
                                        List<PatrolphoneMenuEntity> patrolphoneMenuList = PatrolphoneSession.getMenuList(HiModuleManager.getInstance().getApplicationContext());
                                        for (int i = 0; i < patrolphoneMenuList.size(); i++) {
                                            PatrolphoneMenuEntity patrolphoneMenuEntity = patrolphoneMenuList.get(i);
                                            if (patrolphoneMenuEntity.getKey().startsWith("inspection")) {
                                                setAppType(extendNoShowObject.getAppId(), patrolphoneMenuEntity.getKey());
                                                intent.putExtra("patrolTaskId", extendNoShowObject.getPatrolTaskId());
                                                // Mode 0 opens an inspection details screen chosen
                                                // by engine version; any other mode goes through
                                                // JumpUtils.gotoPlanDetailActivity. In both cases
                                                // intentTag is 2 when status is 0 and 3 otherwise.
                                                if (patrolphoneMenuEntity.getMode() == 0) {

                                                    if (extendNoShowObject.getStatus() == 0) {
                                                        intent.putExtra("intentTag", 2);
                                                    } else {
                                                        intent.putExtra("intentTag", 3);
                                                    }

                                                    // Codes 5 and above (V1_4, V1_4_1, V1_5_0) use the
                                                    // V1_4 screen, codes 3 and 4 (V1_2, V1_3) use the
                                                    // V1_2 screen, and lower codes (V0, V1_0, V1_1) use
                                                    // the original screen. For example, V1_3 has code 4,
                                                    // which fails >= 5 but passes >= 3.
                                                    if (PatrolGlobals.engineVersion.getVersion() >= PATROLENGINR_V.V1_4.getVersion()) {
                                                        Navigator.forActivityClass(HiModuleManager.getInstance().getApplicationContext(), InspectionDetailsActivity.class)
                                                                .withExtras(intent)
                                                                .start();
                                                    } else if (PatrolGlobals.engineVersion.getVersion() >= PATROLENGINR_V.V1_2.getVersion()) {
                                                        Navigator.forActivityClass(HiModuleManager.getInstance().getApplicationContext(), hik.business.ebg.patrolphone.moduel.V1_2.InspectionDetailsActivity.class)
                                                                .withExtras(intent)
                                                                .start();
                                                    } else {
                                                        Navigator.forActivityClass(HiModuleManager.getInstance().getApplicationContext(), hik.business.ebg.patrolphone.moduel.inspection.activity.InspectionDetailsActivity.class)
                                                                .withExtras(intent)
                                                                .start();
                                                    }
                                                } else {
                                                    if (extendNoShowObject.getStatus() == 0) {
                                                        intent.putExtra("intentTag", 2);
                                                    } else {
                                                        intent.putExtra("intentTag", 3);
                                                    }
                                                    JumpUtils.gotoPlanDetailActivity(HiModuleManager.getInstance().getApplicationContext(), intent);
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                        );
                        return false;
                    // Unlisted msgStatus values, like the breaks in case 1, continue to the
                    // transaction-id check after the if-chain.
                    default:
                        break;
                }
            } else if (messageBean.getModuleId().contains("questionHandle")) {//问题处置
                // 消息推送
                if (istodo == false) {
                    // A plain message (istodo false) under a questionHandle module always opens
                    // IssueMsgActivity under app type review, whatever its status.
                    setAppType(extendNoShowObject.getAppId(), "review");
                    Navigator.forActivityClass(HiModuleManager.getInstance().getApplicationContext(), IssueMsgActivity.class)
                            .withStringExtra("transactionId", extendNoShowObject.getTransationId())
                            .withExtras(intent)
                            .start();
                    return false;
                }
                // 待办
                switch (extendNoShowObject.getStatus()) {
                    case 0:
                        setAppType(extendNoShowObject.getAppId(), "review");
                        intent.setClass(HiModuleManager.getInstance().getApplicationContext(), IssueReviewDetailsActivity.class);
                        Navigator.forActivityClass(HiModuleManager.getInstance().getApplicationContext(), IssueReviewDetailsActivity.class)
                                .withExtras(intent)
                                .start();
                        return false;
                    case 3:
                        setAppType(extendNoShowObject.getAppId(), "rectify");
                        intent.setClass(HiModuleManager.getInstance().getApplicationContext(), IssueRectifyDetailsActivity.class);
                        Navigator.forActivityClass(HiModuleManager.getInstance().getApplicationContext(), IssueRectifyDetailsActivity.class)
                                .withExtras(intent)
                                .start();
                        return false;
                    case 5:
                        setAppType(extendNoShowObject.getAppId(), "verify");
                        intent.setClass(HiModuleManager.getInstance().getApplicationContext(), IssueVerifyDetailsActivity.class);
                        try {
                            JSONObject extendJson = new JSONObject(messageBean.getExtendJson());
                            String verifyRemand = extendJson.getString("remark");
                            if (verifyRemand != null) {
                                intent.putExtra("remark", verifyRemand);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Navigator.forActivityClass(HiModuleManager.getInstance().getApplicationContext(), IssueVerifyDetailsActivity.class)
                                .withExtras(intent)
                                .start();
                        return false;
                    case 8:
                        return true;
                    case 9:
                        return true;
                    default:
                        break;
                }
            } else if (messageBean.getModuleId().contains("taskHandle") && !"message".equals(messageBean.getType())) {
                AsyncRunner.execute(
                        new AsyncRunner.AsyncJob() {
                            @Override
                            public void run() {
                                List<PatrolphoneMenuEntity> patrolphoneMenuList = PatrolphoneSession.getMenuList(HiModuleManager.getInstance().getApplicationContext());

                                for (int i = 0; i < patrolphoneMenuList.size(); i++) {
                                    PatrolphoneMenuEntity patrolphoneMenuEntity = patrolphoneMenuList.get(i);
                                    if (patrolphoneMenuEntity.getKey().startsWith("inspection")) {

                                        setAppType(extendNoShowObject.getAppId(), patrolphoneMenuEntity.getKey());
                                        intent.putExtra("patrolTaskId", extendNoShowObject.getPatrolTaskId());
                                        if (patrolphoneMenuEntity.getMode() == 0) {
                                            if (extendNoShowObject.getStatus() == 0) {
                                                intent.putExtra("intentTag", 2);
                                            } else {
                                                intent.putExtra("intentTag", 3);
                                            }

                                            if (PatrolGlobals.engineVersion.getVersion() >= PATROLENGINR_V.V1_4.getVersion()) {
                                                Navigator.forActivityClass(HiModuleManager.getInstance().getApplicationContext(), InspectionDetailsActivity.class)
                                                        .withExtras(intent)
                                                        .start();
                                            } else if (PatrolGlobals.engineVersion.getVersion() >= PATROLENGINR_V.V1_2.getVersion()) {
                                                Navigator.forActivityClass(HiModuleManager.getInstance().getApplicationContext(), hik.business.ebg.patrolphone.moduel.V1_2.InspectionDetailsActivity.class)
                                                        .withExtras(intent)
                                                        .start();
                                            } else {
                                                Navigator.forActivityClass(HiModuleManager.getInstance().getApplicationContext(), hik.business.ebg.patrolphone.moduel.inspection.activity.InspectionDetailsActivity.class)
                                                        .withExtras(intent)
                                                        .start();
                                            }
                                        } else {
                                            if (extendNoShowObject.getStatus() == 0) {
                                                intent.putExtra("intentTag", 2);
                                            } else {
                                                intent.putExtra("intentTag", 3);
                                            }
                                            JumpUtils.gotoPlanDetailActivity(HiModuleManager.getInstance().getApplicationContext(), intent);
                                        }
                                        break;
                                    }

                                }
                            }
                        }
                );
                return false;
            } else if (messageBean.getModuleId().contains("transferAuthority")) {
                // transferAuthority opens LeaveAgentActivity under app type agent, without extras.
                setAppType(extendNoShowObject.getAppId(), "agent");
                Navigator.forActivityClass(HiModuleManager.getInstance().getApplicationContext(), LeaveAgentActivity.class)
                        .start();
                return false;
            }

            // Reached only by payloads no branch above handled. A non-blank transaction id ends
            // here with false and no screen; otherwise the item-level inspection screens are
            // tried.
            if (extendNoShowObject.getTransationId() != null && extendNoShowObject.getTransationId().trim().length() != 0) {
                return false;
            }
            // Unlike the other branches, the menu list is read on the calling thread before the
            // job is queued; only the loop and the navigation run on AsyncRunner.
            final List<PatrolphoneMenuEntity> patrolphoneMenuList = PatrolphoneSession.getMenuList(HiModuleManager.getInstance().getApplicationContext());
            AsyncRunner.execute(
                    new AsyncRunner.AsyncJob() {
                        @Override
                        public void run() {
                            for (int i = 0; i < patrolphoneMenuList.size(); i++) {
                                PatrolphoneMenuEntity patrolphoneMenuEntity = patrolphoneMenuList.get(i);
                                if (patrolphoneMenuEntity.getKey().startsWith("inspection")) {
                                    setAppType(extendNoShowObject.getAppId(), patrolphoneMenuEntity.getKey());
                                    if (patrolphoneMenuEntity.getMode() == 0) {
                                        // Item details use a single threshold: code 3 (V1_2) and
                                        // above take the V1_2 screen, lower codes take the
                                        // original one.
                                        if (PatrolGlobals.engineVersion.getVersion() >= PATROLENGINR_V.V1_2.getVersion()) {
                                            Navigator.forActivityClass(HiModuleManager.getInstance().getApplicationContext(), InspectionItemDetailsActivity.class)
                                                    .withExtras(intent)
                                                    .start();
                                        } else {
                                            Navigator.forActivityClass(HiModuleManager.getInstance().getApplicationContext(), hik.business.ebg.patrolphone.moduel.inspection.activity.InspectionItemDetailsActivity.class)
                                                    .withExtras(intent)
                                                    .start();
                                        }
                                    } else {
                                        // A non-zero mode opens PlanDetailMessageActivity with
                                        // only patrolTaskItemId, not the prepared intent.
                                        Navigator.forActivityClass(HiModuleManager.getInstance().getApplicationContext(), PlanDetailMessageActivity.class)
                                                .withStringExtra("patrolTaskItemId", extendNoShowObject.getPatrolTaskItemId())
                                                .start();
                                    }
                                    break;
                                }

                            }
                        }
                    }
            );

            return false;
        }
        return true;
    }

    //设置AppType
    private void setAppType(final String appId, final String appType) {
        // offlineMode and defaultAppId are set directly on the calling thread; useCache is set
        // only inside the job handed to AsyncRunner.
        PatrolGlobals.offlineMode = true;
        PatrolGlobals.defaultAppId = appId;
        AsyncRunner.execute(
                new AsyncRunner.AsyncJob() {
                    @Override
                    public void run() {
                        // Every matching entry writes useCache, so when several entries match, the
                        // last one in list order decides. If none match, useCache keeps its
                        // previous value. Mode 0 gives true and any other mode gives false.
                        List<PatrolphoneMenuEntity> patrolphoneMenuList = PatrolphoneSession.getMenuList(HiModuleManager.getInstance().getApplicationContext());
                        for (int i = 0; i < patrolphoneMenuList.size(); i++) {
                            PatrolphoneMenuEntity patrolphoneMenuEntity = patrolphoneMenuList.get(i);
                            // With appIdEnabled, only the key prefix is compared and the appId
                            // argument is ignored; otherwise the entry's appId must equal it as
                            // well. For example, appType "review" matches the key "review_x" but
                            // not "inspection_review".
                            if (PatrolGlobals.appIdEnabled) {
                                if (patrolphoneMenuEntity.getKey().startsWith(appType)) {
                                    if (patrolphoneMenuEntity.getMode() == 0) {
                                        PatrolGlobals.useCache = true;
                                    } else {
                                        PatrolGlobals.useCache = false;
                                    }
                                }
                            } else {
                                if (patrolphoneMenuEntity.getAppId().equals(appId) && patrolphoneMenuEntity.getKey().startsWith(appType)) {
                                    if (patrolphoneMenuEntity.getMode() == 0) {
                                        PatrolGlobals.useCache = true;
                                    } else {
                                        PatrolGlobals.useCache = false;
                                    }
                                }
                            }
                        }
                    }
                }
        );
    }

}
