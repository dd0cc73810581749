/*
 * Builds observers that can be subscribed to Single, Maybe, Observable or Flowable and that
 * forward each outcome to a simple callback. CallbackAdapter splits results into the onResult and
 * onFailure methods of a Callback2. ConsumerObserver wraps each value or error in a BBGResponse
 * for one Consumer. ConsumerFlagObserver receives BBGResponse items already and passes them on
 * after a check. CallbackAdapter and ConsumerFlagObserver report error long codes to TokenCache,
 * but ConsumerObserver does not. None of the three keeps the Disposable it is given, and all three
 * request Integer.MAX_VALUE items from a Flowable.
 */
package hik.business.bbg.publicbiz.core.reactive;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import hik.business.bbg.hipublic.other.Logger2;
import hik.business.bbg.publicbiz.cache.TokenCache;
import hik.business.bbg.publicbiz.model.BBGException;
import hik.business.bbg.publicbiz.model.BBGResponse;
import hik.business.bbg.publicbiz.retrofit.NetDataHandler;

import io.reactivex.MaybeObserver;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class ObserverFactory {

    public static <T> CallbackAdapter<T> ofCallback(@NonNull Callback2<T> callback) {
        return new CallbackAdapter<>(callback);
    }

    /**
     * Same as ofConsumerFlagged(true, callback).
     */
    public static <T> ConsumerFlagObserver<T> ofConsumer(@NonNull Consumer<BBGResponse<T>> callback) {
        return new ConsumerFlagObserver<>(callback, true);
    }

    public static <T> ConsumerFlagObserver<T> ofConsumerFlagged(boolean enableRun, @NonNull Consumer<BBGResponse<T>> callback) {
        return new ConsumerFlagObserver<>(callback, enableRun);
    }

    public static <T> ConsumerObserver<T> ofSingleConsumer(@NonNull Consumer<BBGResponse<T>> callback) {
        return new ConsumerObserver<>(callback);
    }

    /**
     * Joins the four observer interfaces so one instance can be passed to subscribe on a Maybe,
     * Observable, Single or Flowable. onSuccess serves Maybe and Single, and onNext serves
     * Observable and Flowable.
     */
    public interface CompositeObserver<T> extends MaybeObserver<T>, Observer<T>, SingleObserver<T>, Subscriber<T> {
    }

    public static class CallbackAdapter<T> implements CompositeObserver<T> {

        private final Callback2<T> callback;


        private CallbackAdapter(Callback2<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(@NonNull T t) {
            callback.onResult(t);
        }

        @Override
        public void onError(Throwable e) {
            // Errors are converted to BBGException first so their long code can be reported to
            // TokenCache before the callback sees them.
            BBGException exception = NetDataHandler.toBBGException(e);
            TokenCache.notifyInvalidCode(exception.getLongCode());
            callback.onFailure(exception);
        }

        /**
         * The Disposable is not kept, so nothing in this adapter can cancel the subscription.
         */
        @Override
        public void onSubscribe(Disposable d) {

        }

        /**
         * A Maybe that completes empty, or an Observable that ends, produces no callback at all,
         * so the caller gets neither onResult nor onFailure in that case.
         */
        @Override
        public void onComplete() {

        }

        @Override
        public void onNext(@NonNull T t) {
            // Each emitted item calls onResult, so an Observable or Flowable with three items
            // triggers the callback three times.
            onSuccess(t);
        }

        @Override
        public void onSubscribe(Subscription s) {
            // Requests Integer.MAX_VALUE items up front and never requests more.
            s.request(Integer.MAX_VALUE);
        }

    }

    public static final class ConsumerObserver<T> implements CompositeObserver<T> {

        private final Consumer<BBGResponse<T>> consumer;

        public ConsumerObserver(Consumer<BBGResponse<T>> callback) {
            this.consumer = callback;
        }


        @Override
        public void onError(Throwable e) {
            // Converts the throwable into a failure BBGResponse, and unlike the other two
            // observers it reports no long code to TokenCache.
            consumer.accept(NetDataHandler.failureFromThrowable(e));
        }

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onSuccess(T t) {
            // Wraps the raw value in a success BBGResponse, so the consumer handles one response
            // type for both outcomes.
            consumer.accept(NetDataHandler.success(t));
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onNext(T t) {
            onSuccess(t);
        }

        @Override
        public void onSubscribe(Subscription s) {
            s.request(Integer.MAX_VALUE);
        }
    }

    public static final class ConsumerFlagObserver<T> implements CompositeObserver<BBGResponse<T>> {

        private final Consumer<BBGResponse<T>> consumer;
        /**
         * Passed as the flag to unwrapResultChecked; ofConsumer always sets it to true.
         */
        private final boolean successChecked;

        public ConsumerFlagObserver(@NonNull Consumer<BBGResponse<T>> callback, boolean successChecked) {
            this.consumer = callback;
            this.successChecked = successChecked;
        }

        @Override
        public void onError(Throwable e) {
            // Logs the throwable before conversion, so the original error is printed even though
            // the consumer only receives the converted response.
            Logger2.printThrowable(e);

            BBGResponse<T> failure = NetDataHandler.failureFromThrowable(e);
            // The failure's code is parsed into a long before TokenCache is notified.
            TokenCache.notifyInvalidCode(NetDataHandler.parseLongCode(failure.getCode()));
            consumer.accept(failure);
        }

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onSuccess(BBGResponse<T> t) {
            deliver(t);
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onNext(BBGResponse<T> result) {
            // Flowable and Observable items arrive through dispatch, and Single and Maybe results
            // through onSuccess; both paths end in deliver.
            dispatch(result);
        }

        @Override
        public void onSubscribe(Subscription s) {
            s.request(Integer.MAX_VALUE);
        }

        public void dispatch(BBGResponse<T> result) {
            deliver(result);
        }

        public void deliver(BBGResponse<T> result) {
            try {
                // The return value is discarded, because the call is made only to find out whether
                // it throws.
                NetDataHandler.unwrapResultChecked(result, successChecked);
                consumer.accept(result);
            } catch (BBGException exception) {
                // On a BBGException the long code goes to TokenCache, yet the same untouched
                // response is still passed to the consumer, which must check for failure itself.
                TokenCache.notifyInvalidCode(exception.getLongCode());
                consumer.accept(result);
            }
        }
    }
}
