/*
 * Lets Retrofit service methods return an Observable that runs the HTTP call synchronously on the
 * io scheduler. get passes every return type to getCallAdapter, which takes its first type
 * argument as the body type. SimpleCallAdapter then wraps each Call in a CallOnSubscribe. On every
 * subscription, that clones the call and executes it. It then emits the body and completes, or
 * fails with an HttpException when the status is not successful.
 */
package hik.common.bbg.tlnphone_net.adapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.Nullable;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RxjavaCallAdapterFactory extends CallAdapter.Factory {

    private static final String TAG = "RxjavaCallAdapterFactor";

    /**
     * getInstance
     *
     * @return new instance
     */
    public static RxjavaCallAdapterFactory create() {
        return new RxjavaCallAdapterFactory();
    }

    @Nullable
    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Never returns null, so this factory accepts every return type; a return type that is not
        // parameterized makes the cast in getCallAdapter throw ClassCastException.
        return getCallAdapter(returnType);
    }

    private CallAdapter getCallAdapter(Type returnType) {
        // For Observable<User> this yields User; the outer raw type is not checked, so any generic
        // return type is handled the same way.
        Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new SimpleCallAdapter(observableType);
    }

    static final class SimpleCallAdapter<R> implements CallAdapter<R, Observable<R>> {

        private Type responseType;

        SimpleCallAdapter(Type responseType) {
            this.responseType = responseType;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        /**
         * subscribeOn(Schedulers.io()) keeps the blocking execute in CallOnSubscribe off the
         * subscribing thread, and every new subscriber triggers its own request.
         */
        @Override
        public Observable<R> adapt(Call<R> call) {
            //进行扩展
            return Observable.create(new CallOnSubscribe<>(call)).subscribeOn(Schedulers.io());
        }
    }

    /**
     * Emits the response body once per subscription, then completes; an error status ends it
     * with an HttpException.
     */
    static final class CallOnSubscribe<T> implements ObservableOnSubscribe<T> {
        /**
         * Used only as a template: it is cloned on each subscription and never executed itself.
         */
        private Call<T> originalCall;

        CallOnSubscribe(Call<T> originalCall) {
            this.originalCall = originalCall;
        }

        @Override
        public void subscribe(ObservableEmitter<T> emitter) throws Exception {
            //克隆
            Call<T> call = originalCall.clone();
            // Cloning first is what lets repeated subscriptions work, because a Retrofit Call can
            // be executed only once; an IOException thrown here leaves subscribe, and RxJava's
            // create passes it to the subscriber as onError.
            Response<T> response = call.execute();
            // An error status leaves the body null: it reaches the subscriber as an HttpException
            // that keeps the status and the error body.
            if (!response.isSuccessful()) {
                emitter.onError(new HttpException(response));
                return;
            }
            // A successful response without a body, such as a 204, gives null here, and RxJava 2
            // turns a null onNext into a NullPointerException delivered through onError.
            emitter.onNext(response.body());
            emitter.onComplete();
        }
    }
}
