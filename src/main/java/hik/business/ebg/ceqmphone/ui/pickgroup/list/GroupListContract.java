/*
 * Contract between the group list fragment and its presenter: the presenter reads the keyword from
 * the view and reports the total count back to it.
 */
package hik.business.ebg.ceqmphone.ui.pickgroup.list;

import hik.common.ebg.custom.list.ListPresenter;
import hik.common.ebg.custom.list.ListView2;

public interface GroupListContract {
  interface View2 extends ListView2 {
    String getKeyword();
    /**
     * The flag is true on a refresh, when a new header row must be inserted, and false when the
     * existing header is only updated.
     */
    void updateHeadCount(boolean flag,long count);
  }

  interface Presenter extends ListPresenter<View2> {}
}
