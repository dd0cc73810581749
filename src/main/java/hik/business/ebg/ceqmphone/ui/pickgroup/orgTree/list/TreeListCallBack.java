/*
 * Callback through which a tree list page reports a tapped node, split by leaf or non-leaf, along
 * with that page's index.
 */
package hik.business.ebg.ceqmphone.ui.pickgroup.orgTree.list;

import androidx.annotation.NonNull;

import hik.business.ebg.ceqmphone.bean.NodeBean;

public interface TreeListCallBack {

    // 点击叶子节点
    void onLeafNodeItemClick(@NonNull NodeBean bean, int pageIndex);

    // 点击非叶子节点
    void onNodeItemClick(@NonNull NodeBean bean, int pageIndex);

}
