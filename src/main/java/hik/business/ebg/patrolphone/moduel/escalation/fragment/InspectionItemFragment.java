/*
 * Shows a single-select tree of inspection items inside an org-tree fragment. The root is a
 * made-up "all" node whose id is "first_" plus key. The first child load fetches the whole item
 * list for that key into itemList, and every later expansion filters that cached list by level and
 * parent id. Picking a node stores a path on the item, hands it to the callback and hides the
 * fragment.
 */
package hik.business.ebg.patrolphone.moduel.escalation.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import hik.business.bbg.orgtree.main.AbstractOrgTreeFragment;
import hik.business.bbg.orgtree.main.DataLoader;
import hik.business.bbg.orgtree.main.NodeSelectCallback;
import hik.business.bbg.orgtree.main.bean.ListConfig;
import hik.business.bbg.orgtree.main.bean.Node;
import hik.business.bbg.orgtree.main.bean.NodePage;
import hik.business.bbg.publicbiz.retrofit.NetDataHandler;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.moduel.api.PatrolphoneSource;
import hik.business.ebg.patrolphone.moduel.api.domain.GetItemListResponse;
import hik.business.ebg.patrolphone.widget.chooseinspectionitem.GetAllInspectionItemResponse;

import java.util.ArrayList;
import java.util.List;

public class InspectionItemFragment extends AbstractOrgTreeFragment {
    /**
     * hideFragment2 hides this fragment through this manager and returns without doing anything
     * while it is null.
     */
    private FragmentManager fragmentManager;
    private IChooseInspectionItemCallback chooseCallback;//选择结果回调
    /**
     * Cache shared by getNodeList and isLeafItem; it is filled only while empty, so one fetch
     * serves the whole tree.
     */
    private List<GetAllInspectionItemResponse> itemList = new ArrayList<>();
    /**
     * Item-list key, used as the suffix of the root id and saved across recreation.
     */
    private String key;
    public InspectionItemFragment() {
    }

    /**
     * A fragment recreated by the system uses the no-argument constructor, so the key then comes
     * from the saved state in onCreate.
     */
    public InspectionItemFragment(String key) {
        this.key = key;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The saved key is read only when no key was given through the constructor.
        if (savedInstanceState != null && key == null) {
            key = savedInstanceState.getString("key");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("key", key);
    }

    /**
     * 设置为树形结构
     */
    @Override
    protected int defineOrgTreeStyle() {
        return 2;
    }

    /**
     * 配置list布局样式
     */
    @Nullable
    @Override
    protected ListConfig defineListStyle() {
        ListConfig listConfig = new ListConfig();
        listConfig.setShowParentName(true);//显示上级单位名称
        listConfig.setShowCount(false);//显示人数统计
        listConfig.setShowDivider(false);//显示分隔线
        listConfig.setShowAvatar(false); //显示头像
        listConfig.setClickOnCheckBox(false);//点击事件为item还是item的选择框
        listConfig.setMultiSelect(false);//是否支持多选
        listConfig.setLeafSelectIcon(1);//叶子节点的选择图标
        return listConfig;
    }

    /**
     * 提供数据加载
     */
    @NonNull
    @Override
    protected DataLoader createDataLoader() {
        return new DataLoader() {
            // 加载根节点的方法
            @Nullable
            @Override
            public Node getRootNode() throws Exception {
                try {
                    // The root carries an empty response object so its data has the same type as
                    // every other node.
                    Node rootNode = new Node(new GetAllInspectionItemResponse());
                    // The six-character "first_" prefix marks the root: getNodeList tests it with
                    // startsWith and strips it with substring(6), e.g. key "A1" gives id
                    // "first_A1" and back "A1".
                    rootNode.setId("first_" + key);
                    rootNode.setName(getString(R.string.patrolphone_all));

                    return rootNode;
                } catch (Exception e) {
                    throw NetDataHandler.toBBGException(e);
                }
            }

            @Nullable
            @Override
            public NodePage searchNode(@NonNull Node node, String s, int page, int pageSize) throws Exception {
                // Search returns null for every query; nodes come only from browsing the tree.
                return null;
            }

            // 加载某一节点的子节点
            @Nullable
            @Override
            public NodePage getNodeList(@NonNull Node parentNode, int page, int pageSize) throws Exception {
                try {
                    List<Node> list = new ArrayList<>();
                    // The fetch blocks the calling thread until the first response; if it returns
                    // no items the cache stays empty and the next load fetches again.
                    if (itemList.size() == 0) {
                        ParentResponse<GetItemListResponse> getItemListResponse = PatrolphoneSource.getInstance().getItemList(parentNode.getId().substring(6)).blockingFirst();
                        itemList.addAll(getItemListResponse.getData().getList());
                    }
                    for (int i = 0; i < itemList.size(); i++) {
                        GetAllInspectionItemResponse item = itemList.get(i);
                        // Level-1 items go under the root; any other parent takes items whose
                        // parentItem equals its id and whose level is exactly one higher, e.g. a
                        // level-2 node "X" gets level-3 items with parentItem "X".
                        if (item.getLevel() == 1 && parentNode.getId().startsWith("first_")) {
                            Node child = new Node(item);
                            child.setId(item.getItemId());
                            child.setName(item.getItemContent());
                            // Leaf status comes from scanning the whole cache for each child.
                            child.setLeaf(isLeafItem(item));
                            list.add(child);
                        } else if (parentNode.getId().equals(item.getParentItem()) && ((GetAllInspectionItemResponse) parentNode.getData()).getLevel() + 1 == item.getLevel()) {
                            Node child = new Node(item);
                            child.setId(item.getItemId());
                            child.setName(item.getItemContent());
                            child.setLeaf(isLeafItem(item));
                            list.add(child);
                        }
                    }

                    NodePage pageData = new NodePage();
                    pageData.setHasMore(false); // 不分页，子节点一次性返回
                    pageData.setNodes(list);
                    return pageData;
                } catch (Exception e) {
                    // Network and parsing failures from either load are converted to the org-tree
                    // library's exception type.
                    throw NetDataHandler.toBBGException(e);
                }
            }
        };
    }

    @NonNull
    @Override
    protected NodeSelectCallback createSelectNodeCallback() {
        return new NodeSelectCallback() {
            @Override
            public void onNodeSelectFinish(@NonNull Node node, @Nullable String s) {
                // The path is set only when a callback is registered, and drops the first three
                // characters of s; the fragment is hidden either way.
                if (chooseCallback != null) {
                    ((GetAllInspectionItemResponse) node.getData()).setPath(s.substring(3));
                    chooseCallback.chooseInspectionItemResult((GetAllInspectionItemResponse) node.getData());
                }
                hideFragment2();
            }
        };
    }

    public void hideFragment2() {
        if (fragmentManager == null)
            return;
        fragmentManager
                .beginTransaction()
                .hide((this))
                .commit();
    }


    /**
     * An item is a leaf when no cached item is exactly one level deeper with parentItem equal to
     * its itemId.
     */
    private boolean isLeafItem(GetAllInspectionItemResponse item) {
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).getLevel() == item.getLevel() + 1 && itemList.get(i).getParentItem().equals(item.getItemId())) {
                return false;
            }
        }
        return true;
    }

    public void setChooseCallback(IChooseInspectionItemCallback chooseCallback) {
        this.chooseCallback = chooseCallback;
    }

    /**
     * Receives the selected item, with its path already set.
     */
    public interface IChooseInspectionItemCallback {
        void chooseInspectionItemResult(GetAllInspectionItemResponse item);
    }
}
