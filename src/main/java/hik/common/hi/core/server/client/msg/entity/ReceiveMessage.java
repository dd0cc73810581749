package hik.common.hi.core.server.client.msg.entity;

import java.util.Map;

/** A pushed message: its content as a map, handed to the modules. */
public class ReceiveMessage extends BasePushMessage {
    private Map<String, Object> message;

    public Map<String, Object> getMessage() {
        return message;
    }
}
