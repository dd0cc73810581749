/*
 * Loads data for the object list view from patrolphoneSource and pushes each result or error
 * message to the view. Each method starts one request through RxUtils, bound to the presenter's
 * lifecycle. The observer's onSuccess unwraps the ParentResponse and passes its data on, and
 * onFailure forwards the message to the matching error callback. The two loads share no state and
 * may be called in any order.
 */
package hik.business.ebg.patrolphone.moduel.escalation.report.presenter;

import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.moduel.api.PatrolBasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.AsyncPageResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.GetObjectListResponse;
import hik.business.ebg.patrolphone.moduel.escalation.report.ObjectListContract;

import java.util.HashMap;
import java.util.Map;

public class ObjectListPresenter extends PatrolBasePresenter<ObjectListContract.ObjectListView> implements ObjectListContract {
    public ObjectListPresenter(ObjectListContract.ObjectListView mView) {
        super(mView);
    }

    public void loadObjectList(String objId, String xmlParId) {
        // The parent id is only sent when no object id is given
        if (objId != null) {
            // For example, ("A", "P") is sent as ("A", null), while (null, "P") is sent unchanged.
            xmlParId = null;
        }
        RxUtils.subscribeWithTransform(patrolphoneSource.getObjectList(objId, xmlParId), rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<GetObjectListResponse>>() {
            @Override
            public void onSuccess(ParentResponse<GetObjectListResponse> responseWrapper) {
                mView.showObjectList(responseWrapper.getData());
            }

            @Override
            public void onFailure(String msg) {
                mView.showObjectListError(msg);
            }
        });
    }

    public void loadAsyncTree() {
        Map<String, Object> condition = new HashMap<>();
        // Only the first page is requested, with a page size of 1000, so one call covers at most
        // 1000 entries.
        int currPage = 1;
        condition.put("pageNo", currPage);
        condition.put("pageSize", 1000);
        RxUtils.subscribeWithTransform(patrolphoneSource.getAsyncTree(condition), rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<AsyncPageResponse>>() {
            @Override
            public void onSuccess(ParentResponse<AsyncPageResponse> responseWrapper) {
                mView.showAsyncTree(responseWrapper.getData());
            }

            @Override
            public void onFailure(String msg) {
                mView.showAsyncTreeError(msg);
            }
        });
    }
}
