/*
 * Reusable transformers that subscribe upstream on the io scheduler and deliver results on the
 * Android main thread, optionally cut short by an RxLifecycle transformer. The typed factory
 * methods wrap raw-typed helpers, so the element type passes through unchanged.
 */
package hik.common.ebg.custom.net;

import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxTransformers {

    public static <T> SingleTransformer<T, T> ioToMainSingle() {

        SingleTransformer transformer = single -> applyIoToMain(single);
        return transformer;
    }

    private static SingleSource applyIoToMain(Single single) {
        single = single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return single;
    }

    public static <T> SingleTransformer<T, T> singleWithLifecycle(LifecycleTransformer lifecycle) {
        SingleTransformer transformer = single -> applyLifecycleToSingle(lifecycle, single);
        return transformer;
    }

    private static SingleSource applyLifecycleToSingle(LifecycleTransformer lifecycle, Single single) {
        // Order matters: subscribeOn picks the io thread for subscription, compose applies the
        // lifecycle limit, and observeOn moves the remaining events to the main thread.
        single = single
                .subscribeOn(Schedulers.io())
                .compose(lifecycle)
                .observeOn(AndroidSchedulers.mainThread());
        return single;
    }

    public static <T> ObservableTransformer<T, T> observableWithLifecycle(LifecycleTransformer lifecycle) {
        ObservableTransformer transformer = observable -> applyLifecycleToObservable(lifecycle, observable);
        return transformer;
    }

    private static ObservableSource applyLifecycleToObservable(LifecycleTransformer lifecycle, Observable observable) {
        // Same order as for Single, applied to Observable streams.
        observable = observable
                .subscribeOn(Schedulers.io())
                .compose(lifecycle)
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }
}
