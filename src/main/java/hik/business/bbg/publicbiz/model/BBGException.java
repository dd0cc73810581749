/*
 * Checked exception that carries a numeric code alongside the usual message and cause. Both the
 * int and the long constructors store the code as a long, so callers can pass server codes too
 * wide for an int. getLongCode returns the code unchanged, while the deprecated getCode narrows
 * it.
 */
package hik.business.bbg.publicbiz.model;

public class BBGException extends Exception {

    private long code;

    public BBGException(int code) {
        this.code = code;
    }

    public BBGException(long code) {
        this.code = code;
    }

    public BBGException(int code, String message) {
        super(message);
        this.code = code;
    }

    public BBGException(long code, String message) {
        super(message);
        this.code = code;
    }

    public BBGException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public BBGException(long code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public BBGException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }

    public BBGException(long code, Throwable cause) {
        super(cause);
        this.code = code;
    }

    @Deprecated
    public int getCode() {
        // The cast keeps only the low 32 bits, so a code of 4294967297 comes back as 1;
        // getLongCode has the full value.
        return (int) code;
    }

    public long getLongCode() {
        return code;
    }

    @Override
    public String toString() {
        return "BBGException{code=" + code + ", message=" + getMessage() + "}";
    }
}
