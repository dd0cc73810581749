package hik.common.hi.core.server.client.msg.entity;

/** An answer to a message: code (200 = OK) and its description. */
public class ResponseMessage extends BasePushMessage {
    private int code;
    private String describe;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
