/*
 * Wraps a single private monitor object created with each instance.
 */
package hik.business.bbg.publicbiz.cache;

public class SyncLock {
    private final Object lock = new Object();
}
