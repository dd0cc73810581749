/*
 * Shows a region tree for picking a region, loaded page by page. The root is the first region
 * returned for parent code "-1", and each later load asks for the children of a node by the region
 * id stored as its code. Opening a region that has a path and choosing a node both report the
 * region and its path to the listener. The listener can therefore follow the user before a leaf is
 * reached. The fragment is added hidden by attach and toggled by show and hide.
 */
package hik.business.ebg.patrolphone.widget.chooseinspectionitem;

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
import hik.business.ebg.patrolphone.moduel.api.domain.RegionResponse;

import java.util.ArrayList;
import java.util.List;

public class RegionTreeFragment extends OrgTreeFragment {
    /**
     * Set by attach; show and hide return early while it is null.
     */
    private FragmentManager fragmentManager;
    @Nullable
    @Override
    protected ListConfig defineListStyle() {
        // Single selection without search or checkboxes.
        ListConfig config=new ListConfig();
        config.setShowSearch(false);
        config.setMultiSelect(false);
        config.setShowCheckbox(false);
        return config;
    }


    @NonNull
    @Override
    protected DataLoader createDataLoader() {
        return new DataLoader() {
            @Nullable
            @Override
            public Node loadRootNode() throws Exception {
                try {
                    // Fetches the first page, up to 20 regions under "-1", and only the first row
                    // becomes the root. An empty or missing row list is raised as an error through
                    // toBBGException.
                    ParentResponse<RegionResponse> response = PatrolphoneSource.getInstance()
                            .getRegionTree("-1",1,20).blockingFirst();
                    if (response.getData().getRows()==null||response.getData().getRows().size()==0){
                        throw new Exception("没有查到区域");
                    }
                    Node rootNode = new Node(response.getData().getRows().get(0));
                    // The region id is kept as the node code, which loadChildNodes sends as the
                    // parent of the next request.
                    rootNode.setCode(response.getData().getRows().get(0).getRegionId());
                    rootNode.setName(response.getData().getRows().get(0).getRegionName());
                    return rootNode;
                }catch (Exception e){
                    throw NetDataHandler.toBBGException(e);
                }
            }

            @Nullable
            @Override
            public NodeSelection loadChildNodes(@NonNull Node parent, int pageNo,int pageSize) throws Exception {
                try{
                    // Opening a node with a path reports it as the current region. The call is
                    // posted to the activity's UI thread instead of being made from the loader's
                    // thread.
                    if (listener!=null&&parent.getPath()!=null){
                        getActivity().runOnUiThread(()->{
                            listener.onRegionSelected((RegionResponse.RowsBean) parent.getData(),parent.getPath());
                        });
                    }
                    List<Node> nodes = new ArrayList<>();
                    // Unlike the root, children use the page number and size handed in by the
                    // tree.
                    ParentResponse<RegionResponse> response = PatrolphoneSource.getInstance()
                            .getRegionTree(parent.getCode(),pageNo, pageSize).blockingFirst();
                    for (int i = 0; i < response.getData().getRows().size(); i++) {
                        Node node = new Node(response.getData().getRows().get(i));
                        // Only the exact string "false" makes a node expandable; null or any other
                        // value makes it a leaf.
                        if ("false".equals(response.getData().getRows().get(i).getIsLeaf())){
                            node.setLeaf(false);
                        }
                        else{
                            node.setLeaf(true);
                        }
                        node.setName(response.getData().getRows().get(i).getRegionName());
                        node.setCode(response.getData().getRows().get(i).getRegionId());
                        nodes.add(node);
                    }
                    NodeSelection nodeResult = new NodeSelection();
                    // A short page sets false. A full page sets true only while pageSize times
                    // pageNo is below total: 20 rows of size 20 on page 1 of 45 gives true, and
                    // page 3 of 45 gives false. More rows than pageSize leaves the flag unset.
                    if (response.getData().getRows().size() < response.getData().getPageSize())
                        nodeResult.setAllSelected(false);
                    else if (response.getData().getPageSize() == response.getData().getRows().size()) {
                        if ((response.getData().getPageSize() * response.getData().getPageNo()) < response.getData().getTotal())
                            nodeResult.setAllSelected(true);
                        else
                            nodeResult.setAllSelected(false);
                    }
                    nodeResult.setNodes(nodes);
                    return nodeResult;
                }
                catch (Exception e){
                    // Load failures are raised as an error, like in loadRoot.
                    e.printStackTrace();
                    throw NetDataHandler.toBBGException(e);
                }
            }

            @Nullable
            @Override
            public NodeSelection searchNodes(@NonNull Node parent, String key, int pageNo, int pageSize) throws Exception {
                // Search is hidden in defineListStyle, so no search result is supplied.
                return null;
            }
        };
    }
    @NonNull
    @Override
    protected LegacySelectCallback createSelectNodeCallback() {
        return new LegacySelectCallback() {
            @Override
            public void onNodeChanged(@NonNull Node node, @Nullable String path) {
                // Nothing happens without a listener.
                if (listener!=null){
                    // When the path ends with the "all" label, its last three characters are
                    // removed and the region is marked as a leaf before it is reported.
                    if (path!=null&&path.endsWith(getString(R.string.patrolphone_all))){
                        path=path.substring(0,path.length()-3);
                        ((RegionResponse.RowsBean) node.getData()).setIsLeaf("true");
                    }
                    listener.onRegionSelected((RegionResponse.RowsBean) node.getData(),path);
                }
            }
        };
    }
    /**
     * The fragment is added hidden. show and hide do nothing until attach has stored the
     * manager.
     */
    public void attach(FragmentManager fragmentManager,int viewId){
        this.fragmentManager=fragmentManager;
        fragmentManager.beginTransaction().add(viewId,RegionTreeFragment.this).hide(RegionTreeFragment.this).commit();
    }

    public void show(){
        if (fragmentManager==null)
            return;
        fragmentManager.beginTransaction().show(RegionTreeFragment.this).commit();
    }

    public void hide(){
        if (fragmentManager==null)
            return;
        fragmentManager.beginTransaction().hide(RegionTreeFragment.this).commit();
    }

    /**
     * Gets a region's data and its path, both on opening and on choosing a node.
     */
    public interface RegionSelectListener{
        void onRegionSelected(RegionResponse.RowsBean data,String path);
    }
    private RegionSelectListener listener;
    public void setSelectListener(RegionSelectListener listener){
        this.listener=listener;
    }

    @Override
    protected int defineOrgTreeStyle() {
        // tree style id understood by OrgTreeFragment
        return 2;
    }
}
