package hik.business.ebg.ccmphone;

/**
 * 劳务用工Exception
 */
public class CcmException extends Exception {

    /**
     * Module-specific checked exception. The constructors only pass the message and cause through
     * to Exception.
     */
    public CcmException() {
    }

    /**
     * Constructs a new {@code Exception} that includes the current stack
     * trace and the specified detail message.
     *
     * @param detailMessage the detail message for this exception.
     * @param throwable the cause of this exception.
     */
    public CcmException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Constructs a new {@code Exception} that includes the current stack
     * trace and the specified detail message.
     *
     * @param detailMessage the detail message for this exception.
     */
    public CcmException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructs a new {@code Exception} with the current stack trace
     * and the specified cause.
     *
     * @param throwable the cause of this exception.
     */
    public CcmException(Throwable throwable) {
        super(throwable);
    }


}
