/*
 * Turns any Throwable from an RxJava error callback into a HikApiException kept in a protected
 * field for subclasses, and logs each case. An existing HikApiException is kept as is. A socket
 * timeout, a failed connection and a failed SSL handshake get the codes -2, -3 and -4; anything
 * else gets the default code -1 with the original message.
 */
package hik.common.isms.corewrapper;

import com.gxlog.GLog;

import io.reactivex.functions.Consumer;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;

public abstract class ApiErrorConsumer implements Consumer<Throwable> {

    protected HikApiException apiException;

    @Override
    public void accept(Throwable throwable) throws Exception {
        if (throwable instanceof HikApiException) {
            apiException = (HikApiException) throwable;
            // The code is logged in hex through Integer.toHexString, so a negative code shows in
            // two's-complement form, e.g. -1 as ffffffff.
            GLog.e("ISMSErrorConsumer", "ApiException ErrorCode:" + Integer.toHexString(apiException.getErrorCode()) + "，ErrorMessage:" + apiException.getMessage());
        } else if (throwable instanceof SocketTimeoutException) {
            apiException = new HikApiException(-2, throwable.getMessage());
            GLog.e("ISMSErrorConsumer", "SocketTimeoutException ErrorCode:" + apiException.getErrorCode() + "，ErrorMessage:" + apiException.getMessage());
        } else if (throwable instanceof ConnectException) {
            apiException = new HikApiException(-3, throwable.getMessage());
            GLog.e("ISMSErrorConsumer", "ConnectException ErrorCode:" + apiException.getErrorCode() + "，ErrorMessage:" + apiException.getMessage());
        } else if (throwable instanceof SSLHandshakeException) {
            apiException = new HikApiException(-4, throwable.getMessage());
            GLog.e("ISMSErrorConsumer", "SSLHandshakeException ErrorCode:" + apiException.getErrorCode() + "，ErrorMessage:" + apiException.getMessage());
        } else {
            apiException = new HikApiException(throwable.getMessage());
            GLog.e("ISMSErrorConsumer", "UnknownException ErrorMessage:" + apiException.getMessage());
        }
    }
}
