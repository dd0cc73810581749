/*
 * Maps a request failure to one of three fixed user-facing messages: one for
 * SocketTimeoutException, one for ConnectException and a general one for anything else, null
 * included.
 */
package hik.common.bbg.tlnphone_net.rxjava;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public class ExceptionUtils {

    /**
     * 处理异常信息
     *
     * @param throwable 不同的异常
     */
    public static String parseException(Throwable throwable) {
        // The two types are unrelated in the exception hierarchy, so the order of these checks
        // does not change the result.
        if (throwable instanceof SocketTimeoutException) {
            return "\u8fde\u63a5\u8d85\u65f6,\u8bf7\u91cd\u8bd5";
        } else if (throwable instanceof ConnectException) {
            return "\u8fde\u63a5\u5f02\u5e38,\u8bf7\u68c0\u6d4b\u5730\u5740\u662f\u5426\u6b63\u786e";
        }
        return "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u91cd\u8bd5";
    }
}
