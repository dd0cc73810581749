package hik.common.hi.core.function.msg.callback;

import java.util.Map;

/** What the push websocket tells its owner: a connection that dropped, and each pushed message. */
public interface OnHiWebSocketCallback {
    void connectFailed();

    /**
     * One call per pushed message.
     */
    void receivedMessage(Map<String, Object> messageData);
}
