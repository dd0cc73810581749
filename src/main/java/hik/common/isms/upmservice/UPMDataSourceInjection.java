package hik.common.isms.upmservice;

/** Hands out the account data source: the platform's user service. */
public class UPMDataSourceInjection {
    /**
     * Builds a new RemoteUpmDataSource on every call; nothing here caches it.
     */
    public static UPMDataSource provideDataSourceFactory() {
        return new RemoteUpmDataSource();
    }
}
