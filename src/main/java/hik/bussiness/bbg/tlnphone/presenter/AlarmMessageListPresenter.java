/*
 * Contract for loading one page of alarm messages within a time range from a URL the caller
 * supplies.
 */
package hik.bussiness.bbg.tlnphone.presenter;

public interface AlarmMessageListPresenter {

    void getAlarmMessageList(String url, String startTime, String endTime, String pageSize, String pageNum, String userIndexCode);
}
