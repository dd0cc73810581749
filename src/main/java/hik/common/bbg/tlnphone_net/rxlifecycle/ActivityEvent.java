/*
 * Lifecycle events pushed into the RxJava binding; DESTROY is the only one.
 */
package hik.common.bbg.tlnphone_net.rxlifecycle;

/**
 * Activity 生命周期
 **/
public enum ActivityEvent {
    DESTROY
}
