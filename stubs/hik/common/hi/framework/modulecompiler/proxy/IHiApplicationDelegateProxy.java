/* Stand-in for the platform maker's mobile framework (hik.common.hi.framework), which the tree does not hold. */
package hik.common.hi.framework.modulecompiler.proxy;

/** Names a module's IHiApplicationDelegate class; one per module package. */
public interface IHiApplicationDelegateProxy {
    String getCanonicalName();
}
