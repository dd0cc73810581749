package hik.common.hi.core.function.msg.protocol;

import hik.common.hi.core.function.msg.callback.OnHiWebSocketCallback;

/** The platform's own push channel: a websocket to the message service. */
public interface IHiMessageWebSocketProtocol {
    /**
     * Set this before connect so that no drop or message goes unheard.
     */
    void setHiWebSocketCallback(OnHiWebSocketCallback callback);

    boolean connect(String url);

    void close();
}
