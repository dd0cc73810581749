/*
 * Holds shared keys and literal values for the push module. These cover configuration entry names,
 * notification channel identifiers, message payload field names, portal event type ids, reflective
 * field names for the websocket client, stored status keys and a reconnect delay. As interface
 * members, all of them are implicitly public static final constants.
 */
package hik.business.bbg.tlnphone.push.constant;

public interface TlnphonePushConstant {
    /**
     * FCM推送
     */
    String OVERSEAS="overseas";
    /**
     * 友盟推送
     */
    String DOMESTIC="domestic";

    /**
     * 友盟官网
     */
    String UMENG="https://www.umeng.com";

    /**
     * 通知ID
     */
    String NOTIFICATION_ID="notification_id";

    /**
     * 消息推送图标
     */
    String TNLPHONE_CONFIG_NOTIFY_ICON="notify_icon";

    /**
     * 友盟key
     */
    String TNLPHONE_CONFIG_UMENG_KEY="umeng-key";

    /**
     * 友盟秘钥
     */
    String TNLPHONE_CONFIG_UMENG_SECRET="umeng-secret";

    /**
     * 渠道名称
     */
    String CHANNEL_NAME = "Umeng";

    /**
     * 待办消息ID
     */
     String TLNPHONE_CHANNEL_TODO_ID="待办消息";
     /**
     * 待办消息name
     */
     String TLNPHONE_CHANNEL_TODO_NAME="tlnphone";
      /**
     * 消息ID
     */
     String TLNPHONE_TODO_MSG_ID = "msgId";
       /**
     * 推送客户端字段
     */
     String TLNPHONE_CLIENT="clients";

     /**
     * 配置表名称
     */
     String TNLPHONE_PUSH_CONFIG="b_bbg_appportal.json";

     /**
     * b_bbg_appportal 服务名字
     */
     String MPS_SERVICE="mps";
     /**
      * Both constants hold the identical value.
      */
     String TNLPHONE="tlnphone";
     String TNLPHONE_PUSH_TLNPHONE="tlnphone";
     String TLNPHONE_COMID="comId";
     String TLNPHONE_STATUS="status";
     String TLNPHONE_EVENT_NAME="eventName";
     String TLNPHONE_EVENTID="eventId";
     String TLNPHONE_EXT="ext";
     String TLNPHONE_MAP="map";

     /**
     * TLNPHONE-PUSH 服务类型
     */
    String MESSAGE_TYPE_TODO = "todo";
    /**
     * Together with MESSAGE_TYPE_TODO these give three distinct message kind strings, and
     * TLNPHONE_EXT_TYPE holds the field name "type".
     */
    String MESSAGE_TYPE_ALRAM = "alarm";
    String MESSAGE_TYPE_MSG = "message";
    String TLNPHONE_EXT_TYPE = "type";

     /**
     * TLNPHONE-PUSH
     * 应用注册数据回调
     */
    String TNLPHONE_PUSH_PORTAL_LOGIN_ID = "1001000";
    /**
     * The login and logout ids are numeric strings that differ only in the last digit, "1001000"
     * and "1001001", so they must be compared as text. The next constants name the type and result
     * fields, with "success" as the success value.
     */
    String TNLPHONE_PUSH_PORTAL_LOGOUT_ID = "1001001";
    String TNLPHONE_PUSH_PORTAL_TYPE = "type_id";
    String TLPHONE_PUSH_PORTAL_RESULT = "result";
    String TNLPHONE_PUSH_PORTAL_TYPE_RESULT = "success";

     /**
     * WebSocket
     * 反射获取 com.hikvision.hibd.lib.msgpush.toothin.protocol.impl.MessageWebSocketProtocol 类
     * mMessageWebSocketProtocol 名称变量
     */
 String REFLECT_WEBSOCKET_CONNECT="mMessageWebSocketProtocol";

     /**
     * WebSocket
     * 反射获取 org.java_websocket.client.WebSocketClient 类
     * uri 名称变量
     */
     String REFLECT_WEBSOCKET_URI="uri";

     /**
     * WebSocket
     * 反射获取 org.java_websocket.client.WebSocketClient 类
     * mWebSocketClient 名称变量
     */
String REFLECT_WEBSOCKET_CLIENT="mWebSocketClient";
/**
 * Holds the same field name as REFLECT_WEBSOCKET_CLIENT.
 */
String WEBSOCKET_CLIENT="mWebSocketClient";

     /**
     * Ping 指令
     */
     String PING="ping -c 1 -w 40 ";

     /**
     * push字段信息存储
     */
    String TNLPHONE_PUSH_STATUS="push_status";

     /**
     * 配置字段
     */
     String CONFIG="config";

     /**
     * 推送时候选择的服务
     */
    String TNLPHONE_PUSH_ELS="elsphone";

     /**
     * 配置表中的消息列表字段
     */
    String TNLPHONE_CONFIG_MESSAGE_LIST="message-list";

     /**
     * 跳转待办事项
     */
    String JUMP_TODOID="jump_todoId";

     /**
     * 跳转常规消息
     */
    String JUMP_NORMALMESSAGEID="jump_normalmessageId";

     /**
     * 获取 msgStatus 已读状况
     */
    String TLNPHONE_EXT_MSG_STATUS="msgStatus";
    /**
     * These are more TLNPHONE_EXT_ key names, each equal to its literal field name, for example
     * "moduleId".
     */
    String TLNPHONE_EXT_MODULE_ID="moduleId";
    String TLNPHONE_EXT_EXTENDNOSHOW="extendNoShow";
    String TLNPHONE_EXT_MSGCREATETIME="msgCreateTime";
    String TLNPHONE_EXT_MSGTITLE="msgTitle";
    String TLNPHONE_EXT_MSGDETAIL="msgDetail";
    String TLNPHONE_EXT_MESSAGEDATAVO="messageDataVo";
    String TLNPHONE_EXT_TODOLISTVO="todoListVo";
    String TNLPHONE_PUSH_MENU_MODULE_NAME="b-bbg-tlnphone-push";

     /**
     * 重连延迟时间
     */
    int DELAY_AGAIN_CONNECT=30;
    /**
     * DELAY_AGAIN_CONNECT above is the only int member. Every other member, including the "-1"
     * no-notification marker below, is a String, so that marker must be compared as text, not as a
     * number.
     */
    String AGAIN_CONNECNT_TIME="again_connect_time";

     /**
     * 国内推送状态
     */
    String TLNPHONE_DOMESTIC_STATUS="domestic_status";

     /**
     * 告警消息实体KEY
     */
    String ALARMESSAGE_ITEM="alarmmessage_item";

     /**
     * 使用数字-1表示不需要通知
     */
    String NOTIFICATION_MINUS_ONE="-1";

}
