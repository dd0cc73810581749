/*
 * Contract for fetching object records filtered by name, type and time range. The view gets the
 * response or a message, together with a refresh flag.
 */
package hik.business.ebg.patrolphone.moduel.objrecords.presenter;

import hik.business.ebg.patrolphone.common.base.IBaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.ObjRecordsResponse;

public interface IObjRecordsListPresenter {
    void getObjRecords(String objName, String objType, String startTime, String endTime, boolean showLoading);

    interface IGetObjRecordsView extends IBaseView {
        void getObjRecordsSuccess(ObjRecordsResponse response, boolean refresh);

        void getObjRecordsFailed(String msg, boolean refresh);
    }
}
