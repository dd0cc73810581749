/*
 * Posts to-do and alarm notifications on the module's notification channel and routes taps on them
 * back into the app. Each send method builds a NotificationCompat notification whose content
 * intent is a broadcast PendingIntent aimed at one of the nested receivers, with the payload
 * carried in string extras (JSON for the bean and alarm forms). On a tap, NotifyClickReceiver
 * rebuilds the bean and hands it to distributeMsg, NotifyAllDataClickReceiver forwards its raw
 * string, and Alarm2NotifyClickReceiver opens the alarm detail activity. The posting methods share
 * the static icon and the notifySeq counter, and they call notifyAdapter before building so the
 * channel exists. sendTlnNotificationMsg and sendElsNotificationMsg post nothing and act at once.
 */
package hik.business.bbg.tlnphone.push.uitls;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import hik.bussiness.bbg.tlnphone.push.entry.TlnpushMessageBean;
import hik.common.bbg.tlnphone_net.domain.EventDetailResponse;
import hik.bussiness.bbg.tlnphone.entity.NotificationEntity;
import hik.common.bbg.tlnphone_net.utils.AssetUtils;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.hi.framework.manager.HiModuleManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 通知工具类
 */
public class NotificationUtils {
    private static final String TAG = "NotificationUtils";
    /**
     * Small icon resource for every notification posted here, resolved once in the static block
     * below.
     */
    private static int icon;
    /**
     * Counter shared by all posting methods: its current value is the PendingIntent request code
     * and, taken modulo 5, the notification id, and it is incremented after each post.
     */
    static volatile long notifySeq;

    static {
        // The mipmap name comes from the asset key notify_icon. This block runs the first time the
        // class is used, so HiModuleManager must already hold the application context by then.
        String notify_icon = AssetUtils.getValue(HiModuleManager.getInstance().getApplicationContext(), "notify_icon");
        try {
            Context context = HiModuleManager.getInstance().getApplicationContext();
            icon = context.getResources().getIdentifier(notify_icon, "mipmap", context.getPackageName());
            // getIdentifier returns 0 when no mipmap of that name exists, so the app's own icon is
            // used instead.
            if (icon == 0) {
                icon = context.getApplicationInfo().icon;
            }
        } catch (Exception e) {
            // Any failure during the lookup also falls back to the application icon.
            icon = HiModuleManager.getInstance().getApplicationContext().getApplicationInfo().icon;
        }

        notifySeq = 0L;
    }

    /**
     * 待办消息通知
     * @param textTitle
     * @param textContent
     */
    public static void sendTodoNotification(String textTitle, String textContent, String msgId, String clients, Map<String, Object> jsData) {

        // 获取消息内容
        String msgStatus = "";
        String moduleId = "";
        String msgDetail = "";
        String msgTitle = "";
        String msgCreateTime = "";
        String extendNoShow = "";
        // ext is the push's extension map. When it is absent, every field stays an empty string,
        // type is left unset and the bean carries a null ext.
        Map<String,Object> ext = (Map<String, Object>) jsData.get("ext");
        if(ext != null){
            msgStatus = DistributeUtils.getValues(ext,"msgStatus");
            moduleId =  DistributeUtils.getValues(ext,"moduleId");
            msgDetail =  DistributeUtils.getValues(ext,"msgDetail");
            msgTitle =  DistributeUtils.getValues(ext,"msgTitle");
            msgCreateTime =  DistributeUtils.getValues(ext,"msgCreateTime");
            extendNoShow =  DistributeUtils.getValues(ext,"extendNoShow");
        }

        Context context = HiModuleManager.getInstance().getApplicationContext();
        // Creates the channel before getNotificationBuilder names it on Android O and later.
        notifyAdapter(context);
        Intent intent = new Intent(context, NotifyClickReceiver.class);

        // clients is read back by NotifyClickReceiver and passed to ModuleCommunicateUtils.sendMsg
        // as the target.
        intent.putExtra("clients",clients);

        TlnpushMessageBean tlnpushMessageBean=  new TlnpushMessageBean();
        if(ext != null){
            tlnpushMessageBean.setType(DistributeUtils.getValues(ext,"type"));
        }
        tlnpushMessageBean.setMsgId(msgId);
        tlnpushMessageBean.setModuleId(moduleId);
        // These null checks keep the bean's own default whenever getValues yields null for a key.
        if(msgTitle != null){
            tlnpushMessageBean.setMsgTitle(msgTitle);
        }
        if(msgDetail != null){
            tlnpushMessageBean.setMsgDetail(msgDetail);
        }
        tlnpushMessageBean.setMsgStatus(msgStatus);
        if(msgCreateTime != null){
            tlnpushMessageBean.setMsgCreateTime(msgCreateTime);
        }
        if(extendNoShow != null){
            tlnpushMessageBean.setExtendNoShow(extendNoShow);
        }
        tlnpushMessageBean.setExt(ext);
        Gson gson = new GsonBuilder().create();
        // The bean has to cross the PendingIntent as a string extra, so it is sent as JSON, and
        // NotifyClickReceiver parses it back into the same class with Gson.
        String intentData = gson.toJson(tlnpushMessageBean);
        intent.putExtra("intentData", intentData);
        // The request code changes on every call while notifySeq advances. Under
        // FLAG_UPDATE_CURRENT, a shared code with an equal intent would let a later post overwrite
        // the extras of an earlier notification's tap.
        PendingIntent pending = PendingIntent.getBroadcast(context, (int) notifySeq, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notify = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = getNotificationBuilder(context).setContentTitle(textTitle)//消息标题
                .setContentText(textContent)//消息内容
                .setSmallIcon(icon)//通知图标
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pending)
                .setGroupSummary(false)
                .setGroup("待办消息").build();

        // 点击后自动取消通知
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Ids cycle through 0 to 4. For example, with notifySeq at 7 this posts id 2 and replaces
        // any notification still holding id 2, so the sixth post here reuses the first one's slot.
        notify.notify((int) (notifySeq++ % 5L), notification);
    }



    /**
     * Works like sendTodoNotification, but the caller's map string goes untouched to
     * NotifyAllDataClickReceiver instead of a bean. It returns the id used, 0 to 4, so the caller
     * knows which slot it took.
     */
    public static int sendTodoAllDataNotification(String textTitle, String textContent, String clients,String map) {
        Context context = HiModuleManager.getInstance().getApplicationContext();
        notifyAdapter(context);
        Intent intent = new Intent(context, NotifyAllDataClickReceiver.class);
        intent.putExtra("map",map);
        intent.putExtra("clients",clients);
        PendingIntent pending = PendingIntent.getBroadcast(context, (int) notifySeq, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notify = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = getNotificationBuilder(context).setContentTitle(textTitle)//消息标题
                .setContentText(textContent)//消息内容
                .setSmallIcon(icon)//通知图标
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pending)
                .setGroupSummary(false)
                .setGroup("待办消息").build();

        // 点击后自动取消通知
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // The id comes from the same counter value as the request code above. For example,
        // notifySeq 12 gives request code 12 and id 2, then the counter moves to 13.
        int id = (int) (notifySeq++ % 5L);
        notify.notify(id, notification);
        return id;

    }


    /**
     * On O and later the builder is bound to the channel that notifyAdapter creates, and the two
     * ids must stay equal. Older versions have no channels, so they use the plain constructor.
     */
    public static NotificationCompat.Builder getNotificationBuilder(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new NotificationCompat.Builder(context, "待办消息");
        }

        return new NotificationCompat.Builder(context);
    }

    /**
     * Registers the channel with default importance. Every posting method calls this first, so the
     * channel exists before any notification references it.
     */
    public static void notifyAdapter(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "待办消息";
            NotificationChannel mChannel = new NotificationChannel(channelId, "tlnphone", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * Tap handler for sendTodoNotification: it turns intentData back into a TlnpushMessageBean and
     * dispatches it by its type.
     */
    public static class NotifyClickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String clients = intent.getStringExtra("clients");
                String intentData=intent.getStringExtra("intentData");
                Gson gson = new GsonBuilder().create();
                TlnpushMessageBean tlnpushMessageBean =gson.fromJson(intentData,TlnpushMessageBean.class);
                distributeMsg(tlnpushMessageBean.getType(),clients,tlnpushMessageBean);
            } catch (Throwable e) {
                // A missing or malformed intentData, or a failing dispatch, is only logged, so the
                // broadcast still completes.
                Logger.e(TAG, "通知栏数据解析异常 : " + e.getMessage());
            }


        }
    }
    /**
     * Tap handler for sendTodoAllDataNotification: it forwards clients and the raw map string to
     * the tlnphone module without parsing them.
     */
    public static class  NotifyAllDataClickReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                ModuleCommunicateUtils.sendMsg("tlnphone",intent.getStringExtra("clients"), intent.getStringExtra("map"));
            } catch (Throwable e) {
                Logger.e(TAG, "通知栏数据解析异常 : " + e.getMessage());
            }


        }
    }

    /**
     * Sends the bean to the tlnphone module for clients, and asks HiModuleManager to jump only
     * when that send reports success. The jump key depends on type: "message" with msgId 42 yields
     * jump_normalmessageId=42, while any other type, null included, yields jump_todoId=42.
     */
    private static  void distributeMsg(String type,String clients,TlnpushMessageBean baseResponse){
        // 通信
        if(ModuleCommunicateUtils.sendMsg("tlnphone",clients, baseResponse)) { // 通信成功
            HashMap<String, Object> jsData = new HashMap<>();
            if("message".equals(type)){
                jsData.put("jump_normalmessageId", baseResponse.getMsgId());
            }else {
                jsData.put("jump_todoId", baseResponse.getMsgId());
            }

            HiModuleManager.getInstance().receiveRemoteNotification(false, jsData);
        }

    }

    /**
     * A pushed to-do or message that the event-centre list received: the to-do notification, with
     * the push's own fields.
     */
    public static void sendNotification(String textTitle, NotificationEntity notificationEntity) {
        // Only ext is wrapped. The entity's event name becomes the notification text and its event
        // id becomes the message id.
        Map<String, Object> jsData = new HashMap<>();
        jsData.put("ext", notificationEntity.getExt());
        sendTodoNotification(textTitle, notificationEntity.getEventName(), notificationEntity.getEventId(),
                notificationEntity.getClients(), jsData);
    }

    /**
     * 告警消息通知
     * @param textTitle 标题
     * @param alarmmessageItem 告警消息JSON
     */
    public static void sendAlarmNotification(String textTitle, String alarmmessageItem) {
        try {
            Gson gson = new Gson();
            // A null or malformed string makes this or the next lines throw, and the catch below
            // logs it, so no notification is posted.
            NotificationEntity notificationEntity = gson.fromJson(alarmmessageItem, NotificationEntity.class);
            // Maps the push fields onto the event-detail shape that travels as alarmmessage_item:
            // stopTime to endTime, eventName to eventTypeName, eventId to id and happenTime to
            // startTime.
            EventDetailResponse.EventDetailList alarmmessage_Item = new EventDetailResponse.EventDetailList();
            alarmmessage_Item.setEndTime(notificationEntity.getStopTime());
            alarmmessage_Item.setEventTypeName(notificationEntity.getEventName());
            alarmmessage_Item.setId(notificationEntity.getEventId());
            alarmmessage_Item.setStartTime(notificationEntity.getHappenTime());
            String alarmmessageItem2 = gson.toJson(alarmmessage_Item);

            Context context = HiModuleManager.getInstance().getApplicationContext();
            notifyAdapter(context);
            Intent intent = new Intent(context, Alarm2NotifyClickReceiver.class);
            // Alarm2NotifyClickReceiver forwards this extra unchanged when the notification is
            // tapped.
            intent.putExtra("alarmmessage_item", alarmmessageItem2);
            PendingIntent pending = PendingIntent.getBroadcast(context, (int) notifySeq, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager notify = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Notification notification = getNotificationBuilder(context).setContentTitle(textTitle)//消息标题
                    .setContentText(notificationEntity.getEventName())//消息内容
                    .setSmallIcon(icon)//通知图标
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentIntent(pending)
                    .setGroupSummary(false)
                    .setGroup("待办消息").build();

            // 点击后自动取消通知
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // Shares the counter and id cycle with the to-do notifications, so an alarm can
            // replace a to-do that holds the same slot.
            notify.notify((int) (notifySeq++ % 5L), notification);
        } catch (Exception e) {
            Logger.e(TAG, "通知: " + e.getMessage());
        }

    }


    /**
     * Dispatches a push straight to the module without posting anything. Unlike
     * sendTodoNotification, it reads type from ext, sets msgCreateTime even when it is null and
     * never attaches ext to the bean.
     */
    public static void  sendTlnNotificationMsg(String textTitle, String textContent, String msgId, final String clients, Map<String, Object> jsData){
        // 获取消息内容
        String msgStatus = "";
        String moduleId = "";
        String msgDetail = "";
        String msgTitle = "";
        String msgCreateTime = "";
        String extendNoShow = "";
        String type = "";
        Map<String,Object> ext = (Map<String, Object>) jsData.get("ext");
        if(ext != null){
            msgStatus = DistributeUtils.getValues(ext,"msgStatus");
            moduleId =  DistributeUtils.getValues(ext,"moduleId");
            msgDetail =  DistributeUtils.getValues(ext,"msgDetail");
            msgTitle =  DistributeUtils.getValues(ext,"msgTitle");
            msgCreateTime =  DistributeUtils.getValues(ext,"msgCreateTime");
            extendNoShow =  DistributeUtils.getValues(ext,"extendNoShow");
            type = DistributeUtils.getValues(ext,"type");
        }
        TlnpushMessageBean tlnpushMessageBean=  new TlnpushMessageBean();
        tlnpushMessageBean.setType(type);
        tlnpushMessageBean.setMsgId(msgId);
        tlnpushMessageBean.setModuleId(moduleId);
        tlnpushMessageBean.setMsgStatus(msgStatus);
        tlnpushMessageBean.setMsgCreateTime(msgCreateTime);

        if(msgTitle != null){
            tlnpushMessageBean.setMsgTitle(msgTitle);
        }
        if(msgDetail != null){
            tlnpushMessageBean.setMsgDetail(msgDetail);
        }
        if(extendNoShow != null){
            tlnpushMessageBean.setExtendNoShow(extendNoShow);

        }
        distributeMsg(type,clients,tlnpushMessageBean);
    }


    /**
     * 发送ELS通知
     * @param textTitle 标题
     * @param alarmmessage_Item 内容
     */
    public static void sendElsNotificationMsg(String textTitle, String alarmmessage_Item) {

        try {
            Gson gson = new Gson();
            // Does the same field mapping as sendAlarmNotification, but opens the detail activity
            // at once instead of going through a notification.
            NotificationEntity notificationEntity = gson.fromJson(alarmmessage_Item, NotificationEntity.class);
            EventDetailResponse.EventDetailList alarmmessage_Item2 = new EventDetailResponse.EventDetailList();
            alarmmessage_Item2.setEndTime(notificationEntity.getStopTime());
            alarmmessage_Item2.setEventTypeName(notificationEntity.getEventName());
            alarmmessage_Item2.setId(notificationEntity.getEventId());
            alarmmessage_Item2.setStartTime(notificationEntity.getHappenTime());
            String alarmmessageItem = gson.toJson(alarmmessage_Item2);
            // 复杂页面使用Intent方式
            Intent intent = new Intent();
            // 跳转时需要设置的flag
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // NEW_TASK is required because the start comes from the application context, not from
            // an activity. The other flags keep the screen out of recents and history, and bring
            // an existing instance to the top instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // 跳转的Activity信息
            intent.setComponent(new ComponentName(HiModuleManager.getInstance().getApplicationContext(), "hik.bussiness.bbg.tlnphone.eventcenter.AlarmMessageDetailsActivity"));
            // 传递的参数
            intent.putExtra("alarmmessage_item", alarmmessageItem);
            // 启动目标Activity
            HiModuleManager.getInstance().getApplicationContext().startActivity(intent);
        } catch (Exception e) {
            // Malformed JSON, a missing activity or any other failure is only logged.
            Logger.e(TAG, "通知: " + e.getMessage());
        }

    }

    /**
     * 通知栏点击事件
     */
    public static class Alarm2NotifyClickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The payload was already mapped in sendAlarmNotification, so it is forwarded as
                // it is.
                String alarmmessageItem = intent.getStringExtra("alarmmessage_item");
                // 复杂页面使用Intent方式
                Intent intent2 = new Intent();
                // 跳转时需要设置的flag
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Uses the same flags as sendElsNotificationMsg, and NEW_TASK is needed because a
                // receiver has no activity to start from.
                intent2.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // 跳转的Activity信息
                intent2.setComponent(new ComponentName(HiModuleManager.getInstance().getApplicationContext(),
                        "hik.bussiness.bbg.tlnphone.eventcenter.AlarmMessageDetailsActivity"));
                // 传递的参数
                intent2.putExtra("alarmmessage_item", alarmmessageItem);
                // 启动目标Activity
                HiModuleManager.getInstance().getApplicationContext().startActivity(intent2);
            } catch (Throwable e) {
                Logger.e(TAG, "通知栏数据解析异常 : " + e.getMessage());
            }
        }
    }

}
