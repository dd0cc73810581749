/*
 * Offers ways to run work on the IO scheduler with results on the main thread, plus a
 * fire-and-forget main-thread subscription. subscribeWithTransform puts an inner BaseObserver
 * between the stream and the caller's observer so it can first add the Disposable to a lifecycle
 * container, and subscribe does the same with no container. subscribeInBackground uses the
 * observer's onSubscribed as the stream source.
 */
package hik.business.ebg.patrolphone.common.rx;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 请求订阅：IO 线程请求，主线程回调
 */
public final class RxUtils {

    private RxUtils() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void subscribeWithTransform(Observable observable, final CompositeDisposable lifecycle,
                                              final BaseObserver observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (lifecycle != null) {
                            lifecycle.add(d);
                        }
                        observer.onSubscribe(d);
                    }

                    @Override
                    public void onNext(Object t) {
                        // Values and errors reach the caller's observer unchanged, so its own
                        // onNext and onError still do the envelope check, and the inner onSuccess
                        // and onFailure are never reached. onComplete is not forwarded, so the
                        // caller's onComplete never runs through this path.
                        observer.onNext(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }

                    @Override
                    public void onSuccess(Object data) {
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    @SuppressWarnings("rawtypes")
    public static void subscribe(Observable observable, BaseObserver observer) {
        subscribeWithTransform(observable, null, observer);
    }

    /**
     * 在后台线程执行 observer.onSubscribed，发射的结果回到主线程
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void subscribeInBackground(final BaseObserver observer) {
        Observable.create(observer::onSubscribed)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @SuppressWarnings("rawtypes")
    public static void subscribeOnMain(Observable observable) {
        // Both handlers are empty, so values and errors are dropped, and the Disposable is not
        // kept.
        observable.subscribeOn(AndroidSchedulers.mainThread()).subscribe(o -> { }, throwable -> { });
    }
}
