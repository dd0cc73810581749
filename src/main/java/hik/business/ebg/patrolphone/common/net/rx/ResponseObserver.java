/*
 * An observer that turns an envelope whose code is not success, and any stream error, into
 * onError(String), and passes every other value to onSuccess.
 */
package hik.business.ebg.patrolphone.common.net.rx;

import hik.business.ebg.patrolphone.common.base.ParentResponse;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 请求结果回调：ParentResponse 的 code 不为 "0" 时回调 onError
 */
public abstract class ResponseObserver<T> implements Observer<T> {
    /**
     * The Disposable is ignored here, so cancelling is left to whoever subscribes.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        if (t instanceof ParentResponse && !((ParentResponse) t).isSuccess()) {
            onError(((ParentResponse) t).getMsg());
            return;
        }
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // getMessage can return null, so onError may receive null.
        onError(e.getMessage());
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T response);

    public abstract void onError(String errorMsg);
}
