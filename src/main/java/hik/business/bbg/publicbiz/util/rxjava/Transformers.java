/*
 * Supplies reusable RxJava transformers that apply to all five stream types. AutoDisposer ties
 * subscriptions to a lifetime: non-Flowable streams register their Disposable in a
 * CompositeDisposable, while Flowables end when dispose() publishes ON_DESTROY. LoadingTransformer
 * shows a loading indicator on subscribe and cancels it after the stream terminates, using the
 * IView from a ViewProvider. The static factories subscribe Completable and Single work on the IO
 * scheduler and deliver results on the Android main thread.
 */
package hik.business.bbg.publicbiz.util.rxjava;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import hik.business.bbg.hipublic.base.mvp.view.IView;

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
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

/**
 * @Description: 转换器工厂。
 */
public class Transformers {

    /**
     * Called at every show and every hide, so the view is looked up each time rather than captured
     * once.
     */
    public interface ViewProvider {
        @NonNull
        IView provide();
    }

    /**
     * Implementing all five transformer interfaces lets one instance be passed to compose() on any
     * stream type.
     */
    public abstract static class StreamTransformer<STREAM> implements CompletableTransformer,
            FlowableTransformer<STREAM, STREAM>,
            MaybeTransformer<STREAM, STREAM>,
            ObservableTransformer<STREAM, STREAM>,
            SingleTransformer<STREAM, STREAM> {

    }

    /**
     * 自动取消订阅的转换器。
     * 非Flowable流加入CompositeDisposable，Flowable流在收到销毁事件时结束。
     *
     * @param <STREAM>
     */
    public static class AutoDisposer<STREAM> extends StreamTransformer<STREAM> {

        /**
         * Guards only the lazy creation of lifecycleSubject.
         */
        private final Object lock = new Object();
        /**
         * May be supplied by the caller, so several AutoDisposers or other code can share one
         * composite.
         */
        private final CompositeDisposable disposables;
        /**
         * Stays null until the first Flowable is composed.
         */
        private PublishSubject<Lifecycle.Event> lifecycleSubject;

        public AutoDisposer() {
            this(new CompositeDisposable());
        }

        public AutoDisposer(CompositeDisposable disposables) {
            this.disposables = disposables;
        }

        /**
         * Once disposed, the CompositeDisposable disposes anything added later, so non-Flowable
         * streams composed afterwards are cancelled as soon as they subscribe. ON_DESTROY is sent
         * only if some Flowable was composed. Because PublishSubject does not replay events, a
         * Flowable subscribed after this call is not stopped.
         */
        public void dispose() {
            disposables.dispose();
            if (lifecycleSubject != null) {
                lifecycleSubject.onNext(Lifecycle.Event.ON_DESTROY);
            }
        }

        /**
         * Lets code register a subscription made without this transformer, so that dispose() also
         * cancels it.
         */
        public void addDisposable(Disposable d) {
            this.disposables.add(d);
        }

        @Override
        public CompletableSource apply(Completable upstream) {
            return upstream.doOnSubscribe(disposables::add);  // 取消注册使用CompositeDisposable
        }

        @Override
        public Publisher<STREAM> apply(Flowable<STREAM> upstream) {
            // 取消注册使用takeUntil，收到ON_DESTROY事件时结束流。
            if (lifecycleSubject == null) { // 双重检查加锁，延迟创建。
                synchronized (lock) {
                    if (lifecycleSubject == null) {
                        lifecycleSubject = PublishSubject.create();
                    }
                }
            }
            // takeUntil ends the Flowable with onComplete downstream rather than an error. The
            // filter lets only ON_DESTROY through, and MISSING applies no buffering to subject
            // events.
            return upstream.takeUntil(lifecycleSubject.filter(AutoDisposer::isDestroyEvent).toFlowable(BackpressureStrategy.MISSING));
        }

        private static boolean isDestroyEvent(Lifecycle.Event event) throws Exception {
            return Lifecycle.Event.ON_DESTROY == event;
        }

        @Override
        public MaybeSource<STREAM> apply(Maybe<STREAM> upstream) {
            // The Disposable is added at subscribe time, so only streams that are actually
            // subscribed are tracked.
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
     * 加载对话框。
     *
     * @param <STREAM>
     */
    public static class LoadingTransformer<STREAM> extends StreamTransformer<STREAM> {

        /**
         * Passed unchanged to showLoading and may be null.
         */
        private final String tag;
        private final ViewProvider viewProvider;

        public LoadingTransformer(@Nullable String tag, @NonNull ViewProvider viewProvider) {
            this.tag = tag;
            this.viewProvider = viewProvider;
        }

        private IView getView() {
            return this.viewProvider.provide();
        }

        @Override
        public SingleSource<STREAM> apply(Single<STREAM> upstream) {
            // Loading shows when the Single is subscribed, and cancelLoading runs after onSuccess
            // or onError reaches downstream. Disposing the subscription does not run it.
            return upstream.doOnSubscribe(this::showSingleLoading).doAfterTerminate(this::hideSingleLoading);
        }

        private void showSingleLoading(Disposable disposable) throws Exception {
            getView().showLoading(tag);
        }

        private void hideSingleLoading() throws Exception {
            getView().cancelLoading();
        }

        @Override
        public ObservableSource<STREAM> apply(Observable<STREAM> upstream) {
            // Hides after onComplete or onError, not after each item.
            return upstream.doOnSubscribe(this::showObservableLoading).doAfterTerminate(this::hideObservableLoading);
        }

        private void showObservableLoading(Disposable disposable) throws Exception {
            getView().showLoading(tag);
        }

        private void hideObservableLoading() throws Exception {
            getView().cancelLoading();
        }

        @Override
        public MaybeSource<STREAM> apply(Maybe<STREAM> upstream) {
            // A Maybe that completes empty also hides the loading.
            return upstream.doOnSubscribe(this::showMaybeLoading).doAfterTerminate(this::hideMaybeLoading);
        }

        private void showMaybeLoading(Disposable disposable) throws Exception {
            getView().showLoading(tag);
        }

        private void hideMaybeLoading() throws Exception {
            getView().cancelLoading();
        }

        @Override
        public Publisher<STREAM> apply(Flowable<STREAM> upstream) {
            // For Flowable, the show hook receives the Subscription instead of a Disposable.
            return upstream.doOnSubscribe(this::showFlowableLoading).doAfterTerminate(this::hideFlowableLoading);
        }

        private void showFlowableLoading(Subscription subscription) throws Exception {
            getView().showLoading(tag);
        }

        private void hideFlowableLoading() throws Exception {
            getView().cancelLoading();
        }

        @Override
        public CompletableSource apply(Completable upstream) {
            // Completable hides after onComplete or onError.
            return upstream.doOnSubscribe(this::showCompletableLoading).doAfterTerminate(this::hideCompletableLoading);
        }

        private void showCompletableLoading(Disposable disposable) throws Exception {
            getView().showLoading(tag);
        }

        private void hideCompletableLoading() throws Exception {
            getView().cancelLoading();
        }

    }

    public static CompletableTransformer completableTransformer() {
        // Subscription and upstream work run on the IO scheduler, while terminal events are
        // delivered on the main thread.
        return completable -> subscribeCompletable(completable);
    }

    private static CompletableSource subscribeCompletable(Completable completable) {
        return completable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <STREAM> SingleTransformer<STREAM, STREAM> singleTransformer() {
        // Same threading as completableTransformer, for any Single element type. The helper works
        // on the raw Single type.
        return single -> subscribeSingle(single);
    }

    private static SingleSource subscribeSingle(Single single) {
        return single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
