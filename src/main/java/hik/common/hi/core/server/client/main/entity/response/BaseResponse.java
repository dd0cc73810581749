package hik.common.hi.core.server.client.main.entity.response;

/** Common part of every platform answer: code "0" is success, msg the error text. */
public class BaseResponse {
    /**
     * code is a string, so compare it to "0" with equals, not as a number.
     */
    public String code;
    public String msg;
}
