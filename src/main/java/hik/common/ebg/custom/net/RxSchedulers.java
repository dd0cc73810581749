/*
 * Supplies RxJava transformers that run upstream work on the io scheduler and deliver results on
 * the Android main thread, with variants that also bind the stream to an RxLifecycle transformer
 * in between. Each public factory returns a lambda that callers pass to compose(), and the lambda
 * hands the stream to a private helper that chains the operators.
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

/**
 * Rx的线程调度: io线程的数据回调到主线程
 * Rx生命周期管理: 通过RxLifecycle绑定订阅
 */
public class RxSchedulers {

    public interface IOTask<T> {
        void doOnIOThread();
    }

    /**
     * 在io线程中订阅，在主线程中观察
     */
    public static <T> SingleTransformer<T, T> scheduleSingleIoToMain() {
        return SchedulerTransformer -> applySingleSchedulers(SchedulerTransformer);
    }

    private static SingleSource applySingleSchedulers(Single SchedulerTransformer) {
        // subscribeOn sets the upstream thread wherever it is placed, while observeOn moves only
        // the steps after it to the main thread.
        return SchedulerTransformer.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Rx生命周期绑定
     *
     * 上游在io线程；
     * 中间(lifecycle)：绑定Rx的生命周期；
     * 下游在主线程；
     */
    public static <T> SingleTransformer<T, T> bindSingleLifecycle(
            LifecycleTransformer lifecycle) {
        return input -> applySingleLifecycle(lifecycle, input);
    }

    private static SingleSource applySingleLifecycle(LifecycleTransformer lifecycle,
                                                     Single input) {
        // The lifecycle transformer sits between the io subscription and the main-thread switch,
        // so the stream is cut off before results reach the main thread.
        return input.subscribeOn(Schedulers.io()).compose(lifecycle)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Observable：io线程订阅，绑定生命周期，主线程观察
     */
    public static <T> ObservableTransformer<T, T> bindObservableLifecycle(LifecycleTransformer lifecycle){
        return input -> applyObservableLifecycle(lifecycle,input);
    }

    private static ObservableSource applyObservableLifecycle(LifecycleTransformer lifecycle,
                                                     Observable input) {
        // Same operator order as the Single variant, applied to an Observable.
        return input.subscribeOn(Schedulers.io()).compose(lifecycle)
                .observeOn(AndroidSchedulers.mainThread());
    }

}
