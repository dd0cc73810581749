/*
 * Generic envelope for a server reply, filled by Gson from the code, msg, message and data JSON
 * keys or built directly by helper methods. Success is decided only by the code string, and
 * isEmpty inspects the payload.
 */
package hik.business.bbg.publicbiz.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collection;

public class BBGResponse<T> {

    @SerializedName(value = "code")
    private String code;

    @SerializedName(value = "msg")
    private String msg;

    @SerializedName(value = "message")
    private String message;

    @SerializedName(value = "data")
    private T data;

    public BBGResponse() {
        // NO OP
    }

    public BBGResponse(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        // This is an exact string match, so only "0" counts as success; null, "00" or " 0" are all
        // failures.
        return "0".equals(code);
    }

    /**
     * No data, or an empty collection.
     */
    public boolean isEmpty() {
        // A payload that is not a collection counts as empty only when it is null; a Map is not a
        // Collection, so an empty map does not count as empty here.
        return data == null || (data instanceof Collection && ((Collection<?>) data).isEmpty());
    }

    @Override
    public String toString() {
        return "BBGResponse{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
