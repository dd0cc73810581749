/*
 * A process-wide pair of string maps backed by ConcurrentHashMap: one maps keys to service
 * addresses, the other maps component names to versions. Both are reached through a lazily created
 * singleton. A put ignores a null key or value, which ConcurrentHashMap would reject, and returns
 * the value passed in. A get returns null for a null or unknown key.
 */
package hik.common.isms.corewrapper.support;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 组件服务地址与版本缓存（进程内）
 */
public class HikDataSourceCache {

    private final Map<String, String> serviceAddresses = new ConcurrentHashMap<>();
    private final Map<String, String> componentVersions = new ConcurrentHashMap<>();

    private HikDataSourceCache() {
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first loads Holder.
     */
    private static class Holder {
        private static final HikDataSourceCache INSTANCE = new HikDataSourceCache();
    }

    public static HikDataSourceCache getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * @return 存入的地址
     */
    public String putServiceAddress(String key, String address) {
        // Returning the address lets callers store and use it in one expression; a null address is
        // returned but not stored.
        if (key == null || address == null) {
            return address;
        }
        serviceAddresses.put(key, address);
        return address;
    }

    public String getServiceAddress(String key) {
        return key == null ? null : serviceAddresses.get(key);
    }

    public String putComponentVersion(String component, String version) {
        if (component == null || version == null) {
            return version;
        }
        componentVersions.put(component, version);
        return version;
    }

    public String getComponentVersion(String component) {
        return component == null ? null : componentVersions.get(component);
    }
}
