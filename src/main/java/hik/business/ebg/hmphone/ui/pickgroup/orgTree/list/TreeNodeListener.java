package hik.business.ebg.hmphone.ui.pickgroup.orgTree.list;

import androidx.annotation.NonNull;

import hik.business.ebg.hmphone.bean.NodeBean;

/**
 * Callback from a list page to its hosting tree; index is the list page's position in the pager.
 */
public interface TreeNodeListener {

    /**
     * 选中组织
     *
     * @param selectedNode 选中的节点
     * @param index        节点级数
     */
    void onUnitSelected(@NonNull NodeBean selectedNode, int index);

    /**
     * 选中节点
     *
     * @param selectedNode 选中的节点
     * @param index        节点级数
     */
    void onLeafSelected(@NonNull NodeBean selectedNode, int index);
}
