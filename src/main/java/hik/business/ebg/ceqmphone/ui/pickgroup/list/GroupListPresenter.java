/*
 * Fetches one page of regions filtered by the view's keyword and hands the result back to the
 * view. The request is tied to the view's lifecycle, and errors go to requestDataFaile.
 */
package hik.business.ebg.ceqmphone.ui.pickgroup.list;

import android.content.Context;

import hik.business.ebg.ceqmphone.CeqmPhoneManager;
import hik.business.ebg.ceqmphone.ResponseObserver;
import hik.business.ebg.ceqmphone.bean.response.CustomResponse;
import hik.business.ebg.ceqmphone.bean.response.RegionListResponse;
import hik.common.ebg.custom.base.BasePresenter;
import hik.common.ebg.custom.net.RxTransformers;

import java.util.ArrayList;
import java.util.List;

public class GroupListPresenter extends BasePresenter<GroupListContract.View2>
    implements GroupListContract.Presenter {

  public GroupListPresenter(Context context) {
    super(context);
  }

  @Override
  public void fetchListData(boolean flag) {
    int pageNo =getView().getPageNo();
    int pageRows = getView().getPageSize();
    CeqmPhoneManager.getInstance()
        .queryRegions(pageNo, pageRows, getView().getKeyword())
        .compose(RxTransformers.singleWithLifecycle(getView().bindToLifecycle()))
        .subscribe(
            new ResponseObserver<CustomResponse<RegionListResponse>>() {
              @Override
              protected void handleData(CustomResponse<RegionListResponse> responseObject) {
                // A response without data counts as an empty, final page.
                if (responseObject.getData() == null) {
                  getView().requestDataSuccess(flag, new ArrayList<>(), false);
                  return;
                }
                List<RegionListResponse.ListBean> list = responseObject.getData().getList();
                // A missing or non-positive page number from the server is treated as page 1.
                int curPageNo =
                    responseObject.getData().getPageNo() > 0 ? responseObject.getData().getPageNo()
                        : 1;
                // For example, with a total of 45 and 20 rows per page, page 2 gives 45 > 40, so
                // more data exists, while page 3 gives 45 > 60, so loading stops.
                boolean hasMoreData =
                    responseObject.getData().getTotal() > curPageNo * getView().getPageSize();
                getView().requestDataSuccess(flag, list, hasMoreData);
                // This runs after the list is delivered, so the header change applies to the
                // freshly set data.
                getView().updateHeadCount(flag, responseObject.getData().getTotal());
              }

              @Override
              protected void handleError(String msg) {
                getView().requestDataFaile(msg);
              }
            });
  }

}
