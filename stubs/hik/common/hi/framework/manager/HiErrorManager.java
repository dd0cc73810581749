/* Stand-in for the platform maker's mobile framework (hik.common.hi.framework), which the tree does not hold. */
package hik.common.hi.framework.manager;

/** Keeps the last error that a framework or core call reported. */
public class HiErrorManager {
    private static volatile HiError lastError;

    public static void setLastError(String domain, int code, String message) {
        setLastError(new HiError(domain, code, message, null));
    }

    public static void setLastError(HiError error) {
        lastError = error;
    }

    public static HiError getLastError() {
        return lastError;
    }
}
