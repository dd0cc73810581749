/*
 * Loads one page of sites for the group list. It reads the page number, page size and search text
 * from the view and requests the region list from CcmManage, bound to the view's lifecycle. It
 * then hands the rows, a has-next flag and the total back to the view, or the error message on
 * failure.
 */
package hik.business.ebg.ccmphone.activity.pickgroup.list;

import android.content.Context;

import hik.business.ebg.ccmphone.CcmManage;
import hik.business.ebg.ccmphone.CcmSingleObserver;
import hik.business.ebg.ccmphone.bean.response.CustomResponse;
import hik.business.ebg.ccmphone.bean.response.RegionListResponse;
import hik.common.ebg.custom.base.BasePresenter;
import hik.common.ebg.custom.net.RxTransformers;

import java.util.ArrayList;

public class GroupListPresenter extends BasePresenter<GroupListContract.View> implements GroupListContract.Presenter {


    public GroupListPresenter(Context context) {
        super(context);
    }

    @Override
    public void fetchListData(final boolean isPullDownRefresh) {
        int pageNo = getView().getPageNo();
        final int pageSize = getView().getPageSize();
        String groupName = getView().getSearchContent();
        CcmManage.getInstance()
                .getRegionList(pageNo, pageSize, groupName)
                .compose(RxTransformers.singleWithLifecycle(getView().bindToLifecycle()))
                .subscribe(new CcmSingleObserver<CustomResponse<RegionListResponse>>() {
                    @Override
                    protected void onSuccessed(CustomResponse<RegionListResponse> response) {
                        // Missing data is delivered as an empty page with no next page, and the
                        // header is left unchanged.
                        if (response.getData() == null) {

                            getView().requestDataSuccess(isPullDownRefresh, new ArrayList<RegionListResponse.ListBean>(), false);
                            return;
                        }

                        ArrayList<RegionListResponse.ListBean> pageList = response.getData().getList();
                        // A page number of zero or less from the server counts as 1.
                        int responsePageNo = response.getData().getPageNo() > 0 ? response.getData().getPageNo() : 1;
                        // More pages exist while the total exceeds the rows covered so far. For
                        // example, with a total of 45 and a page size of 20, page 2 gives 45 > 40
                        // (true) and page 3 gives 45 > 60 (false).
                        boolean isHasNextPage = response.getData().getTotal() > responsePageNo * getView().getPageSize();

                        getView().requestDataSuccess(isPullDownRefresh, pageList, isHasNextPage);
                        // The header is set after the rows are delivered. On a pull-down refresh,
                        // it puts the total row at position 0 of the new list.
                        getView().setHeaderData(isPullDownRefresh, response.getData().getTotal());

                    }

                    @Override
                    protected void onErrored(String errorMsg) {
                        getView().requestDataFaile(errorMsg);
                    }
                });
    }
}
