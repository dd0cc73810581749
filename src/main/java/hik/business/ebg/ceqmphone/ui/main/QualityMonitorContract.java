/*
 * Declares the callbacks the monitor view implements (device results, a failure message and a
 * region found by lookup) and a presenter type that adds nothing beyond MvpPresenter.
 */
package hik.business.ebg.ceqmphone.ui.main;

import hik.business.ebg.ceqmphone.bean.response.DeviceInfoResponse;
import hik.business.ebg.ceqmphone.bean.response.RegionListResponse;
import hik.common.ebg.custom.base.MvpPresenter;
import hik.common.ebg.custom.base.MvpView;

import java.util.List;

public interface QualityMonitorContract {

	interface View2 extends MvpView {
		void requestRegionSuccess(List<DeviceInfoResponse> responses);

		void requestRegionFailed(String msg);

		void returnCheckRegion(RegionListResponse.ListBean region);
	}

	interface Presenter extends MvpPresenter<View2> {
	}
}
