/*
 * Declares the request the attendance-detail screen makes and the two callbacks through which the
 * result returns.
 */
package hik.business.ebg.ccmphone.activity.attendanceDetails;

import hik.business.ebg.ccmphone.bean.response.AttendanceDetailResponse;
import hik.business.ebg.ccmphone.bean.response.AttendanceStatistics;
import hik.common.ebg.custom.base.MvpPresenter;
import hik.common.ebg.custom.base.MvpView;

/**
 * @description : 出勤明细
 */
public interface AttendanceDetailsContract {
    interface Presenter extends MvpPresenter<View> {
        /**
         * isRefresh is passed back unchanged in the success callback, so the view decides whether
         * to replace or append rows.
         */
        void getAttendanceDetailResponseInfo(boolean isRefresh, int pageNo, int pageSize, String startDate, String endDate, String attendanceStatus, AttendanceStatistics.ListBean listBean);

    }

    interface View extends hik.business.bbg.hipublic.base.mvp.view.IView, MvpView {
        void showSuccessAttendanceDetail(boolean isRefresh, AttendanceDetailResponse attendanceDetailResponse);

        /**
         * Receives the error text on any failure of the request.
         */
        void showFailAttendanceDetail(String msg);
    }
}
