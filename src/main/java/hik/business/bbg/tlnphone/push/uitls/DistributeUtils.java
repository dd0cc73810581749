/*
 * Routes incoming push messages either to registered modules or to system notifications. A JSON
 * string is turned into a map by transform, and distributeMsg(Map) drops the message when
 * login-less pushes are ignored or the user is logged out. It then filters repeats by eventId
 * through a 30-entry LRU cache and resolves the target client. Clients allowed all data get a
 * pass-through copy. If no live "tlnphone" callback exists, an alarm or to-do notification is
 * shown; otherwise the message goes to the "tlnphone" module. Errors are logged and the message is
 * dropped.
 */
package hik.business.bbg.tlnphone.push.uitls;

import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.GsonBuilder;

import hik.business.bbg.tlnphone.push.R;
import hik.business.bbg.tlnphone.push.config.TlnpushConfig;
import hik.business.bbg.tlnphone.push.manager.HiBASDDModuleRegisterManager;
import hik.business.bbg.tlnphone.push.manager.HiBASDDPushManager;
import hik.bussiness.bbg.tlnphone.push.entry.TlnpushConig;
import hik.bussiness.bbg.tlnphone.push.entry.callback.ITlnphoneModuleCallBack;
import hik.common.bbg.tlnphone_net.rxjava.RxjavaUtils;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.bbg.tlnphone_net.utils.TlnphoneConfig;
import hik.common.hi.framework.manager.HiModuleManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息分发集合
 *
 */
public class DistributeUtils {

    private static final String TAG = "DistributeUtils";

    /**
     * Holds up to 30 recent eventIds. Once an id is evicted, a repeat of it is delivered again.
     */
    private static LruCache<String, String> lruCache = new LruCache<>(30);

    public static void distributeMsg(Map<String, Object> msg) {
        boolean loginStatus = HiBASDDPushManager.getInstance().isLoginStatus();
        // Nothing is delivered when the ignoreLoginPush flag is set or when the user is not logged
        // in.
        if (TlnphoneConfig.ignoreLoginPush || !loginStatus) {
            return;
        }
        try {
            if (msg.get("clients") == null) {
                return;
            }
            // Only the first entry of clients is used. An empty list throws, and the outer catch
            // logs it.
            String client = ((ArrayList<String>) msg.get("clients")).get(0);
            Map<String, Object> ext = (Map<String, Object>) msg.get("ext");
            String eventId = (String) msg.get("eventId");
            // The duplicate check runs only when openIdFilterCache is on. A null eventId makes
            // LruCache throw, and the outer catch logs it.
            if (TlnpushConig.openIdFilterCache) {
                String msgId = lruCache.get(eventId);
                if (!TextUtils.isEmpty(msgId)) {
                    Logger.d(TAG, "重复消息：" + msgId);
                    return;
                }
                lruCache.put(eventId, eventId);
            }
            String eventName = String.valueOf(msg.get("eventName"));
            // A client containing "tlnphone" with a non-empty ext is replaced by the comId from
            // getValues, which may join two ids with "|".
            if (client.contains("tlnphone") && ext != null && ext.size() > 0) {
                client = getValues(ext, "comId");
            }
            if (TlnpushConfig.getInstance().isAllowAllDataModule(client)) {
                Logger.d(TAG, "发送透传消息" + client);
                // The key is put into the same map, so the later notification or module delivery
                // also carries notification_id "-1".
                msg.put("notification_id", "-1");
                doMain("tlnphone", client, msg);
            }
            String title = HiModuleManager.getInstance().getApplicationContext().getString(R.string.bbg_tlnphone_event_center_total_video_notificationmessage);
            // A registered callback whose referent has been garbage-collected does not count as
            // registered.
            if (!isRegisterCallBack()) {
                // Clients containing "elsphone" get the whole message, serialised with Gson, in an
                // alarm notification. All other clients get a to-do notification.
                if (client.contains("elsphone")) {
                    NotificationUtils.sendAlarmNotification(title, new GsonBuilder().disableHtmlEscaping().create().toJson(msg));
                    Logger.d(TAG, "页面未加载-通知-告警消息");
                } else {
                    Logger.d(TAG, "页面未加载-通知-消息");
                    NotificationUtils.sendTodoNotification(title, eventName, eventId, client, msg);
                }
            } else {
                doMain("tlnphone", "tlnphone", msg);
            }
        } catch (Throwable e) {
            Logger.e(TAG, "推送消息解析异常 : " + e.getMessage());

        }

    }

    public static String getValues(Map<String, Object> msg, String key) {
        String result = String.valueOf(msg.get(key));
        if ("null".equals(result) || "comId".equals(key)) {
            Map<String, Object> todoListVo = null;
            if ("todo".equals(String.valueOf(msg.get("type")))) {
                todoListVo = (Map<String, Object>) msg.get("todoListVo");
            } else {
                todoListVo = (Map<String, Object>) msg.get("messageDataVo");
            }
            if (todoListVo != null) {
                if (!"null".equals(result) && "comId".equals(key) && !result.equals(todoListVo.get(key))) {
                    result += "|" + todoListVo.get(key);
                } else {
                    result = String.valueOf(todoListVo.get(key));
                }
            }
        }

        return result;
    }

    /**
     * Wraps ModuleCommunicateUtils.sendMsg in an Observable handed to RxjavaUtils.doMain, so the
     * send happens when that helper subscribes. The Observable never emits an item or completes.
     */
    public static void doMain(final String fromModuleName, final String toModuleName, final Object json) {
        final Observable<String> observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                ModuleCommunicateUtils.sendMsg(fromModuleName, toModuleName, json);
            }
        });

        RxjavaUtils.doMain(observable);
    }

    /**
     * 是否进行消息推送
     *
     * @return
     */
    public static boolean isRegisterCallBack() {
        // Returns true as soon as one weak reference under "tlnphone" still holds a callback. A
        // missing list, or references that are all cleared, give false.
        List<WeakReference<ITlnphoneModuleCallBack>> list = HiBASDDModuleRegisterManager.getInstance().getWeakReferenceHashMap().get("tlnphone");
        if (list != null) {
            for (WeakReference<ITlnphoneModuleCallBack> refrence : list) {
                if (refrence != null && refrence.get() != null) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void distributeMsg(final String msg) {
        try {
            // transform logs its own parse errors, so bad input arrives as a possibly empty map,
            // and distributeMsg returns at the missing clients check.
            Map<String, Object> json = transform(msg);
            distributeMsg(json);
        } catch (Throwable e) {
            Logger.e(TAG, "友盟推送消息解析异常 : " + e.getMessage());
        }
    }

    /**
     * Copies the top level of a fastjson object into a HashMap, dropping null values and turning
     * JSON arrays into lists. A parse failure is logged, and whatever was collected so far is
     * returned, possibly nothing.
     */
    public static Map<String, Object> transform(final String jsonData) {
        Map<String, Object> data = new HashMap<>();
        try {
            JSONObject json = JSONObject.parseObject(jsonData);
            for (String key : json.keySet()) {
                Object value = json.get(key);
                if (value != null) {
                    if (value instanceof JSONArray) {

                        // Arrays are parsed again as lists of Object; the ArrayList cast here is
                        // what distributeMsg's clients read relies on.
                        data.put(key, (ArrayList) JSONObject.parseArray(((JSONArray) value).toJSONString(), Object.class));
                    } else {
                        data.put(key, value);
                    }
                }
            }
        } catch (Throwable e) {
            Logger.e(TAG, "友盟推送解析异常 :" + e.getMessage());
        }
        return data;
    }
}
