/*
 * Declares the paged list view, which also exposes the device id and time range that the list
 * presenter queries with.
 */
package hik.business.ebg.ceqmphone.ui.history;

import hik.common.ebg.custom.list.ListPresenter;
import hik.common.ebg.custom.list.ListView2;

public interface ListModeContract {

  interface View2 extends ListView2 {

    String getDeviceId();

    String getStartTime();

    String getEndTime();
  }

  interface Presenter extends ListPresenter<View2> {

  }
}
