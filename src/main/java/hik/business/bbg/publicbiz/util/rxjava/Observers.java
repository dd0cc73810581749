/*
 * Builds RxJava observers that fit every stream type through SimpleObserver and turn results or
 * errors into callbacks. ConsumerObserver wraps raw data and errors into a BBGResponse.
 * ResultObserver passes BBGResponse values through, optionally validating them with
 * NetDataHandler.unwrapResult and reporting error codes to TokenCache. CallbackObserver forwards
 * to a DataCallback and reports failure codes to TokenCache. None of them keeps its Disposable,
 * and completion without data triggers no callback.
 */
package hik.business.bbg.publicbiz.util.rxjava;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import hik.business.bbg.hipublic.other.Logger2;
import hik.business.bbg.publicbiz.cache.TokenCache;
import hik.business.bbg.publicbiz.model.BBGException;
import hik.business.bbg.publicbiz.model.BBGResponse;
import hik.business.bbg.publicbiz.retrofit.NetDataHandler;

import io.reactivex.MaybeObserver;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * @Description: 响应单工厂类。
 */
public class Observers {

    /**
     * The only way to get a CallbackObserver, since its constructor is private.
     */
    public static <T> CallbackObserver<T> callbackObserver(@NonNull DataCallback<T> callback) {
        return new CallbackObserver<T>(callback);
    }

    public static <T> ResultObserver<T> resultObserver(@NonNull Consumer<BBGResponse<T>> consumer) {
        // This overload always validates results, passing checkSuccess as true.
        return new ResultObserver<T>(consumer, true);
    }

    /**
     * checkSuccess is handed to NetDataHandler.unwrapResult for every result.
     */
    public static <T> ResultObserver<T> resultObserver(boolean checkSuccess, @NonNull Consumer<BBGResponse<T>> consumer) {
        return new ResultObserver<T>(consumer, checkSuccess);
    }

    public static <T> ConsumerObserver<T> consumerObserver(@NonNull Consumer<BBGResponse<T>> consumer) {
        return new ConsumerObserver<T>(consumer);
    }

    /**
     * @Description: 同时实现RxJava各类观察者接口。
     */
    public interface SimpleObserver<T> extends MaybeObserver<T>, Observer<T>, SingleObserver<T>, Subscriber<T> {

    }

    /**
     * @Description: 将数据或异常转换为BBGResponse后回调。
     */
    public static final class ConsumerObserver<T> implements SimpleObserver<T> {

        private final Consumer<BBGResponse<T>> consumer;

        public ConsumerObserver(Consumer<BBGResponse<T>> consumer) {
            this.consumer = consumer;
        }

        @Override
        public void onSubscribe(Subscription s) {
            // Requests Integer.MAX_VALUE items at once from a Flowable upstream. The other
            // observers do the same.
            s.request(Integer.MAX_VALUE);
        }

        @Override
        public void onNext(T data) {
            // Observable and Flowable items take the same path as a Single or Maybe value, so a
            // stream emitting three items calls the consumer three times.
            onSuccess(data);
        }

        @Override
        public void onError(Throwable e) {
            // Errors reach the consumer as a BBGResponse instead of being thrown.
            consumer.accept(NetDataHandler.failureFromThrowable(e));
        }

        /**
         * A Completable, or a Maybe that finishes empty, reaches the consumer not at all.
         */
        @Override
        public void onComplete() {

        }

        /**
         * The Disposable is discarded, so this observer cannot cancel its own subscription.
         */
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onSuccess(T data) {
            consumer.accept(NetDataHandler.success(data));
        }

    }

    /**
     * @Description: 返回类是BBGResponse使用。
     */
    public static final class ResultObserver<T> implements SimpleObserver {

        private final Consumer<BBGResponse<T>> consumer;
        /**
         * When true, every result passes through NetDataHandler.unwrapResult before reaching the
         * consumer.
         */
        private final boolean checkSuccess;

        public ResultObserver(@NonNull Consumer<BBGResponse<T>> consumer, boolean checkSuccess) {
            this.consumer = consumer;
            this.checkSuccess = checkSuccess;
        }

        @Override
        public void onSubscribe(Subscription s) {
            s.request(Integer.MAX_VALUE);
        }

        @Override
        public void onNext(Object data) {
            // Unchecked cast: upstream items must be BBGResponse<T>, or a ClassCastException is
            // thrown here.
            onResult((BBGResponse<T>) data);

        }

        /**
         * Public entry point that follows the same path as a streamed result.
         */
        public void onResult(BBGResponse<T> result) {
            handleResult(result);
        }

        @Override
        public void onError(Throwable e) {
            // The error is logged first, then converted to a failed BBGResponse.
            Logger2.printThrowable(e);
            BBGResponse<T> result = NetDataHandler.failureFromThrowable(e);
            // TokenCache sees the error code before the consumer gets the result.
            TokenCache.notifyInvalidCode(NetDataHandler.parseLongCode(result.getCode()));
            consumer.accept(result);
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onSuccess(Object value) {
            // Single and Maybe values use the same unchecked cast as onNext.
            handleResult((BBGResponse<T>) value);

        }

        /**
         * If checkResult throws, the code goes to TokenCache, and the consumer still receives the
         * same result. Consumers must inspect it themselves.
         */
        public void handleResult(BBGResponse<T> result) {
            try {
                if (checkSuccess) {
                    NetDataHandler.unwrapResult(result);
                }
                consumer.accept(result);
            } catch (BBGException e) {
                // The exception's code goes to TokenCache, and then the consumer receives the
                // original result.
                TokenCache.notifyInvalidCode(e.getLongCode());
                consumer.accept(result);
            }
        }
    }

    /**
     * @Description: 通过DataCallback回调结果。
     */
    public static class CallbackObserver<T> implements SimpleObserver<T> {

        private final DataCallback<T> callback;

        /**
         * Private, so instances come only from Observers.callbackObserver.
         */
        private CallbackObserver(DataCallback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onNext(@NonNull T data) {
            onSuccess(data);
        }

        @Override
        public void onSubscribe(Subscription s) {
            s.request(Integer.MAX_VALUE);
        }

        @Override
        public void onError(Throwable e) {
            // Any throwable is converted to BBGException first, so TokenCache and onCallFail both
            // get a code.
            BBGException de = NetDataHandler.toBBGException(e);
            TokenCache.notifyInvalidCode(de.getLongCode());
            callback.onCallFail(de);
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onSuccess(@NonNull T data) {
            // Reached directly by Single and Maybe, and once per item through onNext for
            // Observable and Flowable.
            callback.onCallSuccess(data);
        }

    }

}
