/*
 * Helpers that attach a WarpSubscrible or fire-and-forget observer to an RxJava 2 Observable after
 * applying ScheduleTransformer or a caller-given transformer.
 */
package hik.common.bbg.tlnphone_net.rxjava;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class RxjavaUtils {

    /**
     * 线程转换
     */
    public static void doAsycn(WarpSubscrible sub) {
        // The same object acts as both source and observer: Observable.create calls sub.subscribe,
        // which runs doNetWork, and whatever it emits comes back to sub's onNext, onError or
        // onComplete.
        Observable.create(sub).compose(ScheduleTransformer.create()).subscribe(sub);
    }

    public static void doAsycnRetrofit(Observable observable, WarpSubscrible sub) {
        observable.compose(ScheduleTransformer.create()).subscribe(sub);
    }

    public static Observable doAsycnLifecycler(Observable ob, ObservableTransformer transformer) {
        return ob.compose(transformer);
    }

    public static void doSycnLifecyclerRetrofit(Observable ob, ObservableTransformer transformer, WarpSubscrible sub) {
        // The caller's transformer is applied first and ScheduleTransformer after it, then sub is
        // subscribed.
        doAsycnRetrofit(doAsycnLifecycler(ob, transformer), sub);
    }


    /**
     * 处理不需要回调的 线程切换
     */
    public static void doMain(Observable observable) {
        // Values and errors are both dropped; because an error consumer is given, failures do not
        // reach RxJava's global error handler.
        observable
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }
}
