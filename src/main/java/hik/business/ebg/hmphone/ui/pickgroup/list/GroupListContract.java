/*
 * Contract between the site list view and its presenter: besides the ListView2 callbacks, the view
 * supplies the search keyword and receives the total count.
 */
package hik.business.ebg.hmphone.ui.pickgroup.list;

import hik.common.ebg.custom.list.ListPresenter;
import hik.common.ebg.custom.list.ListView2;

/**
 * 工地列表约束   
 */
public interface GroupListContract {

    interface View2 extends ListView2 {

        String getKeyword();

        void updateCount(boolean where, long count); //记录中会有一条记录

    }

    interface Presenter extends ListPresenter<View2> {

    }
}
