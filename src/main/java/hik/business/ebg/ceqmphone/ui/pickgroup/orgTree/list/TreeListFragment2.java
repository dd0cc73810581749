/*
 * Shows one level of an organisation tree as a refreshable list and routes taps to the parent
 * fragment. The node and page position come from the fragment arguments set by newInstance and are
 * read lazily. The presenter uses getNode to decide what to load, and the adapter uses it to label
 * the row for the node itself. On a tap, leaf rows are reported through selectNode and other rows
 * through openNode, both tagged with this page's index.
 */
package hik.business.ebg.ceqmphone.ui.pickgroup.orgTree.list;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import hik.business.bbg.hipublic.base.recycler.CommonViewHolder;
import hik.business.ebg.ceqmphone.R;
import hik.business.ebg.ceqmphone.bean.NodeBean;
import hik.common.ebg.custom.adapter.BaseEmptyAdapter;
import hik.common.ebg.custom.list.CustomListFragment;

public class TreeListFragment2 extends CustomListFragment<TreeListContract.View2, TreeListPresenter, BaseEmptyAdapter<NodeBean>>
        implements TreeListContract.View2 {

    private NodeBean node;
    /**
     * Boxed so that null means not yet read from the arguments; getPageIndex fills it on its first
     * call.
     */
    private Integer pageIndex;
    private TreeNodeListener listener;

    public static TreeListFragment2 newInstance(NodeBean node, int pageIndex) {
        TreeListFragment2 f = new TreeListFragment2();
        Bundle b = new Bundle();
        b.putParcelable("BUNDLE_NODE_BEAN", node);
        b.putInt("BUNDLE_PAGE_INDEX", pageIndex);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() != null) {
            // The parent fragment must implement TreeNodeListener or this cast throws; with no
            // parent fragment, taps on rows are ignored.
            listener = (TreeNodeListener) getParentFragment();
        }
    }

    @Override
    protected void initRecyclerView() {
        configErrorDefault(R.mipmap.ebg_custom_empty_ic_error, R.mipmap.ebg_custom_empty_ic_nodata, "暂无数据");
        initRecyclerView(true, true);
    }

    @Override
    protected BaseEmptyAdapter<NodeBean> createAdapter() {
        return new BaseEmptyAdapter(getContext()) {
            @Override
            protected void bindViewHolder(@NonNull CommonViewHolder holder, int position, int viewType, @NonNull
                    Object o) {
                bindNodeName(holder, position, viewType, (NodeBean) o);
            }

            @Override
            public int getLayoutRes(int viewType) {
                return R.layout.ebg_ceqmphone_item_tree_node;
            }

            protected void bindNodeName(@NonNull CommonViewHolder holder, int position, int viewType, @NonNull
                    NodeBean t) {
                // The row carrying the current node's own id is labelled with the "all" string
                // instead of its name; the presenter puts that node first on every refreshed page.
                if (getNode().getNodeId().equals(t.getNodeId())) {
                    holder.setText(R.id.tv_node_name, getString(R.string.ebg_ceqmphone_string_tree_all));
                } else {
                    holder.setText(R.id.tv_node_name, t.getNodeName());
                }
            }
        };
    }

    @Override
    protected void initComplete() {
        //配置完项目之后刷新一下list
        mRefreshLayout.autoRefresh();
    }

    @Override
    public NodeBean getNode() {
        if (node == null) {
            // Arguments must have been set through newInstance; the result is cached, so later
            // calls return the same object.
            node = getArguments().getParcelable("BUNDLE_NODE_BEAN");
        }
        return node;
    }

    public int getPageIndex() {
        if (pageIndex == null) {
            pageIndex = getArguments().getInt("BUNDLE_PAGE_INDEX");
        }
        return pageIndex;
    }

    @Override
    protected void onItemClick(View v, int position) {
        final NodeBean data = mDataAdapter.getItem(position);
        if (data == null) {
            showToast("数据异常，请刷新列表");
            return;
        }
        if (listener == null) {
            return;
        }
        // Leaf rows are picked as the result, while any other row opens a deeper list for that
        // node.
        if (data.isLeafNode()) {  //判断是否是叶子节点
            listener.selectNode(data, getPageIndex());
        } else {
            listener.openNode(data, getPageIndex());
        }
    }
}
