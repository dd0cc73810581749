/*
 * Loads one page of a device's history records and reports it to the list view. Page number, page
 * size, device id and time range are read from the view on every call, so whatever the view last
 * stored applies. Success goes to requestDataSuccess with a has-more flag, and errors go to
 * requestDataFaile.
 */
package hik.business.ebg.ceqmphone.ui.history;

import android.content.Context;

import hik.business.ebg.ceqmphone.CeqmPhoneManager;
import hik.business.ebg.ceqmphone.ResponseObserver;
import hik.business.ebg.ceqmphone.bean.response.CustomResponse;
import hik.business.ebg.ceqmphone.bean.response.DeviceInfoListResponse;
import hik.business.ebg.ceqmphone.bean.response.DeviceInfoResponse;
import hik.common.ebg.custom.base.BasePresenter;
import hik.common.ebg.custom.net.RxTransformers;

import java.util.ArrayList;
import java.util.List;

public class ListModePresenter extends BasePresenter<ListModeContract.View2>
    implements ListModeContract.Presenter {

  public ListModePresenter(Context context) {
    super(context);
  }

  @Override
  public void fetchListData(boolean refresh) {
    int pageNo = getView().getPageNo();
    int pageSize = getView().getPageSize();
    String deviceId = getView().getDeviceId();
    String startTime = getView().getStartTime();
    String endTime = getView().getEndTime();
    CeqmPhoneManager.getInstance()
        .queryDeviceInfos(pageNo, pageSize, deviceId, startTime, endTime)
        .compose(RxTransformers.singleWithLifecycle(getView().bindToLifecycle()))
        .subscribe(
            new ResponseObserver<CustomResponse<DeviceInfoListResponse>>() {
              @Override
              protected void handleData(CustomResponse<DeviceInfoListResponse> response) {
                // A response without data counts as an empty page with nothing further to load.
                if (response.getData() == null) {
                  getView().requestDataSuccess(refresh, new ArrayList<>(), false);
                  return;
                }
                List<DeviceInfoResponse> list = response.getData().getList();
                // A page number of zero or below is treated as page 1.
                int currentPageNo =
                    response.getData().getPageNo() > 0 ? response.getData().getPageNo() : 1;
                // More pages exist while the total exceeds the rows covered so far: with total 45
                // and page size 20, page 2 covers 40 rows so hasMore is true, and page 3 covers 60
                // so it is false.
                boolean hasMore = response.getData().getTotal() > currentPageNo * getView().getPageSize();
                getView().requestDataSuccess(refresh, list, hasMore);
              }

              @Override
              protected void handleError(String errorMsg) {
                getView().requestDataFaile(errorMsg);
              }
            });
  }
}
