/*
 * A hidden org-tree fragment that pages through the region tree from the server and reports
 * regions to a listener. The root is the first region under parent "-1". Each opened node's
 * children are fetched page by page using its region id. The listener is called when a node is
 * opened, on the UI thread before its children load, and again when a node is selected, so the
 * caller sees the current region as the user moves through the tree. As with the item chooser,
 * attach adds the fragment hidden, and showing or hiding needs attach to have run first.
 */
package hik.business.ebg.patrolphone.widget.chooseinspectionitem;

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
import hik.business.ebg.patrolphone.moduel.api.domain.RegionResponse;

import java.util.ArrayList;
import java.util.List;

public class ChooseInspectionLocationFragment extends AbstractOrgTreeFragment {
    private FragmentManager fragmentManager;
    private IChooseLocationListener locationListener;

    /**
     * Unlike the item chooser, an "all" row is shown and parent nodes can be selected.
     */
    @Nullable @Override protected ListConfig defineListStyle() {
        ListConfig listConfig = new ListConfig();
        listConfig.setShowArrow(true);

        listConfig.setShowSearch(false);
        listConfig.setShowCheckBox(false);
        listConfig.setShowCount(false);
        listConfig.setShowAllItem(true);
        listConfig.setSelectParent(true);
        listConfig.setSelectMode(1);
        return listConfig;
    }

    @NonNull @Override protected DataLoader createDataLoader() {
        return new DataLoader() {
            // The root is the first row returned for parent "-1" (page 1, size 20); an empty
            // result throws and is converted by NetDataHandler.toBBGException.
            @Nullable @Override public Node getRootNode() throws Exception {
                try {
                    ParentResponse<RegionResponse> response = PatrolphoneSource.getInstance()
                            .getRegionTree("-1", 1, 20)
                            .blockingFirst();
                    Node node = new Node(response.getData().getRows().get(0));
                    node.setId(response.getData().getRows().get(0).getRegionId());
                    node.setName(response.getData().getRows().get(0).getRegionName());
                    return node;
                } catch (Exception e) {
                    throw NetDataHandler.toBBGException(e);
                }
            }

            @Nullable @Override
            public NodeList getNodeList(@NonNull Node node, int pageNumber, int pageSize)
                    throws Exception {
                try {
                    // The listener call is posted to the UI thread because this method makes
                    // blocking network calls. It runs on every page load of the node, not only the
                    // first.
                    if (locationListener != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override public void run() {
                                locationListener.onChooseLocationResult(
                                        (RegionResponse.RowsBean) node.getData(), node.getPath());
                            }
                        });
                    }
                    List<Node> list = new ArrayList<>();
                    ParentResponse<RegionResponse> response = PatrolphoneSource.getInstance()
                            .getRegionTree(node.getId(),pageNumber, pageSize)
                            .blockingFirst();
                    for (int i = 0; i < response.getData().getRows().size(); i++) {
                        Node node1 = new Node(response.getData().getRows().get(i));
                        // Only the exact string "false" makes a node expandable. Null or any other
                        // value makes it a leaf.
                        if("false".equals(response.getData().getRows().get(i).getIsLeaf())){
                            node1.setLeaf(false);
                        }else {
                            node1.setLeaf(true);
                        }

                        node1.setName(response.getData().getRows().get(i).getRegionName());
                        node1.setId(response.getData().getRows().get(i).getRegionId());
                        list.add(node1);
                    }
                    NodeList nodeList = new NodeList();
                    // A short page means there is nothing more. A full page means more only when
                    // pageSize times pageNo is below total. With pageSize 20 and pageNo 2, a total
                    // of 45 gives more (40 < 45), but a total of 40 gives none. If rows exceed
                    // pageSize, neither branch runs and the NodeList default remains.
                    if(response.getData().getRows().size() < response.getData().getPageSize()){
                        nodeList.setHasMore(false);
                    }else if(response.getData().getPageSize() == response.getData().getRows().size()){
                        if((response.getData().getPageSize() * response.getData().getPageNo()) < response.getData().getTotal()){
                            nodeList.setHasMore(true);
                        }else {
                            nodeList.setHasMore(false);
                        }
                    }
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

                if (locationListener != null) {
                    // When the path ends with the "all" label, its last three characters are
                    // removed and the region is marked as a leaf before it is reported.
                    if(path.endsWith(getString(R.string.patrolphone_all))){
                        path = path.substring(0,path.length()-3);
                        ((RegionResponse.RowsBean) node.getData()).setIsLeaf("true");
                    }
                    locationListener.onChooseLocationResult((RegionResponse.RowsBean) node.getData(),path);

                }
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
     * Does nothing until attach has stored a FragmentManager.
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

    public void setLocationListener(IChooseLocationListener locationListener){
        this.locationListener = locationListener;
    }

    @Override
    protected int defineOrgTreeStyle() {
        return 2;
    }

    /**
     * The first argument is the region row and the second is the path text of the opened or
     * selected node.
     */
    public interface IChooseLocationListener{
        void onChooseLocationResult(RegionResponse.RowsBean path, String name);
    }
}
