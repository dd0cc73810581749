/*
 * Success and failure hooks for RxRequest. doInBackground does nothing by default, so a
 * runInBackground caller that does not override it never gets a callback.
 */
package hik.business.ebg.patrolphone.common.net.rx;

import io.reactivex.ObservableEmitter;

/**
 * RxRequest 的回调；runInBackground 时 doInBackground 在后台线程执行
 */
public abstract class RequestCallback<T> {
    public abstract void onSuccess(T response);

    public abstract void onFailed(String error);

    public void doInBackground(ObservableEmitter<T> emitter) {
    }
}
