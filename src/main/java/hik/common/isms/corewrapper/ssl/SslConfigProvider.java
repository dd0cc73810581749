package hik.common.isms.corewrapper.ssl;

import hik.common.hi.core.server.client.certificate.HiCertificateManager;
import hik.common.hi.core.server.client.main.https.HttpsUtils;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/** The TLS settings for the platform's HTTPS calls: the core's, which trust the platform's saved certificate. */
public class SslConfigProvider {

    /** A socket factory and the trust manager it was made with. */
    public static class SslConfig {
        /**
         * Kept as a pair so a client gets the trust manager that matches its socket factory.
         */
        public final SSLSocketFactory sslSocketFactory;
        public final X509TrustManager trustManager;

        public SslConfig(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
            this.sslSocketFactory = sslSocketFactory;
            this.trustManager = trustManager;
        }
    }

    /**
     * Null when the core returns no parameters; callers must check before building a client.
     */
    public static SslConfig getSslConfig() {
        HttpsUtils.SSLParams params = HttpsUtils.getSSLParams(HiCertificateManager.getInstance().getCertificate());
        return params == null ? null : new SslConfig(params.sslSocketFactory, params.trustManager);
    }
}
