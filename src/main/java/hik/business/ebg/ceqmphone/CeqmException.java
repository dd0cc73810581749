package hik.business.ebg.ceqmphone;

/**
 * A checked exception for this module, whose four constructors pass their arguments straight to
 * Exception.
 */
public class CeqmException extends Exception {

    public CeqmException() {
        super();
    }

    public CeqmException(String message, Throwable cause) {
        super(message, cause);
    }

    public CeqmException(String message) {
        super(message);
    }

    public CeqmException(Throwable cause) {
        super(cause);
    }

}
