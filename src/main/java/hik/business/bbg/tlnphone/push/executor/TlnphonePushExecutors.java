/*
 * One process-wide scheduled pool with four core threads, created through a holder class the first
 * time getInstance() is called.
 */
package hik.business.bbg.tlnphone.push.executor;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * 对ScheduledThreadPoolExecutor的封装
 */
public class TlnphonePushExecutors extends ScheduledThreadPoolExecutor {

    private TlnphonePushExecutors() {
        super(4);
    }

    public static TlnphonePushExecutors getInstance() {
        return Inner.tlnphonePushExecutors;
    }

    private static class Inner {
        private static TlnphonePushExecutors tlnphonePushExecutors = new TlnphonePushExecutors();
    }
}
