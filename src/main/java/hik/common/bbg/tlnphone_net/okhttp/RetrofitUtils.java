/*
 * Keeps one shared Retrofit.Builder set up with a Gson converter, an RxJava2 call adapter and the
 * OkHttpClient shared through OkHttpClientUtils. Callers set a base URL, and optionally a
 * different client, on the singleton and then call getRetrofit to get a built Retrofit.
 */
package hik.common.bbg.tlnphone_net.okhttp;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {

    private Retrofit.Builder retrofit;
    private OkHttpClient okHttpClient;

    private RetrofitUtils(){
        // The client is read only once, when the singleton is created, so a later
        // OkHttpClientUtils.setOkHttpConfig does not reach this builder unless setOkHttpClent is
        // called.
        OkHttpClient okHttp = OkHttpClientUtils.getInstance().getOkHttpClient();
        retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttp);
    }

    public RetrofitUtils setBaseUrl(String url){
        retrofit = retrofit.baseUrl(url);
        return this;
    }

    /**
     * Overrides the client for every later getRetrofit call, since the builder is shared by all
     * callers.
     */
    public RetrofitUtils setOkHttpClent(OkHttpClient client){
        this.okHttpClient = client;
        retrofit = retrofit.client(client);
        return this;
    }

    /**
     * The interceptor argument is not passed on; the method only puts the stored client, or the
     * shared one if none is stored yet, back on the builder.
     */
    public  RetrofitUtils addInterceptor(Interceptor interceptor){
        if (this.okHttpClient == null) {
            this.okHttpClient = OkHttpClientUtils.getInstance().getOkHttpClient();
        }
        retrofit.client(this.okHttpClient);
        return this;
    }

    private static class Inner {
        private static RetrofitUtils RETROFIT = new RetrofitUtils();
    }

    public static RetrofitUtils getInstance() {
        return Inner.RETROFIT;
    }

    public Retrofit getRetrofit() {
        // Builds a new Retrofit on every call; Retrofit's build throws IllegalStateException if
        // setBaseUrl was never called.
        return retrofit.build();
    }
}
