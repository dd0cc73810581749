/*
 * Builds Retrofit instances with Gson conversion, whose OkHttp client uses SSL parameters derived
 * from a certificate file. A connection-spec list set earlier through initConnectionSpec is
 * applied to every client built afterwards. Each call records the base URL's host in a static set
 * that clear() empties. Null is returned for a null or empty base URL, when no SSL parameters can
 * be obtained, or when Retrofit rejects the URL.
 */
package hik.common.hi.core.server.client.main.utils;

import android.text.TextUtils;

import hik.common.hi.core.server.client.certificate.HiCertificateManager;
import hik.common.hi.core.server.client.main.https.HttpsUtils;

import java.io.File;
import java.net.URI;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {
    /**
     * Hosts are only added here and removed by clear(); nothing in this class reads the set.
     */
    private static Set<String> hostSet = new HashSet<>();

    /**
     * Stays null until initConnectionSpec; a null or empty list leaves OkHttp's default specs in
     * place.
     */
    private static List<ConnectionSpec> connectionSpecs;

    public static void clear() {
        hostSet.clear();
    }

    public static Retrofit getRetrofit(String baseUrl) {
        if (null == baseUrl) {
            return null;
        }

        // URI.create throws IllegalArgumentException for a malformed URL, and that exception
        // reaches the caller. The overload called next adds the same host again, which the set
        // ignores.
        hostSet.add(URI.create(baseUrl).getHost());
        File cerFile = HiCertificateManager.getInstance().getCertificate();
        return getRetrofit(baseUrl, cerFile);
    }

    public static Retrofit getRetrofit(String baseUrl, File cerFile) {
        if (null == baseUrl) {
            return null;
        }
        hostSet.add(URI.create(baseUrl).getHost());

        if (!TextUtils.isEmpty(baseUrl) && !baseUrl.endsWith("/")) {
            baseUrl += "/";
        }

        HttpsUtils.SSLParams sslParams = HttpsUtils.getSSLParams(cerFile);
        if (null == sslParams) {
            return null;
        }
        OkHttpClient.Builder builder;
        // Without a trust manager, the single-argument sslSocketFactory overload is used.
        if (null == sslParams.trustManager) {
            builder = new OkHttpClient.Builder().sslSocketFactory(sslParams.sslSocketFactory);
        } else {
            builder = new OkHttpClient.Builder()
                    .sslSocketFactory(sslParams.sslSocketFactory, sslParams.trustManager);
        }
        if (null != connectionSpecs && connectionSpecs.size() > 0) {
            builder.connectionSpecs(connectionSpecs);
        }
        OkHttpClient okHttpClient = builder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return true;
            }
        }).build();

        Retrofit.Builder builder2 = new Retrofit.Builder();
        builder2.client(okHttpClient);
        // The empty-URL check only runs after the client is built, so an empty string still yields
        // null.
        if (TextUtils.isEmpty(baseUrl)) {
            return null;
        }
        Retrofit retrofit = null;
        // Retrofit's baseUrl throws IllegalArgumentException for a URL it cannot parse; that is
        // caught here and null is returned.
        try {
            retrofit = builder2.baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return retrofit;
    }

    /**
     * Only clients built after this call pick up the new list.
     */
    public static void initConnectionSpec(List<ConnectionSpec> specs) {
        connectionSpecs = specs;
    }
}
