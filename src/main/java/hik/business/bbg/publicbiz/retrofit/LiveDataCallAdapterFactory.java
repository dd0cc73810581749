/*
 * Retrofit call adapter factory that lets service methods return LiveData of a BBGResponse. get
 * accepts LiveData return types only when their argument is a parameterized BBGResponse, and it
 * throws for any other LiveData shape. The adapter wraps each Call in a LiveData that enqueues the
 * request the first time it gains an active observer. It then posts either the response body or a
 * built failure response.
 */
package hik.business.bbg.publicbiz.retrofit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import hik.business.bbg.publicbiz.model.BBGResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Description: 针对返回值的LiveData，需要使用本Adapter
 */
public class LiveDataCallAdapterFactory extends CallAdapter.Factory {

    @Nullable
    @Override
    public CallAdapter<?, ?> get(@NonNull Type returnType, @NonNull Annotation[] annotations, @NonNull Retrofit retrofit) {
        Class<?> rawType = getRawType(returnType);
        if (rawType != LiveData.class) {
            // Returning null tells Retrofit to try the next factory, so methods that do not return
            // LiveData are left untouched.
            return null;
        }
        Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
        if (!(observableType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("resource must be parameterized");
        }
        if (getRawType(observableType) != BBGResponse.class) {
            throw new IllegalArgumentException("type must has code, data, msg fields");
        }
        return new LiveDataCallAdapter<>(observableType);
    }


    static class LiveDataCallAdapter<R> implements CallAdapter {
        private final Type responseType;

        @Override
        public Object adapt(@NonNull Call call) {
            return toLiveData(call);
        }

        public LiveDataCallAdapter(Type responseType) {
            this.responseType = responseType;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        public LiveData<R> toLiveData(@NonNull Call<R> originalCall) {
            return new LiveData<R>() {

                // Guards the one-shot enqueue. onActive runs each time observers go from none to
                // some, and a Retrofit Call can be executed only once, so later activations just
                // keep the posted value.
                private AtomicBoolean started = new AtomicBoolean(false);

                @Override
                protected void onActive() {
                    super.onActive();
                    if (started.compareAndSet(false, true)) {
                        originalCall.enqueue(new Callback<R>() {

                            @Override
                            public void onResponse(@NonNull Call<R> call, @NonNull Response<R> response) {
                                R result = response.body();
                                if (result == null) {
                                    // A null body, as with a 204 reply or a non-2xx status, is
                                    // routed to the failure path instead of posting null.
                                    onFailure(call, new Throwable("response body is null"));
                                    return;
                                }
                                postValue(result);
                            }

                            @Override
                            public void onFailure(@NonNull Call<R> call, @NonNull Throwable t) {
                                // The unchecked cast holds because get accepts only BBGResponse as
                                // the raw type of R. The code "-2" marks transport failures and
                                // empty bodies, and postValue can be called from any thread.
                                postValue((R) new BBGResponse<>("-2", t.getMessage()));
                            }
                        });
                    }
                }
            };
        }
    }
}
