/*
 * Keeps process-wide values in one static concurrent map keyed by string; storing null removes the
 * key, and clear with no keys empties the map.
 */
package hik.business.bbg.appportal.data.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PortalCache {

    private static Map<String, Object> data = new ConcurrentHashMap<>();

    public static <T> T get(@NonNull String key) {
        // The cast is unchecked, so a mismatched type fails only where the caller assigns the
        // result.
        return (T) data.get(key);
    }

    public static void set(@NonNull String key, @Nullable Object value) {
        // ConcurrentHashMap rejects null values, so a null value means removal.
        if (value == null) {
            data.remove(key);
        } else {
            data.put(key, value);
        }
    }

    public static void clear(String... keys) {
        if (keys == null || keys.length == 0) {
            data.clear();
        } else {
            for (String key : keys) {
                data.remove(key);
            }
        }
    }
}
