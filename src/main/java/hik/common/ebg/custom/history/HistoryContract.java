/*
 * Ties the history list view, which adds a history type, to its list presenter.
 */
package hik.common.ebg.custom.history;

import hik.common.ebg.custom.list.ListPresenter;
import hik.common.ebg.custom.list.ListView2;

public interface HistoryContract {
    interface Presenter extends ListPresenter<View2>{}

    interface View2 extends ListView2 {
        int getType();
    }
}
