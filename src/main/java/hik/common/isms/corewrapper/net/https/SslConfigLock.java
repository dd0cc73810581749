package hik.common.isms.corewrapper.net.https;

/**
 * The monitor held while a client is built from the shared TLS settings, so that one is built once.
 */
public final class SslConfigLock {
    /**
     * No instances are made; only the class object can serve as the lock.
     */
    private SslConfigLock() {
    }
}
