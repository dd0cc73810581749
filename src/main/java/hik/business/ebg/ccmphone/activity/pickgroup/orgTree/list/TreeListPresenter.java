/*
 * Loads the rows for one tree level through CcmManage and hands them to the list view. A root
 * parent node yields its construction units as branch rows; any other parent yields its teams as
 * leaf rows. When fetchListData gets isAlbum true, leaf rows for the parent itself are placed at
 * the top. The regionOnly flag, which the fragment sets before its first refresh, suppresses that
 * row for unit lists. Failures go to requestDataFaile.
 */
package hik.business.ebg.ccmphone.activity.pickgroup.orgTree.list;

import android.content.Context;

import hik.business.ebg.ccmphone.CcmManage;
import hik.business.ebg.ccmphone.CcmSingleObserver;
import hik.business.ebg.ccmphone.bean.response.ConstructionUnitBean;
import hik.business.ebg.ccmphone.bean.response.CustomResponse;
import hik.business.ebg.ccmphone.bean.response.NodeBean;
import hik.business.ebg.ccmphone.bean.response.TeamResponse;
import hik.common.ebg.custom.base.BasePresenter;
import hik.common.ebg.custom.net.RxTransformers;

import java.util.ArrayList;
import java.util.List;

public class  TreeListPresenter extends BasePresenter<TreeListContract.View>
    implements TreeListContract.Presenter {

    /**
     * Read only while building a unit list; true skips the prepended summary row.
     */
    private boolean regionOnly;

    public TreeListPresenter(Context mContext) {
        super(mContext);
    }

    public void setRegionOnly(boolean regionOnly) {
        this.regionOnly = regionOnly;
    }

    @Override
    public void fetchListData(boolean isAlbum) {
        // The branch depends only on the parent's root flag; a null parent falls to the team
        // branch, which then returns early.
        if (getView().getPNodeBean() != null && getView().getPNodeBean().isRootNode()) {
            fetchUnitList(isAlbum);//总根节点
        } else {
            fetchTeamList(isAlbum);
        }
    }

    /**
     * 拉取班组列表
     */
    private void fetchTeamList(final boolean isAlbum){
        // Without a parent there is no id to query, so nothing is requested and the view gets no
        // callback.
        if(getView().getPNodeBean()==null){
            return;
        }

        // Teams are looked up by the parent's rootId together with its own node id.
        CcmManage.getInstance().getTeamList(getView().getPNodeBean().getRootId(),
                getView().getPNodeBean().getNodeId())
                .compose(RxTransformers.singleWithLifecycle(getView().bindToLifecycle()))
                .subscribe(new CcmSingleObserver<CustomResponse<List<TeamResponse>>>() {
                    @Override
                    protected void onSuccessed(CustomResponse<List<TeamResponse>> t) {
                        List<NodeBean> nodeBeans = new ArrayList<>();
                        NodeBean nodeBean;
                        // A null response, null data or empty list leaves nodeBeans empty, yet the
                        // extra rows below are still added when isAlbum is true.
                        if(t != null && t.getData() != null && t.getData().size()>0){
                            for (TeamResponse e:t.getData()){
                                nodeBean = new NodeBean(e.getUuid(), e.getName());
                                nodeBean.setLeafNode(true);  //班组，是叶子节点
                                nodeBeans.add(nodeBean);
                            }
                        }
                        // Example with teams A and B: the list becomes [parent, 非班组人员, A, B]. The
                        // parent row keeps the parent's id, so the fragment labels it with the
                        // "all" string.
                        if(isAlbum){
                            nodeBean = new NodeBean(getView().getPNodeBean().getNodeId(),
                                    getView().getPNodeBean().getNodeName());
                            nodeBean.setLeafNode(true);    //父节点，看成是叶子节点
                            nodeBean.setUnit(getView().getPNodeBean().isUnit());
                            nodeBeans.add(0,nodeBean);



                            //增加非班组人员选择
                            nodeBean = new NodeBean("unit", "非班组人员");
                            nodeBean.setLeafNode(true); //看成叶子节点
                            NodeBean pNodeBean = getView().getPNodeBean();
                            if (pNodeBean != null)  {
                                nodeBean.setRootId(pNodeBean.getNodeId());  //设置rootId，所属的单位ID
                            }
                            // Index 1 puts this row right after the parent row at index 0 and
                            // ahead of every team row.
                            nodeBeans.add(1, nodeBean);
                        }
                        getView().requestDataSuccess(isAlbum, nodeBeans, false);
                    }
                    @Override
                    protected void onErrored(String errorMsg) {
                        getView().requestDataFaile(errorMsg);
                    }
                });
    }

    //拉取区域下单位列表
    private void fetchUnitList(final boolean isAlbum){

        //拉取区域下，施工单位
        String uuid = getView().getNodeId();
        // A null id is sent as an empty string.
        if(uuid==null){
            uuid = "";
        }
        CcmManage.getInstance().getConstructionUnit(uuid)
                .compose(RxTransformers.singleWithLifecycle(getView().bindToLifecycle()))
                .subscribe(new CcmSingleObserver<CustomResponse<List<ConstructionUnitBean>>>() {
                    @Override
                    protected void onSuccessed(CustomResponse<List<ConstructionUnitBean>> t) {
                        List<NodeBean> nodeBeans = new ArrayList<>();
                        NodeBean nodeBean;
                         if (t != null && t.getData()!= null){
                             for (ConstructionUnitBean e:t.getData()){
                                 nodeBean = new NodeBean(e.getUuid(), e.getName());
                                 nodeBean.setLeafNode(false);    //看成非叶子节点
                                 // Each unit carries the parent node's id as its rootId, or an
                                 // empty string when there is no parent.
                                 nodeBean.setRootId(getView().getPNodeBean() == null ? "" :
                                     getView().getPNodeBean().getNodeId()); //root节点的id
                                 nodeBean.setUnit(true);
                                 nodeBeans.add(nodeBean);
                             }
                         }
                        // Example with units U1 and U2 under a root parent: isAlbum true with
                        // regionOnly false gives [全部, U1, U2], while regionOnly true gives [U1,
                        // U2].
                        if (isAlbum) {
                            if(!regionOnly) {
                                if (getView().getPNodeBean() != null) {
                                    // The summary row reuses the parent's id, so the fragment's
                                    // bindViewHolder shows the "all" string whatever name is set
                                    // here.
                                    nodeBean = new NodeBean(getView().getPNodeBean().getNodeId(),
                                        getView().getPNodeBean().isRootNode()
                                            ? "全部" : getView().getPNodeBean().getNodeName());
                                    nodeBean.setRootNode(getView().getPNodeBean().isRootNode());//总根节点
                                    nodeBean.setRootId(getView().getPNodeBean().getNodeId());//总根节点自己
                                    // Marked as a leaf so a click on it goes to
                                    // onLeafNodeItemClick rather than opening another level; unit
                                    // rows stay branches.
                                    nodeBean.setLeafNode(true);    //叶子节点
                                    nodeBean.setUnit(true);
                                    nodeBeans.add(0, nodeBean);
                                }
                            }
                        }
                        getView().requestDataSuccess(isAlbum, nodeBeans, false);
                    }

                    @Override
                    protected void onErrored(String errorMsg) {
                        getView().requestDataFaile(errorMsg);
                    }
                });

    }

}
