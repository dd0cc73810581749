package hik.business.bbg.orgtree.main;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import hik.business.bbg.orgtree.main.bean.Node;
import hik.business.bbg.orgtree.main.bean.NodeSelection;

public interface DataLoader {
    
    /**
     * 加载根节点。
     *
     * @return 机构树的根节点。
     * @throws Exception 如果加载根节点失败。
     */
    @WorkerThread
    @Nullable
    Node loadRootNode() throws Exception;

    /**
     * 加载 parentNode 的子结点
     *
     * @param parentNode 父节点
     * @param pageOffset page index
     * @param limit      page size
     * @return NodeSelection
     * @throws Exception 若加载子节点失败
     * */
    @WorkerThread
    @Nullable
    NodeSelection loadChildNodes(@NonNull Node parentNode, int pageOffset, int limit) throws Exception;
    
    /**
     * @param parentNode 父节点
     * @param keyword    搜索关键词
     * @param pageOffset page index
     * @param pageSize   每页最大结点数
     * @return NodeSelection
     * @throws Exception 若搜索失败
     */
    @WorkerThread
    @Nullable
    NodeSelection searchNodes(@NonNull Node parentNode, String keyword, int pageOffset, int pageSize) throws Exception;
}
