/*
 * Contract for a records screen. getObjTypeConclusion and getItemRecordsList each report back
 * through a success method with the response, or a failure method with a message. The showLoading
 * flag of the records request also appears on both of that request's view callbacks.
 */
package hik.business.ebg.patrolphone.moduel.objrecords.presenter;

import hik.business.ebg.patrolphone.common.base.IBaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.ItemRecordsResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.ObjTypeConclusionResponse;

public interface IItemRecordsPresenter {
    void getObjTypeConclusion(String objId);

    void getItemRecordsList(String objId, String taskCode, String timeRangeType, String startTime, String endTime, String status, String sortType, boolean showLoading);

    interface IItemRecordsView extends IBaseView {
        void getObjTypeConclusionSuccess(ObjTypeConclusionResponse response);

        void getObjTypeConclusionFailed(String msg);

        void getItemRecordsSuccess(ItemRecordsResponse response, boolean showLoading);

        void getItemRecordsFailed(String msg, boolean showLoading);
    }
}
