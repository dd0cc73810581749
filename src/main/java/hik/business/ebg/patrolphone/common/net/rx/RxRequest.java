/*
 * Runs an observable on the IO scheduler and reports on the main thread through a RequestCallback,
 * sending failed envelopes to onFailed. The Disposable is not kept, so nothing here can cancel the
 * request.
 */
package hik.business.ebg.patrolphone.common.net.rx;

import hik.business.ebg.patrolphone.common.base.ParentResponse;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 不绑定生命周期的请求
 */
public final class RxRequest {
    private RxRequest() {
    }

    public static <T> void request(Observable<T> observable, final RequestCallback<T> callback) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    if (t instanceof ParentResponse && !((ParentResponse) t).isSuccess()) {
                        callback.onFailed(((ParentResponse) t).getMsg());
                    } else {
                        callback.onSuccess(t);
                    }
                }, e -> callback.onFailed(e.getMessage()));
    }

    public static <T> void runInBackground(final RequestCallback<T> callback) {
        // The emitter work runs on an IO thread, and each value it emits goes through the same
        // success check.
        request(Observable.<T>create(callback::doInBackground), callback);
    }
}
