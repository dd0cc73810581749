/*
 * Converts a non-null menu key into another string.
 */
package hik.flutter.ebg.assemble;

import androidx.annotation.NonNull;

public interface MenuKeyConverter {
    String transform(@NonNull String key);
}
