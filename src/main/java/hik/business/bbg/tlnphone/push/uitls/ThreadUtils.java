/*
 * Schedules reconnection of the push long connection with a growing delay. againConnect closes the
 * connection, asks calculationAgainTime for a delay in seconds and posts one delayed message to
 * the push manager's handler. calculationAgainTime keeps the last attempt time in the map and the
 * step in againCount, and releaseMemory drops that time so the next delay restarts at 30 seconds.
 */
package hik.business.bbg.tlnphone.push.uitls;

import hik.business.bbg.tlnphone.push.manager.HiBASDDPushManager;
import hik.common.bbg.tlnphone_net.utils.Logger;

import java.util.concurrent.ConcurrentHashMap;

public class ThreadUtils {
    private static ConcurrentHashMap<String, Long> concurrentHashMap = new ConcurrentHashMap<>();
    private static final String TAG = "ThreadUtils";
    private static volatile int againCount = 1;

    /**
     * 再次连接服务
     */
    public static void againConnect() {
        // 只有在登录时才会重联
        boolean loginStatus = HiBASDDPushManager.getInstance().isLoginStatus();
        if(!loginStatus){
            return;
        }
        // 先关闭长连接
        HiBASDDPushManager.getInstance().close();

        // 计算重连的时间
        Long time = calculationAgainTime();

        Logger.d(TAG, "againConnect: 重连");
        // 清除待处理的重连消息后延时重连
        HiBASDDPushManager.getInstance().getHandler().removeCallbacksAndMessages(null);
        HiBASDDPushManager.getInstance().getHandler().sendEmptyMessageDelayed(0,time*1000);
    }

    public static Long calculationAgainTime() {
        if (concurrentHashMap == null) {
            concurrentHashMap = new ConcurrentHashMap<>();
        }
        long currentTime = System.currentTimeMillis();
        Long state = concurrentHashMap.get("again_connect_time");
        if(state == null){
            state = 0L;
        }
        // 与上一次重连的时间已经超过30分钟了 则 重置重连时间
        Long min = (currentTime - state) / 1000 / 60;

        Long st = 30L;
        // Within 30 minutes of the last attempt the step grows by one, up to 6. The first call
        // gives 30 s, and quick follow-ups give 60, 90, 120, 150, then 180 s each time. A gap of
        // 30 minutes or more resets the delay to 30 s.
        if (min < 30) {
            // 时间基数 30秒
            // 重连间隔倍数最多为6
            againCount = againCount + 1 < 6 ? againCount + 1 : 6;
            st = 30L * againCount;
        } else {
            // 重置以下增幅
            againCount = 1;
        }

        concurrentHashMap.put("again_connect_time", currentTime);
        return st;
    }
    public static void releaseMemory(){
        if(concurrentHashMap != null){
            concurrentHashMap.clear();
            concurrentHashMap = null;
        }
    }
}
