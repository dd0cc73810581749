/*
 * Pairs a tree-level list view, which supplies its parent node, node id and search text, with the
 * presenter that loads its rows.
 */
package hik.business.ebg.ccmphone.activity.pickgroup.orgTree.list;

import hik.business.ebg.ccmphone.bean.response.NodeBean;
import hik.common.ebg.custom.list.ListPresenter;
import hik.common.ebg.custom.list.ListView2;

public interface TreeListContract {

    interface Presenter extends ListPresenter<View> {
    }

    interface View extends ListView2 {


        NodeBean getPNodeBean();

        String getNodeId();

        String getSearchContent();
    }
}
