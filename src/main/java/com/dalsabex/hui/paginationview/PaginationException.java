/*
 * Checked exception that the attribute constructors of the pagination views throw when the counts
 * attribute is missing. Each constructor only forwards to the matching Exception constructor.
 */
package com.dalsabex.hui.paginationview;

public class PaginationException extends Exception {

    public PaginationException() {}

    public PaginationException(String message) {
        super(message);
    }

    public PaginationException(String message, Throwable cause) {
        super(message, cause);
    }

    public PaginationException(Throwable cause) {
        super(cause);
    }

    public PaginationException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

}
