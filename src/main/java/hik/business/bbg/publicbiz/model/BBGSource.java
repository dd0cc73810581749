/*
 * Base for data sources that build a Retrofit API object for the class given as the type argument.
 * The constructor reads the subclass's Config annotation and resolves the API class, and it throws
 * IllegalStateException if either one is missing. Each api variant maps the Single from baseUrl
 * into an API instance from the matching factory. baseUrl gets that Single from AddressManager
 * using the Config values. The remaining helpers give subclasses tokens, account ids and the
 * application context for building requests.
 */
package hik.business.bbg.publicbiz.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hik.business.bbg.hipublic.utils.TypeUtils;
import hik.business.bbg.publicbiz.address.AddressManager;
import hik.business.bbg.publicbiz.retrofit.JsonRetrofitFactory;
import hik.business.bbg.publicbiz.retrofit.XmlRetrofitFactory;
import hik.business.bbg.publicbiz.util.AccountInfo;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.isms.corewrapper.network.RetrofitManager;

import io.reactivex.Single;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Base of API sources; the API class is taken from the type argument.
 * <p>
 * Annotate your own source with &#64{@link Config}
 */
public abstract class BBGSource<API> {

    private Class<API> mApiClz;

    protected Config mConfig;

    /**
     * Both lookups run here, so a misconfigured subclass fails at construction and not at its
     * first request.
     */
    public BBGSource() {
        initConfig();
        initApi();
    }

    /**
     * The API object is built from whatever base URL the Single emits, using the class resolved in
     * initApi.
     */
    protected Single<API> api() {
        return baseUrl().map(base -> RetrofitManager.getInstance().create(mApiClz, base));
    }

    protected Single<API> xmlApi() {
        return baseUrl().map(base ->
                XmlRetrofitFactory.getInstance().create(base, mApiClz));
    }

    protected Single<API> jsonApi() {
        return baseUrl().map(base ->
                JsonRetrofitFactory.getInstance().create(base, mApiClz));
    }

    /**
     * An empty protocol is passed as null. For example, the default "" becomes null, while "https"
     * is passed unchanged.
     */
    protected Single<String> baseUrl() {
        return AddressManager.getInstance().getBaseUrl(mConfig.componentId(), mConfig.serverType(),
                TextUtils.isEmpty(mConfig.protocol()) ? null : mConfig.protocol(), mConfig.servicePortKeys());
    }

    protected String token() {
        return AddressManager.getInstance().getAccessToken();
    }

    protected String shortToken() {
        return AddressManager.getInstance().getShortToken();
    }

    protected String personId() {
        return AccountInfo.getPersonId();
    }

    protected String userIndexCode() {
        return AccountInfo.getUserIndexCode();
    }

    protected String multiRouteId() {
        return AccountInfo.getMultiRouteId();
    }

    protected Context context() {
        return HiFrameworkApplication.getInstance();
    }

    private void initConfig() {
        if (null != mConfig) return;
        // getClass() is the runtime subclass, and Config is not marked Inherited. So a subclass of
        // an annotated source must carry its own annotation.
        mConfig = getClass().getAnnotation(Config.class);
        if (null == mConfig) {
            throw new IllegalStateException("must annotate your own source with @Config, please check your code");
        }
    }

    private void initApi() {
        if (null != mApiClz) return;
        // Index 0 is the first type argument, read from the runtime subclass.
        mApiClz = (Class<API>) TypeUtils.getGenericClass(getClass(), 0);
        if (null == mApiClz) {
            throw new IllegalStateException("must specify your API class in your own api source implementation class");
        }
    }

    /**
     * Runtime retention is what lets getAnnotation in initConfig see the annotation.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.TYPE})
    public @interface Config {

        @NonNull
        String componentId();

        @Nullable
        String protocol() default "";

        @NonNull
        String serverType();

        @NonNull
        String[] servicePortKeys() default {"webPort"};
    }
}
