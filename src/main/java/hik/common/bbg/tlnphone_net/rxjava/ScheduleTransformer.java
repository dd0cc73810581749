/*
 * Used with compose, it makes the upstream subscribe on the RxJava io scheduler and deliver every
 * item, error and completion on the Android main thread.
 */
package hik.common.bbg.tlnphone_net.rxjava;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Work on the io threads, results on the main thread.
 */
public class ScheduleTransformer<T> implements ObservableTransformer<T, T> {

    public static <T> ScheduleTransformer<T> create() {
        return new ScheduleTransformer<>();
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        // observeOn switches only what comes after it, so operators composed after this
        // transformer also run on the main thread.
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
