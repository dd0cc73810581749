/*
 * Shows one level of a node tree as a refreshable list that can load more, and passes taps up to
 * the parent fragment. newInstance9 stores the parent node and the page index in the arguments.
 * getPNodeBean and getPageIndex read them from there on first use and cache them. onAttach takes
 * the parent fragment as the TreeListCallBack, initComplete starts an automatic refresh, and
 * onItemClick sends leaf and non-leaf items to the two callback methods with this page's index.
 */
package hik.business.ebg.hmphone.ui.pickgroup.orgTree.list;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import hik.business.bbg.hipublic.base.recycler.RecyclerViewHolder;
import hik.business.ebg.ceqmphone.ui.pickgroup.HmLoadMoreView;
import hik.business.ebg.hmphone.R;
import hik.business.ebg.hmphone.bean.NodeBean;
import hik.common.ebg.custom.adapter.CustomRecycleAdapter;
import hik.common.ebg.custom.list.BaseListFragment;

public class TreeListFragment extends BaseListFragment<TreeListContract.TreeView, TreeListPresenter, CustomRecycleAdapter<NodeBean>> implements TreeListContract.TreeView {

    private static final String BUNDLE_NODE_BEAN = "BUNDLE_NODE_BEAN";
    private static final String BUNDLE_PAGE_INDEX = "BUNDLE_PAGE_INDEX";

    /**
     * 获取tree列表的对象
     */
    public static TreeListFragment newInstance9(NodeBean nodeBean, int pageIndex) {

        TreeListFragment fragment = new TreeListFragment();
        Bundle bundle = new Bundle();
        // NodeBean must be Parcelable for this call; getPNodeBean reads it back as this page's
        // parent node.
        bundle.putParcelable(BUNDLE_NODE_BEAN, nodeBean);
        bundle.putInt(BUNDLE_PAGE_INDEX, pageIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    private NodeBean pNodeBean;
    private String searchContent;
    private TreeListCallBack callBack;
    /**
     * Boxed so that null means not yet read from the arguments; getInt yields 0 when the key is
     * absent.
     */
    private Integer pageIndex;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() != null) {
            // The parent fragment must implement TreeListCallBack or this cast throws
            // ClassCastException. With no parent fragment, callBack stays null and onItemClick
            // ignores taps.
            callBack = (TreeListCallBack) getParentFragment();
        }
    }

    /**
     * 初始化recyclerView
     */
    @Override
    protected void initRecyclerView() {
        configErrorDefault(R.mipmap.ebg_custom_empty_ic_error,
                R.mipmap.ebg_custom_empty_ic_nodata,
                "暂无数据");
        mLoadMoreView = new HmLoadMoreView(getContext());
        //是否需要添加刷新
        initRecyclerView(true, true);
    }

    @Override
    protected CustomRecycleAdapter<NodeBean> createAdapter() {
        return new CustomRecycleAdapter(getContext()) {
            @Override
            protected void bindViewHolder(@NonNull RecyclerViewHolder holder, int position, int viewType, @NonNull Object o) {

                bindNodeItem(holder, position, viewType, (NodeBean) o);
            }

            @Override
            public int getLayoutRes(int viewType) {

                return R.layout.ebg_hmphone_item_tree_node;
            }

            protected void bindNodeItem(@NonNull RecyclerViewHolder holder,
                                        int position,
                                        int viewType,
                                        @NonNull NodeBean item) {

                // An item whose id equals the page's parent node id stands for the whole level, so
                // it shows the "all" string instead of its own name. For example, parent id 12 and
                // item id 12 give the "all" label, while item id 13 shows its node name.
                if (TreeListFragment.this.getPNodeBean().getNodeId().equals(item.getNodeId())){
                    //标题是父节点
                    holder.setText2(R.id.tv_node_name,getString(R.string.ebg_hmphone_string_tree_all));
                }else{
                    holder.setText2(R.id.tv_node_name, item.getNodeName());
                }

            }

        };
    }

    /**
     * Starts the first load as soon as the base list is ready, so the page fills without the user
     * pulling to refresh.
     */
    @Override
    protected void initComplete() {

        //自动刷新
        mRefreshLayout.autoRefresh();
    }

    @Override
    public NodeBean getPNodeBean() {
        if (pNodeBean == null) {
            pNodeBean = getArguments().getParcelable(BUNDLE_NODE_BEAN);
        }
        return pNodeBean;
    }

    @Override
    public String getSearchContent() {
        // Never returns null: an unset or empty query becomes an empty string.
        return TextUtils.isEmpty(searchContent) ? "" : searchContent;
    }

    public int getPageIndex() {
        if (pageIndex == null) {
            pageIndex = getArguments().getInt(BUNDLE_PAGE_INDEX);
        }
        return pageIndex;
    }

    @Override
    protected void onItemClick(View view, int position) {

        NodeBean item = mDataAdapter.getItem(position);

        // If no item exists at this position, the user is asked to refresh the list instead of
        // null being passed on.
        if (item == null) {

            showToast("数据异常，请刷新列表");
            return;
        }

        if (callBack == null) {

            return;
        }

        // Leaf and non-leaf nodes go to different callbacks so the owner can handle them
        // differently; both carry this page's index from the arguments.
        if (item.isLeafNode()) {

            //叶子节点
            callBack.onLeafNodeItemClick(item, getPageIndex());

        } else {

            //非叶子节点
            callBack.onNodeItemClick(item, getPageIndex());
        }
    }
}
