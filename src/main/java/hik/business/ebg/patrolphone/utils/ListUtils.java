/*
 * Null-safe check: returns true only for a non-null collection holding at least one element.
 */
package hik.business.ebg.patrolphone.utils;

import java.util.Collection;

public final class ListUtils {
    private ListUtils() {
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }
}
