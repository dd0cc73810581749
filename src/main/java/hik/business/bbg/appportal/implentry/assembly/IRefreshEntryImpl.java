/*
 * Coordinates a relay refresh across registered modules using static state. startRefresh sets a
 * countdown to the listener count and starts each listener; each listener calls refreshComplete
 * when done, and the complete listener fires once the count reaches zero. setCompleteListener must
 * be called first, because refreshComplete returns early without one.
 */
package hik.business.bbg.appportal.implentry.assembly;

import hik.business.bbg.appportal.assembly.IRefreshEntry;
import hik.business.bbg.appportal.assembly.RefreshListener;
import hik.business.bbg.appportal.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过静态变量记录接力模块的过程
 */
public class IRefreshEntryImpl implements IRefreshEntry {

    private static List<RefreshListener> listeners = new ArrayList<>();
    private static CompleteListener mCompleteListener;
    /**
     * Outstanding-listener countdown; static, so it is shared by every instance.
     */
    private static int completeCount = 0;

    public void startRefresh() {
        // The count is set before any listener starts, so a refreshComplete made synchronously
        // inside startRefresh is counted correctly.
        completeCount = listeners.size();//每次刷新时更新count数
        for (int i = 0; i < listeners.size(); i++) {
            RefreshListener listener = listeners.get(i);
            listener.startRefresh();
        }
        if (completeCount == 0) {
            //当无监听时，直接结束刷新
            refreshComplete();
        }
    }

    public void setCompleteListener(CompleteListener completeListener) {
        mCompleteListener = completeListener;
    }

    @Override
    public void addRefreshListener(RefreshListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void refreshComplete() {
        if (mCompleteListener == null) {
            LogUtil.w("调用顺序不正确，CompleteListener未初始化");
            return;
        }
        completeCount--;
        // Example with two listeners: the count starts at 2, the first completion brings it to 1,
        // and the second brings it to 0 and fires complete. Calls beyond that keep it at or below
        // zero and fire complete again.
        if (completeCount <= 0) {
            mCompleteListener.complete();
        }
    }

    public interface CompleteListener {
        void complete();
    }
}
