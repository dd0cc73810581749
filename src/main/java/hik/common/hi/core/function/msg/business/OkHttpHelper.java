/*
 * Builds a new OkHttp client on each call, with a 5 second connect timeout and the SSL socket
 * factory and trust manager taken from HttpsUtils; the push manager's Umeng reachability probe
 * uses it.
 */
package hik.common.hi.core.function.msg.business;

import hik.common.hi.core.server.client.main.https.HttpsUtils;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import hik.common.hi.core.server.client.main.https.HttpsUtils;

import okhttp3.OkHttpClient;

class OkHttpHelper {
    public static OkHttpClient create() {
        HttpsUtils.SSLParams sslParams = HttpsUtils.getSSLParams();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(5, TimeUnit.SECONDS);
        builder.sslSocketFactory(sslParams.sslSocketFactory, sslParams.trustManager);

        // Hostname checks are passed to the platform's default HttpsURLConnection verifier.
        builder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        });
        return builder.build();
    }
}
