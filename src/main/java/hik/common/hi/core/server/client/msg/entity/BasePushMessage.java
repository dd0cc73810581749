package hik.common.hi.core.server.client.msg.entity;

/** Common part of the push server's messages: type, sequence number and version. */
public class BasePushMessage {
    private int type;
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

    /** Who registers: user, transport, component sets, Xiaomi push settings and attributes. */
    public static class Client {
        private String user;
        private String way;
        private String[] componentSet;
        private String mipush;
        private String mi_activity;
        private Attributes attrs;

        public void setUser(String user) {
            this.user = user;
        }

        public void setWay(String way) {
            this.way = way;
        }

        public void setComponentSet(String[] componentSet) {
            this.componentSet = componentSet;
        }

        public void setMipush(String mipush) {
            this.mipush = mipush;
        }

        public void setMi_activity(String miActivity) {
            this.mi_activity = miActivity;
        }

        public void setAttrs(Attributes attrs) {
            this.attrs = attrs;
        }
    }

    /** The transport's keys and the device token. */
    public static class Attributes {
        private final String secretKey;
        private final String appId;
        private final String appKey;
        private final String deviceToken;
        private final int timeOut;

        public Attributes(String secretKey, String appId, String appKey, String deviceToken, int timeOut) {
            this.secretKey = secretKey;
            this.appId = appId;
            this.appKey = appKey;
            this.deviceToken = deviceToken;
            this.timeOut = timeOut;
        }
    }

    /** The client token the server checks. */
    public static class Security {
        private final String token;

        public Security(String token) {
            this.token = token;
        }
    }
}
