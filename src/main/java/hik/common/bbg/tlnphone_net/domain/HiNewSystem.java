/*
 * Generic holder of a code, a message and a payload whose type is fixed by T; each field has a
 * plain getter and setter.
 */
package hik.common.bbg.tlnphone_net.domain;

import androidx.annotation.Keep;

/**
 * Envelope of the event-centre server's answers: code "0" is success (see WarpSubscrible).
 */
@Keep
public class HiNewSystem<T> {
    /**
     * The code is a string, so a success check compares text, not numbers.
     */
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
