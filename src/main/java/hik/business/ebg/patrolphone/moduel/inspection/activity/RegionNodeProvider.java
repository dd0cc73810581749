/*
 * Supplies an org-tree DataLoader with region nodes fetched from PatrolphoneSource.getRegionTree,
 * blocking the calling thread until the first response arrives. loadRootNode asks with a null
 * parent id and wraps the first returned row as the root. loadChildNodes pages through the
 * children of a node, using the node's code (its region id) as the parent id, so each node's code
 * must be set before its children are requested.
 */
package hik.business.ebg.patrolphone.moduel.inspection.activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hik.business.bbg.orgtree.main.DataLoader;
import hik.business.bbg.orgtree.main.bean.Node;
import hik.business.bbg.orgtree.main.bean.NodeSelection;
import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.moduel.api.PatrolphoneSource;
import hik.business.ebg.patrolphone.moduel.api.domain.RegionResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegionNodeProvider implements DataLoader {
    @Nullable
    @Override
    public Node loadRootNode() {
        Map<String, Integer> params = new HashMap<>();
        params.put("pageNo", 1);
        params.put("pageSize", 20);
        PatrolphoneSource patrolphoneSource = PatrolphoneSource.getInstance();
        // Fetches up to 1000 top-level rows and blocks until the first emission; only the first
        // row becomes the root, and an empty row list yields null.
        ParentResponse<RegionResponse> parentResponse = patrolphoneSource.getRegionTree(null, 1, 1000).blockingFirst();
        if (parentResponse.getData().getRows().isEmpty()) {
            return null;
        }
        RegionResponse.RowsBean rootTree = parentResponse.getData().getRows().get(0);
        Node root = new Node(rootTree);
        root.setCode(rootTree.getRegionId());
        root.setName(rootTree.getRegionName());
        // Only the exact string "true" marks the root as a leaf; null or any other value leaves it
        // expandable.
        if("true".equals(rootTree.getIsLeaf())){
            root.setLeaf(true);
        }else {
            root.setLeaf(false);
        }
        return root;
    }

    @Nullable
    @Override
    public NodeSelection loadChildNodes(@NonNull Node parent, int pageNo, int pageSize) {
        String regionId = parent.getCode();
        PatrolphoneSource patrolphoneSource = PatrolphoneSource.getInstance();
        ParentResponse<RegionResponse> parentResponse = patrolphoneSource.getRegionTree(regionId, pageNo, pageSize).blockingFirst();
        List<Node> list = new ArrayList<>();
        for (int i = 0; i < parentResponse.getData().getRows().size(); i++) {
            RegionResponse.RowsBean rowsBean = parentResponse.getData().getRows().get(i);
            Node node = new Node(rowsBean);
            node.setCode(rowsBean.getRegionId());
            node.setName(rowsBean.getRegionName());
            String leafFalse = "false";
            // Children use the reverse test: only the exact string "false" makes a node
            // expandable, so a null isLeaf makes a child a leaf.
            if(leafFalse.equals(rowsBean.getIsLeaf())){
                node.setLeaf(false);
            }else {
                node.setLeaf(true);
            }
            list.add(node);
        }

        NodeSelection result = new NodeSelection();
        // True while rows remain beyond this page, e.g. pageNo 2, pageSize 20, total 50 gives 40 <
        // 50, so true; a page shorter than pageSize then forces false below.
        if(pageNo * pageSize < parentResponse.getData().getTotal()) {
            result.setAllSelected(true);
        }else {
            result.setAllSelected(false);
        }
        //返回结果小于分页容量时置为false
        if(parentResponse.getData().getRows().size()<pageSize){
            result.setAllSelected(false);
        }
        result.setNodes(list);
        return result;
    }

    @Nullable
    @Override
    public NodeSelection searchNodes(@NonNull Node parent, String keyword, int page, int pageSize) throws Exception {
        return null;
    }
}
