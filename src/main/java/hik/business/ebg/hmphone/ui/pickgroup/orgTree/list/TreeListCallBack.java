/*
 * Contract through which a tree list page hands a tapped node, leaf or non-leaf, to its owner
 * along with that page's index.
 */
package hik.business.ebg.hmphone.ui.pickgroup.orgTree.list;

import androidx.annotation.NonNull;

import hik.business.ebg.hmphone.bean.NodeBean;

public interface TreeListCallBack {

    /**
     * 点击节点
     *
     * @param nodeBean
     */
    void onNodeItemClick(@NonNull NodeBean nodeBean, int pageIndex);

    /**
     * 点击叶子节点
     *
     * @param nodeBean
     */
    void onLeafNodeItemClick(@NonNull NodeBean nodeBean, int pageIndex);
}
