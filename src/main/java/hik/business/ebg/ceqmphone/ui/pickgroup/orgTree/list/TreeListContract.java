/*
 * Contract pairing a paged list view that exposes its current tree node with the presenter that
 * loads that node's children.
 */
package hik.business.ebg.ceqmphone.ui.pickgroup.orgTree.list;

import hik.business.ebg.ceqmphone.bean.NodeBean;
import hik.common.ebg.custom.list.ListPresenter;
import hik.common.ebg.custom.list.ListView2;

public interface TreeListContract {
    interface View2 extends ListView2 {
        NodeBean getNode();
    }

    interface Presenter extends ListPresenter<View2> {
    }
}
