package hik.business.bbg.appportal.assembly;

/**
 * Lets refresh listeners register and be told when a refresh has finished.
 */
public interface IRefreshEntry {
    /**
     * 添加刷新监听
     *
     * @param listener 监听子项
     */
    void addRefreshListener(RefreshListener listener);

    /**
     * 刷新结束
     */
    void refreshComplete();
}
