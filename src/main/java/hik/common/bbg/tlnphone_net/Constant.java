/*
 * String key names, plus three integer push-mode codes (0 automatic, 1 WebSocket, 2 online
 * polling), all held as interface constants.
 */
package hik.common.bbg.tlnphone_net;

public interface Constant {
    String HEAD_COOKIE = "token";
    String LOCALETYPE = "localeType";

    String STATUS="status";
    String USER_ID="userId";
    String COMID="comId";
    String MODULEID="moduleId";
    String MESSAGEID="messageId";
    //接口类型
    String API_TYPE="apiType";

    //自动
    int PUSH_TYPE_AUTO=0;
    //websocket推送
    int PUSH_TYPE_WS=1;
    //在线轮询
    int PUSH_TYPE_ONLINE=2;
}
