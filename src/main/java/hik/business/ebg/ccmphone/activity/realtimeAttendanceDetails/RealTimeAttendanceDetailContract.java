/*
 * Defines the exchange for a screen that breaks down attendance. The presenter fetches counts for
 * a rootId, grouped by work type or by unit, and the view gets a success callback and a failure
 * callback for each grouping.
 */
package hik.business.ebg.ccmphone.activity.realtimeAttendanceDetails;

import androidx.annotation.NonNull;

import hik.business.bbg.hipublic.base.mvp.view.IView;
import hik.business.ebg.ccmphone.bean.response.UnitAttendanceDetail;
import hik.business.ebg.ccmphone.bean.response.WorkTypeAttendanceDetail;
import hik.common.ebg.custom.base.MvpPresenter;
import hik.common.ebg.custom.base.MvpView;

import java.util.List;

public interface RealTimeAttendanceDetailContract {
    interface View extends IView, MvpView {
        void onGetAttendanceDetailByWorkTypeSuccess(@NonNull List<WorkTypeAttendanceDetail> details);

        void onGetAttendanceDetailByWorkTypeFailure(@NonNull String errorMsg);

        void onGetAttendanceDetailByUnitSuccess(@NonNull List<UnitAttendanceDetail> details);

        void onGetAttendanceDetailByUnitFailure(@NonNull String errorMsg);
    }

    interface Presenter extends MvpPresenter<View> {
        /**
         * Each fetch answers only through its own pair of view callbacks.
         */
        void getAttendanceDetailByWorkType(String rootId);

        void getAttendanceDetailByUnit(String rootId);
    }
}
