/*
 * Holds a private lock object and declares Supports, an empty annotation kept only in source.
 */
package hik.business.bbg.publicbiz.address;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DHEncryptStore {
    private final Object lock = new Object();

    @Retention(RetentionPolicy.SOURCE)
    public @interface Supports {
    }
}
