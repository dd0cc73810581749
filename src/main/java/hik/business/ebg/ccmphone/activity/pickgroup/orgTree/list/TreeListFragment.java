/*
 * Shows one level of an organisation tree as a refreshable list of the children of a parent node
 * passed in the arguments. The presenter reads the parent node, node id and region-only flag from
 * this fragment and pushes rows back. The fragment keeps at most one row highlighted and forwards
 * each click to its parent fragment. Branch rows go to onNodeItemClick. Leaf rows first receive
 * the parent's id as their rootId and then go to onLeafNodeItemClick.
 */
package hik.business.ebg.ccmphone.activity.pickgroup.orgTree.list;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import hik.business.bbg.hipublic.base.recycler.CommonViewHolder;
import hik.business.ebg.ccmphone.R;
import hik.business.ebg.ccmphone.activity.pickgroup.CmLoadMoreView;
import hik.business.ebg.ccmphone.bean.response.NodeBean;
import hik.common.ebg.custom.adapter.BaseEmptyAdapter;
import hik.common.ebg.custom.list.CustomListFragment;

public class TreeListFragment
    extends CustomListFragment<TreeListContract.View, TreeListPresenter,
    BaseEmptyAdapter<NodeBean>> implements TreeListContract.View {
    public static final String BUNDLE_NODE_BEAN = "BUNDLE_NODE_BEAN";

    public static final String BUNDLE_PAGE_INDEX = "BUNDLE_PAGE_INDEX"; //页码

    /**
     * Argument flag handed to the presenter in initComplete; when true, a unit list gets no
     * summary row prepended.
     */
    public static final String INTENT_REGION_ONLY = "intent_region_only";

    /**
     * Read lazily from the arguments by getPNodeBean and then cached; null until first asked for.
     */
    private NodeBean pNodeBean; //父节点

    private String mNodeId;

    private String curSearchContent;

    /**
     * Boxed so that null can mean "not yet read"; getPageIndex fills it once from the arguments.
     */
    private Integer mPageIndex;

    private TreeListCallBack mClickListener;

    private int lastPosition= -1; //刚开始：-1，未选择；有选择，从0开始，

    /**
     * Packs the parent node, the page index reported with every click, and the region-only flag
     * into the arguments.
     */
    public static TreeListFragment newInstance(NodeBean nodeBean, int currentPageIndex,
            boolean regionOnly) {
        TreeListFragment treeListFragment = new TreeListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLE_NODE_BEAN, nodeBean); //父节点
        bundle.putInt(BUNDLE_PAGE_INDEX, currentPageIndex);
        bundle.putBoolean(INTENT_REGION_ONLY, regionOnly); //是否不显示“全部”节点
        treeListFragment.setArguments(bundle);
        return treeListFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment must implement TreeListCallBack or the cast throws. With no parent
        // fragment the listener stays null, and clicks only move the highlight.
        if (getParentFragment() != null) {
            mClickListener = (TreeListCallBack)getParentFragment();
        }
    }

    @Override
    protected void initRecyclerView() {
        super.configErrorDefault(R.mipmap.ebg_custom_empty_ic_error,
            R.mipmap.ebg_custom_empty_ic_nodata, "暂无数据");
        mLoadMoreView = new CmLoadMoreView(getContext());
        super.initRecyclerView(true, true);
    }

    @Override
    protected BaseEmptyAdapter<NodeBean> createAdapter() {
        return new BaseEmptyAdapter<NodeBean>(getContext()) {

            @Override
            public int getLayoutRes(int viewType) {
                return R.layout.ebg_ccmphone_item_tree_node;
            }

            @Override
            protected void bindViewHolder(
                @NonNull CommonViewHolder holder, int position, int viewType, @NonNull NodeBean item) {
                // The row whose id equals the parent's own id is the summary row the presenter
                // prepends, so it shows the tree "all" string instead of its name.
                if (getPNodeBean() != null && getPNodeBean().getNodeId().equals(item.getNodeId())) {
                    holder.setText(R.id.tv_node_name, getString(R.string.ebg_ccmphone_string_tree_all));
                } else {
                    holder.setText(R.id.tv_node_name, item.getNodeName());
                }
                holder.setTextColor(R.id.tv_node_name,
                        item.isSelect() ? R.color.hui_brand : R.color.hui_neutral_70);
            }
        };
    }

    @Override
    protected void initComplete() {
        boolean mRegionOnly = getArguments().getBoolean(INTENT_REGION_ONLY, false);
        // The flag must reach the presenter before autoRefresh, because the first fetch reads it
        // while building a unit list.
        mPresenter.setRegionOnly(mRegionOnly);

        mRefreshLayout.autoRefresh();
    }

    @Override
    public NodeBean getPNodeBean() {
        if (pNodeBean == null) {
            Bundle args = getArguments();
            if (args != null) {
                pNodeBean = args.getParcelable(BUNDLE_NODE_BEAN);
            }
        }
        return pNodeBean;
    }

    @Override
    public String getNodeId() {
        // Re-derived from the parent node whenever the cached id is empty, so a null or empty id
        // is looked up again on each call.
        if (TextUtils.isEmpty(mNodeId)) {
            NodeBean nodeBean = getPNodeBean();
            if (nodeBean != null) {
                mNodeId = nodeBean.getNodeId();
            }
        }
        return mNodeId;
    }

    public void setSearchContent(String content) {
        curSearchContent = content;
        // Before the views exist there is no refresh layout, so the text is only stored.
        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public String getSearchContent() {
        // Null and empty both come back as an empty string.
        return TextUtils.isEmpty(curSearchContent) ? "" : curSearchContent;
    }

    public int getPageIndex() {
        if (mPageIndex == null) {
            Bundle args = getArguments();
            // Read once; Bundle.getInt yields 0 when the key is absent.
            mPageIndex = args.getInt(BUNDLE_PAGE_INDEX);
        }
        return mPageIndex;
    }

    @Override
    protected void onItemClick(View view, int position) {
        NodeBean nodeBean = mDataAdapter.getItem(position);

        // Clicking the highlighted row again changes nothing; otherwise the new row is marked and
        // the old one cleared. lastPosition may be stale after a reload, so it is bounds-checked.
        if (lastPosition != position || !nodeBean.isSelect()){
            nodeBean.setSelect(true);
            if (lastPosition >= 0 && lastPosition != position
                    && lastPosition < mDataAdapter.getItemCount()) {
                mDataAdapter.getItem(lastPosition).setSelect(false); //最后一次位置的setselect改为false
            }
            mDataAdapter.notifyDataSetChanged();

            lastPosition = position;//设置为当前位置
        }

        // The highlight change above still happens when no parent listener is attached.
        if (null == mClickListener) return;

        // Leaf rows include teams, the non-team row and the prepended summary rows; unit rows are
        // branches and open another level.
        if (nodeBean.isLeafNode()) { //叶子节点
            //设置一下rootId
            NodeBean pNodeBean = getPNodeBean();
            if (pNodeBean != null)  {
                nodeBean.setRootId(pNodeBean.getNodeId());  //父节点id
            }
            mClickListener.onLeafNodeItemClick(nodeBean, getPageIndex());
        } else {
            mClickListener.onNodeItemClick(nodeBean, getPageIndex());
        }
    }
}
