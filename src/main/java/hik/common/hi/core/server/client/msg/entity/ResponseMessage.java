/*
 * Adds a numeric code and a describe text to the shared header; code is an int, so an answer
 * without one reads as 0, not 200.
 */
package hik.common.hi.core.server.client.msg.entity;

/** The answer to a frame: code 200 is done. */
public class ResponseMessage extends BasePushMessage {
    private int code;
    private String describe;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
