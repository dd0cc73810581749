/*
 * Holds the header that every websocket frame of the message service shares, namely type, sequence
 * number and version; SendMessage, ReceiveMessage and ResponseMessage each add their own parts.
 * Three nested classes carry a register frame's parts: Client says who registers and for which
 * components, Attributes holds the channel keys inside it, and Security holds the token. No field
 * has a serialization annotation, so with Gson the field names themselves are the JSON keys.
 */
package hik.common.hi.core.server.client.msg.entity;

/**
 * A frame of the message service's websocket protocol: type (1 register, 2 unregister, 3 pushed
 * message), sequence number and protocol version.
 */
public class BasePushMessage {
    private int type;
    /**
     * Sequence number; since ResponseMessage extends this class, an answer carries a seq of its
     * own.
     */
    private int seq;
    private int version;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /** The registering client: user, channel, the components it takes messages for. */
    public static class Client {
        private String user;
        private String way;
        /**
         * The components the client wants messages for; being an array, it goes out as a JSON
         * array.
         */
        private String[] componentSet;
        private Attributes attrs;
        private String mipush;
        private String mi_activity;

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public String getWay() {
            return way;
        }

        public void setWay(String way) {
            this.way = way;
        }

        public String[] getComponentSet() {
            return componentSet;
        }

        public void setComponentSet(String[] componentSet) {
            this.componentSet = componentSet;
        }

        public Attributes getAttrs() {
            return attrs;
        }

        public void setAttrs(Attributes attrs) {
            this.attrs = attrs;
        }

        public String getMipush() {
            return mipush;
        }

        public void setMipush(String mipush) {
            this.mipush = mipush;
        }

        public String getMi_activity() {
            return mi_activity;
        }

        public void setMi_activity(String mi_activity) {
            this.mi_activity = mi_activity;
        }
    }

    /** A vendor channel's keys and device token. */
    public static class Attributes {
        private String secretKey;
        private String appId;
        private String appKey;
        private String deviceToken;
        private int timeOut;

        /**
         * Attributes has no getters or setters, so its five values are set only here and reach the
         * outside only through serialization.
         */
        public Attributes(String secretKey, String appId, String appKey, String deviceToken, int timeOut) {
            this.secretKey = secretKey;
            this.appId = appId;
            this.appKey = appKey;
            this.deviceToken = deviceToken;
            this.timeOut = timeOut;
        }
    }

    /** The client token that proves the user. */
    public static class Security {
        private String token;

        /**
         * The token is fixed at construction; Security has a getter but no setter.
         */
        public Security(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }
}
