/*
 * Shows the children of one parent tree node as a refreshable list and passes row taps to the
 * hosting parent fragment. The parent node and page index are written into the argument bundle by
 * newInstance5, then read lazily and cached by getPNodeBean and getPageIndex. getPNodeBean and
 * getSearchContent are how the view contract exposes the parent node and search text. Loading
 * starts with an automatic refresh once the base list is ready. Taps are dispatched only when the
 * parent fragment implements TreeListCallBack; without a parent fragment they are ignored.
 */
package hik.business.ebg.ceqmphone.ui.pickgroup.orgTree.list;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import hik.business.bbg.hipublic.base.recycler.RecyclerViewHolder;
import hik.business.ebg.ceqmphone.R;
import hik.business.ebg.ceqmphone.bean.NodeBean;
import hik.common.ebg.custom.adapter.CustomRecycleAdapter;
import hik.common.ebg.custom.list.BaseListFragment;

/**
 * Description : 树View封装
 */
public class TreeListFragment extends BaseListFragment<TreeListContract.View, TreeListPresenter, CustomRecycleAdapter<NodeBean>> implements TreeListContract.View {

    /**
     * Parent node whose children this page lists; null until getPNodeBean first reads it from the
     * arguments.
     */
    private NodeBean pNodeBean;
    /**
     * Boxed so that null means the value has not been read from the arguments yet.
     */
    private Integer pageIndex;
    private TreeListCallBack callBack;
    private String searchContent;

    /**
     * The bundle keys written here must match the ones read in getPNodeBean and getPageIndex.
     */
    public static TreeListFragment newInstance5(NodeBean pNodeBean, int pageIndex) {
        TreeListFragment fragment = new TreeListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_NODE_BEAN", pNodeBean);
        bundle.putInt("BUNDLE_PAGE_INDEX", pageIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the parent fragment does not implement TreeListCallBack; with no
        // parent fragment the callback stays null and onItemClick returns early.
        if (getParentFragment() != null)
            callBack = (TreeListCallBack) getParentFragment();
    }

    @Override
    protected void initRecyclerView() {
        configErrorDefault(R.mipmap.ebg_custom_empty_ic_error, R.mipmap.ebg_custom_empty_ic_nodata, "暂无数据");
        initRecyclerView(true, true);
    }

    @Override
    protected CustomRecycleAdapter<NodeBean> createAdapter() {
        // The adapter is raw, so bindViewHolder receives a plain Object and casts it to NodeBean
        // before binding.
        return new CustomRecycleAdapter(getContext()) {
            @Override
            protected void bindViewHolder(@NonNull RecyclerViewHolder holder, int position, int itemType, @NonNull Object data) {
                bindNode(holder, position, itemType, (NodeBean) data);
            }

            @Override
            public int getLayoutRes(int itemType) {
                return R.layout.ebg_ceqmphone_item_tree_node;
            }

            /**
             * 节点钩子
             *
             * @param viewHolder 条目基类
             * @param position   位置
             * @param itemType   元素类型
             * @param data       元素数据
             */
            protected void bindNode(@NonNull RecyclerViewHolder viewHolder, int position, int itemType, @NonNull NodeBean data) {
                // 与父节点相同的项显示为[全体]
                if (getPNodeBean().getNodeId().equals(data.getNodeId())) {
                    viewHolder.setText2(R.id.tv_node_name, getString(R.string.ebg_ceqmphone_string_tree_all));
                } else {
                    viewHolder.setText2(R.id.tv_node_name, data.getNodeName());
                }
            }
        };
    }

    @Override
    protected void initComplete() {
        // Triggers the first load as a refresh, so the list fills without the user pulling down.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public NodeBean getPNodeBean() {
        // This relies on the fragment having been built through newInstance5; otherwise
        // getArguments() has no bundle to read.
        if (pNodeBean == null)
            pNodeBean = getArguments().getParcelable("BUNDLE_NODE_BEAN");
        return pNodeBean;
    }

    @Override
    public String getSearchContent() {
        // Never returns null: both null and empty search text become "".
        return TextUtils.isEmpty(searchContent) ? "" : searchContent;
    }

    public int getPageIndex() {
        if (pageIndex == null)
            pageIndex = getArguments().getInt("BUNDLE_PAGE_INDEX");
        return pageIndex;
    }

    @Override
    protected void onItemClick(View view, int position) {
        NodeBean data = mDataAdapter.getItem(position);
        // A missing item at the tapped position produces a toast asking the user to refresh, and
        // no callback is made.
        if (data == null) {
            showToast("数据异常，请刷新列表");
            return;
        }

        if (callBack == null)
            return;

        // Leaf and non-leaf taps go to separate callbacks, both carrying this page's index so the
        // host knows which page the tap came from.
        if (data.isLeafNode())
            callBack.onLeafNodeItemClick(data, getPageIndex());
        else
            callBack.onNodeItemClick(data, getPageIndex());
    }
}
