/*
 * One page of the picker: a refreshable list of the children of a single node, loaded by
 * TreeListPresenter, which reads that node back through getNode. The node and the page index come
 * from the arguments set in newInstance and are read lazily. Row taps move a single highlight and
 * are passed to the parent fragment, acting as TreeNodeListener, as leaf or unit selections
 * together with this page's index.
 */
package hik.business.ebg.hmphone.ui.pickgroup.orgTree.list;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import hik.business.bbg.hipublic.base.recycler.CommonViewHolder;
import hik.business.ebg.ceqmphone.ui.pickgroup.HmLoadMoreView;
import hik.business.ebg.hmphone.R;
import hik.business.ebg.hmphone.bean.NodeBean;
import hik.common.ebg.custom.adapter.BaseEmptyAdapter;
import hik.common.ebg.custom.list.CustomListFragment;

public class TreeListFragment2 extends CustomListFragment<TreeListContract.TreeView, TreeListPresenter, BaseEmptyAdapter<NodeBean>> implements TreeListContract.TreeView {

    private NodeBean node;
    /**
     * Boxed so that null can mean the argument has not been read yet.
     */
    private Integer pageIndex;

    private TreeNodeListener listener;

    private static final String BUNDLE_NODE_BEAN = "BUNDLE_NODE_BEAN";
    private static final String BUNDLE_PAGE_INDEX = "BUNDLE_PAGE_INDEX";

    /**
     * Adapter position of the highlighted row; -1 when none.
     */
    private int selectedPosition = -1;

    /**
     * 创建 fragment
     *
     * @param node      树节点
     * @param pageIndex fragment 位置
     * @return fragment
     */
    public static TreeListFragment2 newInstance(NodeBean node, int pageIndex) {
        TreeListFragment2 treeFragment = new TreeListFragment2();
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLE_NODE_BEAN, node);
        bundle.putInt(BUNDLE_PAGE_INDEX, pageIndex);
        treeFragment.setArguments(bundle);
        return treeFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a fragment hosted inside another picks up a listener, and that parent must
        // implement TreeNodeListener or the cast fails; without a parent, taps only move the
        // highlight.
        if (getParentFragment() != null) {
            listener = (TreeNodeListener) getParentFragment();
        }
    }

    @Override
    protected void initRecyclerView() {
        configErrorDefault(
                R.mipmap.ebg_custom_empty_ic_error,
                R.mipmap.ebg_custom_empty_ic_nodata,
                "暂无数据"
        );
        mLoadMoreView = new HmLoadMoreView(getContext());
        initRecyclerView(true, true);
    }

    @Override
    protected BaseEmptyAdapter<NodeBean> createAdapter() {
        return new BaseEmptyAdapter<NodeBean>(getContext()) {
            @Override
            protected void bindViewHolder(@NonNull CommonViewHolder holder, int position, int viewType, @NonNull NodeBean nodeBean) {
                bindNode(holder, position, viewType, nodeBean);
            }

            @Override
            public int getLayoutRes(int viewType) {
                return R.layout.ebg_hmphone_item_tree_node;
            }

            protected void bindNode(@NonNull CommonViewHolder holder, int position, int viewType, @NonNull NodeBean item) {
                // The presenter puts a copy of this page's own node at the top of each refreshed
                // list; matching it by id shows the localized "all" label instead of its name.
                if (getNode() != null && getNode().getNodeId().equals(item.getNodeId())) {
                    holder.setText(R.id.tv_node_name, getString(R.string.ebg_hmphone_string_tree_all));
                } else {
                    holder.setText(R.id.tv_node_name, item.getNodeName());
                }
                holder.setTextColor(R.id.tv_node_name, item.isSelect() ? R.color.hui_brand : R.color.hui_neutral_70);
            }
        };
    }

    @Override
    protected void initComplete() {
        // Triggers the first load through the refresh layout once setup is complete.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public NodeBean getNode() {
        if (node == null) {
            // Requires the arguments set by newInstance; the value is cached after the first read.
            node = getArguments().getParcelable(BUNDLE_NODE_BEAN);
        }
        return node;
    }

    public int getPageIndex() {
        if (pageIndex == null) {
            // A missing index reads as 0, the root page.
            pageIndex = getArguments().getInt(BUNDLE_PAGE_INDEX);
        }
        return pageIndex;
    }

    @Override
    protected void onItemClick(View view, int position) {
        NodeBean item = mDataAdapter.getItem(position);
        // The highlight changes only when a different row is tapped; tapping the highlighted row
        // again skips this block but still reaches the listener below.
        if (selectedPosition != position) {
            if (item != null) {
                item.setSelect(true);
            }
            // -1 means nothing has been selected yet; after a reload the old index may be past the
            // end, where getItem would hand back the last row
            if (selectedPosition >= 0 && selectedPosition < mDataAdapter.getItemCount()) {
                mDataAdapter.getItem(selectedPosition).setSelect(false);
            }
            mDataAdapter.notifyDataSetChanged();
            selectedPosition = position;
        }
        if (item == null) {
            showToast("数据异常，请刷新列表");
            return;
        }
        if (listener == null) {
            return;
        }
        // Leaf rows, including the header row for the page's own node, end the drill-down; other
        // rows ask the parent to open the next page.
        if (item.isLeafNode()) {
            listener.onLeafSelected(item, getPageIndex());
        } else {
            listener.onUnitSelected(item, getPageIndex());
        }
    }
}
