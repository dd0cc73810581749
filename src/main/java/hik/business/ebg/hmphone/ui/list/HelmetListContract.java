/*
 * Pairs a list presenter with a list view that also supplies a search keyword and five filter
 * strings as plain text.
 */
package hik.business.ebg.hmphone.ui.list;

import hik.common.ebg.custom.list.ListPresenter;
import hik.common.ebg.custom.list.ListView2;

/**
 * @Description: 明细显示contract
 */

public interface HelmetListContract {

    /**
     * Adds no methods to ListPresenter; it only binds the presenter's view type to View.
     */
    interface Presenter extends ListPresenter<View> {
    }

    interface  View extends ListView2 {

        String getSearchKeyword();

        String getRegionId();

        String getUnitId();

        String getTeamId();

        String getWorkType();

        String getHelmetStatus();
    }
}
