/*
 * Shows the inspection items of one patrol object as a single-select, expandable tree built on
 * OrgTreeFragment, and reports the tapped item through ItemSelectCallback. The root node is
 * synthetic, coded "first_" plus the object id. The first expansion fetches the object's whole
 * item list once and caches it in items. Every later expansion builds child nodes from that cache
 * by level and parent id. On selection the item's path is set before it is passed to the callback.
 */
package hik.business.ebg.patrolphone.moduel.escalation.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import hik.business.bbg.orgtree.main.DataLoader;
import hik.business.bbg.orgtree.main.LegacySelectCallback;
import hik.business.bbg.orgtree.main.OrgTreeFragment;
import hik.business.bbg.orgtree.main.bean.ListConfig;
import hik.business.bbg.orgtree.main.bean.Node;
import hik.business.bbg.orgtree.main.bean.NodeSelection;
import hik.business.bbg.publicbiz.retrofit.NetDataHandler;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.moduel.api.PatrolphoneSource;
import hik.business.ebg.patrolphone.moduel.api.domain.GetItemListResponse;
import hik.business.ebg.patrolphone.widget.chooseinspectionitem.GetAllInspectionItemResponse;

import java.util.ArrayList;
import java.util.List;

public class InspectItemTreeFragment extends OrgTreeFragment {
    private String patrolObjId;
    private FragmentManager fragmentManager;
    private ItemSelectCallback callback;
    /**
     * Flat cache of every item of the object. It is filled on the first child load and reused by
     * later expansions and by isLeafItem. It is never cleared, so a different object needs a new
     * fragment.
     */
    private List<GetAllInspectionItemResponse> items = new ArrayList<>();

    public InspectItemTreeFragment() {
    }

    public InspectItemTreeFragment(String patrolObjId) {
        this.patrolObjId = patrolObjId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Recreation goes through the no-argument constructor, which leaves patrolObjId null. It
        // is restored from saved state before the base class's onCreate runs.
        if (savedInstanceState != null && patrolObjId == null) {
            patrolObjId = savedInstanceState.getString("patrolObjId");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("patrolObjId", patrolObjId);
    }

    @Nullable
    @Override
    protected ListConfig defineListStyle() {
        ListConfig lc = new ListConfig();
        lc.setMultiSelect(false);
        lc.setShowSearch(false);
        lc.setShowCheckbox(false);
        return lc;
    }

    @Override
    protected int defineOrgTreeStyle() {
        return 2;
    }

    @NonNull
    @Override
    protected DataLoader createDataLoader() {
        return new DataLoader() {
            @Nullable
            @Override
            public Node loadRootNode() throws Exception {
                try {
                    // The root wraps an empty item whose level is not used. Children of the root
                    // are found by the "first_" code prefix instead.
                    Node node = new Node(new GetAllInspectionItemResponse());
                    node.setCode("first_" + patrolObjId);
                    node.setName(getString(R.string.patrolphone_all));
                    return node;
                } catch (Exception e) {
                    throw NetDataHandler.toBBGException(e);
                }
            }

            @Nullable
            @Override
            public NodeSelection loadChildNodes(@NonNull Node parentNode, int offset, int limit) throws Exception {
                try {
                    List<Node> nodeList = new ArrayList<>();
                    // Only the first expansion fetches, blocking until the first emission arrives.
                    // substring(6) removes the six characters of "first_", e.g. "first_42" gives
                    // "42".
                    if (items.size() == 0) {
                        //去掉"first_"前缀得到巡检对象ID
                        ParentResponse<GetItemListResponse> response =
                                PatrolphoneSource.getInstance().getItemList(parentNode.getCode().substring(6)).blockingFirst();
                        items.addAll(response.getData().getList());
                    }
                    for (int i = 0; i < items.size(); i++) {
                        GetAllInspectionItemResponse item = items.get(i);
                        // Level-1 items are the root's children, and deeper items attach to the
                        // node whose code equals their parent id, one level down. Example: A(level
                        // 1), B(level 2, parent A) and C(level 3, parent B) give A under the root,
                        // B under A and C under B.
                        if (item.getLevel() == 1 && parentNode.getCode().startsWith("first_")) {  //第一次展开
                            Node node = new Node(item);   //此处存储
                            node.setCode(item.getItemId());
                            node.setName(item.getItemContent());
                            node.setLeaf(isLeafItem(item));
                            nodeList.add(node);
                        } else if (parentNode.getCode().equals(item.getParentItem())
                                && ((GetAllInspectionItemResponse) parentNode.getData()).getLevel() + 1 == item.getLevel()) {
                            //之后的展开
                            Node node = new Node(item);   //此处存储
                            node.setCode(item.getItemId());
                            node.setName(item.getItemContent());
                            node.setLeaf(isLeafItem(item));
                            nodeList.add(node);
                        }
                    }
                    // No child starts selected. offset and limit are ignored, so all children come
                    // back in one call.
                    NodeSelection selection = new NodeSelection();
                    selection.setAllSelected(false);
                    selection.setNodes(nodeList);
                    return selection;
                } catch (Exception e) {
                    throw NetDataHandler.toBBGException(e);
                }
            }

            @Nullable
            @Override
            public NodeSelection searchNodes(@NonNull Node parentNode, String keyword, int offset, int limit) throws Exception {
                // Returning null gives no search results; search is already switched off in
                // defineListStyle.
                return null;
            }
        };
    }

    @NonNull
    @Override
    protected LegacySelectCallback createSelectNodeCallback() {
        return new LegacySelectCallback() {

            @Override
            public void onNodeChanged(@NonNull Node selectedNode, @Nullable String path) {
                // The path from the base class has its first three characters dropped before it is
                // stored on the item. The node's own data object is what reaches the callback.
                if (callback != null) {
                    ((GetAllInspectionItemResponse) selectedNode.getData()).setPath(path.substring(3));
                    callback.onItemSelected((GetAllInspectionItemResponse) selectedNode.getData());
                }
                // Runs whether or not a callback is set.
                hideTree();
            }

        };

    }

    public void hideTree() {
        if (fragmentManager == null)
            return;
        fragmentManager.beginTransaction().hide(this).commit();
    }

    private boolean isLeafItem(GetAllInspectionItemResponse item) {
        for (int i = 0; i < items.size(); i++) {
            // An item is a leaf when no cached item sits one level deeper with this item as its
            // parent. In the A/B/C example, A and B are branches and C is a leaf. The scan is
            // linear over the cache for each node built.
            if (items.get(i).getLevel() == item.getLevel() + 1 && items.get(i).getParentItem().equals(item.getItemId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Must be set before the user selects; without it a selection only tries to hide the tree.
     */
    public void setCallback(ItemSelectCallback callback) {
        this.callback = callback;
    }

    public interface ItemSelectCallback {
        void onItemSelected(GetAllInspectionItemResponse response);
    }
}
