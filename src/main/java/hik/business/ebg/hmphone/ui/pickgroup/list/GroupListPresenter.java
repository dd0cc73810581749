/*
 * Fetches one page of sites for the list view and turns the paged response into list updates. Each
 * call reads the page number, page size and keyword from the view and binds the request to the
 * view's lifecycle. On success it hands the records and a has-more flag to requestDataSuccess,
 * then the total to updateCount; errors go to requestDataFaile.
 */
package hik.business.ebg.hmphone.ui.pickgroup.list;

import android.content.Context;

import hik.business.ebg.hmphone.HelmetDataManager;
import hik.business.ebg.hmphone.ResponseObserver;
import hik.business.ebg.hmphone.bean.response.CustomResponse;
import hik.business.ebg.hmphone.bean.response.RegionListResponse;
import hik.common.ebg.custom.base.BasePresenter;
import hik.common.ebg.custom.net.RxTransformers;

import java.util.ArrayList;
import java.util.List;

/**
 * 工地列表
 */
public class GroupListPresenter extends BasePresenter<GroupListContract.View2> implements
        GroupListContract.Presenter {

    public GroupListPresenter(Context context) {
        super(context);
    }

    @Override
    public void fetchListData(final boolean refresh) {
        int pageNo = getView().getPageNo();
        int pageSize = getView().getPageSize();
        HelmetDataManager.getInstance()
                .getRegionList(pageNo, pageSize, getView().getKeyword())
                .compose(RxTransformers.singleWithLifecycle(getView().bindToLifecycle()))
                .subscribe(new ResponseObserver<CustomResponse<RegionListResponse>>() {

                    @Override
                    protected void onDataLoaded(CustomResponse<RegionListResponse> data) {
                        // With no payload, the view gets an empty list with no further pages, and
                        // updateCount is not called.
                        if (data.getData() == null) {
                            getView().requestDataSuccess(refresh, new ArrayList<>(), false);
                            return;
                        }
                        List<RegionListResponse.ListBean> records = data.getData().getList();
                        // A page number of zero or less counts as page 1, so the has-more check
                        // below still has a positive multiplier.
                        int pageNet = data.getData().getPageNo() > 0 ? data.getData().getPageNo() :
                                1;
                        // More pages remain when the total exceeds the rows covered so far: a
                        // total of 45 at page 2 with size 20 gives 45 > 40, which is true, while
                        // page 3 gives 45 > 60, which is false.
                        boolean hasMore = data.getData().getTotal() >
                                pageNet * getView().getPageSize();
                        getView().requestDataSuccess(refresh, records, hasMore);
                        // refresh is passed as updateCount's where flag, so a refresh adds the
                        // count header and a load-more updates it.
                        getView().updateCount(refresh, data.getData().getTotal());
                    }

                    @Override
                    protected void onErrorMessage(String msg) {
                        getView().requestDataFaile(msg);
                    }
                });
    }
}
