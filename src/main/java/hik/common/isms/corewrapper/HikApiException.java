/*
 * Unchecked exception carrying a numeric error code and an optional map of extra error details;
 * the map stays null unless the three-argument constructor is used.
 */
package hik.common.isms.corewrapper;

import java.util.Map;

/**
 * 通用的异常数据返回.
 *
 */
public class HikApiException extends RuntimeException {

    private Map<String, Object> mErrorInfoMap;
    /**
     * -1 is the code when only a message is given, through the one-argument constructor.
     */
    private int mErrorCode = -1;

    /**
     * 构造函数.
     *
     * @param errorCode 错误码.
     * @param errorMessage   错误信息.
     */
    public HikApiException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.mErrorCode = errorCode;
    }

    public HikApiException(int errorCode, String errorMessage, Map<String, Object> errorInfoMap) {
        super(errorMessage);
        this.mErrorCode = errorCode;
        this.mErrorInfoMap = errorInfoMap;
    }

    public HikApiException(String errorMessage) {
        this(-1, errorMessage);
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public Map<String, Object> getErrorInfoMap() {
        return mErrorInfoMap;
    }
}
