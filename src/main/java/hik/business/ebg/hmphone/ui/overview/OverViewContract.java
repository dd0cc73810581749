/*
 * Defines the overview screen's MVP contract. The presenter adds nothing to the base type, while
 * the view receives the chosen region, the helmet wear figures, the wear trend, an error message
 * for each, and a whole-page empty state.
 */
package hik.business.ebg.hmphone.ui.overview;

import hik.business.ebg.hmphone.bean.KeyValueBean;
import hik.business.ebg.hmphone.bean.response.WearInfoResponse;
import hik.business.ebg.hmphone.bean.response.WearTrendResponse;
import hik.common.ebg.custom.base.MvpPresenter;
import hik.common.ebg.custom.base.MvpView;

public interface OverViewContract {

  interface Presenter extends MvpPresenter<View2> {
  }

  interface View2 extends MvpView {

    void showRegion(KeyValueBean keyValueBean);

    /**
     * 佩戴信息
     */
    void showWearInfo(WearInfoResponse wearInfoResponse);
    void showWearInfoError(String error);

    /**
     * 佩戴趋势
     */
    void showWearTrend(WearTrendResponse wearTrendResponse);
    void showWearTrendError(String error);

    /**
     * 页面空数据
     */
    void showEmpty(String msg);
  }
}
