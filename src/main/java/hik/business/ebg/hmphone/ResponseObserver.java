/*
 * Turns the single result of an RxJava request into one of two callbacks. A response whose code is
 * "0" reaches onDataLoaded, and any other code or any error reaches onErrorMessage as user-facing
 * Chinese text. onSubscribe can show a wait view before the request runs, onSuccess casts the raw
 * value and passes it to handleResponse, and onError sorts the throwable by type. Server codes and
 * framework BBGException codes both go through resolveErrorMessage, so login failures read the
 * same either way.
 */
package hik.business.ebg.hmphone;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import hik.business.bbg.publicbiz.model.BBGException;
import hik.business.ebg.hmphone.bean.response.BaseResponse;
import hik.common.ebg.custom.base.MvpView;
import hik.common.ebg.custom.utils.AppLogger;
import hik.common.ebg.custom.net.CustomException;

import io.reactivex.SingleObserver;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * 使用观察者模式处理网络请求返回的响应，处理通用错误信息
 */
public abstract class ResponseObserver<R extends BaseResponse> implements SingleObserver {
    /**
     * The wait view and its text are used by the first onSubscribe and then cleared, so reusing
     * this observer for a second request shows no wait.
     */
    private MvpView waitView;
    private String waitMessage;

    @Override
    public void onSuccess(Object o) {
        // Unchecked cast from the raw SingleObserver type: the emitted value must be an R, or a
        // ClassCastException is thrown before handleResponse runs.
        R response = (R) o;
        handleResponse(response);
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        MvpView view = this.waitView;
        if (view != null) {
            view.showWait(waitMessage);
            waitView = null;
            waitMessage = null;
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e == null) {
            onErrorMessage("未知异常");
        } else {
            // Checks run top to bottom and the first match wins. SocketTimeoutException is also an
            // InterruptedIOException, so both land on the timeout text.
            if (e instanceof CustomException) {
                /**
                 * 自定义错误
                 */
                onErrorMessage(e.getMessage());
            } else if (e instanceof BBGException) {
                //框架错误码在这里做一个转换
                onErrorMessage(resolveErrorMessage(String.valueOf(((BBGException) e).getCode()), e.getMessage()));
            } else if (e instanceof ConnectException
                    || e instanceof IllegalArgumentException
                    || e instanceof UnknownHostException) {
                /**
                 * 无网络，非法参数
                 */
                onErrorMessage("请检查您的网络");
            } else if (e instanceof SocketTimeoutException
                    || e instanceof InterruptedIOException) {
                /**
                 * 连接超时
                 */
                onErrorMessage("服务器繁忙，等稍后再试");
            } else if (e instanceof HttpException) {
                /**
                 * 服务器连接失败
                 */
                onErrorMessage("服务器连接失败");
            } else if (e instanceof JsonSyntaxException
                    || e instanceof MalformedJsonException) {
                /**
                 * json异常
                 */
                onErrorMessage("服务器返回数据异常");
            } else {
                onErrorMessage("未知异常");
            }
        }

        // Logging runs after the callback. Concatenating with "" turns a null message into the
        // text "null".
        if (e != null) {
            AppLogger.debug("" + e.getMessage());
        }
    }

    /**
     * 处理响应的code和msg
     *
     * @param response 响应实体
     */
    public void handleResponse(R response) {
        String code = response.getCode();
        // Comparing from the literal side keeps a null code from throwing. A null code falls into
        // the error branch, where resolveErrorMessage reports the empty code.
        if ("0".equals(code)) {
            /**
             * code为0，正常响应
             */
            onDataLoaded(response);
        } else {
            /**
             * code为非0，友好提示msg
             */
            onErrorMessage(resolveErrorMessage(code, response.getMsg()));
        }
    }

    /**
     * For code "50335746", only an exact msg of "now is not login" is translated, while other
     * codes need just a substring. For example, msg "token: now is not login" gives 当前未登录 with
     * code "7" but comes back unchanged with code "50335746". An empty msg with that code is also
     * returned as is rather than replaced.
     */
    private String resolveErrorMessage(String code, String msg) {
        if (TextUtils.isEmpty(code)) {
            return "未知错误：code码为空";
        } else {
            switch (code) {
                case "50335746":
                    if ("now is not login".equals(msg)) {
                        return "当前未登录";
                    } else {
                        return msg;
                    }
                default:
                    if (TextUtils.isEmpty(msg)) {
                        return "未知错误：msg为空";
                    } else {
                        if (msg.contains("now is not login")) {
                            return "当前未登录";
                        } else {
                            return msg;
                        }
                    }
            }
        }
    }

    protected abstract void onDataLoaded(R response);

    protected abstract void onErrorMessage(String message);
}
