package hik.business.ebg.ceqmphone.ui.pickgroup.orgTree.list;

import android.content.Context;

import hik.business.ebg.ceqmphone.CeqmPhoneManager;
import hik.business.ebg.ceqmphone.ResponseObserver;
import hik.business.ebg.ceqmphone.bean.NodeBean;
import hik.business.ebg.ceqmphone.bean.response.CustomResponse;
import hik.business.ebg.ceqmphone.bean.response.TeamListResponse;
import hik.business.ebg.ceqmphone.bean.response.UnitListResponse;
import hik.common.ebg.custom.base.BasePresenter;
import hik.common.ebg.custom.net.RxTransformers;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the children of the view's current node and hands them to the view as one page. A root
 * node loads units, and any other node loads teams for its root id and node id; both requests are
 * bound to the view lifecycle and report errors through requestDataFaile. A response with a
 * missing body or list gives an empty page rather than an error. On a refresh the view's own node
 * is put at the front as a selectable leaf, which the fragment labels as "all".
 */
public class TreeListPresenter extends BasePresenter<TreeListContract.View2> implements TreeListContract.Presenter {

    public TreeListPresenter(Context context) {
        super(context);
    }

    @Override
    public void fetchListData(boolean isRefresh) {
        if (getView().getNode().isRootNode()) {
            //根节点，加载单位列表
            fetchUnitList(isRefresh);
        } else {
            fetchTeamList(isRefresh);
        }
    }

    //获得班组List
    private void fetchTeamList(boolean isRefresh) {
        // The team query needs the root id, which unit entries receive from fetchUnitList as their
        // parent's id, so teams of a unit are looked up under that parent.
        CeqmPhoneManager.getInstance().queryTeams(getView().getNode().getRootId(), getView().getNode().getNodeId())
                .compose(RxTransformers.singleWithLifecycle(getView().bindToLifecycle()))
                .subscribe(new ResponseObserver<CustomResponse<TeamListResponse>>() {
                    @Override
                    protected void handleData(CustomResponse<TeamListResponse> ts) {
                        List<NodeBean> lists = new ArrayList<>();
                        if (ts != null && ts.getData() != null && ts.getData().getList() != null) {
                            for (TeamListResponse.ListBean data : ts.getData().getList()) {
                                NodeBean node = new NodeBean(data.getUuid(), data.getName());
                                //班组节点默认isLeaf = true
                                node.setLeafNode(true);
                                lists.add(node);
                            }
                        }

                        /**
                         * 自定义添加，将班组和子班组节点一样在第一页添加上自己班组节点
                         */
                        if (isRefresh) {
                            // The prepended entry is the view's own node object, not a copy, so
                            // setting its leaf flag changes that object too; only the first page
                            // of a refresh gets it, never an appended page.
                            lists.add(0, getView().getNode());
                            lists.get(0).setLeafNode(true);
                        }

                        getView().requestDataSuccess(isRefresh, lists, false);
                    }

                    @Override
                    protected void handleError(String description) {
                        getView().requestDataFaile(description);
                    }
                });
    }

    //获得节点列表
    private void fetchUnitList(boolean isRefresh) {
        // Only the node id is sent; the unit entries built below are marked non-leaf and flagged
        // as units, so tapping one opens its team list instead of selecting it.
        CeqmPhoneManager.getInstance().queryUnits(getView().getNode().getNodeId())
                .compose(RxTransformers.singleWithLifecycle(getView().bindToLifecycle()))
                .subscribe(new ResponseObserver<CustomResponse<UnitListResponse>>() {
                    @Override
                    protected void handleData(CustomResponse<UnitListResponse> ts) {
                        List<NodeBean> lists = new ArrayList<>();
                        if (ts != null && ts.getData() != null && ts.getData().getList() != null) {
                            for (UnitListResponse.ListBean data : ts.getData().getList()) {
                                NodeBean node = new NodeBean(data.getUuid(), data.getName());
                                //单位节点中默认isLeaf = false
                                node.setLeafNode(false);
                                //这里的rootId定义为当前节点数据的id
                                node.setRootId(getView().getNode().getNodeId());
                                node.setUnit(true);
                                lists.add(node);
                            }
                        }

                        if (isRefresh) {
                            // As with teams, the current node is prepended as a leaf, and its root
                            // id is set to its own id: with a current node id of A, the prepended
                            // entry and every unit after it carry root id A.
                            lists.add(0, getView().getNode());
                            lists.get(0).setLeafNode(true);
                            lists.get(0).setRootId(getView().getNode().getNodeId());
                        }

                        getView().requestDataSuccess(isRefresh, lists, false);

                    }

                    @Override
                    protected void handleError(String description) {
                        getView().requestDataFaile(description);
                    }
                });
    }
}
