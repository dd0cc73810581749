/*
 * A generic reply envelope holding a string status code, a message and a payload of type T.
 */
package hik.business.ebg.patrolphone.common.base;

/**
 * 服务端返回的外层结构：code 为 "0" 表示成功，msg 为提示，data 为业务数据
 */
public class ParentResponse<T> {
    public static final String SUCCESS = "0";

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

    /**
     * The comparison starts from the constant, so a null code returns false instead of throwing,
     * and only the exact SUCCESS string counts as success.
     */
    public boolean isSuccess() {
        return SUCCESS.equals(code);
    }
}
