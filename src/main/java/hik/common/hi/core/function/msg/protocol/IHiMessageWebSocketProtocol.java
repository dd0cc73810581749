package hik.common.hi.core.function.msg.protocol;

import hik.common.hi.core.function.msg.callback.OnHiWebSocketCallback;

/** Push over the platform's own websocket: connect, close, and the callback for messages. */
public interface IHiMessageWebSocketProtocol {
    void setHiWebSocketCallback(OnHiWebSocketCallback callback);

    boolean connect(String url);

    void close();
}
