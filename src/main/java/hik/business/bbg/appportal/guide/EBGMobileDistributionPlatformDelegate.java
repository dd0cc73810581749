/*
 * Implements the framework's version-check delegate against a remote distribution service. Each
 * lookup sends a blocking Retrofit GET with the app's package name, the Android platform code and
 * the configured branch sign, parses the XML reply and takes its first app entry. Both lookup
 * methods store that entry's address in mDownLoadUrl, which upgrade() later opens with a view
 * intent. So upgrade does something only after a lookup has set a non-empty address.
 * getLatestVersionInfo first defers to a module registered for EBGDistributionListener, when one
 * exists, instead of calling the service.
 */
package hik.business.bbg.appportal.guide;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.gxlog.GLog;

import hik.business.bbg.appportal.config.AssetConfig;
import hik.common.hi.core.function.version.IHiVersionDelegate;
import hik.common.hi.core.function.version.distribution.DistributionXmlAppInfo;
import hik.common.hi.core.function.version.distribution.DistributionXmlBody;
import hik.common.hi.core.function.version.distribution.DistributionXmlParams;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.isms.corewrapper.ssl.SslConfigProvider;

import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

@Keep
public class EBGMobileDistributionPlatformDelegate implements IHiVersionDelegate {

    private static final String TAG = "HiMDPDelegate";

    private static final int PLATFORM_ANDROID = 1;

    private EBGDistributionApi mApi;

    /**
     * Starts empty, so upgrade() does nothing until a lookup stores an address; a failed service
     * lookup leaves any earlier address in place.
     */
    private String mDownLoadUrl = "";

    public EBGMobileDistributionPlatformDelegate() {
        String baseUrl = "https://www.mdp-service.example/api/1.0/";
        this.mApi = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(createClient())
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .build()
                .create(EBGDistributionApi.class);
    }

    /**
     * Retrofit requires url to end with '/', otherwise build() throws IllegalArgumentException;
     * the relative path exportApp is resolved against it.
     */
    public EBGMobileDistributionPlatformDelegate(String url) {
        this.mApi = new Retrofit.Builder()
                .baseUrl(url)
                .client(this.createClient())
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .build()
                .create(EBGDistributionApi.class);
    }

    /**
     * Builds the client from the shared SslConfigProvider settings, so TLS connections use its
     * socket factory and trust manager.
     */
    private OkHttpClient createClient() {
        SslConfigProvider.SslConfig config = SslConfigProvider.getSslConfig();
        return new OkHttpClient.Builder()
                .sslSocketFactory(config.sslSocketFactory, config.trustManager)
                .build();
    }

    /**
     * Returns the first app entry's versionName, or an empty string on any failure, exceptions
     * included; the variadic info argument is not read.
     */
    @Override
    public String getLatestVersion(String... info) {
        String packageName = HiFrameworkApplication.getInstance().getPackageName();
        Call<DistributionXmlBody> call = this.mApi.getAppInfo(packageName, PLATFORM_ANDROID, AssetConfig.getConfig().getConfig().getBranchSign());
        try {
            // execute() blocks until the reply arrives; on Android's main thread it throws
            // NetworkOnMainThreadException, which the catch below turns into an empty result.
            Response<DistributionXmlBody> response = call.execute();
            // Retrofit gives a null body for non-2xx HTTP responses, so HTTP errors also end here.
            DistributionXmlBody body = response.body();
            if (body == null) {
                return "";
            } else {
                GLog.i(TAG, "body.toString()= \n" + body.toString());
            }
            // status is the code carried inside the XML body, checked separately from the HTTP
            // code.
            if (body.status != 200) {
                return "";
            }
            if (body.params == null || body.params.isEmpty()) {
                return "";
            }
            if (body.params.get(0) == null) {
                return "";
            }
            // Only the first params entry and its first app entry are used; later entries are
            // ignored.
            List<DistributionXmlAppInfo> appInfos = body.params.get(0).appInfos;
            if (appInfos == null || appInfos.isEmpty()) {
                return "";
            }
            DistributionXmlAppInfo xmlAppInfo = appInfos.get(0);
            if (xmlAppInfo == null) {
                return "";
            }
            mDownLoadUrl = xmlAppInfo.address;
            GLog.i(TAG, "mDownLoadUrl " + mDownLoadUrl);
            GLog.i(TAG, "versionName " + xmlAppInfo.versionName);

            return xmlAppInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same lookup as getLatestVersion, but it returns the whole entry and gives null instead of an
     * empty string on each failure.
     */
    @Override
    public DistributionXmlAppInfo getLatestVersionInfo(String... info) {
        String packageName = HiFrameworkApplication.getInstance().getPackageName();
        // A registered listener takes over entirely; the service is not called and mDownLoadUrl is
        // taken from the listener's result.
        if (HiModuleManager.getInstance().getNewObjectWithInterface(EBGDistributionListener.class) != null) {
            DistributionXmlAppInfo listenerInfo = HiModuleManager.getInstance().getNewObjectWithInterface(EBGDistributionListener.class)
                    .getLatestVersionInfo(packageName);
            // A null listener result clears the cached address, whereas a failure on the service
            // path leaves it unchanged.
            mDownLoadUrl = listenerInfo == null ? "" : listenerInfo.address;
            return listenerInfo;
        }
        Call<DistributionXmlBody> call = this.mApi.getAppInfo(packageName, PLATFORM_ANDROID, AssetConfig.getConfig().getConfig().getBranchSign());
        try {
            Response<DistributionXmlBody> response = call.execute();
            DistributionXmlBody body = response.body();
            if (body == null) {
                return null;
            } else {
                GLog.i(TAG, "body.toString()= \n" + body.toString());
            }
            if (body.status != 200) {
                return null;
            }
            if (body.params == null || body.params.isEmpty()) {
                return null;
            }
            if (body.params.get(0) == null) {
                return null;
            }
            List<DistributionXmlAppInfo> appInfos = body.params.get(0).appInfos;
            if (appInfos == null || appInfos.isEmpty()) {
                return null;
            }
            DistributionXmlAppInfo xmlAppInfo = appInfos.get(0);
            if (xmlAppInfo == null) {
                return null;
            }
            // The address is cached here as well as on the listener path.
            mDownLoadUrl = xmlAppInfo.address;
            GLog.i(TAG, "mDownLoadUrl " + mDownLoadUrl);

            return xmlAppInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * An empty address does nothing. If no activity handles the URI, startActivity throws
     * ActivityNotFoundException, which is not caught here.
     */
    @Override
    public void upgrade(Context context) {
        if (!TextUtils.isEmpty(mDownLoadUrl)) {
            Uri uri = Uri.parse(mDownLoadUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
    }

}
