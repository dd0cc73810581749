/*
 * Fetches a device's history records for a time range and hands them to the chart view. A wait
 * indicator is shown before the request and hidden on both success and error. Only success calls
 * showData, so after an error the charts keep what they showed before. The request is tied to the
 * view's lifecycle through RxTransformers.singleWithLifecycle.
 */
package hik.business.ebg.ceqmphone.ui.history;

import android.content.Context;

import hik.business.ebg.ceqmphone.CeqmPhoneManager;
import hik.business.ebg.ceqmphone.ResponseObserver;
import hik.business.ebg.ceqmphone.bean.response.CustomResponse;
import hik.business.ebg.ceqmphone.bean.response.DeviceInfoListResponse;
import hik.common.ebg.custom.base.BasePresenter;
import hik.common.ebg.custom.net.RxTransformers;

public class ChartModePresenter extends BasePresenter<ChartModeContract.View2>
    implements ChartModeContract.Presenter {

  public ChartModePresenter(Context context) {
    super(context);
  }

  public void fetchData(String deviceId, String startTime, String endTime) {
    getView().showWait("");
    CeqmPhoneManager.getInstance()
        .queryDeviceInfosByCode(deviceId, startTime, endTime)
        .compose(RxTransformers.singleWithLifecycle(getView().bindToLifecycle()))
        .subscribe(
            new ResponseObserver<CustomResponse<DeviceInfoListResponse>>() {
              @Override
              protected void handleData(CustomResponse<DeviceInfoListResponse> response) {
                getView().hideWait();
                getView().showData(response.getData().getList());
              }

              @Override
              protected void handleError(String errorMsg) {
                getView().hideWait();
              }
            });
  }
}
