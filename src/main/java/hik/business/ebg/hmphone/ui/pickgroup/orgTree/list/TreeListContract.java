/*
 * MVP contract for one tree list page; the view exposes its node so the presenter can decide which
 * list to request.
 */
package hik.business.ebg.hmphone.ui.pickgroup.orgTree.list;

import hik.business.ebg.hmphone.bean.NodeBean;
import hik.common.ebg.custom.list.ListPresenter;
import hik.common.ebg.custom.list.ListView2;

/**
 * hmphone TreeContract
 */
public interface TreeListContract {

    interface TreeView extends ListView2 {
        NodeBean getNode();
    }

    interface TreePresenter extends ListPresenter<TreeView> {
    }
}
