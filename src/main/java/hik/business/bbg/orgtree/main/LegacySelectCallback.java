package hik.business.bbg.orgtree.main;

/**
 * {@link NodeCallbacks.NodeChangedCallback} 的别名。
 */
@Deprecated
public interface LegacySelectCallback extends NodeCallbacks.NodeChangedCallback {
    
}
