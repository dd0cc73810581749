/*
 * Base for typed remote API clients. The constructor reads the subclass's ApiConfig annotation and
 * its API interface type argument, and fails fast if either is absent. Each call to api, xmlApi or
 * jsonApi resolves the service base URL through ServiceUrlManager from the annotation's service,
 * module, sub path and port names, then maps that URL to a Retrofit interface from one of three
 * shared factories. The remaining helpers give subclasses the tokens, account identifiers and
 * application context.
 */
package hik.business.bbg.publicbiz.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hik.business.bbg.hipublic.utils.ReflectUtils2;
import hik.business.bbg.publicbiz.cache.ServiceUrlManager;
import hik.business.bbg.publicbiz.core.AccountUtils;
import hik.business.bbg.publicbiz.retrofit.JsonRetrofitClient;
import hik.business.bbg.publicbiz.retrofit.XmlRetrofitClient;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.isms.corewrapper.http.ApiFactory;

import io.reactivex.Single;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public abstract class BaseApiClient<API> {

    protected ApiConfig mConfig;
    private Class<API> mApiClz;

    public BaseApiClient() {
        // Both steps use only reflection on getClass(), so running them from the base constructor
        // does not depend on any subclass field having been initialized.
        initConfig();
        initApi();
    }

    protected Single<API> api() {
        // The interface is created only after the base URL Single emits; a URL lookup error
        // propagates as the Single's error and create is never called.
        return baseUrl().map(url -> ApiFactory.getInstance().create(mApiClz, url));
    }

    protected Single<API> xmlApi() {
        return baseUrl().map(url -> XmlRetrofitClient.getInstance().createApi(url, mApiClz));
    }

    protected Single<API> jsonApi() {
        return baseUrl().map(url -> JsonRetrofitClient.getInstance().createApi(url, mApiClz));
    }

    protected Single<String> baseUrl() {
        // An empty subPath, including the default "", is passed on as null.
        return ServiceUrlManager.getInstance().getServiceUrl(mConfig.serviceName(),
                mConfig.moduleName(),
                TextUtils.isEmpty(mConfig.subPath()) ? null : mConfig.subPath(),
                mConfig.portNames());
    }

    protected String token() {
        return ServiceUrlManager.getInstance().getCachedToken();
    }

    protected String shortToken() {
        return ServiceUrlManager.getInstance().getAccessToken();
    }

    protected String personId() {
        return AccountUtils.getPersonId();
    }

    protected String userIndexCode() {
        return AccountUtils.getUserIndexCode();
    }

    protected String multiRouteId() {
        return AccountUtils.getMultiRouteId();
    }

    protected Context context() {
        return HiFrameworkApplication.getInstance();
    }


    private void initConfig() {
        if (mConfig != null) {
            return;
        }
        // ApiConfig is not marked @Inherited, so it must sit on the concrete runtime class; a
        // subclass of an annotated client without its own annotation gets null here and throws.
        mConfig = getClass().getAnnotation(ApiConfig.class);
        if (mConfig == null) {
            throw new IllegalStateException("must annotate your own source with @Config, please check your code");
        }
    }

    private void initApi() {
        if (mApiClz != null) {
            return;
        }
        // 取实现类声明的第一个泛型参数作为API接口类
        mApiClz = ReflectUtils2.getSuperTypeArgument(this.getClass(), 0);
        if (mApiClz == null) {
            throw new IllegalStateException("must specify your API class in your own api source implementation class");
        }
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface ApiConfig {

        /**
         * 服务名称
         */
        @NonNull
        String serviceName();

        /**
         * 模块名称
         */
        @NonNull
        String moduleName();

        /**
         * 子路径，为空时不使用
         */
        @Nullable
        String subPath() default "";

        @NonNull
        String[] portNames() default {"webPort"};

    }

}
