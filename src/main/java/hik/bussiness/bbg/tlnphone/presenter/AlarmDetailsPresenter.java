/*
 * Contract for the alarm detail screen: loading one event's details, posting a handling remark
 * with a status, and resolving a picture address into a loadable image URL.
 */
package hik.bussiness.bbg.tlnphone.presenter;

public interface AlarmDetailsPresenter {

    void getAlarmDetails(String userIndexCode, String startTime, String eventId);

    void remarkHandle(String content, String handleStatus, String startTime, String eventId);

    void getImageGlideUrl(String userIndexCode, String picUrl, String serviceIndexCode);
}
