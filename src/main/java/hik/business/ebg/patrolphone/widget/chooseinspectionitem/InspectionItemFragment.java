/*
 * Shows a chooser with three kinds of levels. First comes a root for one location, then the patrol
 * objects at that location, then the inspection items of an opened object as a nested tree. Each
 * node id carries a prefix that tells loadChildren which request to make. Opening an object
 * fetches its whole item list into the shared items cache, and deeper levels and isLeaf are
 * answered from that cache. Selecting an item reports it with the id and name of the object opened
 * last, then hides the fragment, which attach added hidden and show2 reveals.
 */
package hik.business.ebg.patrolphone.widget.chooseinspectionitem;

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
import hik.business.ebg.patrolphone.moduel.api.domain.GetObjectListResponse;

import java.util.ArrayList;
import java.util.List;

public class InspectionItemFragment extends OrgTreeFragment {
    /**
     * Set by attach; show2 and hide2 return early while it is null.
     */
    private FragmentManager fragmentManager;
    /**
     * Item list of the patrol object opened last, fetched when an object is opened and then
     * filtered per parent.
     */
    private List<GetAllInspectionItemResponse> items =new ArrayList<>();
    /**
     * Root node id: "location_" plus the key given to the constructor. The text after the prefix
     * is the location sent with the object list request.
     */
    private String rootKey;
    /**
     * Name and id of the object opened last, captured when its items are fetched and passed to the
     * listener on selection, so an item is reported with whichever object was opened most
     * recently.
     */
    private String objectName;
    private String objectId;
    public InspectionItemFragment(){
    }
    public InspectionItemFragment(String key){
        this.rootKey="location_"+key;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Only a fragment built with the no-argument constructor, as on recreation, lacks rootKey,
        // so it is read back from the saved state before the base onCreate runs.
        if (savedInstanceState != null && rootKey == null) {
            rootKey = savedInstanceState.getString("rootKey");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("rootKey", rootKey);
    }
    @Nullable
    @Override
    protected ListConfig defineListStyle() {
        // Single selection with the path shown, and no search, checkboxes, paging or refresh,
        // because each level is loaded whole in one request.
        ListConfig config=new ListConfig();
        config.setShowPath(true);
        config.setSearchable(false);
        config.setMultiSelect(false);
        config.setShowCheckBox(false);
        config.setLoadMoreEnabled(false);
        config.setRefreshEnabled(false);
        config.setSelectMode(1);
        return config;
    }


    @NonNull
    @Override
    protected DataLoader createDataLoader() {
        return new DataLoader() {
            @Nullable
            @Override
            public Node loadRoot() throws Exception {
                try {
                    // The root needs no request; it carries an empty item response as data, and
                    // only its id and label matter.
                    Node rootNode = new Node(new GetAllInspectionItemResponse());
                    rootNode.setId(rootKey);
                    rootNode.setName(getString(R.string.patrolphone_all_object));
                    return rootNode;
                }catch (Exception e){
                    throw NetDataHandler.toBBGException(e);
                }
            }

            @Nullable
            @Override
            public NodeSelection loadChildren(@NonNull Node parent, int pageNo,int pageSize) throws Exception {
                try {
                    List<Node> nodes = new ArrayList<>();
                    //物件列表
                    if (parent.getId().startsWith("location_")){
                        // For the root, substring(9) strips the nine characters of "location_", so
                        // "location_12" requests objects for "12". Each object becomes an
                        // expandable node with id "first_" plus its object id. blockingFirst waits
                        // for the response on the loader's thread.
                        ParentResponse<GetObjectListResponse> response = PatrolphoneSource.getInstance().getObjectList(parent.getId().substring(9),null).blockingFirst();
                        for (int i = 0; i < response.getData().getList().size(); i++) {
                            Node node = new Node(response.getData().getList().get(i));
                            node.setLeaf(false);
                            node.setName(response.getData().getList().get(i).getPatrolObjName());
                            node.setId("first_"+response.getData().getList().get(i).getPatrolObjId());
                            nodes.add(node);
                        }
                    }
                    //项目列表
                    else{
                        // Each object opened triggers a fetch that replaces the cached list. Later
                        // levels reuse it and filter it by parent id and level.
                        if (parent.getId().startsWith("first_")){
                            // Opening an object remembers its name and id, then substring(6)
                            // strips "first_", so "first_A7" fetches the items of "A7".
                            objectName=((GetObjectListResponse.ListBean) parent.getData()).getPatrolObjName();
                            objectId=((GetObjectListResponse.ListBean) parent.getData()).getPatrolObjId();
                            ParentResponse<GetItemListResponse> items = PatrolphoneSource.getInstance().getItemList(parent.getId().substring(6)).blockingFirst();
                            InspectionItemFragment.this.items.clear();
                            InspectionItemFragment.this.items.addAll(items.getData().getList());
                        }
                    }
                    // The cached list is scanned for every parent, including the root and object
                    // levels.
                    for (int i = 0; i < items.size(); i++) {
                        GetAllInspectionItemResponse response = items.get(i);
                        // An object node lists the level 1 items. Any other parent lists items
                        // naming it as parentItem whose level is one above its own, e.g. level 2
                        // items under an opened level 1 item.
                        if (response.getLevel() == 1&&parent.getId().startsWith("first_")) {
                            Node node = new Node(response);
                            node.setId(response.getItemId());
                            node.setName(response.getItemContent());
                            node.setLeaf(isLeaf(response));
                            nodes.add(node);
                        } else if (parent.getId().equals(response.getParentItem())&&((GetAllInspectionItemResponse) parent.getData()).getLevel() + 1 == response.getLevel()){
                            Node node = new Node(response);
                            node.setId(response.getItemId());
                            node.setName(response.getItemContent());
                            node.setLeaf(isLeaf(response));
                            nodes.add(node);
                        }
                    }
                    NodeSelection nodeResult = new NodeSelection();
                    // All children come back at once, so pageNo and pageSize are unused and there
                    // is never a next page.
                    nodeResult.setHasMore(false);
                    nodeResult.setNodes(nodes);
                    return nodeResult;
                } catch (Exception e) {
                    throw NetDataHandler.toBBGException(e);
                }
            }

            @Nullable
            @Override
            public NodeSelection searchChildren(@NonNull Node parent, String key, int pageNo, int pageSize) throws Exception {
                // Search is turned off in defineListStyle, so no search result is supplied.
                return null;
            }
        };
    }
    @NonNull
    @Override
    protected LegacySelectCallback createSelectNodeCallback() {
        return new LegacySelectCallback() {
            @Override
            public void onNodeSelected(@NonNull Node node,@Nullable String path) {
                // The item's stored path drops the first five characters of the tree path. Without
                // a listener nothing is reported, but the fragment still hides.
                if (listener!=null){
                    ((GetAllInspectionItemResponse) node.getData()).setPath(path.substring(5));
                    listener.onItemSelected(objectId,objectName,(GetAllInspectionItemResponse) node.getData());
                }
                hide2();
            }
        };
    }

    public void attach(FragmentManager fragmentManager,int viewId){
        this.fragmentManager=fragmentManager;
        // Added and hidden in one transaction, so the fragment stays invisible until show2.
        fragmentManager.beginTransaction().add(viewId,InspectionItemFragment.this).hide(InspectionItemFragment.this).commit();
    }

    public void show2(){
        if (fragmentManager==null)return;
        fragmentManager.beginTransaction().show(InspectionItemFragment.this).commit();
    }

    public void hide2(){
        if (fragmentManager==null)return;
        fragmentManager.beginTransaction().hide(InspectionItemFragment.this).commit();
    }

    /**
     * An item is a leaf when no cached item sits one level below it with its itemId as parentItem;
     * a level 1 item with a level 2 child is not a leaf. Each call scans the whole cache.
     */
    private boolean isLeaf(GetAllInspectionItemResponse re){
        for (int i = 0; i < items.size(); i++) {
            if(items.get(i).getLevel()==re.getLevel()+1&&items.get(i).getParentItem().equals(re.getItemId())){
                return false;
            }
        }
        return true;
    }
    /**
     * Receives the chosen item together with the object it belongs to.
     */
    public interface ItemSelectListener{
        void onItemSelected(String objectId,String objectName,GetAllInspectionItemResponse response);
    }
    private ItemSelectListener listener;
    public void setSelectListener(ItemSelectListener listener){
        this.listener=listener;
    }

    @Override
    protected int defineOrgTreeStyle() {
        // tree style id understood by OrgTreeFragment
        return 2;
    }
}
