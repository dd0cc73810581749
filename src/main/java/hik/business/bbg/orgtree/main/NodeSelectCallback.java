package hik.business.bbg.orgtree.main;

/**
 * 选择节点的回调函数
 *
 */
@Deprecated
public interface NodeSelectCallback extends SelectCallback.SingleCallback {
}
