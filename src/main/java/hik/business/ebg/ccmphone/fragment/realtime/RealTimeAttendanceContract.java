/*
 * Defines the two sides of the real-time attendance screen. The presenter takes a site id and
 * starts one of three requests. The view receives either the result list or an error message for
 * each request, through a matching success and failure callback pair.
 */
package hik.business.ebg.ccmphone.fragment.realtime;

import hik.business.bbg.hipublic.base.mvp.view.IView;
import hik.business.ebg.ccmphone.bean.response.AttendanceTrend;
import hik.business.ebg.ccmphone.bean.response.UnitAttendanceDetail;
import hik.business.ebg.ccmphone.bean.response.WorkTypeAttendanceDetail;
import hik.common.ebg.custom.base.MvpPresenter;
import hik.common.ebg.custom.base.MvpView;

import java.util.ArrayList;

/**
 * desc   : 实时考勤页面  契约类
 */
public interface RealTimeAttendanceContract {

    interface View extends IView, MvpView {
        /**
         * 出勤到岗人数趋势
         */
        void showSuccessPersonsTrendStatistics(ArrayList<AttendanceTrend> attendanceTrends);

        /**
         * Failure counterpart of the trend callback; implementations get the error text in place
         * of data.
         */
        void showFailPersonsTrendStatistics(String msg);

        /**
         * 按劳务分类 到岗情况
         */
        void showSuccessUnitAttendanceOnlineStatistics(ArrayList<UnitAttendanceDetail> workTypeAttendanceDetails);

        void showFailUnitAttendanceOnlineStatistics(String msg);

        /**
         * 按工种分类 到岗情况
         */
        void showSuccessWorkAttendanceOnlineStatistics(ArrayList<WorkTypeAttendanceDetail> workTypeAttendanceDetails);

        void showFailWorkAttendanceOnlineStatistics(String msg);
    }

    interface Presenter extends MvpPresenter<View> {

        /**
         * Each request takes the site uuid and returns nothing; results come back only through the
         * View callbacks above.
         */
        void getPersonsTrendStatistics(String siteId);

        void getUnitAttendanceOnlineStatistics(String siteId);

        void getWorkAttendanceOnlineStatistics(String siteId);
    }
}
