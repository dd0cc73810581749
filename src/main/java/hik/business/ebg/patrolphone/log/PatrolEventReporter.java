/*
 * Logs an event type code in hexadecimal with ok or failed under the tag PatrolEvent; for example,
 * type 255 logs 0xff ok.
 */
package hik.business.ebg.patrolphone.log;

import android.util.Log;

/**
 * 按 LogType 代码上报操作结果
 */
public final class PatrolEventReporter {
    private PatrolEventReporter() {
    }

    public static void reportEvent(int type, boolean success) {
        Log.i("PatrolEvent", "0x" + Integer.toHexString(type) + (success ? " ok" : " failed"));
    }
}
