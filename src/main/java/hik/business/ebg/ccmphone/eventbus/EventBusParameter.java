package hik.business.ebg.ccmphone.eventbus;

/**
 * EventBus参数
 */
public class EventBusParameter {
    /**
     * 当前在线考勤参数
     */
    public interface TimeRefreshAttendanceEvent{
        /**
         * 需要重启定时器刷新
         */
        String RESTART_TO_TIMER = "restart_to_timer";

        /**
         * 需要通知刷新考勤数据
         */
        String NOTIFY_TO_REFRESH = "notify_to_refresh";
    }

    /**
     * 当前在线工种考勤参数
     */
    public interface TimeRefreshAttendanceDetailEvent{
        /**
         * 需要重启定时器刷新
         */
        String RESTART_TO_TIMER_DETAIL = "restart_to_timer_detail";

        /**
         * 需要通知刷新考勤数据
         */
        String NOTIFY_TO_REFRESH_DETAIL = "notify_to_refresh_detail";
    }
}
