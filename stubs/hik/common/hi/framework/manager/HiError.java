/* Stand-in for the platform maker's mobile framework (hik.common.hi.framework), which the tree does not hold. */
package hik.common.hi.framework.manager;

import java.util.Map;

/** An error with a domain, a code and a message, kept by HiErrorManager. */
public class HiError {
    private final String domain;
    private final int errorCode;
    private final String errorMessage;
    private final Map<String, Object> innerError;

    public HiError(String domain, int errorCode, String errorMessage, Map<String, Object> innerError) {
        this.domain = domain;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.innerError = innerError;
    }

    public String getDomain() {
        return domain;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Map<String, Object> getInnerError() {
        return innerError;
    }

    @Override
    public String toString() {
        return domain + "(" + errorCode + "): " + errorMessage;
    }
}
