/*
 * Declares what a host of the organization tree supplies to its lists: data loading, selection
 * tracking, an optional root node, error reporting, child list settings and a check against the
 * selection limit.
 */
package hik.business.bbg.orgtree.main;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hik.business.bbg.orgtree.main.bean.ListConfig;
import hik.business.bbg.orgtree.main.bean.Node;

public interface OrgTreeHost {

    /**
     * 检查是否还能继续增加选择节点
     *
     * @param count 将要添加的条目数
     * @return true 表示可以继续增加选择节点
     */
    boolean checkIfCanSelectMore(int count);

    @NonNull
    DataLoader getDataLoader();

    @NonNull
    NodeSubscriber getNodeSubscriber();

    @Nullable
    Node getRootNode();

    @NonNull
    ErrorCallback getErrorCallback();

    @NonNull
    ListConfig.ChildConfig getChildConfig();
}
