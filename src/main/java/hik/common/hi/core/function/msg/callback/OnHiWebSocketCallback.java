package hik.common.hi.core.function.msg.callback;

import java.util.Map;

/** Told by the websocket push protocol: the connection failed, or a message came. */
public interface OnHiWebSocketCallback {
    void connectFailed();

    void receivedMessage(Map<String, Object> messageData);
}
