/*
 * Base RxJava observer for server calls that turns every outcome into one of two callbacks. A
 * response whose code is "0" goes to onSuccessed. A non-zero code, or any thrown error, goes to
 * onErrored with a readable message. When built with a view, it shows a wait indicator on
 * subscribe. It does not hide that indicator, so the subclass callbacks must do it.
 */
package hik.business.ebg.ccmphone;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import hik.business.bbg.publicbiz.model.BBGException;
import hik.business.ebg.ccmphone.bean.response.BaseResponse;
import hik.common.ebg.custom.base.MvpView;
import hik.common.ebg.custom.utils.AppLogger;

import io.reactivex.SingleObserver;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public abstract class CcmSingleObserver<R extends BaseResponse> implements SingleObserver<R> {

    /**
     * Only this exact code counts as success. A null code fails the equals check and goes to the
     * error path.
     */
    public static final String REQUEST_SUCCESS = "0";
    private MvpView mView;
    private String mLoadingMsg;

    public CcmSingleObserver() {
    }

    public CcmSingleObserver(MvpView view,String loadingMsg) {
        mView = view;
        mLoadingMsg = loadingMsg;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        if (mView != null) {
            mView.showWait(mLoadingMsg);
            mView = null;
            mLoadingMsg = null;
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e == null) {
            onErrored(ErrorDescr.UNKNOWN_ERROR);
            return;
        }
        if (e instanceof CcmException||e instanceof BBGException) {
            onErrored(e.getMessage());
        }else if (e instanceof ConnectException
                || e instanceof IllegalArgumentException
                || e instanceof UnknownHostException
                ) {
            onErrored(ErrorDescr.BAD_NETWORK);
        } else if (e instanceof SocketTimeoutException
                || e instanceof InterruptedIOException) {
            onErrored(ErrorDescr.CONNECT_TIMEOUT);
        } else if (e instanceof HttpException) {
            onErrored(ErrorDescr.CONNECT_ERROR);
        } else if (e instanceof JsonSyntaxException
                || e instanceof MalformedJsonException) {
            onErrored(ErrorDescr.PARSE_ERROR);
        } else {
            onErrored(ErrorDescr.UNKNOWN_ERROR);
        }
        // Logging happens after onErrored has been called.
        AppLogger.debug(e.getMessage());
    }

    @Override
    public void onSuccess(R data) {
        if (REQUEST_SUCCESS.equals(data.getCode())) {
            //请求成功
            onSuccessed(data);
        }else {
            //请求失败
            onErrored(parseError(data.getCode(), data.getMsg()));
        }
    }

    /**
     * A null or empty code gives a fixed "code is empty" message. Any other code gives the
     * server's msg, or a fixed "msg is empty" text when msg is blank. Example: code "500" with msg
     * "" gives "未知错误：msg为空".
     */
    private String parseError(String code, String msg) {
        String strError;
        if (TextUtils.isEmpty(code)) {
            strError = "未知错误：code码为空";
        } else {
            switch (code) {
                case "": {
                    strError = "";
                    break;
                }

                default:
                    if (TextUtils.isEmpty(msg)) {
                        strError = "未知错误：msg为空";
                    } else {
                        strError = msg;
                    }
                    break;
            }
        }
        return strError;
    }

    protected abstract void onErrored(String msg);

    protected abstract void onSuccessed(R data);

    /**
     * Fixed user-facing texts that onError picks from by exception type.
     */
    final class ErrorDescr {
        public static final String BAD_NETWORK = "请检查您的网络";
        public static final String CONNECT_ERROR = "服务器连接失败";
        public static final String CONNECT_TIMEOUT = "服务器繁忙，等稍后再试";
        public static final String PARSE_ERROR = "服务器返回数据异常";
        public static final String UNKNOWN_ERROR = "未知异常";
    }
}
