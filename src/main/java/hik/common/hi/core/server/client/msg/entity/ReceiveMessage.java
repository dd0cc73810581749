/*
 * A pushed frame whose "message" object is kept as a map of names to values, so any JSON object
 * fits without a fixed class.
 */
package hik.common.hi.core.server.client.msg.entity;

import java.util.Map;

/** A pushed message frame. */
public class ReceiveMessage extends BasePushMessage {
    private Map<String, Object> message;

    public Map<String, Object> getMessage() {
        return message;
    }

    public void setMessage(Map<String, Object> message) {
        this.message = message;
    }
}
