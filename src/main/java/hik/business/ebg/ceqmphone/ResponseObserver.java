/*
 * Adapts RxJava Single results to two callbacks: handleData for responses whose code is "0", and
 * handleError with a user-facing message for everything else. Failures reported by the server take
 * their text from the response, while thrown errors are sorted by exception type into fixed
 * messages. Subclasses implement both callbacks, and onSuccess casts the raw value to R without
 * checking.
 */
package hik.business.ebg.ceqmphone;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import hik.business.bbg.publicbiz.model.BBGException;
import hik.business.ebg.ceqmphone.bean.response.BaseResponse;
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

public abstract class ResponseObserver<R extends BaseResponse> implements SingleObserver {

    private MvpView loadingDialog;
    private String waitText;

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        // If loadingDialog holds a view, the wait text is shown once, then both fields are cleared
        // so later subscriptions show nothing.
        if(loadingDialog != null){
            loadingDialog.showWait(waitText);
            loadingDialog = null;
            waitText = null;
        }
    }

    @Override
    public void onSuccess(Object value) {
        R rResponse = (R)value;
        handleResponse(rResponse);
    }

    @Override
    public void onError(Throwable throwable) {
        if(throwable == null){
            handleError("未知异常");
        }else if (throwable instanceof CeqmException
                || throwable instanceof BBGException) {
            // These two exception types carry a message meant for display, so it is passed on as
            // is.
            handleError(throwable.getMessage());
        } else if (throwable instanceof SocketTimeoutException
                || throwable instanceof ConnectException
                || throwable instanceof IllegalArgumentException
                || throwable instanceof UnknownHostException){
            handleError("请检查您的网络");
        } else if (throwable instanceof InterruptedIOException) {
            handleError("服务器繁忙，等稍后再试");
        } else if (throwable instanceof  HttpException) {
            handleError("服务器连接失败");
        } else if (throwable instanceof JsonSyntaxException || throwable instanceof MalformedJsonException) {
            handleError("服务器返回数据异常");
        } else {
            handleError("未知异常");
        }
        AppLogger.debug("" + throwable.getMessage());
    }

    protected abstract void handleData(R rResponse);

    protected abstract void handleError(String errMsg);

    public void handleResponse(R rResponse){
        // Comparing from the literal keeps a null code out of a NullPointerException; a null code
        // goes down the error path.
        if("0".equals(rResponse.getCode())){
            handleData(rResponse);
        } else {
            handleError(resolveMessage(rResponse.getCode(), rResponse.getMsg()));
        }
    }

    private String resolveMessage(String code, String msg){
        // A null or empty code gives a fixed message; any other code yields the server's msg, or a
        // fixed fallback when msg is empty.
        if (TextUtils.isEmpty(code)) {
            return "未知错误：code码为空";
        }
        switch (code){
            case "":
                return "";
            default:
                if(TextUtils.isEmpty(msg)){
                    return "未知错误：msg为空";
                }else{
                    return msg;
                }

        }
    }
}
