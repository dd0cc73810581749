/*
 * Pairs a presenter that queries a month's recorded days with a view that shows those days and
 * reports whether it is still active.
 */
package hik.bussiness.isms.vmsphone.playback;

import com.haibin.calendarview.Calendar;

import hik.common.isms.basic.base.BaseView;

import java.util.HashMap;

public interface PlaybackContract {
    interface Presenter {
        void queryMonthRecords(int recordPos, String indexCode, String archiveCode, int year, int month);
    }

    interface View2 extends BaseView<Presenter> {
        /**
         * 有录像日期的对象集合
         */
        void showRecordDays(HashMap<String, Calendar> days);

        /**
         * 页面状态
         */
        boolean isActive();
    }
}
