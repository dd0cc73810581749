/*
 * A hidden org-tree fragment that lets the user drill down from a location to its patrol objects,
 * then through an object's nested inspection items, and reports the item chosen. Node ids carry
 * prefixes: the root is "location_" plus the location id, object nodes are "first_" plus the
 * object id, and item nodes use the raw item id. Opening an object fetches its whole item list
 * into items once. Deeper levels are built from that cached list by level and parent id, with no
 * further requests. A selection is sent with the stored object id and name to the callback, and
 * the fragment then hides itself.
 */
package hik.business.ebg.patrolphone.widget.chooseinspectionitem;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import hik.business.bbg.orgtree.main.AbstractOrgTreeFragment;
import hik.business.bbg.orgtree.main.DataLoader;
import hik.business.bbg.orgtree.main.NodeSelectCallback;
import hik.business.bbg.orgtree.main.bean.ListConfig;
import hik.business.bbg.orgtree.main.bean.Node;
import hik.business.bbg.orgtree.main.bean.NodeList;
import hik.business.bbg.publicbiz.retrofit.NetDataHandler;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.moduel.api.PatrolphoneSource;
import hik.business.ebg.patrolphone.moduel.api.domain.GetItemListResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.GetObjectListResponse;

import java.util.ArrayList;
import java.util.List;

public class ChooseInspectionItemFragment extends AbstractOrgTreeFragment {
    private FragmentManager fragmentManager;
    /**
     * Holds "location_" plus the location id and becomes the root node's id. It is saved and
     * restored so the root still works after the fragment is recreated.
     */
    private String locationKey;

    /**
     * Holds the item list of the object most recently opened; it is replaced whenever an object
     * is opened.
     */
    private List<GetAllInspectionItemResponse> items = new ArrayList<>();
    private IChooseInspectionItemCallback callback;
    private String objectName;
    private String objectId;

    /**
     * This no-argument form leaves locationKey null. onCreate then fills it from the saved state
     * if there is one.
     */
    public ChooseInspectionItemFragment() {
    }

    public ChooseInspectionItemFragment(String locationId) {
        locationKey = "location_" + locationId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The saved key is read only when the constructor did not set one. It is read before
        // super.onCreate so it is in place before the base class runs.
        if (savedInstanceState != null && locationKey == null) {
            locationKey = savedInstanceState.getString("locationKey");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("locationKey", locationKey);
    }

    @Override
    protected int defineOrgTreeStyle() {
        return 2;
    }

    /**
     * Single selection with arrows and no search, checkbox, count or "all" row. Parent rows are
     * not selectable.
     */
    @Nullable @Override protected ListConfig defineListStyle() {
        ListConfig listConfig = new ListConfig();
        listConfig.setShowArrow(true);

        listConfig.setShowSearch(false);
        listConfig.setShowCheckBox(false);
        listConfig.setShowCount(false);
        listConfig.setShowAllItem(false);
        listConfig.setSelectParent(false);
        listConfig.setSelectMode(1);
        return listConfig;
    }

    @NonNull @Override protected DataLoader createDataLoader() {
        return new DataLoader() {
            // The root wraps an empty item response. Its id is locationKey, so getNodeList takes
            // the "location_" branch for it and lists the objects.
            @Nullable @Override public Node getRootNode() throws Exception {
                try {
                    Node node = new Node(new GetAllInspectionItemResponse());
                    node.setId(locationKey);
                    node.setName(getString(R.string.patrolphone_all_object));
                    return node;
                } catch (Exception e) {
                    throw NetDataHandler.toBBGException(e);
                }
            }

            @Nullable @Override
            public NodeList getNodeList(@NonNull Node node, int pageNumber, int pageSize)
                    throws Exception {
                try {
                    List<Node> list = new ArrayList<>();
                    if (node.getId().startsWith("location_")) {
                        // 去掉 "location_" 前缀得到区域id
                        ParentResponse<GetObjectListResponse> response = PatrolphoneSource.getInstance()
                                .getObjectList(
                                        node.getId().substring(9),
                                        null).blockingFirst();

                        // Each object becomes a non-leaf node with id "first_" plus its object id.
                        // For example, object "A12" becomes "first_A12", and substring(6) later
                        // gives back "A12" for the item request.
                        for (int i = 0; i < response.getData().getList().size(); i++) {
                            Node node1 = new Node(response.getData().getList().get(i));
                            node1.setLeaf(false);
                            node1.setName(response.getData().getList().get(i).getPatrolObjName());
                            node1.setId("first_" + response.getData()
                                    .getList()
                                    .get(i)
                                    .getPatrolObjId());
                            list.add(node1);
                        }
                    } else {
                        // The items are fetched each time an object is opened; the object name and
                        // id kept here are the ones reported with a selection.
                        if (node.getId().startsWith("first_")) {
                            // The list is cleared before it is refilled, so items never mixes the
                            // lists of two objects.
                            items.clear();
                            objectName = ((GetObjectListResponse.ListBean) node.getData()).getPatrolObjName();
                            objectId = ((GetObjectListResponse.ListBean) node.getData()).getPatrolObjId();

                            // 去掉 "first_" 前缀得到巡检对象id
                            ParentResponse<GetItemListResponse> response = PatrolphoneSource.getInstance()
                                    .getItemList(node.getId()
                                            .substring(6))
                                    .blockingFirst();
                            items.addAll(response.getData().getList());
                        }
                    }

                    // For an object node, items at level 1 become its children. For any other
                    // node, the children are items whose parentItem equals the node id and whose
                    // level is exactly one deeper. For example, a level-2 item with parentItem
                    // "I7" is listed under node "I7" only when I7 is at level 1.
                    for (int i = 0; i < items.size(); i++) {
                        GetAllInspectionItemResponse temp = items.get(i);
                        if (temp.getLevel() == 1 && node.getId().startsWith("first_")) {   //属于第一级
                            Node node1 = new Node(temp);
                            node1.setId(temp.getItemId());
                            node1.setName(temp.getItemContent());
                            node1.setLeaf(isLeaf(temp));
                            list.add(node1);
                        } else if (node.getId().equals(temp.getParentItem()) &&   //属于node子项
                                ((GetAllInspectionItemResponse) node.getData()).getLevel() + 1 == temp.getLevel()) {
                            Node node1 = new Node(temp);
                            node1.setId(temp.getItemId());
                            node1.setName(temp.getItemContent());
                            node1.setLeaf(isLeaf(temp));
                            list.add(node1);
                        }
                    }

                    NodeList nodeList = new NodeList();
                    // All children come from one response or from the cached list, so there is
                    // never a further page.
                    nodeList.setHasMore(false);
                    nodeList.setNodes(list);
                    return nodeList;
                } catch (Exception e) {
                    throw NetDataHandler.toBBGException(e);
                }
            }

            @Nullable @Override
            public NodeList searchNode(@NonNull Node rootNode, String keyword, int pageNumber,
                    int pageSize) throws Exception {
                // Search is turned off in defineListStyle, and this returns no result.
                return null;
            }
        };
    }

    @NonNull @Override protected NodeSelectCallback createSelectNodeCallback() {

        return new NodeSelectCallback() {
            @Override public void onNodeSelectFinish(@NonNull Node node, @Nullable String path) {

                if (callback != null) {
                    ((GetAllInspectionItemResponse) node.getData()).setPath(path.substring(5));
                    callback.chooseInspectionItemResult(objectId, objectName,
                            (GetAllInspectionItemResponse) node.getData());
                }
                hideFragment();
            }
        };
    }

    /**
     * Adds the fragment to the container already hidden and keeps the manager that showFragment
     * and hideFragment need.
     */
    public void attach(FragmentManager fragmentManager, int rootViewId) {
        this.fragmentManager = fragmentManager;
        this.fragmentManager.beginTransaction()
                .add(rootViewId, this)
                .hide(this)
                .commit();
    }

    /**
     * Does nothing until attach has stored a FragmentManager. hideFragment works the same way.
     */
    public void showFragment() {
        if (fragmentManager == null) {
            return;
        }
        fragmentManager.beginTransaction().show(this).commit();
    }

    public void hideFragment() {
        if (fragmentManager == null) {
            return;
        }
        fragmentManager.beginTransaction().hide(this).commit();
    }

    /**
     * 判断是否有子项
     */
    private boolean isLeaf(GetAllInspectionItemResponse response){
        for (int i=0;i<items.size();i++){
            if (items.get(i).getLevel() == response.getLevel()+1 &&
                    items.get(i).getParentItem().equals(response.getItemId())){
                return false;
            }
        }
        return true;
    }

    public void setCallback(IChooseInspectionItemCallback callback){

        this.callback = callback;
    }

    /**
     * Receives the object id and name captured when the object was opened, together with the
     * chosen item, whose path is already set.
     */
    public interface IChooseInspectionItemCallback{
        void chooseInspectionItemResult(String objectId,String objectName,GetAllInspectionItemResponse path);
    }
}
