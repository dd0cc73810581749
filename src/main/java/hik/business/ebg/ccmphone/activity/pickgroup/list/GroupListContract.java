/*
 * Pairs a list view that also shows a total-count header and supplies the search text with a plain
 * list presenter.
 */
package hik.business.ebg.ccmphone.activity.pickgroup.list;

import hik.common.ebg.custom.list.ListView2;
import hik.common.ebg.custom.list.ListPresenter;

public interface GroupListContract {
    interface View extends ListView2 {

        void setHeaderData(boolean isHeaderRefresh, long totalCount);

        String getSearchContent();
    }

    interface Presenter extends ListPresenter<View> {

    }
}
