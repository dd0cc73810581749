package hik.business.ebg.hmphone.bean.response;

/**
 * Common part of every answer: code "0" is success, msg says what went wrong otherwise.
 */
public class BaseResponse {
    /**
     * code is a string, so test it against "0" with equals, not as a number or with ==.
     */
    private String code;
    private String msg;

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

}
