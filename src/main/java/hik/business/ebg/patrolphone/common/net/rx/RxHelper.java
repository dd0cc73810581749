/*
 * Subscribes an observable on the IO scheduler, delivers results to the observer on the Android
 * main thread, and adds the subscription's Disposable to the given container when one is passed.
 */
package hik.business.ebg.patrolphone.common.net.rx;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 请求订阅：IO 线程请求，主线程回调，订阅加入生命周期容器
 */
public final class RxHelper {
    private RxHelper() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void subscribe(Observable observable, final CompositeDisposable lifecycle,
                                 final ResponseObserver observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe((io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>) d -> {
                    // A null container is allowed, in which case the request runs until it ends on
                    // its own.
                    if (lifecycle != null) {
                        lifecycle.add(d);
                    }
                })
                .subscribe(observer);
    }
}
