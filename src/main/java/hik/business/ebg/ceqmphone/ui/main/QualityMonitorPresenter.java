/*
 * Runs the monitor screen's network calls and reports the results to the view. fetchTeamData looks
 * up regions and hands the first one to the view, which calls fetchMonitorInfo. fetchMonitorInfo
 * loads that region's device readings, then getLimitValue fills the device-limit map held by
 * CeqmPhoneManager. Every request is bound to the view's lifecycle. The wait indicator is hidden
 * when a request fails or when the limits request completes.
 */
package hik.business.ebg.ceqmphone.ui.main;

import android.content.Context;

import hik.business.ebg.ceqmphone.CeqmPhoneManager;
import hik.business.ebg.ceqmphone.DeviceApi;
import hik.business.ebg.ceqmphone.ResponseObserver;
import hik.business.ebg.ceqmphone.bean.DeviceLimitBean;
import hik.business.ebg.ceqmphone.bean.response.CustomResponse;
import hik.business.ebg.ceqmphone.bean.response.DeviceInfoResponse;
import hik.business.ebg.ceqmphone.bean.response.RegionListResponse;
import hik.common.ebg.custom.base.BasePresenter;
import hik.common.ebg.custom.net.RetrofitClient;
import hik.common.ebg.custom.net.RxTransformers;

import java.util.List;
import java.util.Map;

public class QualityMonitorPresenter extends BasePresenter<QualityMonitorContract.View2> implements QualityMonitorContract.Presenter {

	public QualityMonitorPresenter(Context context) {
		super(context);
	}


	public void fetchMonitorInfo(String uuid) {
		RetrofitClient.getInstance("ceqmphone")
				.createSingle(DeviceApi.class)
                .flatMap(api -> api.getNewDeviceInfo(uuid))
                .compose(RxTransformers.singleWithLifecycle(getView().bindToLifecycle()))
                .subscribe(new ResponseObserver<CustomResponse<List<DeviceInfoResponse>>>() {
					@Override
					protected void handleData(CustomResponse<List<DeviceInfoResponse>> response) {
						// The view gets the readings before limits are requested, so the pages do
						// not wait on the second call.
						getView().requestRegionSuccess(response.getData());

						// getlimit value
						getLimitValue(uuid);
					}

					@Override
					protected void handleError(String e) {
						getView().hideWait();
						getView().requestRegionFailed(e);
					}
				});
	}

	public void fetchTeamData() {
		getView().showWait("");
		// The wait indicator stays up across the follow-on device and limit requests until one of
		// them hides it.
		CeqmPhoneManager.getInstance().queryRegions(1, 1,null)
                .compose(RxTransformers.singleWithLifecycle(getView().bindToLifecycle()))
                .subscribe(new ResponseObserver<CustomResponse<RegionListResponse>>() {
					@Override
					protected void handleData(CustomResponse<RegionListResponse> response) {
						if (response.getData() != null && response.getData().getList() != null
                                && !response.getData().getList().isEmpty()) {
							// Only the first region is used; returnCheckRegion then starts the
							// device fetch.
							getView().returnCheckRegion(response.getData().getList().get(0));
						} else {
						   getView().hideWait();
						   // A missing or empty list is reported as a failure with a fixed
						   // message, so the view shows its empty layout.
						   getView().requestRegionFailed("暂无数据，请前往平台安保区域配置");
						}
					}

					@Override
					protected void handleError(String e) {
						getView().hideWait();
						getView().requestRegionFailed(e);
					}
				});
	}

	/**
	 * Limits are not passed to the view but stored in the shared map keyed by device code; a later
	 * entry with the same code replaces an earlier one.
	 */
	private void getLimitValue(String uuid) {
		CeqmPhoneManager.getInstance().queryDeviceLimits(uuid)
				.compose(RxTransformers.singleWithLifecycle(getView().bindToLifecycle()))
				.subscribe(new ResponseObserver<CustomResponse<List<DeviceLimitBean>>>() {
					@Override
					protected void handleData(CustomResponse<List<DeviceLimitBean>> response) {
                        // Hiding the wait first means an empty or null response still clears the
                        // indicator.
                        getView().hideWait();
						if (response == null)
							return;
						if (response.getData() == null || response.getData().isEmpty())
							return;
						Map<String, DeviceLimitBean> limit = CeqmPhoneManager.getInstance().getDeviceLimits();
						for (DeviceLimitBean bean : response.getData()) {
							limit.put(bean.getDeviceCode(), bean);
						}
					}

					@Override
					protected void handleError(String e) {
                        getView().hideWait();
					}
				});
	}


}
