/*
 * Shows a single-select tree of regions loaded from PatrolphoneSource.getRegionTree. The root is
 * the first row of the top-level query, and children are paged by the parent node's code. The
 * selection callback passes each chosen node's RowsBean to the registered listener. add() must be
 * called before show(): add() attaches this fragment hidden and stores the FragmentManager, and
 * show() does nothing until that manager is set.
 */
package hik.business.ebg.patrolphone.widget;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import hik.business.bbg.orgtree.main.DataLoader;
import hik.business.bbg.orgtree.main.LegacySelectCallback;
import hik.business.bbg.orgtree.main.OrgTreeFragment;
import hik.business.bbg.orgtree.main.bean.ListConfig;
import hik.business.bbg.orgtree.main.bean.Node;
import hik.business.bbg.orgtree.main.bean.NodeSelection;
import hik.business.bbg.publicbiz.retrofit.NetDataHandler;
import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.moduel.api.PatrolphoneSource;
import hik.business.ebg.patrolphone.moduel.api.domain.RegionResponse;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ClockOrgTreeView extends OrgTreeFragment {

    /**
     * Set only by add(); while it is null, show() returns without doing anything.
     */
    private FragmentManager mFragmentManager;
    /**
     * Receives the chosen region; while it is null, selections are ignored.
     */
    private OnRegionChooseListener listener;

    @Nullable
    @Override
    protected ListConfig defineListStyle() {
        // Expandable single-select list with checkboxes and no search box; an empty selection is
        // allowed.
        ListConfig listConfig = new ListConfig();
        listConfig.setExpandable(true);
        listConfig.setMultiSelect(false);
        listConfig.setClosable(false);
        listConfig.setShowSearch(false);
        listConfig.setAllowEmpty(true);
        listConfig.setShowCheckbox(true);
        listConfig.setSelectLimit(0);
        return listConfig;
    }

    @Override
    protected int defineOrgTreeStyle() {
        return 0;
    }

    @NonNull
    @Override
    protected DataLoader createDataLoader() {
        return new DataLoader() {
            @Nullable
            @Override
            public Node loadRootNode() throws Exception {
                try {
                    Node root = null;
                    // blockingFirst blocks the loader's thread until the first emission. Parent id
                    // "-1", page 1 and size 20 fetch the top-level regions, and only the first row
                    // becomes the root.
                    ParentResponse<RegionResponse> regionTree = PatrolphoneSource.getInstance().getRegionTree("-1", 1, 20).blockingFirst();
                    if (regionTree.getData().getRows().size() > 0) {
                        root = new Node(regionTree.getData().getRows().get(0));
                        Node node = root;
                        node.setCode(regionTree.getData().getRows().get(0).getRegionId());
                        node.setName(regionTree.getData().getRows().get(0).getRegionName());
                    }
                    // With zero rows the root wraps an empty RowsBean with no code or name set, so
                    // a root node is returned either way.
                    if (root == null)
                        root = new Node(new RegionResponse.RowsBean());
                    return root;
                } catch (Exception e) {
                    // Network and parsing failures alike are rethrown through
                    // NetDataHandler.toBBGException.
                    throw NetDataHandler.toBBGException(e);
                }
            }

            @Nullable
            @Override
            public NodeSelection loadChildNodes(@NonNull Node parent, int page, int pageCount) throws Exception {
                try {
                    // The code is the regionId stored when the parent was built, so it serves as
                    // the server's parent id.
                    String parentId = parent.getCode();
                    ParentResponse<RegionResponse> regionTree = PatrolphoneSource.getInstance().getRegionTree(parentId, page, pageCount).blockingFirst();
                    List<Node> list = new ArrayList<>();
                    for (int i = 0; i < regionTree.getData().getRows().size(); i++) {
                        Node node = new Node(regionTree.getData().getRows().get(i));
                        node.setCode(regionTree.getData().getRows().get(i).getRegionId());
                        node.setName(regionTree.getData().getRows().get(i).getRegionName());
                        // Any isLeaf other than the exact string "false", including null, marks
                        // the node as a leaf, so only an explicit "false" lets it expand.
                        if (!"false".equals(regionTree.getData().getRows().get(i).getIsLeaf())) {
                            node.setLeaf(true);
                        } else {
                            node.setLeaf(false);
                        }
                        list.add(node);
                    }
                    NodeSelection nodeSelection = new NodeSelection();
                    // True only while page * pageCount is below the server total. For example,
                    // page 2 with pageCount 20 gives 40, so a total of 50 yields true and a total
                    // of 40 yields false.
                    if (page * pageCount < regionTree.getData().getTotal()) {
                        nodeSelection.setAllSelected(true);
                    }else{
                        nodeSelection.setAllSelected(false);
                    }
                    // A short page forces false whatever the total says. For example, 15 rows
                    // returned with pageCount 20 clears the flag.
                    if (regionTree.getData().getRows().size() < pageCount)
                        nodeSelection.setAllSelected(false);

                    nodeSelection.setNodes(list);
                    return nodeSelection;
                } catch (Exception e) {
                    throw NetDataHandler.toBBGException(e);
                }
            }

            @Nullable
            @Override
            public NodeSelection searchNodes(@NonNull Node owner, String keyword, int page, int pageCount) throws Exception {

                // Search is switched off in the list style, and this returns null for any keyword.
                return null;
            }
        };
    }

    @NonNull
    @Override
    protected LegacySelectCallback createSelectNodeCallback() {
        return new LegacySelectCallback(){
            @Override
            public void onNodeChanged(@NonNull Node node, @Nullable String ticket) {
                if (listener!=null){
                    // Loader-built nodes hold a RowsBean as data, which is what the cast relies
                    // on; the ticket is not used.
                    listener.onRegionChosen((RegionResponse.RowsBean) node.getData());
                }
            }
        };
    }



    public void add(FragmentManager fragmentManager, int containerId) {
        mFragmentManager = fragmentManager;
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // The fragment is added hidden, so the tree stays invisible until show() is called.
        fragmentTransaction.add(containerId, this).hide(this).commit();
    }

    public void show() {
        if (mFragmentManager == null){
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.show(this).commit();
    }

    public void setOnChooseListener(OnRegionChooseListener listener) {
        this.listener = listener;
    }

    public interface OnRegionChooseListener {
        void onRegionChosen(RegionResponse.RowsBean rowsBean);
    }
}
