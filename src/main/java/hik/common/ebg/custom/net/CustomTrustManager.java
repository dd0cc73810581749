/*
 * X509 trust manager that passes every check to the platform's default trust manager, obtained
 * from a TrustManagerFactory set up with the system key store. Client and server certificate
 * checks and the accepted issuer list come from that delegate unchanged.
 */
package hik.common.ebg.custom.net;

import android.content.Context;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager of RetrofitClient's TLS context: checks server certificates against the
 * system's trusted certificate authorities.
 */
public class CustomTrustManager implements X509TrustManager {

    private final X509TrustManager systemTrustManager;

    public CustomTrustManager(Context context) {
        try {
            TrustManagerFactory factory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default set of trusted
            // certificate authorities.
            factory.init((KeyStore) null);
            X509TrustManager found = null;
            // The first X509 manager the factory returns becomes the delegate.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    found = (X509TrustManager) manager;
                    break;
                }
            }
            systemTrustManager = found;
        } catch (Exception e) {
            // Setup failures leave the constructor as an unchecked IllegalStateException carrying
            // the cause.
            throw new IllegalStateException("no system trust manager", e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Throws CertificateException when the chain does not lead to a trusted authority, which
        // aborts the TLS handshake.
        systemTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return systemTrustManager.getAcceptedIssuers();
    }
}
