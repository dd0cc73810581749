package hik.business.bbg.publicbiz.util.rxjava;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import hik.business.bbg.hipublic.other.Logger2;
import hik.business.bbg.publicbiz.address.TokenStore;
import hik.business.bbg.publicbiz.model.BBGException;
import hik.business.bbg.publicbiz.model.ListLoadResult;
import hik.business.bbg.publicbiz.retrofit.ResultConverter;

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

    public static <T> CallbackObserver<T> callbackObserver(@NonNull DataCallback<T> callback) {
        return new CallbackObserver<T>(callback);
    }

    public static <T> ResultObserver<T> resultObserver(@NonNull Consumer<ListLoadResult<T>> consumer) {
        // Defaults checkSuccess to true.
        return new ResultObserver<T>(consumer, true);
    }

    /**
     * checkSuccess is handed to ResultConverter.checkResult for every result.
     */
    public static <T> ResultObserver<T> resultObserver(boolean checkSuccess, @NonNull Consumer<ListLoadResult<T>> consumer) {
        return new ResultObserver<T>(consumer, checkSuccess);
    }

    public static <T> ConsumerObserver<T> consumerObserver(@NonNull Consumer<ListLoadResult<T>> consumer) {
        return new ConsumerObserver<T>(consumer);
    }

    /**
     * @Description: 同时实现RxJava各类观察者接口。
     */
    public interface SimpleObserver<T> extends MaybeObserver<T>, Observer<T>, SingleObserver<T>, Subscriber<T> {

    }

    /**
     * @Description: 将数据或异常转换为ListLoadResult后回调。
     */
    public static final class ConsumerObserver<T> implements SimpleObserver<T> {

        private final Consumer<ListLoadResult<T>> consumer;

        public ConsumerObserver(Consumer<ListLoadResult<T>> consumer) {
            this.consumer = consumer;
        }

        @Override
        public void onSubscribe(Subscription s) {
            // Requests a large demand once up front; nothing requests more later.
            s.request(Integer.MAX_VALUE);
        }

        @Override
        public void onNext(T data) {
            // Each item is delivered as its own success result.
            onSuccess(data);
        }

        @Override
        public void onError(Throwable e) {
            // Errors reach the consumer as a ListLoadResult instead of being thrown.
            consumer.accept(ResultConverter.fromError(e));
        }

        @Override
        public void onComplete() {

        }

        /**
         * The Disposable is not kept, so this observer cannot cancel its own stream.
         */
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onSuccess(T data) {
            consumer.accept(ResultConverter.fromData(data));
        }

    }

    /**
     * @Description: 返回类是ListLoadResult使用。
     */
    public static final class ResultObserver<T> implements SimpleObserver {

        private final Consumer<ListLoadResult<T>> consumer;
        private final boolean checkSuccess;

        public ResultObserver(@NonNull Consumer<ListLoadResult<T>> consumer, boolean checkSuccess) {
            this.consumer = consumer;
            this.checkSuccess = checkSuccess;
        }

        @Override
        public void onSubscribe(Subscription s) {
            s.request(Integer.MAX_VALUE);
        }

        @Override
        public void onNext(Object data) {
            // Unchecked cast: upstream items must be ListLoadResult<T>, or a ClassCastException is
            // thrown here.
            onResult((ListLoadResult<T>) data);

        }

        public void onResult(ListLoadResult<T> result) {
            handleResult(result);
        }

        @Override
        public void onError(Throwable e) {
            Logger2.printThrowable(e);
            ListLoadResult<T> result = ResultConverter.fromError(e);
            // TokenStore sees the error code before the consumer gets the result.
            TokenStore.handleErrorCode(ResultConverter.toLongCode(result.getCode()));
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
            handleResult((ListLoadResult<T>) value);

        }

        /**
         * If checkResult throws, the code goes to TokenStore, and the consumer still receives the
         * same result. Consumers must inspect it themselves.
         */
        public void handleResult(ListLoadResult<T> result) {
            try {
                ResultConverter.checkResult(result, checkSuccess);
                consumer.accept(result);
            } catch (BBGException e) {
                TokenStore.handleErrorCode(e.getLongCode());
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
         * Private constructor; instances come from callbackObserver().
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
            // Any throwable is converted to BBGException first, so TokenStore and onCallFail both
            // get a code.
            BBGException de = ResultConverter.toException(e);
            TokenStore.handleErrorCode(de.getLongCode());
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
            callback.onCallSuccess(data);
        }

    }

}
