/*
 * Runs a paged search of inspection tasks and forwards either the result page or the error message
 * to the view.
 */
package hik.business.ebg.patrolphone.moduel.inspection.presenter;

import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.moduel.api.PatrolBasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.SearchInspectionResponse;
import hik.business.ebg.patrolphone.moduel.inspection.contract.SearchContract;

/**
 * <p>搜索巡检任务</p>
 */
public class SearchInspectionPresenter extends PatrolBasePresenter<SearchContract.SearchView2> implements SearchContract {
    public SearchInspectionPresenter(SearchContract.SearchView2 view) {
        super(view);
    }

    /**
     * 搜索巡检任务
     * @param currentPage
     * @param size
     * @param queryType
     * @param startTime
     * @param endTime
     * @param keyword
     * @param sortType
     */
    public void searchInspections(int currentPage, int size, int queryType, String startTime, String endTime, String keyword, int sortType) {
        // All seven arguments are passed unchanged in the order the data source takes them.
        // Paging, query type, time range, keyword and sort order are applied by the data source,
        // not here.
        RxUtils.subscribeWithTransform(patrolphoneSource.searchInspection(currentPage, size, queryType, startTime, endTime, keyword, sortType),
                rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<SearchInspectionResponse>>() {
                    @Override
                    public void onSuccess(ParentResponse<SearchInspectionResponse> response) {
                        // A null response produces no view call at all, so in that case the view
                        // receives neither a result nor a failure.
                        if (response != null) {
                            mView.showSearchResult(response.getData());
                        }
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        mView.showSearchFailure(errMsg);
                    }
                });
    }
}
