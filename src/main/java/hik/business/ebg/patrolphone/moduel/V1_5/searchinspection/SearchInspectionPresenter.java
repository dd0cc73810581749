/*
 * Requests the inspection task list from the shared data source and hands the result or an error
 * text to the view. The load methods fix a search-type code and null out unused filters before
 * delegating to fetchInspectionTasks. The source and lifecycle container are set in the base
 * class's onStart, and onDestroy nulls the container and the view, so loads only work between the
 * two.
 */
package hik.business.ebg.patrolphone.moduel.V1_5.searchinspection;

import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.moduel.api.PatrolBasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.SearchInspectionResponse;

import io.reactivex.Observable;

public class SearchInspectionPresenter extends PatrolBasePresenter<SearchInspectionContract.SearchInspectionView> implements SearchInspectionContract {
    public SearchInspectionPresenter(SearchInspectionContract.SearchInspectionView mView) {
        super(mView);
    }

    public void loadTasksByRegion(int pageSize, String status, String regionId, String timeZone, int pageNo) {
        // Region search sends search type "0" with the patrol item and keyword filters left null.
        fetchInspectionTasks(pageSize,null,status,regionId,"0",null,timeZone,pageNo);
    }

    public void loadTasksByPoint(int pageNo, String timeZone, int pageSize) {
        // Point search sends search type "1" with every filter null, so only paging and time zone
        // remain.
        fetchInspectionTasks(pageNo,null,null,null,"1",null,timeZone,pageSize);
    }

    public void loadTasksByTaskItem(int taskItemId, String pageNo, String patrolTaskItemId, String status) {
        // Task item search sends search type "3", a null time zone and a page size of 0.
        fetchInspectionTasks(taskItemId,null,pageNo,patrolTaskItemId,"3",status,null,0);
    }

    // 查询巡更任务，结果回调给View
    public void fetchInspectionTasks(int pageNo, String patrolItemId, String status, String pointResultId, String searchType, String keyword, String timeZone, int pageSize) {
        Observable<ParentResponse<SearchInspectionResponse>> observable = patrolphoneSource.getAllInspectionTask(
                pageNo, patrolItemId, status, pointResultId, searchType, keyword, timeZone, pageSize
        );

        RxUtils.subscribeWithTransform(observable, rxjavaLifecycle.getDisposables(),
                new BaseObserver<ParentResponse<SearchInspectionResponse>>() {
            @Override
            public void onSuccess(ParentResponse<SearchInspectionResponse> response) {
                // Only the data part reaches the view; the rest of the response wrapper is dropped
                // here.
                mView.showInspections(response.getData());
            }

            @Override
            public void onFailure(String error) {
                mView.showError(error);
            }
        });
    }

}
