/* Stand-in for the platform maker's mobile framework (hik.common.hi.framework), which the tree does not hold. */
package hik.common.hi.framework.componentapi;

/** A component API: a handler for one key, called through HiModuleManager.callComponentAPI. */
public interface Func1<T, R> {
    R call(T t);

    String getKey();
}
