/*
 * Region picker built on the org tree fragment: it sets up a single-select expandable list, loads
 * the root region and pages of child regions by blocking on PatrolphoneSource's region-tree
 * request, and hands the picked row to a RegionSelectListener. The host calls attachTo once, and
 * then show and hide toggle the fragment through that same FragmentManager. Closing the picker,
 * whether by a pick, a hide call or a tap on the shadow, ends in onDismiss.
 */
package hik.business.ebg.patrolphone.widget;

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
import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.utils.DensityUtils;
import hik.business.ebg.patrolphone.moduel.api.PatrolphoneSource;
import hik.business.ebg.patrolphone.moduel.api.domain.RegionResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域选择树 提供外部调用
 */
public class RegionTreeFragment extends OrgTreeFragment {

    /***
     * 初始条目半距
     */
    private int marginLRDp = 200;
    /***
     * 本身作为弹窗的父view
     * */
    private FragmentManager fragmentManager;
    /***
     * 选定后的回调
     * */
    private RegionSelectListener listener;

    /**
     * May be set before or after attachTo; every callback checks it for null, so with no listener
     * the events are dropped.
     */
    public void setListener(RegionSelectListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    protected ListConfig defineListStyle() {
        // Single selection, no search box and an empty choice allowed; the search box stays off
        // because searchNodes returns nothing.
        ListConfig config = new ListConfig();
        config.setExpandable(true);
        config.setMultiSelect(false);
        config.setClosable(false);
        config.setShowSearch(false);
        config.setAllowEmpty(true);
        config.setShowCheckbox(true);
        // The shadow padding is given 200 dp converted to pixels for the current display.
        config.setShadowPadding(DensityUtils.dp2px(getActivity(), marginLRDp));
        return config;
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
                    // Asks for offset 1 and page size 20 under the parent code "-1", blocking the
                    // calling thread until the first emission; only the first returned row becomes
                    // the root.
                    ParentResponse<RegionResponse> response
                            = PatrolphoneSource.getInstance().getRegionTree("-1", 1, 20).blockingFirst();
                    Node rootNode = null;
                    if (response.getData().getRows().size() > 0) {
                        RegionResponse.RowsBean bizData = response.getData().getRows().get(0);
                        rootNode = new Node(bizData);
                        rootNode.setCode(bizData.getRegionId());
                        rootNode.setName(bizData.getRegionName());
                    }
                    // With no rows the root wraps an empty RowsBean with no code or name, so a
                    // node is still returned rather than null.
                    if (rootNode == null) {
                        rootNode = new Node(new RegionResponse.RowsBean());
                    }
                    return rootNode;
                } catch (Exception e) {
                    // Any failure, including a null response or data that throws here, is rethrown
                    // through NetDataHandler as the tree library's exception type.
                    throw NetDataHandler.toBBGException(e);
                }
            }

            @Nullable
            @Override
            public NodeSelection loadChildNodes(@NonNull Node node, int offset, int pageSize) throws Exception {
                try {
                    String code = node.getCode();
                    // The expanded node's code is the parent id, so each page holds the direct
                    // children of that region.
                    ParentResponse<RegionResponse> response = PatrolphoneSource.getInstance().getRegionTree(code, offset, pageSize).blockingFirst();
                    List<Node> nodeList = new ArrayList<>();
                    for (int i = 0; i < response.getData().getRows().size(); i++) {
                        RegionResponse.RowsBean bizData = response.getData().getRows().get(i);
                        Node n = new Node(bizData);
                        n.setCode(bizData.getRegionId());
                        n.setName(bizData.getRegionName());
                        // Only the exact string "false" makes a branch; null or any other value
                        // gives a leaf.
                        if ("false".equals(bizData.getIsLeaf())) {
                            n.setLeaf(false);
                        } else {
                            n.setLeaf(true);
                        }
                        nodeList.add(n);
                    }
                    NodeSelection selection = new NodeSelection();
                    // Example: offset 2, pageSize 20 and total 45 give 40 < 45, so the flag is set
                    // true; if that page returned only 5 rows, the check below clears it again.
                    if (offset * pageSize < response.getData().getTotal()) {
                        selection.setAllSelected(true);
                    } else {
                        selection.setAllSelected(false);
                    }
                    if (response.getData().getRows().size() < pageSize) {
                        selection.setAllSelected(false);
                    }
                    selection.setNodes(nodeList);
                    return selection;
                } catch (Exception e) {
                    throw NetDataHandler.toBBGException(e);
                }
            }

            @Nullable
            @Override
            public NodeSelection searchNodes(@NonNull Node node, String keyword, int pageOffset, int pageSize) throws Exception {
                // Returns null for every keyword.
                return null;
            }
        };
    }

    @NonNull
    @Override
    protected LegacySelectCallback createSelectNodeCallback() {
        return new LegacySelectCallback() {
            @Override
            public void onNodeChanged(@NonNull Node node, @Nullable String message) {
                if (listener != null) {
                    // The cast holds because both loaders build every node from a RowsBean.
                    listener.onRegionSelected((RegionResponse.RowsBean) node.getData());
                }
                // hide also calls onDismiss, so the listener receives the selection first and the
                // dismissal second.
                hide();
            }
        };
    }

    /**
     * The fragment is added hidden. show and hide do nothing until this has been called.
     */
    public void attachTo(FragmentManager fragmentManager, int layoutId) {
        this.fragmentManager = fragmentManager;
        // commit is asynchronous, so the fragment is attached only when the manager runs the
        // transaction.
        fragmentManager.beginTransaction()
                .add(layoutId, this)
                .hide(RegionTreeFragment.this)
                .commit();
    }

    public void show() {
        if (fragmentManager == null) {
            return;
        }
        fragmentManager.beginTransaction()
                .show(RegionTreeFragment.this)
                .commit();
    }

    public void hide() {
        if (fragmentManager == null) {
            return;
        }
        fragmentManager.beginTransaction()
                .hide(RegionTreeFragment.this)
                .commit();
        // onDismiss fires on every call, even if the fragment was already hidden.
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    protected void onShadowClick() {
        // Reports onDismiss after the base class has handled the shadow tap.
        super.onShadowClick();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * onRegionSelected carries the chosen row; onDismiss signals that the picker was closed.
     */
    public interface RegionSelectListener {
        void onDismiss();

        void onRegionSelected(RegionResponse.RowsBean rowsBean);
    }

}
