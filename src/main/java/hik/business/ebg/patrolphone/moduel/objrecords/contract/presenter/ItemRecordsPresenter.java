/*
 * Issues two independent requests through the data source inherited from PatrolBasePresenter and
 * routes each result to the view. One fetches item records filtered by time span, archive,
 * organisation, keyword, object and object type; the other fetches the conclusion for an object
 * type. Each call is bound to the lifecycle helper through bindToLifecycle and reports through a
 * BaseObserver. Its onSuccess passes on the response's data and its onFailure passes on the
 * message.
 */
package hik.business.ebg.patrolphone.moduel.objrecords.contract.presenter;

import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.moduel.api.PatrolBasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.ItemRecordsResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.ObjTypeConclusionResponse;
import hik.business.ebg.patrolphone.moduel.objrecords.contract.ItemRecordsContract;

public class ItemRecordsPresenter extends PatrolBasePresenter<ItemRecordsContract.ItemRecordsView> implements ItemRecordsContract {

    public ItemRecordsPresenter(ItemRecordsContract.ItemRecordsView mView) {
        super(mView);
    }

    /**
     * isLoadMore plays no part in the query; the observer captures it and hands it back unchanged
     * with either the result or the error.
     */
    public void loadItemRecords(String startTime, String endTime, String archivesId, String orgId, String keyword, String objId, String objTypeId, boolean isLoadMore) {
        RxUtils.subscribeWithTransform(patrolphoneSource.getItemRecords(startTime, endTime, archivesId, orgId, keyword, objId, objTypeId), rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<ItemRecordsResponse>>() {
            @Override
            public void onSuccess(ParentResponse<ItemRecordsResponse> itemRecordsResponseParentResponse) {
                mView.showItemRecords(itemRecordsResponseParentResponse.getData(), isLoadMore);
            }

            @Override
            public void onFailure(String msg) {
                mView.showError(msg, isLoadMore);
            }
        });
    }

    /**
     * Failures go to showConclusionError rather than showError, so they stay apart from errors
     * about the records list.
     */
    public void loadObjTypeConclusion(String objTypeId) {
        RxUtils.subscribeWithTransform(patrolphoneSource.getObjTypeConclusion(objTypeId), rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<ObjTypeConclusionResponse>>() {
            @Override
            public void onSuccess(ParentResponse<ObjTypeConclusionResponse> objTypeConclusionResponseParentResponse) {
                mView.showObjTypeConclusion(objTypeConclusionResponseParentResponse.getData());
            }

            @Override
            public void onFailure(String msg) {
                mView.showConclusionError(msg);
            }
        });
    }
}
