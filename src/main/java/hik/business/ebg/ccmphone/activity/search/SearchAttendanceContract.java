/*
 * Pairs the attendance search screen with its presenter: the presenter takes a page number and
 * size, a site, a date range, optional team, unit and work filters and a name, and the view
 * receives either a page of attendance statistics with the same refresh flag or an error message.
 */
package hik.business.ebg.ccmphone.activity.search;

import hik.business.bbg.hipublic.base.mvp.view.IView;
import hik.business.ebg.ccmphone.bean.response.AttendanceStatistics;
import hik.common.ebg.custom.base.MvpPresenter;
import hik.common.ebg.custom.base.MvpView;

public interface SearchAttendanceContract {
    interface View extends IView, MvpView {

        /**
         * 查询的出勤信息
         */
        void showSuccessSearchPerson(boolean refresh, AttendanceStatistics attendanceStatistics);

        /**
         * 查询的出勤信息
         */
        void showFailSearchPerson(String errMsg);

    }
    interface Presenter extends MvpPresenter<View> {
        /**
         * 查询的出勤信息
         */

        void getSearchPerson(boolean refresh, int pageNo,int pageSize, String siteId, String
                          startDate, String endDate, String teamUuid, String unitUuid, String workUuid,
                             String inputText);
    }
}
