/*
 * Holds one process-wide OkHttpClient and builds the TLS setup that OkHttpConfig applies to every
 * client it creates. The client is created lazily on the first getInstance call from a default
 * OkHttpConfig, and setOkHttpConfig swaps it for a newly built one. The TLS setup pairs a socket
 * factory that limits sockets to TLS 1.1 and 1.2 with a trust manager that checks the leaf
 * certificate's dates and then defers to the platform's default trust manager.
 */
package hik.common.bbg.tlnphone_net.okhttp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class OkHttpClientUtils {

    /**
     * Replaced by setOkHttpConfig; callers that fetched the client earlier keep the old instance,
     * including RetrofitUtils, which reads it once in its constructor.
     */
    private OkHttpClient okHttpClient;

    /**
     * Default Builder values give 30 s connect, 60 s read and write, no interceptors and no cookie
     * jar.
     */
    private OkHttpClientUtils() {
        OkHttpConfig.Builder builder = new OkHttpConfig.Builder();
        this.okHttpClient = builder.build().create();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * A null config throws NullPointerException here, and a create that returns null would leave
     * the shared client null.
     */
    public void setOkHttpConfig(OkHttpConfig okHttpConfig) {
        this.okHttpClient = okHttpConfig.create();
    }

    /**
     * The holder class is initialised only on the first getInstance call, and the JVM's class
     * initialisation makes that creation happen once even across threads.
     */
    private static class Inner {
        static OkHttpClientUtils OKHTTPCLIENT = new OkHttpClientUtils();
    }

    public static OkHttpClientUtils getInstance() {
        return Inner.OKHTTPCLIENT;
    }

    /**
     * Plain holder for the two values OkHttpClient.Builder.sslSocketFactory needs; both are set
     * together or the method throws.
     */
    public static class SSLParam {
        public SSLSocketFactory mSSLSocketFactory;
        public X509TrustManager mTrustManager;
    }

    /**
     * Returns a new SSLParam on each call, with a fresh SSLContext, factory and trust manager
     * every time.
     */
    public static SSLParam getSSLParamUnsafe() {
        SSLParam sslParam = new SSLParam();
        try {
            UnsafeTrustManager trustManager = new UnsafeTrustManager();
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key managers mean the client presents no certificate of its own.
            sc.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            TLS12SocketFactory socketFactory = new TLS12SocketFactory(sc.getSocketFactory());
            sslParam.mSSLSocketFactory = socketFactory;
            sslParam.mTrustManager = trustManager;
        } catch (KeyManagementException | NoSuchAlgorithmException | KeyStoreException e) {
            throw new AssertionError(e);
        }
        return sslParam;
    }

    /**
     * Wraps the context's factory so that each socket it hands out, from any createSocket
     * overload, passes through patch before the caller sees it.
     */
    private static class TLS12SocketFactory extends SSLSocketFactory {
        final SSLSocketFactory delegate;
        /**
         * Fixed protocol list set on each SSL socket; a protocol the platform does not support
         * makes setEnabledProtocols throw IllegalArgumentException.
         */
        private static final String[] TLS_SUPPORT_VERSION = {"TLSv1.1", "TLSv1.2"};

        private TLS12SocketFactory(SSLSocketFactory base) {
            this.delegate = base;
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return delegate.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return delegate.getSupportedCipherSuites();
        }

        @Override
        public Socket createSocket() throws IOException {
            // The unconnected overload is patched too, since OkHttp may create the socket first
            // and connect it later.
            return patch(delegate.createSocket());
        }

        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            return patch(delegate.createSocket(s, host, port, autoClose));
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            return patch(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            return patch(delegate.createSocket(host, port, localHost, localPort));
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return patch(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            return patch(delegate.createSocket(address, port, localAddress, localPort));
        }

        /**
         * Non-SSL sockets are returned as they are; for SSL sockets this replaces whatever
         * protocols the delegate enabled by default.
         */
        private Socket patch(Socket s) {
            if (s instanceof SSLSocket) {
                ((SSLSocket) s).setEnabledProtocols(TLS_SUPPORT_VERSION);
            }
            return s;
        }
    }

    /**
     * Wraps the platform's default X509 trust manager, adding a date check on the server's leaf
     * certificate before the default checks run.
     */
    private static class UnsafeTrustManager implements X509TrustManager {

        private final X509TrustManager defaultTrustManager;

        UnsafeTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory use the system's default trust store.
            factory.init((KeyStore) null);
            X509TrustManager found = null;
            // Takes the first X509TrustManager the factory returns; if there is none, construction
            // fails and getSSLParamUnsafe turns that into an AssertionError.
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    found = (X509TrustManager) tm;
                    break;
                }
            }
            if (found == null) {
                throw new NoSuchAlgorithmException("No default X509TrustManager");
            }
            this.defaultTrustManager = found;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            defaultTrustManager.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            // An empty or null chain throws IllegalArgumentException, not CertificateException, so
            // it escapes the usual certificate-error handling.
            if (x509Certificates == null || x509Certificates.length <= 0) {
                throw new IllegalArgumentException("Check Server x509Certificates is null");
            }

            try {
                // Only element 0, the server's own certificate, gets this date check; any failure
                // becomes a CertificateException with a generic message and without the original
                // cause.
                x509Certificates[0].checkValidity();
            } catch (Exception e) {
                throw new CertificateException("Certificate not valid or trusted.");
            }
            // Reached only when the leaf is within its validity dates; the default manager then
            // checks the chain against the trust store.
            defaultTrustManager.checkServerTrusted(x509Certificates, s);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return defaultTrustManager.getAcceptedIssuers();
        }
    }

}
