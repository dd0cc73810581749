/*
 * Loads the rows of one picker page and converts them to NodeBean. A root node's page asks
 * HelmetDataManager for units; any other page asks for the teams under a unit, identified by the
 * root id and the unit's id. Each request is tied to the view's lifecycle and ends in either
 * requestDataSuccess or requestDataFaile on the view.
 */
package hik.business.ebg.hmphone.ui.pickgroup.orgTree.list;

import android.content.Context;

import hik.business.bbg.publicbiz.core.DeviceInfo2;
import hik.business.ebg.hmphone.HelmetDataManager;
import hik.business.ebg.hmphone.R;
import hik.business.ebg.hmphone.ResponseObserver;
import hik.business.ebg.hmphone.bean.NodeBean;
import hik.business.ebg.hmphone.bean.response.CustomResponse;
import hik.business.ebg.hmphone.bean.response.TeamListResponse;
import hik.business.ebg.hmphone.bean.response.UnitListResponse;
import hik.common.ebg.custom.base.BasePresenter;
import hik.common.ebg.custom.net.RxTransformers;

import java.util.ArrayList;
import java.util.List;

/**
 * hmphone treePresenter
 */
public class TreeListPresenter extends BasePresenter<TreeListContract.TreeView> implements TreeListContract.TreePresenter {

    public TreeListPresenter(Context context) {
        super(context);
    }

    @Override
    public void fetchListData(boolean isRefresh) {
        // With no node, no request is made and neither success nor failure is reported to the
        // view.
        if (getView().getNode() == null) {
            return;
        }
        if (getView().getNode().isRootNode()) {
            fetchUnitList(isRefresh);
        } else {
            fetchTeamList(isRefresh);
        }
    }

    /**
     * 获取班组列表
     */
    private void fetchTeamList(boolean isRefresh) {
        HelmetDataManager
                .getInstance()
                .getTeamList(getView().getNode().getRootId(), getView().getNode().getNodeId())
                .compose(RxTransformers.singleWithLifecycle(getView().bindToLifecycle()))
                .subscribe(new ResponseObserver<CustomResponse<TeamListResponse>>() {
                    @Override
                    protected void onDataLoaded(CustomResponse<TeamListResponse> data) {
                        List<NodeBean> list = new ArrayList<>();
                        // A missing level in the response yields no rows rather than an error, so
                        // a refresh then shows only the header row.
                        if (data != null && data.getData() != null && data.getData().getList() != null) {
                            List<TeamListResponse.ListBean> teamList = data.getData().getList();
                            for (TeamListResponse.ListBean team : teamList) {
                                NodeBean node = new NodeBean(team.getUuid(), team.getName());
                                // Teams are the bottom level, so tapping one reports a selection
                                // instead of opening another page.
                                node.setLeafNode(true);
                                list.add(node);
                            }
                        }
                        // The header is added only on refresh, so batches loaded later do not
                        // repeat it.
                        if (isRefresh) {
                            // 如果是刷新,在顶部加item,代表选择当前单位
                            NodeBean node = new NodeBean();
                            // Uses the page node's id, so the list displays this row with the
                            // "all" label rather than this name.
                            node.setNodeId(getView().getNode()
                                    .getNodeId());
                            node.setNodeName(getView().getNode().getNodeName());
                            node.setLeafNode(true);
                            node.setUnit(getView().getNode().isUnit());
                            list.add(0, node);
                        }
                        getView().requestDataSuccess(isRefresh, list, false);
                    }

                    @Override
                    protected void onErrorMessage(String errorMsg) {
                        getView().requestDataFaile(errorMsg);
                    }
                });
    }

    /**
     * 获取单位列表
     */
    private void fetchUnitList(boolean isRefresh) {
        HelmetDataManager.getInstance()
                .getUnitList(getView().getNode().getNodeId())
                .compose(RxTransformers.singleWithLifecycle(getView().bindToLifecycle()))
                .subscribe(new ResponseObserver<CustomResponse<UnitListResponse>>() {

                    @Override
                    protected void onDataLoaded(CustomResponse<UnitListResponse> data) {
                        List<NodeBean> list = new ArrayList<>();
                        if (data != null && data.getData() != null && data.getData().getList() != null) {
                            List<UnitListResponse.ListBean> unitList = data.getData().getList();
                            for (UnitListResponse.ListBean unit : unitList) {
                                NodeBean node = new NodeBean(unit.getUuid(), unit.getName());
                                // Units stay non-leaf, so a tap opens a team page for them.
                                node.setLeafNode(false);
                                // The current page's id becomes each unit's root id, which
                                // fetchTeamList sends along with the unit's own id when that
                                // unit's page loads.
                                node.setRootId(getView().getNode()
                                        .getNodeId());
                                node.setUnit(true);
                                list.add(node);
                            }
                        }
                        // 刷新时在顶部加item,传入的 node是根节点时代表全选
                        if (isRefresh && getView().getNode() != null) {
                            NodeBean node = new NodeBean();
                            node.setNodeId(getView().getNode().getNodeId());
                            // On a root page the header gets the "all" string. The list replaces
                            // the shown text by id anyway, so this name is what the selection
                            // listener receives rather than what the row shows.
                            node.setNodeName(getView().getNode().isRootNode() ? DeviceInfo2.getString(R.string.ebg_hmphone_string_tree_all) : getView().getNode().getNodeName());
                            // Marked as a leaf so that choosing the header finishes the selection
                            // at this level instead of opening a page for the same node again.
                            node.setLeafNode(true);
                            node.setRootNode(getView().getNode().isRootNode());
                            node.setRootId(getView().getNode().getNodeId());
                            list.add(0, node);
                        }
                        getView().requestDataSuccess(isRefresh, list, false);
                    }

                    @Override
                    protected void onErrorMessage(String errorMsg) {
                        getView().requestDataFaile(errorMsg);
                    }
                });
    }
}
