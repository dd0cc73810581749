/*
 * Supplies RxJava stream transformers. The static helpers run the subscription on the io scheduler
 * and deliver results on the Android main thread. LifecycleTransformer leaves threading alone and
 * instead ties streams to one owner, so a single dispose call ends them. Completable, Maybe,
 * Observable and Single subscriptions are collected in a CompositeDisposable, while Flowables are
 * stopped by a destroy signal that dispose emits.
 */
package hik.business.bbg.publicbiz.core.reactive;

import androidx.lifecycle.Lifecycle;

import org.reactivestreams.Publisher;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

public class SchedulerTransformers {

    /**
     * Raw types let one method serve every element type, and the generic factories adapt it
     * through a method reference.
     */
    private static SingleSource applySingle(Single tSingle) {
        return tSingle.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Apply with compose: subscribeOn moves the source subscription to the io pool, and observeOn
     * places everything downstream of this point on the main thread.
     */
    public static <STREAM> SingleTransformer<STREAM, STREAM> singleTransformer() {
        return SchedulerTransformers::applySingle;
    }

    private static CompletableSource applyCompletable(Completable tCompletable) {
        return tCompletable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static CompletableTransformer completableTransformer() {
        return SchedulerTransformers::applyCompletable;
    }

    public static class LifecycleTransformer<STREAM> extends BaseTransformer<STREAM> {

        /**
         * Guards the lazy creation of destroySignal in apply(Flowable).
         */
        private final Object lock = new Object();
        private final CompositeDisposable disposables;

        /**
         * Created on the first Flowable; if only other types are transformed it stays null, and
         * dispose skips the signal.
         */
        private PublishSubject<Lifecycle.Event> destroySignal;

        public LifecycleTransformer() {
            disposables = new CompositeDisposable();
        }

        /**
         * A shared composite lets the caller end these subscriptions together with its own, but
         * dispose here disposes that whole composite.
         */
        public LifecycleTransformer(CompositeDisposable disposables) {
            this.disposables = disposables;
        }

        /**
         * A disposed CompositeDisposable immediately disposes anything added later, so later
         * Completables, Maybes, Observables and Singles are cancelled on subscribe. The subject,
         * however, only reaches Flowables already subscribed.
         */
        public void dispose() {
            disposables.dispose();
            if (null != destroySignal) {
                destroySignal.onNext(Lifecycle.Event.ON_DESTROY);
            }
        }

        @Override
        public CompletableSource apply(Completable upstream) {
            // doOnSubscribe adds the upstream Disposable to the composite, which is how dispose
            // cancels it.
            return upstream.doOnSubscribe(disposables::add);

        }

        @Override
        public Publisher<STREAM> apply(Flowable<STREAM> upstream) {
            // Double-checked creation, so concurrent first calls share one subject.
            if (destroySignal == null) {
                synchronized (lock) {
                    if (destroySignal == null) {
                        destroySignal = PublishSubject.create();
                    }
                }
            }

            // takeUntil cancels the upstream and completes downstream once ON_DESTROY is emitted;
            // the Flowable's own subscription is never added to the composite.
            return upstream.takeUntil(destroySignal
                    .filter(LifecycleTransformer::isDestroyEvent)
                    .toFlowable(BackpressureStrategy.MISSING)
            );
        }

        /**
         * Only ON_DESTROY passes the filter, and dispose is the only place that emits an event.
         */
        private static boolean isDestroyEvent(Lifecycle.Event event) throws Exception {
            return event == Lifecycle.Event.ON_DESTROY;
        }

        @Override
        public MaybeSource<STREAM> apply(Maybe<STREAM> upstream) {
            return upstream.doOnSubscribe(disposables::add);
        }

        @Override
        public ObservableSource<STREAM> apply(Observable<STREAM> upstream) {
            return upstream.doOnSubscribe(disposables::add);
        }

        @Override
        public SingleSource<STREAM> apply(Single<STREAM> upstream) {
            return upstream.doOnSubscribe(disposables::add);
        }
    }

    /**
     * Lets one object be passed to compose on any of the five RxJava stream types.
     */
    public static abstract class BaseTransformer<STREAM> implements
            CompletableTransformer,
            FlowableTransformer<STREAM, STREAM>,
            MaybeTransformer<STREAM, STREAM>,
            ObservableTransformer<STREAM, STREAM>,
            SingleTransformer<STREAM, STREAM> {
    }

}
