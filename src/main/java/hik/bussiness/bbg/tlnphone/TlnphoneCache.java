package hik.bussiness.bbg.tlnphone;

import hik.bussiness.bbg.tlnphone.eventcenter.TlncVersion;

/**
 * The tlnc component version the platform gave out, and what it allows.
 */
public class TlnphoneCache {

    /**
     * Volatile: it is set and read from different threads without a lock.
     */
    private volatile String componentVersion;

    private TlnphoneCache() {
    }

    public static TlnphoneCache getInstance() {
        return Inner.CACHE;
    }

    public void setComponentVersion(String componentVersion) {
        this.componentVersion = componentVersion;
    }

    public boolean isGreaterThanOrEqual_V_1_2_0() {
        return compare(componentVersion, "1.2.0") >= 0;
    }

    public boolean isGreaterThanOrEqual_V_1_6_0() {
        return compare(componentVersion, "1.6.0") >= 0;
    }

    /**
     * The version as the list fragments take it (callComponentAPI "/tlnphone/todo_version").
     */
    public TlncVersion getTlncVersion() {
        // No version or below 1.1.0 gives V1, 1.1.x gives V1_1, and 1.2.0 or above gives V1_2.
        if (compare(componentVersion, "1.1.0") < 0) {
            return TlncVersion.V1;
        }
        return compare(componentVersion, "1.2.0") < 0 ? TlncVersion.V1_1 : TlncVersion.V1_2;
    }

    /**
     * Compares dotted versions number by number ("V1.6.0" reads as 1.6.0); no version is lowest.
     */
    static int compare(String version, String other) {
        if (version == null) {
            return -1;
        }
        // Drops everything but digits and dots, e.g. "V1.6.0" becomes "1.6.0". Missing parts count
        // as 0, so "1.6" equals "1.6.0".
        String[] a = version.replaceAll("[^0-9.]", "").split("\\.");
        String[] b = other.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // An empty part, as in "1..2", reads as 0.
            int x = i < a.length && !a[i].isEmpty() ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Holder class: the cache is created on the first getInstance, thread-safe through class
     * initialisation.
     */
    private static class Inner {
        private static final TlnphoneCache CACHE = new TlnphoneCache();
    }
}
