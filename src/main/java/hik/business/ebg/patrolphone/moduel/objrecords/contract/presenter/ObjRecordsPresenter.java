/*
 * Requests object records for a time span, archive and organisation through the inherited data
 * source, with the call bound to the lifecycle helper. It forwards either the response data or the
 * failure message to the ObjRecordsView.
 */
package hik.business.ebg.patrolphone.moduel.objrecords.contract.presenter;

import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.moduel.api.PatrolBasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.ObjRecordsResponse;
import hik.business.ebg.patrolphone.moduel.objrecords.contract.ObjRecordsContract;

public class ObjRecordsPresenter extends PatrolBasePresenter<ObjRecordsContract.ObjRecordsView> implements ObjRecordsContract {

    public ObjRecordsPresenter(ObjRecordsContract.ObjRecordsView mView) {
        super(mView);
    }

    /**
     * isLoadMore does not reach the request; the observer keeps it and passes it back unchanged
     * with either outcome, as both view callbacks require.
     */
    public void loadObjRecords(String startTime, String endTime, String archivesId, String orgId, boolean isLoadMore) {
        RxUtils.subscribeWithTransform(patrolphoneSource.getObjRescords(startTime, endTime, archivesId, orgId), rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<ObjRecordsResponse>>() {
            @Override
            public void onSuccess(ParentResponse<ObjRecordsResponse> objRecordsResponseParentResponse) {
                mView.showObjRecords(objRecordsResponseParentResponse.getData(), isLoadMore);
            }

            @Override
            public void onFailure(String msg) {
                mView.showError(msg,isLoadMore);
            }
        });
    }
}
