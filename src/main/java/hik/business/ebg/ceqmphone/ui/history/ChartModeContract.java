/*
 * Declares the view and presenter pair for chart mode: the presenter loads history records and
 * hands them to the view's showData.
 */
package hik.business.ebg.ceqmphone.ui.history;

import hik.business.ebg.ceqmphone.bean.response.DeviceInfoResponse;
import hik.common.ebg.custom.base.MvpPresenter;
import hik.common.ebg.custom.base.MvpView;

import java.util.List;

public interface ChartModeContract {

  interface View2 extends MvpView {

    void showData(List<DeviceInfoResponse> list);
  }

  interface Presenter extends MvpPresenter<View2> {

  }
}
