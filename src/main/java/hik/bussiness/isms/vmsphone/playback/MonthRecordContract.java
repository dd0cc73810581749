/*
 * Declares the month-record MVP pair: the presenter fetches playback recording days for a camera,
 * and the view takes them as a map of date keys to calendar entries.
 */
package hik.bussiness.isms.vmsphone.playback;

import com.haibin.calendarview.Calendar;

import hik.common.isms.basic.base.BasePresenter;
import hik.common.isms.basic.base.BaseView;

import java.util.HashMap;

public interface MonthRecordContract {
    interface View extends BaseView<Presenter>{
        boolean isActive();

        void setPlaybackMonthRecord(HashMap<String, Calendar> ymdMap);
    }

    interface Presenter extends BasePresenter {
        void getPlaybackMonthRecord(int rebuild,String cameraIndexCode,String beginTime,int pageNo,int sort);
    }

}
