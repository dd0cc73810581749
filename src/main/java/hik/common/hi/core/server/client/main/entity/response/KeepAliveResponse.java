package hik.common.hi.core.server.client.main.entity.response;

/** Answer of keepAlive: the renewed login ticket. */
public class KeepAliveResponse extends BaseResponse {

    public ResponseData data;

    /** The answer data. */
    public static class ResponseData {
        /**
         * This uses the same "CTGT" key as the request. data stays null when the answer has none.
         */
        public String CTGT;
    }
}
