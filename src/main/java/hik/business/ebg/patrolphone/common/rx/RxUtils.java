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

    public static <T> void subscribeWithTransform(Observable<T> observable, final CompositeDisposable lifecycle,
                                                  final BaseObserver<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (lifecycle != null) {
                            lifecycle.add(d);
                        }
                        observer.onSubscribe(d);
                    }

                    @Override
                    public void onNext(T t) {
                        observer.onNext(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }

                    @Override
                    public void onSuccess(T data) {
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    public static <T> void subscribe3(Observable<T> observable, CompositeDisposable lifecycle, BaseObserver<T> observer) {
        subscribeWithTransform(observable, lifecycle, observer);
    }

    public static <T> void subscribe(Observable<T> observable, BaseObserver<T> observer) {
        subscribeWithTransform(observable, null, observer);
    }

    /**
     * 在后台线程执行 observer.onSubscribed，发射的结果回到主线程
     */
    public static <T> void subscribe2(final BaseObserver<T> observer) {
        Observable.<T>create(observer::onSubscribed)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public static <T> void subscribeOnMain(Observable<T> observable) {
        observable.subscribeOn(AndroidSchedulers.mainThread()).subscribe();
    }
}
