/*
 * Fetches which days of a month have recordings for a resource and passes them to the view as
 * calendar markers. The constructor registers the presenter with its view and takes the shared
 * data source. queryMonthRecords makes an asynchronous request. On success the view must still be
 * active and the result non-empty; parseRecordDays then turns the comma-separated day flags into a
 * map for showRecordDays.
 */
package hik.bussiness.isms.vmsphone.playback;

import android.text.TextUtils;

import com.haibin.calendarview.Calendar;

import hik.bussiness.isms.vmsphone.data.DataSourceFactory;
import hik.bussiness.isms.vmsphone.data.VideoDataSource;
import hik.common.isms.vmslogic.data.InfoCallback;
import hik.common.isms.vmslogic.data.bean.MonthRecordBean;

import java.util.HashMap;

public class MonthRecordPresenter implements PlaybackContract.Presenter {

    private VideoDataSource dataSource;
    private PlaybackContract.View2 view;

    public MonthRecordPresenter(PlaybackContract.View2 view) {
        this.view = view;
        this.view.setPresenter(this);

        dataSource = DataSourceFactory.getDataSource();
    }

    @Override
    public void queryMonthRecords(int recordPos, String indexCode, String archiveCode, final int year, final int month) {
        dataSource.getPlaybackMonthRecord(recordPos, indexCode, archiveCode, year, month, new InfoCallback<MonthRecordBean>() {
            @Override
            public void onSuccess(MonthRecordBean monthRecordBean) {
                handleMonthRecord(monthRecordBean);
            }

            @Override
            public void onError(int errorCode, String message) {
            }

            private void handleMonthRecord(MonthRecordBean monthRecordBean) {
                // A response that arrives after the page has stopped being active is dropped
                // without touching the view.
                if (!(view.isActive())) {
                    return;
                }

                if (monthRecordBean == null || monthRecordBean.getResult() == null || TextUtils.isEmpty(monthRecordBean.getResult())) {
                    return;
                }

                HashMap<String, Calendar> schemes = parseRecordDays(year, month, monthRecordBean.getResult());
                view.showRecordDays(schemes);
            }
        });
    }

    /**
     * Position i of the comma list stands for day i+1, and only the exact flag "1" marks that day.
     * For example, "0,1,0,1" yields days 2 and 4 of the given year and month, each keyed by its
     * Calendar's toString().
     */
    private HashMap<String, Calendar> parseRecordDays(int year, int month, final String recordDays) {
        HashMap<String, Calendar> map = new HashMap<>();
        String[] days = recordDays.split(",");
        // split drops trailing empty strings, so a result made only of commas gives an empty array
        // and an empty map.
        if (days.length == 0) {
            return map;
        }

        for (int index = 0; index < days.length; index ++) {
            String day = days[index];
            if (day.equals("1")) {
                Calendar calendar = new Calendar();
                calendar.setYear(year);
                calendar.setMonth(month);
                calendar.setDay(index + 1);
                map.put(calendar.toString(), calendar);
            }
        }

        return map;
    }

}
