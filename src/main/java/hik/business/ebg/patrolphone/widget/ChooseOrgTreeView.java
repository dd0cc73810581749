/*
 * A single-select region picker built on the org-tree fragment base class: it sets a fixed list
 * style, loads regions page by page from the region-tree service, and passes the chosen region to
 * a listener. The caller must call attach first, which adds this fragment hidden to a container
 * and stores the FragmentManager. Until then, showTree and hideTree do nothing. getRootNode takes
 * the first row under parent id "-1" as the root, and getNodeList pages through the children of a
 * node. Selecting a node reports its RegionResponse.RowsBean and hides the tree. Hiding, whether
 * through hideTree or a shadow click, fires onHideListener.
 */
package hik.business.ebg.patrolphone.widget;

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
import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.utils.DensityUtils;
import hik.business.ebg.patrolphone.moduel.api.PatrolphoneSource;
import hik.business.ebg.patrolphone.moduel.api.domain.RegionResponse;

import java.util.ArrayList;
import java.util.List;

public class ChooseOrgTreeView extends AbstractOrgTreeFragment {

    private FragmentManager fragmentManager;
    private IOrgTreeListener orgTreeListener;


    @Nullable
    @Override
    protected ListConfig defineListStyle() {
        ListConfig listConfig = new ListConfig();
        listConfig.setShowPath(true);
        listConfig.setMultiSelect(false);
        listConfig.setSearchEnabled(false);
        listConfig.setShowCheckBox(false);
        listConfig.setShowShadow(true);
        listConfig.setSingleClickSelect(true);
        // The list height of 200dp is converted to pixels using the current activity's density.
        listConfig.setListHeight(DensityUtils.dp2px(getActivity() , 200.0F));
        return listConfig;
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
            public Node getRootNode() throws Exception {
                try {
                    int pageIndex = 1;
                    int pageSize = 20;
                    // blockingFirst waits for the first response. The root is taken from page 1
                    // (size 20) of the children of parent id "-1".
                    ParentResponse<RegionResponse> parentResponse = (ParentResponse<RegionResponse>) PatrolphoneSource.getInstance().getRegionTree("-1", pageIndex, pageSize).blockingFirst();
                    Node rootNode = null;

                    if (parentResponse.getData().getRows().size() > 0) {
                        RegionResponse.RowsBean entity = parentResponse.getData().getRows().get(0);
                        rootNode = new Node(entity);
                        rootNode.setId(entity.getRegionId());
                        rootNode.setName(entity.getRegionName());
                    }
                    // When no rows come back, the result is a Node wrapping an empty RowsBean
                    // rather than null, so the tree always has a root.
                    return rootNode != null ? rootNode : new Node(new RegionResponse.RowsBean());
                } catch (Exception e) {
                    // Any failure, including a network error, is converted by
                    // NetDataHandler.toBBGException and rethrown.
                    throw NetDataHandler.toBBGException(e);
                }
            }

            @Nullable
            @Override
            public NodeList getNodeList(@NonNull Node parentNode, int curPage, int pageSize) throws Exception {
                try {
                    String parentRegionId = parentNode.getId();
                    ParentResponse<RegionResponse> parentResponse = (ParentResponse<RegionResponse>) PatrolphoneSource.getInstance().getRegionTree(parentRegionId, curPage, pageSize).blockingFirst();

                    List<Node> childList = new ArrayList<>();
                    for (int i = 0; i < parentResponse.getData().getRows().size(); i++) {
                        RegionResponse.RowsBean entity = parentResponse.getData().getRows().get(i);
                        Node childNode = new Node(entity);
                        childNode.setId(entity.getRegionId());
                        childNode.setName(entity.getRegionName());
                        // Only the exact string "false" makes a node expandable. A null value,
                        // "true" or any other value makes it a leaf.
                        if ("false".equals(entity.getIsLeaf())) {
                            childNode.setLeaf(false);
                        } else {
                            childNode.setLeaf(true);
                        }
                        childList.add(childNode);
                    }

                    NodeList nodeList = new NodeList();

                    // Example: curPage 2, pageSize 20, total 45 gives 40 < 45, so there is more to
                    // load. With total 40 there is not.
                    if (curPage * pageSize < parentResponse.getData().getTotal()) {
                        nodeList.setHasMore(true); //是否有下一页
                    } else {
                        nodeList.setHasMore(false);
                    }

                    // A short page overrides the total. If page 2 returns 15 rows with pageSize
                    // 20, hasMore is false even when the total is larger.
                    if(parentResponse.getData().getRows().size()<pageSize){
                        nodeList.setHasMore(false);
                    }
                    nodeList.setNodes(childList);
                    return nodeList;
                } catch (Exception e) {
                    throw NetDataHandler.toBBGException(e);
                }
            }

            @Nullable
            @Override
            public NodeList searchNode(@NonNull Node parentNode, String keyword, int curPageNum, int pageSize) throws Exception {
                return null;
            }
        };
    }

    @NonNull
    @Override
    protected NodeSelectCallback createSelectNodeCallback() {
        return new NodeSelectCallback() {
            @Override
            public void onNodeSelectFinish(@NonNull Node node, @Nullable String s) {
                if (orgTreeListener != null) {
                    // The cast holds because every Node, including the root, is built around a
                    // RegionResponse.RowsBean.
                    orgTreeListener.onChooseListener((RegionResponse.RowsBean) node.getData());
                }
                // Hiding also fires onHideListener, so a listener receives onChooseListener and
                // then onHideListener.
                hideTree();
            }
        };
    }

    /**
     * 组件初始化，在某个界面对应到onCreate里执行组件初始化方法
     */
    public void attach(FragmentManager fragmentManager, int containerViewId) {
        this.fragmentManager = fragmentManager;
        // The fragment is added and hidden in one transaction, so the tree starts invisible.
        // commit is asynchronous.
        this.fragmentManager.beginTransaction().add(containerViewId, this).hide(this).commit();
    }

    /**
     * 开启机构树，执行这个方法
     */
    public void showTree() {
        // This is ignored before attach has stored the FragmentManager.
        if (fragmentManager == null) {
            return;
        }
        fragmentManager.beginTransaction().show(this).commit();
    }

    /**
     * 隐藏机构树，执行这个方法
     */
    public void hideTree() {
        if (fragmentManager == null) {
            return;
        }
        fragmentManager.beginTransaction().hide(this).commit();
        if (orgTreeListener != null) {
            orgTreeListener.onHideListener();
        }
    }

    @Override
    protected void onShadowClick() {
        // The listener's onHideListener is called after the base class has handled the shadow
        // click.
        super.onShadowClick();
        if (orgTreeListener != null) {
            orgTreeListener.onHideListener();
        }
    }
    /**
     * The listener may be null. Every call site checks it before use.
     */
    public void setOrgTreeListener(IOrgTreeListener orgTreeListener){
        this.orgTreeListener = orgTreeListener;
    }

    /**
     * 监听回调的数据组类
     */
    public interface IOrgTreeListener {
        /**
         * 选中某项后执行的事件
         */
        void onChooseListener(RegionResponse.RowsBean choosedItem);

        /**
         * 机构树隐藏后执行的事件
         */
        void onHideListener();
    }

}
