package hik.bussiness.bbg.tlnphone.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists that show times register here; when the time display (server time zone or local) changes,
 * timeDiffSwitch() tells each of them to redraw.
 */
public class TimeDiffSwitchUtils {

    private final List<ITimeDidffSwitchCallBack> callBacks = new ArrayList<>();

    public static TimeDiffSwitchUtils getInstance() {
        return Inner.INSTANCE;
    }

    public synchronized void addCallback(ITimeDidffSwitchCallBack callBack) {
        // A list registered twice is kept once, so it redraws once per switch.
        if (!callBacks.contains(callBack)) {
            callBacks.add(callBack);
        }
    }

    public synchronized void removeCallback(ITimeDidffSwitchCallBack callBack) {
        callBacks.remove(callBack);
    }

    public void timeDiffSwitch() {
        List<ITimeDidffSwitchCallBack> list;
        synchronized (this) {
            // The callbacks are copied under the lock and run outside it. A callback can then add
            // or remove itself without a ConcurrentModificationException. Callbacks run on the
            // caller's thread.
            list = new ArrayList<>(callBacks);
        }
        for (ITimeDidffSwitchCallBack callBack : list) {
            callBack.timeDidffSwitchCallBack();
        }
    }

    public interface ITimeDidffSwitchCallBack {
        void timeDidffSwitchCallBack();
    }

    private static class Inner {
        private static final TimeDiffSwitchUtils INSTANCE = new TimeDiffSwitchUtils();
    }
}
