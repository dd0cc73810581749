/*
 * An observer that sends an envelope whose code is not success, and any stream error, to onFailure
 * with the message, and every other value to onSuccess. onSubscribed is the hook RxUtils calls
 * from a background thread.
 */
package hik.business.ebg.patrolphone.common.rx;

import hik.business.ebg.patrolphone.common.base.ParentResponse;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 请求结果回调：ParentResponse 的 code 不为 "0" 时按失败处理
 */
public abstract class BaseObserver<T> implements Observer<T> {

    /**
     * RxUtils.subscribeInBackground 在后台线程调用，子类在此执行耗时操作
     */
    protected void onSubscribed(ObservableEmitter emitter) {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        if (t instanceof ParentResponse && !((ParentResponse) t).isSuccess()) {
            onFailure(((ParentResponse) t).getMsg());
            return;
        }
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // The message may be null for exceptions that carry none.
        onFailure(e.getMessage());
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T data);

    public abstract void onFailure(String msg);
}
