package hik.common.hi.core.server.client.main.entity.response;

import com.google.gson.annotations.SerializedName;

/** Answer of a key negotiation: the server's public key, AES parameters and expiry. */
public class NegotiationResponse extends BaseResponse {
    public ResponseData data;

    /** The answer data. */
    public static class ResponseData {
        @SerializedName("publicKey")
        public String mPublicKey;
        /**
         * The AES parameters arrive as one string, which callers must split.
         */
        @SerializedName("AESParam")
        public String mAESParam;
        /**
         * This is a primitive long, so it is 0 when "expireTime" is absent. The unit is not
         * defined here.
         */
        @SerializedName("expireTime")
        public long mExpireTime;
    }
}
