/*
 * Adapts a Single of BBGResponse to the deprecated ResultCallback pair. It stores the subscription
 * handle and, when a composite was supplied, registers it there too. It unwraps each response and
 * routes the payload to onSuccess, or any error to onFail. Both failure paths report the error's
 * long code to TokenCache before calling onFail. The nested observer also treats a null payload as
 * a failure, so its subclasses only see non-null results.
 */
package hik.business.bbg.publicbiz.core.reactive;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hik.business.bbg.publicbiz.R;
import hik.business.bbg.publicbiz.cache.TokenCache;
import hik.business.bbg.publicbiz.core.DeviceInfo2;
import hik.business.bbg.publicbiz.model.BBGException;
import hik.business.bbg.publicbiz.model.BBGResponse;
import hik.business.bbg.publicbiz.retrofit.NetDataHandler;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 异步请求结果回调观察者
 */
@Deprecated
public abstract class CallbackObserver<T> implements ResultCallback<T>, SingleObserver<BBGResponse<T>> {

    /**
     * Set in onSubscribe, which RxJava calls before onSuccess or onError, so both callbacks
     * receive this handle and can dispose it.
     */
    private Disposable mDisposable;
    private CompositeDisposable mCompositeDisposable;

    public CallbackObserver() {
    }

    public CallbackObserver(@NonNull CompositeDisposable compositeDisposable) {
        this.mCompositeDisposable = compositeDisposable;
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.mDisposable = d;
        // Only the second constructor sets the composite, so with the no-arg constructor the
        // handle is kept but not registered for bulk disposal.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.add(d);
        }
    }

    // BBGResponse "解包"
    @Override
    public void onSuccess(BBGResponse<T> tBBGResponse) {
        try {
            // unwrapResult throws BBGException for a response it rejects, and that throw, not a
            // return value, is what switches to the failure branch.
            T t = NetDataHandler.unwrapResult(tBBGResponse);
            onSuccess(mDisposable, t);
        } catch (BBGException e) {
            TokenCache.notifyInvalidCode(e.getLongCode());
            onFail(mDisposable, e);
        }

    }

    @Override
    public void onError(Throwable e) {
        BBGException exception = NetDataHandler.toBBGException(e);
        TokenCache.notifyInvalidCode(exception.getLongCode());
        onFail(mDisposable, exception);
    }


    /**
     * 即 只处理请求成功结果的 回调
     */
    @Deprecated
    public static abstract class PureSuccessObserver<T> extends CallbackObserver<T> {
        public PureSuccessObserver() {
        }

        public PureSuccessObserver(@NonNull CompositeDisposable compositeDisposable) {
            super(compositeDisposable);
        }

        @Override
        public void onSuccess(@NonNull Disposable d, @Nullable T result) {
            if (result == null) {
                // A null payload is reported as a failure with code -1 and the localized
                // server-error string, so onPureSuccess never receives null.
                onFail(d, new BBGException(-1L, DeviceInfo2.getString(R.string.bbg_publicbiz_server_error)));
            } else {
                onPureSuccess(d, result);
            }
        }

        protected abstract void onPureSuccess(@NonNull Disposable d, @NonNull T result);
    }

}
