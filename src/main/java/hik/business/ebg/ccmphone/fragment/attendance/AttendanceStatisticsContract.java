/*
 * Connects the attendance statistics screen with its presenter. The presenter takes paging, site,
 * date-range and organization filters and answers through the view's success and failure
 * callbacks. The refresh flag is handed back, so the view can tell a first page from an appended
 * one.
 */
package hik.business.ebg.ccmphone.fragment.attendance;

import androidx.annotation.NonNull;

import hik.business.bbg.hipublic.base.mvp.view.IView;
import hik.business.ebg.ccmphone.bean.response.AttendanceStatistics;
import hik.business.ebg.ccmphone.bean.response.ConstructionUnitBean;
import hik.common.ebg.custom.base.MvpPresenter;
import hik.common.ebg.custom.base.MvpView;

import java.util.List;

public interface AttendanceStatisticsContract {
    interface Presenter extends MvpPresenter<View> {

        /**
         * isRefresh is not sent to the server; the implementation only passes it back to
         * showSuccessAttendanceStatistics or onGetConstructionUnitSuccess.
         */
        void getAttendanceStatistics(boolean isRefresh,int pageNum ,int pageSize, String siteUuid,
                                     String startDate,String endDate,String teamUuid, String
                                             unitUuid,String workTypeId,String workerName);

        void getConstructionUnit(boolean isRefresh, String siteUuid);
    }

    interface View extends IView, MvpView {
        void showSuccessAttendanceStatistics(boolean isRefresh,AttendanceStatistics statistics);

        void showFailAttendanceStatistics(String message);

        void onGetConstructionUnitSuccess(boolean isRefresh, @NonNull List<ConstructionUnitBean> units);

        void onGetConstructionUnitFailure(boolean isRefresh, @NonNull String message);

    }
}
