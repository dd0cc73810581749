/*
 * Wraps another SSLSocketFactory and passes every call on to it, then runs each new socket through
 * enable before returning it. enable adds TLS 1.1 and 1.2 to the socket's enabled protocols when
 * the socket supports them and they are off. The cipher-suite lists come straight from the wrapped
 * factory, unchanged.
 */
package hik.common.hi.core.server.client.main.https;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/** Wraps a socket factory so that every socket it makes has TLS 1.1 and 1.2 on (old devices leave them off). */
public class SSLSocketFactoryCompat extends SSLSocketFactory {
    /**
     * Protocol names in the form SSLSocket uses; a name that a socket does not support is skipped,
     * not added.
     */
    private static final List<String> WANTED = Arrays.asList("TLSv1.1", "TLSv1.2");
    private final SSLSocketFactory delegate;

    public SSLSocketFactoryCompat(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    private Socket enable(Socket socket) {
        // A socket that is not an SSLSocket comes back untouched.
        if (socket instanceof SSLSocket) {
            SSLSocket ssl = (SSLSocket) socket;
            // Starts from the protocols already enabled, so none of them is turned off; the array
            // is copied into a list because an array cannot grow.
            List<String> protocols = new ArrayList<>(Arrays.asList(ssl.getEnabledProtocols()));
            for (String protocol : WANTED) {
                // setEnabledProtocols throws IllegalArgumentException for an unsupported name, so
                // each wanted protocol is checked against the supported list before it is added.
                if (!protocols.contains(protocol) && Arrays.asList(ssl.getSupportedProtocols()).contains(protocol)) {
                    protocols.add(protocol);
                }
            }
            ssl.setEnabledProtocols(protocols.toArray(new String[0]));
        }
        return socket;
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
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return enable(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enable(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enable(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enable(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enable(delegate.createSocket(address, port, localAddress, localPort));
    }
}
