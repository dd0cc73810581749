package hik.common.hi.core.server.client.main.entity.response;

/** Answer of applyCT: the client token. */
public class ApplyCTResponse extends BaseResponse {

    public ResponseData data;

    /** The answer data. */
    public static class ResponseData {
        /**
         * The field name is the JSON key "CT". data stays null when the answer has no "data".
         */
        public String CT;
    }
}
